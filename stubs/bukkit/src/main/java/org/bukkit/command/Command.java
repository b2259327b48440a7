// Stand-in for the Bukkit API (see README.md): only the members this project calls.
package org.bukkit.command;

public class Command {

	private final String name;
	private final String usage;

	protected Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}

	/** The usage line of plugin.yml, or null when it declares none. */
	public String getUsage() {
		return usage;
	}
}
