package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's event of a living entity that has died.
 */
public class EntityDeathEvent extends Event {
	
	private final LivingEntity entity;
	
	public EntityDeathEvent(LivingEntity entity) {
		this.entity = entity;
	}
	
	public LivingEntity getEntity() {
		return entity;
	}
}
