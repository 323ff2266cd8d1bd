package org.bukkit.event.entity;

import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's event of an animal about to be tamed; a cancelled tame leaves it as it
 * was.
 */
public class EntityTameEvent extends Event {
	
	private final LivingEntity entity;
	private final AnimalTamer owner;
	/**
	 * Lacks Cancellable, unlike Bukkit; ignoreCancelled won't skip handlers.
	 */
	private boolean cancelled;
	
	public EntityTameEvent(LivingEntity entity, AnimalTamer owner) {
		this.entity = entity;
		this.owner = owner;
	}
	
	public LivingEntity getEntity() {
		return entity;
	}
	
	public EntityType getEntityType() {
		return entity.getType();
	}
	
	public AnimalTamer getOwner() {
		return owner;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
