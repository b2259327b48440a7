// Stand-in for the Bukkit API (see README.md): only the members this project calls.
package org.bukkit.command;

public interface CommandExecutor {

	/** Returning false makes the server send the command's usage line to the sender. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
