/*
 * Checks the LockDown plug-in's login gate end to end: each test builds a stub server over a
 * temporary plugins folder, loads target/classes, plays console lines and compares all printed
 * output. lockdown.deny alone refuses entry, adding lockdown.allow admits with a notice, and
 * neither admits silently.
 */
package com.selvolin.spigot.lockdown;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	/**
	 * Starts at ] because Player.sendMessage prefixes [name], and the test adds the [bob part
	 * itself.
	 */
	static final String NOTICE = "] §c§lLockDown §aYou have bypassed the lockdown\n";
	@TempDir
	File plugins;

	/** Starts the server with LockDown, plays the lines and gives what it printed. */
	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server server = new Server(plugins, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(new File("target/classes"));
		for (String line : lines) {
			server.run(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void refusesDenyWithoutNotice() throws Exception {
		assertEquals("alice was refused: §c§lLockDown§3 This server is currently on lockdown\nalice is not online\n", run("join alice lockdown.deny", "alice place"));
	}

	@Test
	void allowOutweighsDeny() throws Exception {
		assertEquals("bob joined\n[bob" + NOTICE, run("join bob lockdown.deny lockdown.allow"));
	}

	@Test
	void letsInWithNeither() throws Exception {
		assertEquals("carol joined\n", run("join carol"));
	}
}
