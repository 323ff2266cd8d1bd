package net.fenreza.pets.util;

import java.util.logging.Logger;

import org.bukkit.command.CommandSender;

/**
 * Tells players or the console the plugin's messages, warnings marked as such, and writes the
 * plugin's own lines to the server logger.
 */
public class Log {
	
	/**
	 * Shares the server's "Minecraft" logger, so these lines land in the server log.
	 */
	private static final Logger log = Logger.getLogger("Minecraft");
	private static final String PREFIX = "[Pets] ";
	
	public void sendInfo(CommandSender player, String msg) {
		// Sent without the prefix; only logger lines carry "[Pets] ".
		player.sendMessage(msg);
	}
	
	public void sendWarning(CommandSender player, String msg) {
		player.sendMessage("Warning: " + msg);
	}
	
	public void info(String msg) {
		log.info(PREFIX + msg);
	}
	
	public void warning(String msg) {
		log.warning(PREFIX + msg);
	}
	
	public void severe(String msg) {
		log.severe(PREFIX + msg);
	}
}
