/*
 * Spawns wolves tamed to the sender on the block above the one the player is looking at, up to 100
 * blocks away. The optional first argument sets the count: text that is not a number keeps the
 * default of 1, and zero or a negative count spawns nothing and sends no message.
 */
package net.fenreza.pets.commands;

import net.fenreza.pets.Pets;
import net.fenreza.pets.util.Log;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;

public class SpawnWolfCommand implements CommandExecutor {
	
	private Log log = new Log();
	
	public SpawnWolfCommand(Pets plugin) {
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The console has no block in view to spawn at, so non-player senders are refused here.
		if (!(sender instanceof Player)) {
			log.warning(" Only players can use this command");
			return true;
		}
		Player player = (Player)sender;
		int amount = 1;
		if (args.length > 0) {
			try {
			amount = Integer.parseInt(args[0]);
			} catch (NumberFormatException e) {
				//nothing
			}
		}
		if (!player.hasPermission("Pets.spawnwolf")) {
			log.sendWarning(player, "You do not have permission");
			return true;
		}
		// The target block is looked up again on each pass, so while the player holds still every
		// wolf lands on one spot. The player gets one chat line per wolf.
		for (int i = 0; i < amount; i++) {
			Location loc = player.getTargetBlock(null, 100).getLocation().add(0, 1, 0);
			Wolf wolf = player.getWorld().spawn(loc, Wolf.class);
			wolf.setOwner(player);
			log.sendInfo(player, "Look at that cute wolf!");
		}
			return true;
	}

}
