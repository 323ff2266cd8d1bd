package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/**
 * Stand-in for a Bukkit world: flat, solid below y = GROUND and air from there up.
 */
public class World {
	
	public static final int GROUND = 64;
	private final List<Entity> entities = new ArrayList<Entity>();
	
	public int getMaxHeight() {
		return 256;
	}
	
	/** The live list: an entity that joins or leaves the world is added to or removed from it. */
	public List<Entity> getEntities() {
		// Bukkit instead returns a fresh copy.
		return entities;
	}
	
	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}
	
	public <T extends Entity> T spawn(Location location, Class<T> type) {
		T entity;
		try {
			entity = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
		}
		entity.teleport(location);
		entities.add(entity);
		return entity;
	}
}
