/*
 * Handles the /antispy command for players. It checks a permission node read from the plugin
 * config, then prints help or plugin info, reloads the config, or switches the BlockHelp and
 * BlockReload options. Option changes are written into the configuration held by Main, saved to
 * disk and read back, so the chat filter in Main sees the new value on its next lookup. Every
 * branch for the antispy command sends its messages and returns true, so Bukkit never prints the
 * usage text for it; only a different command name yields false.
 */
package de.dravelio.ezantispy.commands;

import de.dravelio.ezantispy.main.Main;

import java.util.Random;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class antispy implements CommandExecutor {
	
	/**
	 * Arguments are matched case-insensitively against fixed words; no arguments, more than two,
	 * or an unmatched combination all get the same syntax hint.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("antispy")) {
			if (sender instanceof Player) {
				Player pl = (Player) sender;
				
				// The node name is not fixed here but read from EzAntiSpy.Permissions.antispy,
				// whose default written by Main is EzAntiSpy.antispy, so editing that config value
				// changes who may use the command.
				if (pl.hasPermission(Main.getInstance().getConfig().getString("EzAntiSpy.Permissions.antispy"))) {
					
					if (args.length == 0) {
						pl.sendMessage("§cUnknown command syntax! Type §4/antispy help §cfor a list of commands!");
						return true;
					}
					
					// Two is the most any subcommand takes (option name plus true/false), so
					// longer input is rejected before any branch is tried.
					if (args.length > 2) {
						pl.sendMessage("§cUnknown command syntax! Type §4/antispy help §cfor a list of commands!");
						return true;
					}
					
					//==================================================================HELP=================================================================================
					
					if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
						pl.sendMessage("§7====================[§cEzAntiSpy §c§lHELP§7]=================");
						pl.sendMessage("§7- §e/antispy help    §7- §eShows this help page.");
						pl.sendMessage("§7- §e/antispy info    §7- §eShows the plugin info.");
						pl.sendMessage("§7- §e/antispy reload  §7- §eReloads the config.");
						pl.sendMessage("§7- §e/antispy blockhelp true/false §7- §eSet the option");
						pl.sendMessage("§7- §eBlock-Help to true/false.");
						pl.sendMessage("§7- §e/antispy blockreload true/false §7- §eSet the option");
						pl.sendMessage("§7- §eBlock-Reload to true/false.");
						pl.sendMessage("§7====================[§cEzAntiSpy §c§lHELP§7]==================");
						return true;
					}
					
					//==================================================================INFO=================================================================================
					
					if (args.length == 1 && args[0].equalsIgnoreCase("info")) {
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lINFO§7]=================");
						pl.sendMessage("§7Author: §cExampleDev");
						pl.sendMessage("§7Plugin Link: §cplugins.example/antispy");
						pl.sendMessage("§7Version: §c3.0");
						pl.sendMessage("§7You have an idea for new");
						pl.sendMessage("§7command checks? Then write me");
						pl.sendMessage("§7an §cSpigot §7PM!");
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lINFO§7]=================");
						return true;
					}
					
					//==================================================================RELOAD=================================================================================
					
					if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lRELOAD§7]=================");
						pl.sendMessage("§7Config §areloaded!");
						pl.sendMessage("§7Changes §aaccepted!");
						// The confirmation is sent before the reload, so it appears before the
						// file is actually reread.
						Main.getInstance().reloadConfig();
						return true;
					}
					
					//==================================================================BLOCKHELP=================================================================================
					
					if (args.length == 2 && args[0].equalsIgnoreCase("blockhelp") && args[1].equalsIgnoreCase("true")) {
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lOPTIONS§7]=================");
						pl.sendMessage("§7Set §cBlock help §7to §ctrue§7!");
						// Set, save, then reload: saving first matters because reloadConfig
						// rereads the file, so without the save the new value would be dropped
						// from memory again.
						Main.getInstance().getConfig().set("EzAntiSpy.BlockHelp", true);
						Main.getInstance().saveConfig();
						Main.getInstance().reloadConfig();
						return true;
					}
					
					// Only the literal words true and false are accepted; "blockhelp yes" falls
					// through to the syntax hint at the end.
					if (args.length == 2 && args[0].equalsIgnoreCase("blockhelp") && args[1].equalsIgnoreCase("false")) {
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lOPTIONS§7]=================");
						pl.sendMessage("§7Set §cBlock-Help §7to §cfalse§7!");
						Main.getInstance().getConfig().set("EzAntiSpy.BlockHelp", false);
						Main.getInstance().saveConfig();
						Main.getInstance().reloadConfig();
						return true;
					}
					
					//==================================================================BLOCKRELOAD=================================================================================
					
					if (args.length == 2 && args[0].equalsIgnoreCase("blockreload") && args[1].equalsIgnoreCase("true")) {
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lOPTIONS§7]=================");
						pl.sendMessage("§7Set §cBlock-Reload §7to §ctrue§7!");
						Main.getInstance().getConfig().set("EzAntiSpy.BlockReload", true);
						Main.getInstance().saveConfig();
						Main.getInstance().reloadConfig();
						return true;
					}
					
					if (args.length == 2 && args[0].equalsIgnoreCase("blockreload") && args[1].equalsIgnoreCase("false")) {
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lOPTIONS§7]=================");
						pl.sendMessage("§7Set §cBlock-Reload §7to §cfalse§7!");
						Main.getInstance().getConfig().set("EzAntiSpy.BlockReload", false);
						Main.getInstance().saveConfig();
						Main.getInstance().reloadConfig();
						return true;
					}
					
					//==================================================================UNKNOWNSYNTAX=================================================================================
					
					pl.sendMessage("§cUnknown command syntax! Type §4/antispy help §cfor a list of commands!");
					return true;
				}
				
				// Players without the permission get a code built from three random numbers in
				// hex; for example nextInt values 26, 10 and 47 give "1a" + "a" + "2f" = "1aa2f".
				// It changes on every call and is not tied to any state.
				Random r = new Random();
				pl.sendMessage("§cError to run this command! Error Code: §4" + Integer.toHexString(r.nextInt(50)) + Integer.toHexString(r.nextInt(80)) + Integer.toHexString(r.nextInt(60)) + "§c!");
				
				return true;
			}
			
			// Senders that are not players, such as the console, land here.
			sender.sendMessage("§cError! You must be a Player for this command!");
			return true;
		}
		
		// Returning false makes Bukkit show the command's usage message; this only happens if this
		// executor is called for a command not named antispy.
		return false;
	}

}
