package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's event of an entity about to take damage.
 */
public class EntityDamageEvent extends Event {
	
	private final Entity entity;
	private double damage;
	
	public EntityDamageEvent(Entity entity, double damage) {
		this.entity = entity;
		this.damage = damage;
	}
	
	public Entity getEntity() {
		return entity;
	}
	
	public double getDamage() {
		return damage;
	}
	
	public void setDamage(double damage) {
		this.damage = damage;
	}
}
