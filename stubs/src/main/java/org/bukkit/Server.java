package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Bukkit server as plugins see it: one world, the online players, the plugins,
 * their commands and the scheduler. What it prints goes to one stream, the server's console.
 */
public class Server {
	
	private final File worldContainer;
	private final PrintStream out;
	private final World world = new World();
	private final List<Player> players = new ArrayList<Player>();
	private final Map<String, Command> commandMap = new HashMap<String, Command>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	
	public Server(File worldContainer, PrintStream out) {
		this.worldContainer = worldContainer;
		this.out = out;
		Bukkit.setServer(this);
	}
	
	public void print(String line) {
		out.println(line);
	}
	
	public File getWorldContainer() {
		return worldContainer;
	}
	
	public World getWorld() {
		return world;
	}
	
	public List<Player> getOnlinePlayers() {
		return players;
	}
	
	/** Online players only, the name compared ignoring case. */
	public Player getPlayer(String name) {
		// Exact names only. Bukkit also accepts the start of an online name.
		for (Player player : players)
			if (player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}
	
	public Map<String, Command> getCommandMap() {
		return commandMap;
	}
	
	public Command getPluginCommand(String name) {
		return commandMap.get(name.toLowerCase());
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public BukkitScheduler getScheduler() {
		return scheduler;
	}
	
	public ServicesManager getServicesManager() {
		return servicesManager;
	}
}
