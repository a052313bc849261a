// Stand-in for the Bukkit server API; also the server itself: it loads plugins/*.jar by their
// plugin.yml and plays the players' and the world's part from console lines, on a main thread
// that ticks 20 times a second.
package org.bukkit;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The server is also the console, which holds every permission. */
public class Server implements CommandSender {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, Player> online = new HashMap<>();
	private final File folder;
	private final PrintStream out;

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// Every new server replaces the static one that Bukkit.getServer returns, whereas Bukkit
		// itself refuses to set its server a second time.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		server.folder.mkdirs();
		File[] jars = server.folder.listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		for (File jar : jars) {
			server.load(jar);
		}
		ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
		main.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
		Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
		for (boolean running = true; running; ) {
			String line = in.hasNextLine() ? in.nextLine() : "stop";
			running = main.submit(() -> server.run(line)).get();
		}
		main.shutdown();
	}

	@Override
	public void sendMessage(String message) {
		out.println(message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// The server answers every permission check with true; in Bukkit the Server is not a
		// CommandSender, and the console is a separate ConsoleCommandSender.
		return true;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Loads a plug-in jar, or a folder of its classes, by its plugin.yml, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.setDataFolder(new File(folder, (String) description.get("name")));
		for (String command : ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()) {
			commands.put(command.toLowerCase(), plugin);
		}
		plugins.add(plugin);
		Bukkit.getLogger().info("Enabling " + description.get("name"));
		plugin.onEnable();
	}

	/** Plays one console line; false once the server stops. */
	public boolean run(String line) {
		line = line.trim();
		String[] words = line.split("\\s+");
		Player player = online.get(words[0]);
		try {
			if (words[0].equals("stop")) {
				plugins.forEach(JavaPlugin::onDisable);
				return false;
			} else if (words[0].equals("join")) {
				join(new Player(words[1], Arrays.asList(words).subList(2, words.length), out));
			} else if (words[0].equals("weather")) {
				report(line, new WeatherChangeEvent());
			} else if (words[0].startsWith("/")) {
				command(this, words, 0);
			} else if (player == null) {
				out.println(words[0] + " is not online");
			} else if (words[1].startsWith("/")) {
				command(player, words, 1);
			} else {
				report(line, switch (words[1]) {
					case "place" -> new BlockPlaceEvent(player);
					case "break" -> new BlockBreakEvent(player);
					case "pickup" -> new PlayerPickupItemEvent(player);
					case "drop" -> new PlayerDropItemEvent(player);
					default -> throw new IllegalArgumentException("Unknown action " + words[1]);
				});
			}
		} catch (RuntimeException e) {
			Bukkit.getLogger().warning("Could not run " + line + ": " + e);
		}
		return true;
	}

	private void join(Player player) {
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			out.println(player.getName() + " was refused: " + login.getKickMessage());
			return;
		}
		online.put(player.getName(), player);
		out.println(player.getName() + " joined");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	private void report(String line, Event event) {
		pluginManager.callEvent(event);
		out.println(line + (event.isCancelled() ? ": cancelled" : ": not cancelled"));
	}

	private void command(CommandSender sender, String[] words, int at) {
		String name = words[at].substring(1).toLowerCase();
		if (!commands.containsKey(name)) {
			sender.sendMessage("Unknown command");
			return;
		}
		// The result of onCommand is dropped, whereas Bukkit sends the command's usage message
		// when it returns false.
		commands.get(name).onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, at + 1, words.length));
	}
}
