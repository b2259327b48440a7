/*
 * Handles the /antispy command for players. It checks that the sender is a player who holds the
 * permission node named in the config, then picks a branch from the argument count and the first
 * argument: show help, show plugin info, reload the config, or write the BlockHelp flag. Every
 * branch reached after the name check answers in chat and returns true, so Bukkit never prints the
 * command's usage text for /antispy.
 */
package de.dravelio.ezantispy.commands;

import de.dravelio.ezantispy.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class antispy implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args){
		// Only a different command name reaches the final return false, and that is the one case
		// where Bukkit falls back to the registered usage message.
		if(cmd.getName().equalsIgnoreCase("antispy")){
			if(sender instanceof Player){
				Player pl = ((Player) sender);
				// The node is read from the config on every call, so a changed
				// EzAntiSpy.Permissions.antispy value applies after a reload without a restart.
				if(pl.hasPermission(Main.getInstance().getConfig().getString("EzAntiSpy.Permissions.antispy"))){
					// Empty and over-long argument lists are rejected before any subcommand
					// matching; for example "/antispy blockhelp true x" has 3 args and gets the
					// syntax message.
					if(args.length == 0){
						pl.sendMessage("§cUnknown command syntax! Type §4/antispy help §cfor a list of commands!");
						return true;
					}else
					if(args.length > 2){
						pl.sendMessage("§cUnknown command syntax! Type §4/antispy help §cfor a list of commands!");
						return true;
					}else
					if(args.length == 1 && args[0].equalsIgnoreCase("help")){
						pl.sendMessage("§7====================[§cEzAntiSpy §c§lHELP§7]=================");
						pl.sendMessage("§7- §e/antispy help    §7- §eShows this help page.");
						pl.sendMessage("§7- §e/antispy info    §7- §eShows the plugin info.");
						pl.sendMessage("§7- §e/antispy reload  §7- §eReloads the config.");
						pl.sendMessage("§7- §e/antispy blockhelp true/false §7- §eSet the option");
						pl.sendMessage("§7- §eBlock-Help to true/false.");
						pl.sendMessage("§7====================[§cEzAntiSpy §c§lHELP§7]==================");
						return true;
					}else
					if(args.length == 1 && args[0].equalsIgnoreCase("info")){
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lINFO§7]=================");
						pl.sendMessage("§7Author: §cPluginAuthor");
						pl.sendMessage("§7Plugin Link: §clinks.example/plugin");
						pl.sendMessage("§7Version: §c3.0");
						pl.sendMessage("§7You have an idea for new");
						pl.sendMessage("§7command checks? Then write me");
						pl.sendMessage("§7an §cSpigot §7PM!");
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lINFO§7]=================");
						return true;
					}else
					if(args.length == 1 && args[0].equalsIgnoreCase("reload")){
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lRELOAD§7]=================");
						pl.sendMessage("§7Config §areloaded!");
						pl.sendMessage("§7Changes §aaccepted!");
						Main.getInstance().reloadConfig();
						return true;
					}else
					if(args.length == 2 && args[0].equalsIgnoreCase("blockhelp") && args[1].equalsIgnoreCase("true")){
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lOPTIONS§7]=================");
						pl.sendMessage("§7Set §cBlock help §7to §ctrue§7!");
						Main.getInstance().getConfig().set("EzAntiSpy.BlockHelp", true);
						Main.getInstance().saveConfig();
						Main.getInstance().reloadConfig();
						return true;
					}else
					if(args.length == 2 && args[0].equalsIgnoreCase("blockhelp") && args[1].equalsIgnoreCase("false")){
						pl.sendMessage("§7=================[§cEzAntiSpy §c§lOPTIONS§7]=================");
						pl.sendMessage("§7Set §cBlock-Help §7to §cfalse§7!");
						Main.getInstance().getConfig().set("EzAntiSpy.BlockHelp", false);
						Main.getInstance().saveConfig();
						Main.getInstance().reloadConfig();
						return true;
					}else
					pl.sendMessage("§cUnknown command syntax! Type §4/antispy help §cfor a list of commands!");
					return true;
				}else
				pl.sendMessage("§cYou need the permission §4" + Main.getInstance().getConfig().getString("EzAntiSpy.Permissions.antispy") + "§c to execute this command!");
				return true;
			}else
			sender.sendMessage("§cError! You must be a Player for this command!");
			return true;
		}
		return false;
	}
}
