package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Stand-in for a Bukkit living entity: at 0 health it dies, leaves the world and
 * EntityDeathEvent is called for it.
 */
public class LivingEntity extends Entity {
	
	private double maxHealth = 20, health = 20;
	
	public double getHealth() {
		return health;
	}
	
	public void setHealth(double health) {
		// Any value is kept. Bukkit rejects one below 0 or above the maximum.
		this.health = health;
	}
	
	public double getMaxHealth() {
		return maxHealth;
	}
	
	public void damage(double amount) {
		if (health <= 0)
			return;
		health = Math.max(0, health - amount);
		if (health == 0) {
			getWorld().getEntities().remove(this);
			Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(this));
		}
	}
}
