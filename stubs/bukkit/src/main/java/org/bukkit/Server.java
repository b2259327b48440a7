// Stand-in for the game server (see README.md): it does the host's part for one plug-in and no more.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public class Server {

	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
