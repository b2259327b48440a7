/*
 * Acts as the plugin entry point: on enable it stores itself in a static field, registers itself
 * as a listener for player command events, writes config defaults and binds the antispy executor.
 * The event handler cancels a fixed list of commands that reveal plugins, help, version, about,
 * me, op and reload, and sends a configurable message instead, unless the player holds the bypass
 * permission. The help, op and reload groups depend on config switches, two of which the antispy
 * command can change at runtime. Other classes reach the config through the static instance, so it
 * is only usable between onEnable and onDisable.
 */
package de.dravelio.ezantispy.main;

import de.dravelio.ezantispy.commands.antispy;
import de.dravelio.ezantispy.util.disable;
import de.dravelio.ezantispy.util.enable;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Public and static so the antispy executor can reach the shared config; null before onEnable
	 * and after onDisable.
	 */
	public static Main instance;
	
	public void onEnable() {
		// Set first because the command executor registered below reaches the config through
		// getInstance.
		instance = this;
		getServer().getPluginManager().registerEvents(this, this);
		// Config writes defaults and saves; reloadConfig then rereads the file so the in-memory
		// copy matches what was saved.
		Config();
		reloadConfig();
		registerCMD();
		enable.init();
	}
	
	public void onDisable() {
		instance = null;
		disable.end();
	}
	
	public void registerCMD() {
		// AntiSpy must be declared in the plugin's plugin.yml, since getCommand looks the command
		// up there.
		getCommand("AntiSpy").setExecutor(new antispy());
	}
	
	/**
	 * Message texts use & colour codes that are converted when sent; the booleans are the block
	 * switches; the two permission entries name the nodes for the antispy command and for
	 * bypassing the filter.
	 */
	public void Config() {
		getConfig().options().header("#########################################################################" + System.lineSeparator() +
				                     "#                Thanks for downloading EzAntiSpyV3!                    #" + System.lineSeparator() + 
				                     "#  If you have problems to configure this plugn, contact me on spigot!  #" + System.lineSeparator() +
				                     "#      If you wan't to donate me, you can buy EzAntiSpyPro here:        #" + System.lineSeparator() +
				                     "#                     - https://shop.example/ezas -                     #" + System.lineSeparator() +
				                     "#########################################################################" + System.lineSeparator());
		getConfig().addDefault("EzAntiSpy.Plugins", "&cYou aren't allowed to see the plugins!");
		getConfig().addDefault("EzAntiSpy.Help", "&cYou aren't allowed to see the help!");
		// The key "?" sits under EzAntiSpy like the others; only the dot separates path levels.
		getConfig().addDefault("EzAntiSpy.?", "&cYou aren't allowed to use ?!");
		getConfig().addDefault("EzAntiSpy.Version", "&cYou aren't allowed to see the version!");
		getConfig().addDefault("EzAntiSpy.About", "&cYou aren't allowed to use about!");
		getConfig().addDefault("EzAntiSpy.Me", "&cYou aren't allowed to use me!");
		getConfig().addDefault("EzAntiSpy.Op", "&cYou aren't allowed to use op!");
		getConfig().addDefault("EzAntiSpy.Reload", "&cYou aren't allowed to use reload!");
		getConfig().addDefault("EzAntiSpy.BlockHelp", true);
		getConfig().addDefault("EzAntiSpy.BlockOp", false);
		getConfig().addDefault("EzAntiSpy.BlockReload", false);
		getConfig().addDefault("EzAntiSpy.Permissions.antispy", "EzAntiSpy.antispy");
		getConfig().addDefault("EzAntiSpy.Permissions.Bypass", "EzAntiSpy.bypass");
		getConfig().options().copyHeader(true);
		// copyDefaults(true) makes saveConfig write every missing default into config.yml while
		// keeping values already in the file, so edits made there survive restarts.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	public static Main getInstance() {
		// Returns null outside the enabled period, since onDisable clears the field.
		return instance;
	}
	
	/**
	 * HIGHEST priority runs this handler after lower, normal and high priority listeners, so its
	 * cancellation stands unless a later listener changes it; it receives player commands before
	 * the server executes them.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCommand(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		// The message includes the leading slash and all arguments, so each check compares only
		// the first space-separated token; for example "/PL foo" gives "/PL", which
		// equalsIgnoreCase matches against "/pl".
		String msg = e.getMessage();
		
		//---------------------------------PLUGINS---------------------------------
		
		if (msg.split(" ")[0].equalsIgnoreCase("/plugins") && 
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				// Cancelling stops the server from running the command; the configured text is
				// sent with & codes turned into colour codes, and the return ends the handler so
				// one command gets at most one message.
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Plugins")));
			return;
		}
		
		// Aliases and namespaced forms are listed one by one, since only exact first-token matches
		// are caught; a form not listed here passes through.
		if (msg.split(" ")[0].equalsIgnoreCase("/pl") && 
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Plugins")));
			return;
		}
		
		if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:plugins") && 
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Plugins")));
			return;
		}
		
		if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:pl") && 
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Plugins")));
			return;
		}
		
		//---------------------------------HELP---------------------------------
		
		if (getConfig().getBoolean("EzAntiSpy.BlockHelp", true) && msg.split(" ")[0].equalsIgnoreCase("/help") &&
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				// Help is only blocked while BlockHelp is true; the fallback true passed to
				// getBoolean only matters if the key is missing.
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Help")));
			return;
		}
		
		//---------------------------------?---------------------------------
		
		if (msg.split(" ")[0].equalsIgnoreCase("/?") &&
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.?")));
			return;
		}

		//---------------------------------VERSION---------------------------------
		
		if (msg.split(" ")[0].equalsIgnoreCase("/ver") && 
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				// /ver and /version share the Version message.
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Version")));
			return;
		}
		
		if (msg.split(" ")[0].equalsIgnoreCase("/version") && 
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Version")));
			return;
		}

		//---------------------------------ABOUT---------------------------------
		
		if (msg.split(" ")[0].equalsIgnoreCase("/about") && 
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.About")));
			return;
		}
		
		// All three forms of /me use the Me message and are blocked regardless of any switch.
		if (msg.split(" ")[0].equalsIgnoreCase("/me") &&
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Me")));
			return;
		}
		
		if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:me") &&
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Me")));
			return;
		}
		
		if (msg.split(" ")[0].equalsIgnoreCase("/minecraft:me") &&
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Me")));
			return;
		}
		
		if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:about") &&
			!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.About")));
			return;
		}
		
		//---------------------------------OP---------------------------------
		
		if (getConfig().getBoolean("EzAntiSpy.BlockOp", true)) {
			// Only reached when BlockOp is true; Main writes false as its default, so op stays
			// allowed until the config is changed.
			if (msg.split(" ")[0].equalsIgnoreCase("/op") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Op")));
				return;
			}
			
			if (msg.split(" ")[0].equalsIgnoreCase("/minecraft:op") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Op")));
				return;
			}
		}
		
		//---------------------------------RELOAD---------------------------------
		
		if (getConfig().getBoolean("EzAntiSpy.BlockReload")) {
			// getBoolean without a fallback gives false when the key is missing, so reload
			// commands stay allowed unless BlockReload is true, for example after /antispy
			// blockreload true.
			if (msg.split(" ")[0].equalsIgnoreCase("/rl") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Reload")));
				return;
			}
			
			if (msg.split(" ")[0].equalsIgnoreCase("/reload") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Reload")));
				return;
			}
			
			if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:reload") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Reload")));
				return;
			}
			
			if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:rl") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Reload")));
				return;
			}
		}
		
		//---------------------------------BUKKIT AND MINECRAFT PREFIXES---------------------------------
		
		if (getConfig().getBoolean("EzAntiSpy.BlockHelp", true) && msg.split(" ")[0].equalsIgnoreCase("/bukkit:help") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
			// /bukkit:help follows the same BlockHelp switch as /help, checked here after the op
			// and reload groups.
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Help")));
			return;
		}
		
		// Namespaced ? and version forms are blocked without any switch, like their plain forms
		// above.
		if (msg.split(" ")[0].equalsIgnoreCase("/minecraft:?") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.?")));
			return;
		}
		
		if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:ver") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Version")));
			return;
		}
		
		if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:version") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Version")));
			return;
		}
		
		// If no check matched, the handler returns without touching the event and the command runs
		// normally.
		if (msg.split(" ")[0].equalsIgnoreCase("/bukkit:?") &&
				!p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))) {
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.?")));
			return;
		}
	}
	
}
