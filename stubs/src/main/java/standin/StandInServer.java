package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Stand-in for a Minecraft server running Bukkit, which no registry serves: it loads one plugin
 * as the host does, into plugins/NAME under the working folder, lets ticks pass by themselves, 20
 * a second, and reads console lines that act as players. It is no game: nothing moves or fights
 * unless a console line says so.
 *
 * Usage: java -jar stubs-1.0-server.jar PLUGIN.jar
 */
public class StandInServer {
	
	private static final long TICK_NANOS = 50000000L;
	private final Server server;
	private final PrintStream out;
	private final CommandSender console;
	
	public StandInServer(File worldContainer, PrintStream out) {
		this.server = new Server(worldContainer, out);
		this.out = out;
		this.console = out::println;
	}
	
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		StandInServer standIn = new StandInServer(new File("."), System.out);
		standIn.start(new File(args[0]).toURI().toURL());
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine())
					lines.add(line);
			} catch (IOException e) {
				System.out.println("Console closed: " + e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.nanoTime();
		while (true) {
			long wait = nextTick - System.nanoTime();
			if (wait <= 0) {
				standIn.tick();
				nextTick += TICK_NANOS;
				continue;
			}
			String line = lines.poll(wait, TimeUnit.NANOSECONDS);
			if (line != null && !standIn.handle(line))
				break;
		}
	}
	
	/** Loads the plugin at this location (its jar, or a folder of its classes) and enables it. */
	public void start(URL plugin) throws Exception {
		server.getPluginManager().loadPlugin(plugin);
		server.getPluginManager().enablePlugins();
		out.println("Server started. Type a console line, or stop.");
	}
	
	public void tick() {
		try {
			server.getScheduler().tick();
		} catch (RuntimeException e) {
			out.println("Error in a task: " + e);
		}
	}
	
	/** Runs one console line; false after stop. */
	public boolean handle(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				return true;
			case "stop":
				server.getPluginManager().disablePlugins();
				out.println("Server stopped.");
				return false;
			case "join":
				join(words[1]);
				break;
			case "op":
				player(words[1]).setOp(true);
				break;
			case "perm":
				player(words[1]).addPermission(words[2]);
				break;
			case "look":
				player(words[1]).lookAt(number(words[2]), number(words[3]), number(words[4]));
				break;
			case "spawn":
				World world = server.getWorld();
				Entity spawned = world.spawn(new Location(world, number(words[2]), number(words[3]), number(words[4])), kind(words[1]));
				out.println("Spawned " + spawned.getClass().getSimpleName() + " " + spawned.getEntityId());
				break;
			case "tame":
				tame(player(words[1]), (LivingEntity) entity(words[2]));
				break;
			case "chat":
				chat(player(words[1]), line.trim().split("\\s+", 3)[2]);
				break;
			case "attack":
				attack(entity(words[1]), (LivingEntity) entity(words[2]), number(words[3]));
				break;
			case "heal":
				heal((LivingEntity) entity(words[1]), number(words[2]));
				break;
			case "entities":
				for (Entity entity : server.getWorld().getEntities())
					out.println(describe(entity));
				break;
			default:
				if (words[0].startsWith("/"))
					dispatch(console, words);
				else if (words.length > 1 && words[1].startsWith("/"))
					dispatch(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
				else
					out.println("Unknown console line: " + line);
			}
		} catch (RuntimeException e) {
			out.println("Error: " + e);
		}
		return true;
	}
	
	private void join(String name) {
		Player player = new Player(name);
		player.teleport(new Location(server.getWorld(), 0.5, 64, 0.5));
		server.getWorld().getEntities().add(player);
		server.getOnlinePlayers().add(player);
		out.println(name + " joined as entity " + player.getEntityId());
		// The join message set on this event is never read or broadcast here, whereas a Bukkit
		// server shows it to online players after the event.
		server.getPluginManager().callEvent(new PlayerJoinEvent(player));
	}
	
	private void tame(Player player, LivingEntity animal) {
		EntityTameEvent event = new EntityTameEvent(animal, player);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled())
			((Tameable) animal).setOwner(player);
	}
	
	/**
	 * After the event, the original message goes to every online player in a fixed format,
	 * ignoring any message, format or recipients a listener set; Bukkit builds the line from the
	 * event's format and sends it only to its recipients, and fires this event off the main
	 * thread.
	 */
	private void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled())
			for (Player listener : server.getOnlinePlayers())
				listener.sendMessage("<" + player.getName() + "> " + message);
	}
	
	private void attack(Entity damager, LivingEntity victim, double amount) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim, amount);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			victim.setLastDamageCause(event);
			victim.damage(event.getDamage());
		}
	}
	
	private void heal(LivingEntity entity, double amount) {
		EntityRegainHealthEvent event = new EntityRegainHealthEvent(entity, amount);
		server.getPluginManager().callEvent(event);
		// Health is restored even when a listener cancelled the event, unlike Bukkit, where a
		// cancelled regain heals nothing.
		entity.setHealth(Math.min(entity.getMaxHealth(), entity.getHealth() + event.getAmount()));
	}
	
	/**
	 * Only plugin commands are found and no PlayerCommandPreprocessEvent is fired first, unlike
	 * Bukkit, which fires it for player commands and also knows its built-in commands.
	 */
	private void dispatch(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		Command command = server.getPluginCommand(label);
		if (command == null)
			sender.sendMessage("Unknown command: " + label);
		else
			command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
	}
	
	private String describe(Entity entity) {
		Location at = entity.getLocation();
		String line = entity.getEntityId() + " " + entity.getClass().getSimpleName() + " " + at.getX() + " " + at.getY() + " " + at.getZ();
		if (entity instanceof LivingEntity)
			line += " " + ((LivingEntity) entity).getHealth() + "/" + ((LivingEntity) entity).getMaxHealth();
		if (entity instanceof Tameable)
			line += " owner=" + (((Tameable) entity).isTamed() ? ((Tameable) entity).getOwner().getName() : "-");
		if (entity instanceof Wolf) {
			LivingEntity target = ((Wolf) entity).getTarget();
			line += " angry=" + ((Wolf) entity).isAngry() + " target=" + (target == null ? "-" : target.getEntityId());
		}
		return line;
	}
	
	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name + " online");
		return player;
	}
	
	/** An entity id, or the name of an online player. */
	private Entity entity(String reference) {
		if (!reference.matches("\\d+"))
			return player(reference);
		for (Entity entity : server.getWorld().getEntities())
			if (entity.getEntityId() == Integer.parseInt(reference))
				return entity;
		throw new IllegalArgumentException("no entity " + reference + " in the world");
	}
	
	private static Class<? extends Entity> kind(String name) {
		for (CreatureType type : CreatureType.values())
			if (type.getEntityClass().getSimpleName().equalsIgnoreCase(name))
				return type.getEntityClass();
		for (Class<? extends Entity> kind : Arrays.asList(MagmaCube.class, MushroomCow.class))
			if (kind.getSimpleName().equalsIgnoreCase(name))
				return kind;
		throw new IllegalArgumentException("no kind " + name);
	}
	
	private static double number(String word) {
		return Double.parseDouble(word);
	}
}
