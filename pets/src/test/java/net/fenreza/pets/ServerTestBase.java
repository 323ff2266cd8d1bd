package net.fenreza.pets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Runs the stand-in server in-process with the plugin loaded as the host loads it, from the
 * compiled classes, in a temporary working folder, and drives it with console lines.
 */
public abstract class ServerTestBase {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;
	
	protected void start() throws Exception {
		server = new StandInServer(folder.getRoot(), new PrintStream(output, true, "UTF-8"));
		// Loads the plugin from target/classes, so the main code must be compiled first.
		server.start(new File("target/classes").toURI().toURL());
	}
	
	@After
	public void stop() {
		if (server != null)
			server.handle("stop");
		server = null;
	}
	
	/** Runs the console lines and returns what they printed. */
	protected String run(String... lines) {
		// Cleared first, so each call returns only its own lines.
		output.reset();
		for (String line : lines)
			server.handle(line);
		return output.toString(StandardCharsets.UTF_8);
	}
	
	protected void ticks(int count) {
		for (int i = 0; i < count; i++)
			server.tick();
	}
	
	/** Spawns that kind there and returns its entity id. */
	protected String spawn(String kind, double x, double y, double z) {
		return id(run("spawn " + kind + " " + x + " " + y + " " + z));
	}
	
	/** The player joins; returns the player's entity id. */
	protected String join(String name) {
		return id(run("join " + name));
	}
	
	private static String id(String printed) {
		// Matches "Spawned <Kind> <id>" or "joined as entity <id>". Output holding neither makes
		// group throw IllegalStateException.
		Matcher id = Pattern.compile("(?:Spawned \\w+|joined as entity) (\\d+)").matcher(printed);
		id.find();
		return id.group(1);
	}
	
	/** A wolf at x 64 0.5, tamed by the player and named in chat; returns its id. */
	protected String namedWolf(String player, String name, double x) {
		String wolf = spawn("wolf", x, 64, 0.5);
		run("tame " + player + " " + wolf, "chat " + player + " " + name);
		return wolf;
	}
	
	protected File dataFile(String name) {
		// The plugin's data folder, under the temporary root.
		return new File(folder.getRoot(), "plugins/Pets/" + name);
	}
	
	protected String read(String name) throws IOException {
		return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8);
	}
	
	protected void writeConfig(String yaml) throws IOException {
		// This must come before start() to take effect; to change it mid-test, stop first.
		dataFile("config.yml").getParentFile().mkdirs();
		Files.write(dataFile("config.yml").toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}
}
