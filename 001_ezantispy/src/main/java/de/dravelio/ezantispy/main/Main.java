/*
 * Plugin entry point that also listens for player commands. On enable it stores itself in a static
 * field that the antispy executor reads, registers itself for events, writes the default config
 * and binds /AntiSpy to that executor. For each player command, the handler compares the first
 * word against a fixed set of labels. When a label matches and the player lacks the bypass node,
 * it cancels the command and sends the configured message with & colour codes translated. Config
 * flags switch the help, op and reload groups on or off and are reread on every command.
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
	 * Set in onEnable and cleared in onDisable, so getInstance returns null outside that window
	 * and the command executor depends on the plugin being enabled.
	 */
	public static Main instance;
	
	public void onEnable(){
		instance = this;
		// Registering this instance as a listener is what makes onCommand receive
		// PlayerCommandPreprocessEvent.
		getServer().getPluginManager().registerEvents(this, this);
		Config();
		// Rereads the file that Config just saved, so the in-memory config matches what is on
		// disk.
		reloadConfig();
		registerCMD();
		enable.init();
	}
	
	public void onDisable(){
		instance = null;
		disable.end();
	}
	
	public void registerCMD(){
		getCommand("AntiSpy").setExecutor(new antispy());
	}
	
	/**
	 * addDefault only supplies fallback values. With copyDefaults(true), saveConfig writes any
	 * missing keys into the file while keeping values already there, so an admin's edits survive
	 * restarts.
	 */
	public void Config(){
		String lineSeparator = System.lineSeparator();
		getConfig().options().header("#########################################################################" + lineSeparator +
				"#                Thanks for downloading EzAntiSpyV3!                    #" + lineSeparator +
				"#  If you have problems to configure this plugn, contact me on spigot!  #" + lineSeparator +
				"#      If you wan't to donate me, you can buy EzAntiSpyPro here:        #" + lineSeparator +
				"#                     - https://shop.example/p/1x -                     #" + lineSeparator +
				"#########################################################################" + lineSeparator);
		// Messages keep & colour codes in the file; they are translated to section-sign codes only
		// when sent.
		getConfig().addDefault("EzAntiSpy.Plugins", "&cYou aren't allowed to see the plugins!");
		getConfig().addDefault("EzAntiSpy.Help", "&cYou aren't allowed to see the help!");
		getConfig().addDefault("EzAntiSpy.?", "&cYou aren't allowed to use ?!");
		getConfig().addDefault("EzAntiSpy.Version", "&cYou aren't allowed to see the version!");
		getConfig().addDefault("EzAntiSpy.About", "&cYou aren't allowed to use about!");
		getConfig().addDefault("EzAntiSpy.Me", "&cYou aren't allowed to use me!");
		getConfig().addDefault("EzAntiSpy.Op", "&cYou aren't allowed to use op!");
		getConfig().addDefault("EzAntiSpy.Reload", "&cYou aren't allowed to use reload!");
		getConfig().addDefault("EzAntiSpy.BlockHelp", true);
		getConfig().addDefault("EzAntiSpy.BlockOp", false);
		getConfig().addDefault("EzAntiSpy.BlockReload", false);
		// The permission nodes are config values themselves, so admins can rename them without
		// code changes.
		getConfig().addDefault("EzAntiSpy.Permissions.antispy", "EzAntiSpy.antispy");
		getConfig().addDefault("EzAntiSpy.Permissions.Bypass", "EzAntiSpy.bypass");
		getConfig().options().copyHeader(true);
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * HIGHEST priority runs after lower priorities have handled the event. Cancelling it here
	 * stops the server from executing the command.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCommand(PlayerCommandPreprocessEvent e){
		Player p = e.getPlayer();
		// The message includes the leading slash. split(" ")[0] isolates the label, so "/pl extra"
		// matches "/pl", while "/plugins" does not match the "/pl" check because the whole word is
		// compared.
		String msg = e.getMessage();
		// Every matching branch returns right after cancelling, so a single command gets at most
		// one reply.
		if(msg.split(" ")[0].equalsIgnoreCase("/plugins") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Plugins")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/pl") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Plugins")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/bukkit:plugins") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Plugins")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/bukkit:pl") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Plugins")));
			return;
		}
		// /help is blocked only while BlockHelp is true; the fallback true is used when the key is
		// absent.
		if(getConfig().getBoolean("EzAntiSpy.BlockHelp", true)){
		if(msg.split(" ")[0].equalsIgnoreCase("/help") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Help")));
			return;
		  }
		}
		// /? and the version and about labels are not gated by any flag and are blocked whenever
		// the bypass node is missing.
		if(msg.split(" ")[0].equalsIgnoreCase("/?") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.?")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/ver") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Version")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/version") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Version")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/about") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.About")));
			return;
		}
		// /me is covered in plain, bukkit: and minecraft: forms, so typing a namespaced label does
		// not skip the check.
		if(msg.split(" ")[0].equalsIgnoreCase("/me") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Me")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/bukkit:me") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Me")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/minecraft:me") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Me")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/bukkit:about") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.About")));
			return;
		}
		// BlockOp gates /op and /minecraft:op. The true fallback applies only when the key is
		// missing, and Config writes false as the default value.
		if(getConfig().getBoolean("EzAntiSpy.BlockOp", true)){
		if(msg.split(" ")[0].equalsIgnoreCase("/op") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Op")));
			return;
		   }
		}
		if(getConfig().getBoolean("EzAntiSpy.BlockOp", true)){
		if(msg.split(" ")[0].equalsIgnoreCase("/minecraft:op") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Op")));
			return;
		  }
		}
		// With no fallback argument, getBoolean yields false for a missing key, so the four reload
		// labels are blocked only when BlockReload is explicitly true.
		if(getConfig().getBoolean("EzAntiSpy.BlockReload")){
		if(msg.split(" ")[0].equalsIgnoreCase("/rl") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Reload")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/reload") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Reload")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/bukkit:reload") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Reload")));
			return;
		 }
		if(msg.split(" ")[0].equalsIgnoreCase("/bukkit:rl") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Reload")));
			return;
		 }
		}
		// /bukkit:help follows the same BlockHelp flag as /help.
		if(getConfig().getBoolean("EzAntiSpy.BlockHelp", true)){
		if(msg.split(" ")[0].equalsIgnoreCase("/bukkit:help") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Help")));
				return;
			}
		}
		// The remaining namespaced aliases are blocked whenever the bypass node is missing, with
		// no flag check.
		if(msg.split(" ")[0].equalsIgnoreCase("/minecraft:?") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.?")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/bukkit:ver") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Version")));
			return;
		}
		if(msg.split(" ")[0].equalsIgnoreCase("/bukkit:version") && !p.hasPermission(getConfig().getString("EzAntiSpy.Permissions.Bypass"))){
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("EzAntiSpy.Version")));
			return;
		}
	}
	
	/**
	 * Other classes reach the config through this accessor rather than holding their own plugin
	 * reference.
	 */
	public static Main getInstance(){
		return instance;
	}
}
