package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's event of an entity about to regain health.
 */
public class EntityRegainHealthEvent extends Event {
	
	private final Entity entity;
	/**
	 * Cannot change here; Bukkit's event has setAmount.
	 */
	private final double amount;
	
	public EntityRegainHealthEvent(Entity entity, double amount) {
		this.entity = entity;
		this.amount = amount;
	}
	
	public Entity getEntity() {
		return entity;
	}
	
	public double getAmount() {
		return amount;
	}
}
