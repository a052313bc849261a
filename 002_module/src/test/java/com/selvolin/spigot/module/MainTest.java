/*
 * Drives the Module plug-in through the stub server: start writes config.yml into a temporary
 * plugins folder, loads target/classes, and joins alice with every permission and bob with none.
 * run empties the shared buffer, so each assertion sees only one line's output. The tests expect
 * defaults saved beside set values, /manager to switch and save settings, allowed players spared,
 * one message cooldown shared by all four actions, and a weather lock that survives a restart.
 */
package com.selvolin.spigot.module;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	/**
	 * Each row holds the server's action word, the /manager setting name, the config key and the
	 * label in the manager's reply.
	 */
	static final String[][] SETTINGS = {{"place", "blockplace", "block-place", "Block Place"}, {"break", "blockbreak", "block-break", "Block Break"},
			{"pickup", "itempickup", "item-pickup", "Item Pickup"}, {"drop", "itemdrop", "item-drop", "Item Drop"}};
	@TempDir
	Path plugins;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	/** alice may do all, bob nothing. */
	void start(String config) throws Exception {
		Files.createDirectories(plugins.resolve("Module"));
		Files.writeString(plugins.resolve("Module/config.yml"), config);
		server = new Server(plugins.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(new File("target/classes"));
		run("join alice module.manager module.blockplace.allow module.blockbreak.allow module.itempickup.allow module.itemdrop.allow");
		run("join bob");
	}

	String run(String line) {
		out.reset();
		server.run(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	String config() throws Exception {
		return Files.readString(plugins.resolve("Module/config.yml"));
	}

	@Test
	void writesDefaultsAndKeepsValuesSet() throws Exception {
		start("block-place: true\n");
		String saved = config();
		assertTrue(saved.startsWith("weather: false\nblock-place: true\nblock-place-send-message: false\n"), saved);
		assertTrue(saved.endsWith("item-drop-message: '&cItem Drop is not enabled on this server.'\n"), saved);
		// 13 is weather plus three keys (switch, send-message, message) for each of the four
		// actions.
		assertEquals(13, saved.lines().count());
		assertEquals("bob place: cancelled\n", run("bob place"));
	}

	@Test
	void managerSwitchesAndSaves() throws Exception {
		start("");
		for (String[] setting : SETTINGS) {
			for (String value : new String[] {"true", "false"}) {
				assertEquals("[alice] §a" + setting[3] + " setting set to " + value + "\n", run("alice /manager " + setting[1] + " " + value));
				// Values set through /manager are saved quoted as strings, unlike the unquoted
				// defaults in the written file.
				assertTrue(config().contains(setting[2] + ": '" + value + "'\n"), config());
			}
		}
	}

	@Test
	void managerErrors() throws Exception {
		start("");
		// Console lines get no [name] prefix, and the console passes every permission check.
		assertEquals("§c/manager <setting> <true / false> (Messages Are Edited Via config.yml)\n", run("/manager"));
		assertEquals("§c/manager weather <true / false>\n", run("/manager weather"));
		String saved = config();
		assertEquals("[bob] §cYou do not have permission to use that command.\n", run("bob /manager weather true"));
		assertEquals(saved, config());
	}

	@Test
	void restrictionsSpareAllowedPlayers() throws Exception {
		start("");
		for (String[] setting : SETTINGS) {
			assertEquals("bob " + setting[0] + ": not cancelled\n", run("bob " + setting[0]));
			run("/manager " + setting[1] + " true");
			assertEquals("bob " + setting[0] + ": cancelled\n", run("bob " + setting[0]));
			assertEquals("alice " + setting[0] + ": not cancelled\n", run("alice " + setting[0]));
		}
	}

	@Test
	void messagesShareOneCooldownOf100Ticks() throws Exception {
		String config = "";
		for (String[] setting : SETTINGS) {
			config += setting[2] + ": true\n" + setting[2] + "-send-message: true\n" + setting[2] + "-message: '&e" + setting[0] + " & no'\n";
		}
		start(config);
		for (String[] setting : SETTINGS) {
			// The configured &eplace & no comes back as §eplace § no, with every & turned into §.
			assertEquals("[bob] §e" + setting[0] + " § no\nbob " + setting[0] + ": cancelled\n", run("bob " + setting[0]));
			for (String[] other : SETTINGS) {
				assertEquals("bob " + other[0] + ": cancelled\n", run("bob " + other[0]));
			}
			// After 99 of the 100 ticks the cooldown still holds and place stays silent; the tick
			// below is the 100th, which ends it so the next action's message shows.
			for (int tick = 1; tick < 100; tick++) {
				server.getScheduler().tick();
			}
			assertEquals("bob place: cancelled\n", run("bob place"));
			server.getScheduler().tick();
		}
	}

	@Test
	void weatherLockLastsAcrossStarts() throws Exception {
		start("");
		assertEquals("weather: not cancelled\n", run("weather"));
		run("/manager weather true");
		assertEquals("weather: cancelled\n", run("weather"));
		run("stop");
		start(config());
		assertEquals("weather: cancelled\n", run("weather"));
		run("/manager weather false");
		assertEquals("weather: not cancelled\n", run("weather"));
	}
}
