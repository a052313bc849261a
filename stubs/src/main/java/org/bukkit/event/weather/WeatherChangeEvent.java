// Stand-in for the Bukkit server API.
package org.bukkit.event.weather;

import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event {
	public WeatherChangeEvent() {
		super(null);
	}
}
