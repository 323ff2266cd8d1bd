package org.bukkit.entity;

/**
 * Stand-in detail: the owner that Wolf and Ocelot share.
 */
abstract class TameableAnimal extends LivingEntity implements Tameable {
	
	private AnimalTamer owner;
	
	public boolean isTamed() {
		return owner != null;
	}
	
	public AnimalTamer getOwner() {
		return owner;
	}
	
	public void setOwner(AnimalTamer owner) {
		this.owner = owner;
	}
}
