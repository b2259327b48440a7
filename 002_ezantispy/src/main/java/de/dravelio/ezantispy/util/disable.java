package de.dravelio.ezantispy.util;

/**
 * Called by Main.onDisable after the instance is cleared, so it reaches nothing through
 * Main.getInstance().
 */
public class disable {
	
	public static void end(){
		System.out.println("§7[§cEzAntiSpy§7] §7Plugin §cdisabled§7!");
	}
}
