package org.bukkit.command;

/**
 * Stand-in for Bukkit's command executor; returning false shows the command's usage.
 */
public interface CommandExecutor {
	
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
