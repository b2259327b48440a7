// Stand-in for the game server (see README.md): it loads one plug-in, hands it the lines typed on
// standard input as players' and the console's commands, and prints what is sent back. It does
// the host's part for one plug-in and no more.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	/** A player made on first use, holding only the permission nodes granted to it. */
	private static final class StandInPlayer implements Player {

		private final String name;
		private final Set<String> granted = new HashSet<>();

		StandInPlayer(String name) {
			this.name = name;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String node) {
			return granted.contains(node.toLowerCase(Locale.ROOT));
		}
	}

	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final CommandSender console = message -> System.out.println(message);
	private JavaPlugin plugin;

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Reads plugin.yml through the loader, creates the main class it names with the data folder
	 * pluginsFolder/name, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader, File pluginsFolder) throws IOException, ReflectiveOperationException {
		URL resource = loader.getResource("plugin.yml");
		if (resource == null) {
			throw new FileNotFoundException("plugin.yml");
		}
		Map<String, Object> description;
		try (InputStream in = resource.openStream()) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		declared.forEach((name, properties) -> commands.put(name.toLowerCase(Locale.ROOT),
				new PluginCommand(name, properties == null ? null : (String) properties.get("usage"))));
		plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")), commands);
		plugin.onEnable();
	}

	/**
	 * One typed line: "perm player node" grants a node, "player /command" is typed by that player,
	 * "/command" is run by the console. Other lines are ignored.
	 */
	public void handle(String line) {
		String[] words = line.split(" ");
		int space = line.indexOf(' ');
		if (line.startsWith("/")) {
			dispatch(console, line);
		} else if (words.length == 3 && words[0].equals("perm")) {
			player(words[1]).granted.add(words[2].toLowerCase(Locale.ROOT));
		} else if (space > 0 && line.startsWith("/", space + 1)) {
			StandInPlayer player = player(line.substring(0, space));
			String command = line.substring(space + 1);
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, command);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				System.out.println(player.name + " issued server command: " + command);
				dispatch(player, command);
			}
		}
	}

	public void stop() {
		if (plugin != null) {
			plugin.onDisable();
		}
	}

	private StandInPlayer player(String name) {
		return players.computeIfAbsent(name, StandInPlayer::new);
	}

	/** Runs the plugin.yml command named by the first word, if any; a false result sends its usage. */
	private void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
		if (command != null && command.getExecutor() != null
				&& !command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
				&& command.getUsage() != null) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
	}

	/** java -jar <this jar> <plug-in jar>: the data folder is plugins/name under the current folder. */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: java -jar <stand-in jar> <plug-in jar>");
			System.exit(2);
		}
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			try {
				server.handle(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}
}
