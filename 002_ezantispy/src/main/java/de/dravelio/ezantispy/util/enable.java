package de.dravelio.ezantispy.util;

/**
 * Called last in Main.onEnable, once the config and the command are in place.
 */
public class enable {
	
	public static void init(){
		System.out.println("§7[§cEzAntiSpy§7] §7Plugin §aenabled§7!");
	}
}
