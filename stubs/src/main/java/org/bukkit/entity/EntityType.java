package org.bukkit.entity;

/**
 * Stand-in for Bukkit's entity types: the tameable kinds.
 */
public enum EntityType {
	/**
	 * Only two kinds here. Bukkit's enum names every entity.
	 */
	WOLF, OCELOT
}
