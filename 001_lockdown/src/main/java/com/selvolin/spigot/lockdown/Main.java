/*
 * Refuses login to players holding lockdown.deny unless they also hold lockdown.allow, then tells
 * deny holders who still join that they bypassed it. onEnable registers the plugin itself as the
 * listener for both handlers.
 */
package com.selvolin.spigot.lockdown;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        final PluginManager manager = Bukkit.getServer().getPluginManager();
        // Without this registration neither handler fires.
        manager.registerEvents(this, this);
    }

    @EventHandler
    public void joinKick(PlayerLoginEvent e) {
        if (e.getPlayer().hasPermission("lockdown.deny")) {
            e.disallow(PlayerLoginEvent.Result.KICK_OTHER, "" + ChatColor.RED + ChatColor.BOLD + "LockDown" + ChatColor.DARK_AQUA + " This server is currently on lockdown");
        }
        // Runs after the deny check, so a player with both permissions has the disallow
        // overwritten and gets in.
        if (e.getPlayer().hasPermission("lockdown.allow")) {
            e.allow();
        }
    }
    @EventHandler
    public void playerJoin(PlayerJoinEvent e) {
        // A deny holder who reaches join got past the login kick.
        if (e.getPlayer().hasPermission("lockdown.deny")) {
            e.getPlayer().sendMessage("" + ChatColor.RED + ChatColor.BOLD + "LockDown " + ChatColor.GREEN + "You have bypassed the lockdown");
        }
    }

}
