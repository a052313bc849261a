// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {
	static Server server;
	private static final Logger logger = Logger.getLogger("Server");

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/**
	 * This is always the same logger named Server, whereas Bukkit's getLogger returns the server's
	 * own logger.
	 */
	public static Logger getLogger() {
		return logger;
	}
}
