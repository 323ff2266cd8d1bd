package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Stand-in for a Bukkit entity: ids count up from 1, UUIDs are random.
 */
public class Entity {
	
	private static int lastEntityId;
	private final int entityId = ++lastEntityId;
	private final UUID uniqueId = UUID.randomUUID();
	private Location location;
	private EntityDamageEvent lastDamageCause;
	
	public int getEntityId() {
		return entityId;
	}
	
	public UUID getUniqueId() {
		return uniqueId;
	}
	
	/** Null for the kinds that EntityType does not name. */
	public EntityType getType() {
		return null;
	}
	
	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}
	
	public World getWorld() {
		return location.getWorld();
	}
	
	public void teleport(Location to) {
		location = new Location(to.getWorld(), to.getX(), to.getY(), to.getZ());
	}
	
	/** The others within the box of these half-sizes around this entity. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity other : getWorld().getEntities())
			if (other != this && Math.abs(other.location.getX() - location.getX()) <= x
					&& Math.abs(other.location.getY() - location.getY()) <= y
					&& Math.abs(other.location.getZ() - location.getZ()) <= z)
				nearby.add(other);
		return nearby;
	}
	
	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}
	
	public void setLastDamageCause(EntityDamageEvent event) {
		lastDamageCause = event;
	}
}
