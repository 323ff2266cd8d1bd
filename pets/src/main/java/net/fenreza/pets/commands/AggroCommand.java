/*
 * Handles the aggro command by making wolves near a player angry and setting that player as their
 * target. With no arguments it acts on the sender with a reach of 10. A single argument is tried
 * first as a radius for the sender and, if it is not an integer, as the name of an online player.
 * Two arguments are read as radius then player, or as player then radius when the first is not an
 * integer. Acting on oneself needs Pets.aggro and acting on another player needs Pets.aggro.other;
 * non-player senders only produce a server log warning.
 */
package net.fenreza.pets.commands;

import java.util.List;
import java.util.logging.Logger;

import net.fenreza.pets.Pets;
import net.fenreza.pets.util.Log;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;

/**
 * Holds the plugin so it can look up players through the server and label console warnings.
 */
public class AggroCommand
        implements CommandExecutor {
    private Pets plugin;
    private Log log = new Log();

    public AggroCommand(Pets plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any other label, in any letter case, skips everything and ends at the final return
        // false.
        if (label.equalsIgnoreCase("aggro")) {
            if (args.length == 0) {
                // A console sender has no location to search around, so the command stops here
                // instead of failing on the Player cast below.
                if (!(sender instanceof Player)) {
                    Logger.getLogger("Minecraft").warning("[" + this.plugin + "] Only players can use this command");
                    return true;
                }
                Player player = (Player) sender;
                if (player.hasPermission("Pets.aggro")) {
                    // getNearbyEntities takes half-extents per axis, so this searches a box
                    // reaching 10 blocks from the player along each of x, y and z, not a sphere.
                    List<Entity> entities = player.getNearbyEntities(10.0D, 10.0D, 10.0D);
                    for (Entity entity : entities) {
                        // Only wolves are changed: setAngry makes each one hostile and setTarget
                        // points it at the sender.
                        if (entity instanceof Wolf) {
                            ((Wolf) entity).setAngry(true);
                            ((Wolf) entity).setTarget(player);
                        }
                    }
                    this.log.sendWarning(player, "Prepare yourself to fight all nearby wolves within a radius of 10!");
                    return true;
                }
            } else if (args.length == 1) {
                try {
                    // Parsing comes before the sender check, so a non-numeric argument jumps
                    // straight to the catch and is treated as a player name; for example "5" gives
                    // radius 5, while "abc" is looked up as a player.
                    int radius = Integer.parseInt(args[0]);
                    if (!(sender instanceof Player)) {
                        Logger.getLogger("Minecraft").warning("[" + this.plugin + "] Only players can use this command");
                        return true;
                    }
                    Player player = (Player) sender;
                    if (player.hasPermission("Pets.aggro")) {
                        List<Entity> entities = player.getNearbyEntities(radius, radius, radius);
                        for (Entity entity : entities) {
                            if (entity instanceof Wolf) {
                                ((Wolf) entity).setAngry(true);
                                ((Wolf) entity).setTarget(player);
                            }
                        }
                        // The message repeats the raw argument text rather than the parsed number.
                        this.log.sendWarning(player, "Prepare yourself to fight all nearby wolves within a radius of " + args[0] + "!");
                        return true;
                    }
                    // Reached only without Pets.aggro; control then continues to the final return
                    // true.
                    this.log.sendWarning(player, "You do not have permission");
                } catch (NumberFormatException e) {
                    // The single argument is a player name rather than a radius
                    if (!(sender instanceof Player)) {
                        Logger.getLogger("Minecraft").warning("[" + this.plugin + "] Only players can use this command");
                        return true;
                    }
                    Player player = (Player) sender;
                    // Only online players are found by this lookup, so an offline or unknown name
                    // gets the "Player not online" reply.
                    if (this.plugin.getServer().getPlayer(args[0]) != null) {
                        if (player.hasPermission("Pets.aggro.other")) {
                            // The search is centred on the named player, not the sender, and
                            // always uses the fixed reach of 10.
                            List<Entity> entities = this.plugin.getServer().getPlayer(args[0]).getNearbyEntities(10.0D, 10.0D, 10.0D);
                            for (Entity entity : entities) {
                                if (entity instanceof Wolf) {
                                    ((Wolf) entity).setAngry(true);
                                    ((Wolf) entity).setTarget(this.plugin.getServer().getPlayer(args[0]));
                                }
                            }
                            // The warning goes to the targeted player, so the sender who ran the
                            // command receives no confirmation.
                            this.log.sendWarning(this.plugin.getServer().getPlayer(args[0]), "Prepare yourself to fight all nearby wolves within a radius of 10!");
                            return true;
                        }
                        this.log.sendWarning(player, "You do not have permission");
                    } else {
                        this.log.sendWarning(player, "Player not online");
                    }
                }
            } else if (args.length == 2) {
                // Accepts either "radius player" or "player radius"
                if (!(sender instanceof Player)) {
                    Logger.getLogger("Minecraft").warning("[" + this.plugin + "] Only players can use this command");
                    return true;
                }
                Player player = (Player) sender;
                // For "5 abc" this parse succeeds and abc is the target. For "abc 5" it throws,
                // and the second parse below swaps the roles.
                try {
                    int radius = Integer.parseInt(args[0]);
                    if (this.plugin.getServer().getPlayer(args[1]) != null) {
                        if (player.hasPermission("Pets.aggro.other")) {
                            List<Entity> entities = this.plugin.getServer().getPlayer(args[1]).getNearbyEntities(radius, radius, radius);
                            for (Entity entity : entities) {
                                if (entity instanceof Wolf) {
                                    ((Wolf) entity).setAngry(true);
                                    ((Wolf) entity).setTarget(this.plugin.getServer().getPlayer(args[1]));
                                }
                            }
                            this.log.sendWarning(this.plugin.getServer().getPlayer(args[1]), "Prepare yourself to fight all nearby wolves within a radius of " + args[0] + "!");
                            return true;
                        }
                        this.log.sendWarning(player, "You do not have permission");
                    } else {
                        this.log.sendWarning(player, "Player not online");
                    }
                } catch (NumberFormatException radiusFirstException) {
                    try {
                        int radius = Integer.parseInt(args[1]);
                        // When the name is not online, this branch sends no message and the method
                        // ends at the final return true.
                        if (this.plugin.getServer().getPlayer(args[0]) != null) {
                            if (player.hasPermission("Pets.aggro.other")) {
                                List<Entity> entities = this.plugin.getServer().getPlayer(args[0]).getNearbyEntities(radius, radius, radius);
                                for (Entity entity : entities) {
                                    if (entity instanceof Wolf) {
                                        ((Wolf) entity).setAngry(true);
                                        ((Wolf) entity).setTarget(this.plugin.getServer().getPlayer(args[0]));
                                    }
                                }
                                this.log.sendWarning(this.plugin.getServer().getPlayer(args[0]), "Prepare yourself to fight all nearby wolves within a radius of " + args[1] + "!");
                                return true;
                            }
                            this.log.sendWarning(player, "You do not have permission");
                        }
                    } catch (NumberFormatException radiusSecondException) {
                        // Neither order parsed, as with "abc def", so the sender gets the error
                        // and a usage line.
                        this.log.sendWarning(player, "Invalid Argument");
                        player.sendMessage("/aggro [player/radius] [radius/player]");
                    }
                }
            }
            // Every aggro invocation that reaches here returns true, including three or more
            // arguments and a denied permission on the no-argument form.
            return true;
        }
        // Returning false tells Bukkit this executor did not handle the command.
        return false;
    }
}
