package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Stand-in for a Bukkit block: one cell of the flat world, solid below World.GROUND.
 */
public record Block(World world, int x, int y, int z) {
	
	public Location getLocation() {
		return new Location(world, x, y, z);
	}
	
	public boolean isSolid() {
		return y < World.GROUND;
	}
}
