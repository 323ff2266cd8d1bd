package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's event of an entity about to take damage; cancelled, it takes none.
 */
public class EntityDamageEvent extends Event implements Cancellable {
	
	private final Entity entity;
	private double damage;
	private boolean cancelled;
	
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
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
