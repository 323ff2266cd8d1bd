package org.bukkit.permissions;

/**
 * Stand-in for Bukkit's record of one permission node granted to a player.
 */
public class PermissionAttachmentInfo {
	
	private final String permission;
	
	public PermissionAttachmentInfo(String permission) {
		this.permission = permission;
	}
	
	public String getPermission() {
		return permission;
	}
}
