package org.bukkit.plugin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plugin manager: loads plugins as the host does, keeps their event
 * handlers, and calls each one whose parameter type accepts an event, in priority order.
 */
public class PluginManager {
	
	private record Handler(Listener listener, Method method, EventPriority priority, boolean ignoreCancelled, JavaPlugin plugin) {
	}
	
	private final Server server;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	
	public PluginManager(Server server) {
		this.server = server;
	}
	
	/**
	 * Reads plugin.yml at the location (a jar or a classes folder), loads the main class in a class
	 * loader of its own, gives the plugin its data folder plugins/NAME and registers its commands.
	 */
	public JavaPlugin loadPlugin(URL location) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { location }, getClass().getClassLoader());
		PluginDescriptionFile description;
		// Without plugin.yml this throws NullPointerException; Bukkit throws
		// InvalidDescriptionException.
		try (Reader reader = new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
			description = new PluginDescriptionFile(reader);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(server.getWorldContainer(), "plugins/" + description.getName()));
		for (Map.Entry<String, String> command : description.getCommandUsages().entrySet())
			server.getCommandMap().put(command.getKey().toLowerCase(), new Command(command.getValue()));
		plugins.add(plugin);
		return plugin;
	}
	
	public JavaPlugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins)
			if (plugin.getDescription().getName().equalsIgnoreCase(name))
				return plugin;
		return null;
	}
	
	public void enablePlugins() {
		for (JavaPlugin plugin : plugins)
			plugin.onEnable();
	}
	
	public void disablePlugins() {
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
	}
	
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler mark = method.getAnnotation(EventHandler.class);
			if (mark != null && method.getParameterCount() == 1)
				handlers.add(new Handler(listener, method, mark.priority(), mark.ignoreCancelled(), plugin));
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}
	
	/** A handler that throws is reported in one line; the others still run. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (!handler.method().getParameterTypes()[0].isInstance(event)
					|| handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())
				continue;
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (InvocationTargetException e) {
				// One line only, unlike Bukkit, which logs the full stack trace.
				server.print("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin() + ": " + e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
