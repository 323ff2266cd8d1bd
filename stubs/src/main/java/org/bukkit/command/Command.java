package org.bukkit.command;

/**
 * Stand-in for a command that a plugin declares in its plugin.yml.
 */
public class Command {
	
	private final String usage;
	private CommandExecutor executor;
	
	public Command(String usage) {
		this.usage = usage;
	}
	
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
	
	public void execute(CommandSender sender, String label, String[] args) {
		// No permission test runs first, unlike Bukkit's plugin command.
		if (!executor.onCommand(sender, this, label, args))
			sender.sendMessage(usage.replace("<command>", label));
	}
}
