/*
 * Blocks weather changes, block placing, block breaking, item pickup and item drop on a Bukkit
 * server, each behind its own config switch, and lets holders of module.manager flip those
 * switches with /manager. onEnable registers the plugin as its own listener and writes the default
 * keys to config.yml. Each event handler rereads the live config on every event, so a change made
 * by the command takes effect at once. A player lacking the matching allow permission has the
 * event cancelled and, if that action's send-message key is true, gets the configured message at
 * most once per five seconds through the shared cooldown list.
 */
package com.selvolin.spigot.module;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin implements Listener{

	@Override
	public void onEnable()
	{
		// Registering this object as the listener is what makes the @EventHandler methods below
		// receive events; the plugin instance also serves as the owning plugin.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		FileConfiguration config = this.getConfig();
		// Every switch defaults to false, which leaves the action allowed; true turns the block
		// on, whatever the wording of the messages suggests.
		config.addDefault("weather", false);
		
		config.addDefault("block-place", false);
		config.addDefault("block-place-send-message", false);
		// Messages use & for colour codes; the handlers swap each & for § before sending, so a
		// literal & in the text is also turned into a colour marker.
		config.addDefault("block-place-message", "&cPlacing blocks is not enabled on this server.");
		
		config.addDefault("block-break", false);
		config.addDefault("block-break-send-message", false);
		config.addDefault("block-break-message", "&cBreaking blocks is not enabled on this server.");
		
		config.addDefault("item-pickup", false);
		config.addDefault("item-pickup-send-message", false);
		config.addDefault("item-pickup-message", "&cItem Pickup is not enabled on this server.");
		
		config.addDefault("item-drop", false);
		config.addDefault("item-drop-send-message", false);
		config.addDefault("item-drop-message", "&cItem Drop is not enabled on this server.");
		
		// copyDefaults makes saveConfig write any missing key into config.yml, while values
		// already in the file are kept.
		config.options().copyDefaults(true);
		this.saveConfig();
		// Prints a fixed banner to the server log on each enable; it has no effect on behaviour.
		Bukkit.getLogger().info("--------------=== Licence For Module Settings ===--------------");
		Bukkit.getLogger().info("");
		Bukkit.getLogger().info("Plugin developed by ExampleDev and by using this plugin you agree not to:");
		Bukkit.getLogger().info("");
		Bukkit.getLogger().info("Decompile the code.");
		Bukkit.getLogger().info("Claim the plugin as your own.");
		Bukkit.getLogger().info("Upload the plugin to another site.");
		Bukkit.getLogger().info("Send altered versions of the code.");
		Bukkit.getLogger().info("");
		Bukkit.getLogger().info("--------------=== Licence For Module Settings ===--------------");
	}
	
	@Override
	public void onDisable()
	{
		
	}
	/**
	 * Holds players who were messaged within the last 100 ticks. All four handlers share it, so a
	 * message about breaking also silences one about placing, pickup or drop for that player until
	 * the scheduled task removes them. The contains check keeps a player from being added twice.
	 */
	ArrayList<Player>cooldown = new ArrayList<>();
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e)
	{
		final Player p = e.getPlayer();
		FileConfiguration config = this.getConfig();
		// getString turns the false default into the text false, and the command stores the
		// strings true or false, so comparing text covers both; any other value counts as off.
		if(!config.getString("block-place").equals("true"))
		{
			return;
		}
		else
		{
			// Players with the allow permission pass untouched, as do all players while the switch
			// is off.
			if(!p.hasPermission("module.blockplace.allow"))
			{
				e.setCancelled(true);
				if(config.getBoolean("block-place-send-message")==true)
				{
					if(!(cooldown.contains(p)))
					{
						// With the default message, &c becomes §c, the red colour code.
						p.sendMessage(config.getString("block-place-message").replace("&", "§"));
						cooldown.add(p);
						// allow the message to be sent again after 5 seconds
						final BukkitScheduler sched = Bukkit.getServer().getScheduler();
						// 5*20L is 100 ticks, five seconds at 20 ticks per second; after it the
						// player leaves cooldown and can be told again. The event stays cancelled
						// whether or not a message goes out.
						sched.scheduleSyncDelayedTask(this, new Runnable(){
							public void run()
							{
								cooldown.remove(p);
							}
						},5*20L);
					}
					else
					{
						return;
					}
				}
				else
				{
					return;
				}
			}
		}
	}
	@EventHandler
	public void onWeatherEvent(WeatherChangeEvent e)
	{
		FileConfiguration config = this.getConfig();
		// Here true cancels every weather change, in every world and with no permission bypass, so
		// the current weather stays until the switch is turned off.
		if(config.getString("weather").equals("true"))
		{
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e)
	{
		final Player p = e.getPlayer();
		FileConfiguration config = this.getConfig();
		// Same flow as onBlockPlace: the switch, then the permission, then the optional message
		// limited by the shared cooldown.
		if(!config.getString("block-break").equals("true"))
		{
			return;
		}
		else
		{
			if(!p.hasPermission("module.blockbreak.allow"))
			{
				e.setCancelled(true);
				if(config.getBoolean("block-break-send-message")==true)
				{
					if(!(cooldown.contains(p)))
					{
						p.sendMessage(config.getString("block-break-message").replace("&", "§"));
						cooldown.add(p);
						// allow the message to be sent again after 5 seconds
						final BukkitScheduler sched = Bukkit.getServer().getScheduler();
						sched.scheduleSyncDelayedTask(this, new Runnable(){
							public void run()
							{
								cooldown.remove(p);
							}
						},5*20L);
						return;
					}
					else
					{
						return;
					}
				}
			}
		}
	}
	@EventHandler
	public void onItemPickUp(PlayerPickupItemEvent e)
	{
		final Player p = e.getPlayer();
		FileConfiguration config = this.getConfig();
		if(!config.getString("item-pickup").equals("true"))
		{
			return;
		}
		else
		{
			if(!p.hasPermission("module.itempickup.allow"))
			{
				// The cancelled item stays where it lies, so this handler can run again for the
				// same item; the cooldown keeps the message to one per five seconds.
				e.setCancelled(true);
				if(config.getBoolean("item-pickup-send-message")==true)
				{
					if(!(cooldown.contains(p)))
					{
						p.sendMessage(config.getString("item-pickup-message").replace("&", "§"));
						cooldown.add(p);
						// allow the message to be sent again after 5 seconds
						final BukkitScheduler sched = Bukkit.getServer().getScheduler();
						sched.scheduleSyncDelayedTask(this, new Runnable(){
							public void run()
							{
								cooldown.remove(p);
							}
						},5*20L);
						return;
					}
					else
					{
						return;
					}
				}
				else
				{
					return;
				}
			}
		}
	}
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent e)
	{
		final Player p = e.getPlayer();
		FileConfiguration config = this.getConfig();
		if(!config.getString("item-drop").equals("true"))
		{
			return;
		}
		else
		{
			if(!p.hasPermission("module.itemdrop.allow"))
			{
				// A cancelled drop leaves the item with the player.
				e.setCancelled(true);
				if(config.getBoolean("item-drop-send-message")==true)
				{
					if(!(cooldown.contains(p)))
					{
						p.sendMessage(config.getString("item-drop-message").replace("&", "§"));
						cooldown.add(p);
						// allow the message to be sent again after 5 seconds
						final BukkitScheduler sched = Bukkit.getServer().getScheduler();
						sched.scheduleSyncDelayedTask(this, new Runnable(){
							public void run()
							{
								cooldown.remove(p);
							}
						},5*20L);
						return;
					}
					else
					{
						return;
					}
				}
				else
				{
					return;
				}
			}
		}
	}
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String CommandLabel, String[] args)
	{
		// Only the manager command is handled; any other command name reaches the final return
		// true without output.
		if(cmd.getName().equalsIgnoreCase("manager"))
		{
			if(cs.hasPermission("module.manager"))
			{
				FileConfiguration config = this.getConfig();
				String info = "§a";
				// With no arguments this block is skipped and the general usage line is sent.
				if(!(args.length==0))
				{
					if(args[0].equalsIgnoreCase("itempickup"))
					{
						// A setting with no value gets its own usage line; a value other than true
						// or false, in any letter case, falls out of the branch and later gets the
						// general usage.
						if(args.length<=1)
						{
							cs.sendMessage("§c/manager itempickup <true / false>");
							return true;
						}
						if(args[1].equalsIgnoreCase("true"))
						{
							// Stores the text true, not a boolean, which the handlers' getString
							// check accepts; saveConfig then writes it to config.yml so it
							// survives a restart.
							config.set("item-pickup", "true");
							this.saveConfig();
							cs.sendMessage(info+"Item Pickup setting set to true");
							return true;
						}
						if(args[1].equalsIgnoreCase("false"))
						{
							config.set("item-pickup", "false");
							this.saveConfig();
							cs.sendMessage(info+"Item Pickup setting set to false");
							return true;
						}
					}
					if(args[0].equalsIgnoreCase("itemdrop"))
					{
						if(args.length<=1)
						{
							cs.sendMessage("§c/manager itemdrop <true / false>");
							return true;
						}
						if(args[1].equalsIgnoreCase("true"))
						{
							config.set("item-drop", "true");
							this.saveConfig();
							cs.sendMessage(info+"Item Drop setting set to true");
							return true;
						}
						if(args[1].equalsIgnoreCase("false"))
						{
							config.set("item-drop", "false");
							this.saveConfig();
							cs.sendMessage(info+"Item Drop setting set to false");
							return true;
						}
					}
					if(args[0].equalsIgnoreCase("blockbreak"))
					{
						if(args.length<=1)
						{
							cs.sendMessage("§c/manager blockbreak <true / false>");
							return true;
						}
						if(args[1].equalsIgnoreCase("true"))
						{
							config.set("block-break", "true");
							this.saveConfig();
							cs.sendMessage(info+"Block Break setting set to true");
							return true;
						}
						if(args[1].equalsIgnoreCase("false"))
						{
							config.set("block-break", "false");
							this.saveConfig();
							cs.sendMessage(info+"Block Break setting set to false");
							return true;
						}
					}
					if(args[0].equalsIgnoreCase("blockplace"))
					{
						if(args.length<=1)
						{
							cs.sendMessage("§c/manager blockplace <true / false>");
							return true;
						}
						if(args[1].equalsIgnoreCase("true"))
						{
							config.set("block-place", "true");
							this.saveConfig();
							cs.sendMessage(info+"Block Place setting set to true");
							return true;
						}
						if(args[1].equalsIgnoreCase("false"))
						{
							config.set("block-place", "false");
							this.saveConfig();
							cs.sendMessage(info+"Block Place setting set to false");
							return true;
						}
					}
					if(args[0].equalsIgnoreCase("weather"))
					{
						if(args.length<=1)
						{
							cs.sendMessage("§c/manager weather <true / false>");
							return true;
						}
						if(args[1].equalsIgnoreCase("true"))
						{
							config.set("weather", "true");
							this.saveConfig();
							cs.sendMessage(info+"Weather setting set to true");
							return true;
						}
						if(args[1].equalsIgnoreCase("false"))
						{
							config.set("weather", "false");
							this.saveConfig();
							cs.sendMessage(info+"Weather setting set to false");
							return true;
						}
					}
				}
				// An unknown setting or value falls through to the usage, as no arguments do.
				{
					cs.sendMessage("§c/manager <setting> <true / false> (Messages Are Edited Via config.yml)");
					return true;
				}
			}
			else
			{
				// The sender is told here and true is still returned, so Bukkit prints no usage
				// text from the plugin description.
				cs.sendMessage("§cYou do not have permission to use that command.");
			}
		}
		return true;
	}
}
