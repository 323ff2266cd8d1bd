package net.fenreza.pets.commands;

import net.fenreza.pets.Pets;
import net.fenreza.pets.util.ConfigManager;
import net.fenreza.pets.util.Log;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AdminCommands implements CommandExecutor {
	private Pets plugin;
	private Log log = new Log();
	
	public AdminCommands(Pets plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only the typed label is compared, so an alias would fall through to the false return.
		// The sender may be the console, which has every permission.
		if (label.equalsIgnoreCase("petreload")) {
			CommandSender player = sender;
			if (player.hasPermission("Pets.admin")) {
				// Saving runs before loading so that in-memory pet data is written out first and
				// is not lost when the file is read back in.
				new ConfigManager(plugin).savePets();
				new ConfigManager(plugin).loadPets();
				log.sendInfo(player, "Pets reloaded");
			}
			else {
				log.sendWarning(player, "You do not have permission");
			}
			return true;
		}
		else if (label.equalsIgnoreCase("petsave")) {
			CommandSender player = sender;
			if (player.hasPermission("Pets.admin")) {
				new ConfigManager(plugin).savePets();
				log.sendInfo(player, "Pets saved");
			}
			else {
				log.sendWarning(player, "You do not have permission");
			}
			return true;
		}
		// Returning false makes Bukkit show the command's usage message.
		return false;
	}
}
