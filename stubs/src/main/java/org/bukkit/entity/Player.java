package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachmentInfo;

/**
 * Stand-in for a Bukkit player: eyes 1.62 above the feet, a facing direction, permission nodes
 * (an op has them all), and messages printed on the server's console as "[to NAME] text".
 */
public class Player extends LivingEntity implements CommandSender, AnimalTamer {
	
	private static final double EYE_HEIGHT = 1.62;
	private final String name;
	private final Set<String> permissions = new LinkedHashSet<String>();
	private boolean op;
	private double facingX, facingY, facingZ = 1;
	
	public Player(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void sendMessage(String message) {
		Bukkit.getServer().print("[to " + name + "] " + message);
	}
	
	public void setOp(boolean op) {
		this.op = op;
	}
	
	public void addPermission(String node) {
		permissions.add(node.toLowerCase());
	}
	
	public boolean hasPermission(String node) {
		return op || permissions.contains(node.toLowerCase());
	}
	
	/** The nodes granted, without those an op has by being one. */
	public Set<PermissionAttachmentInfo> getEffectivePermissions() {
		Set<PermissionAttachmentInfo> infos = new LinkedHashSet<PermissionAttachmentInfo>();
		for (String node : permissions)
			infos.add(new PermissionAttachmentInfo(node));
		return infos;
	}
	
	/** Turns the player's eyes toward that point. */
	public void lookAt(double x, double y, double z) {
		Location eyes = getLocation().add(0, EYE_HEIGHT, 0);
		double dx = x - eyes.getX(), dy = y - eyes.getY(), dz = z - eyes.getZ();
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (length > 0) {
			facingX = dx / length;
			facingY = dy / length;
			facingZ = dz / length;
		}
	}
	
	/**
	 * The blocks along the view from the eyes, up to maxDistance away or up to and including the
	 * first solid one. Every block counts as see-through but solid ground.
	 */
	public List<Block> getLineOfSight(HashSet<Byte> transparent, int maxDistance) {
		List<Block> blocks = new ArrayList<Block>();
		Location eyes = getLocation().add(0, EYE_HEIGHT, 0);
		for (double step = 0; step <= maxDistance; step += 0.05) {
			Location point = new Location(getWorld(), eyes.getX() + facingX * step, eyes.getY() + facingY * step, eyes.getZ() + facingZ * step);
			Block block = getWorld().getBlockAt(point.getBlockX(), point.getBlockY(), point.getBlockZ());
			if (blocks.isEmpty() || !block.equals(blocks.get(blocks.size() - 1))) {
				blocks.add(block);
				if (block.isSolid())
					break;
			}
		}
		return blocks;
	}
	
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		List<Block> blocks = getLineOfSight(transparent, maxDistance);
		return blocks.get(blocks.size() - 1);
	}
}
