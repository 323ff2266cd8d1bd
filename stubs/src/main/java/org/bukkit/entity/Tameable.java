package org.bukkit.entity;

/**
 * Stand-in for Bukkit's tameable animal: tamed while it has an owner.
 */
public interface Tameable {
	
	boolean isTamed();
	
	AnimalTamer getOwner();
	
	void setOwner(AnimalTamer owner);
}
