package org.bukkit.entity;

/**
 * Stand-in for a Bukkit ocelot.
 */
public class Ocelot extends TameableAnimal {
	
	@Override
	public EntityType getType() {
		return EntityType.OCELOT;
	}
}
