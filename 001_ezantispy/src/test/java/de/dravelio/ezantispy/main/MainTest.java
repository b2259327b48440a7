/*
 * Drives the plug-in end to end. Each test loads it from plugin.yml into its own Server with a
 * temporary data folder, feeds it typed lines, and compares what reaches standard output.
 * System.out is swapped for a buffer before each test and restored after, and type() returns only
 * what one batch of lines printed. Grants and the config file last for the whole test, so later
 * lines see earlier grants and edits.
 */
package de.dravelio.ezantispy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/** Loads the plug-in through plugin.yml as the stand-in server does, and types lines into it. */
public class MainTest {

	/**
	 * Each typed command also prints an issued-command line, so tests count this exact line
	 * instead of comparing the whole output.
	 */
	private static final String SYNTAX = "[Steve] §cUnknown command syntax! Type §4/antispy help §cfor a list of commands!";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Taken when the test object is built, before captureConsole swaps System.out, so
	 * restoreConsole can put the real stream back.
	 */
	private final PrintStream systemOut = System.out;
	private final Server server = new Server();
	private File config;

	@Before
	public void captureConsole() {
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		// The server places the data folder under the name given in plugin.yml, so this path holds
		// only while that name is EzAntiSpy.
		config = new File(folder.getRoot(), "EzAntiSpy/config.yml");
	}

	@After
	public void restoreConsole() {
		System.setOut(systemOut);
	}

	private void enable() throws Exception {
		server.load(getClass().getClassLoader(), folder.getRoot());
	}

	/** Types the lines and returns what the server printed for them. */
	private String type(String... lines) {
		// Clearing first drops the enable message and earlier batches from the result.
		printed.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return printed.toString(StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
	}

	private void edit(String from, String to) throws Exception {
		String text = Files.readString(config.toPath());
		// Fails when the expected text is absent, rather than leaving the file unchanged and
		// testing nothing.
		assertTrue(text.contains(from));
		Files.writeString(config.toPath(), text.replace(from, to));
	}

	@Test
	public void enableWritesHeaderAndDefaultsAndKeepsExistingValues() throws Exception {
		config.getParentFile().mkdirs();
		// Saving with copied defaults fills only keys that are still unset, so this value must
		// survive enabling.
		Files.writeString(config.toPath(), "EzAntiSpy:\n  Plugins: '&aMine'\n");
		enable();
		String text = Files.readString(config.toPath());
		assertTrue(text.startsWith("# ####"));
		assertTrue(text.contains("Thanks for downloading EzAntiSpyV3!"));
		Map<String, Map<String, Object>> yaml = new Yaml().load(text);
		Map<String, Object> values = yaml.get("EzAntiSpy");
		// Keys already in the file come first and missing defaults follow in the order they were
		// added.
		assertEquals("[Plugins, Help, ?, Version, About, Me, Op, Reload, BlockHelp, BlockOp, BlockReload, Permissions]",
				values.keySet().toString());
		assertEquals("&aMine", values.get("Plugins"));
		assertEquals(Map.of("antispy", "EzAntiSpy.antispy", "Bypass", "EzAntiSpy.bypass"), values.get("Permissions"));
		assertTrue(printed.toString(StandardCharsets.UTF_8).contains("§aenabled"));
	}

	@Test
	public void blocksListedCommandsUnlessBypassed() throws Exception {
		enable();
		// Upper case, a namespace prefix and trailing arguments all still match. A cancelled line
		// prints the refusal and no issued-command line.
		assertEquals("[Steve] §cYou aren't allowed to see the plugins!\n"
				+ "[Steve] §cYou aren't allowed to see the version!\n"
				+ "[Steve] §cYou aren't allowed to see the version!\n"
				+ "[Steve] §cYou aren't allowed to use me!\n",
				type("Steve /pl", "Steve /VERSION", "Steve /bukkit:version", "Steve /me waves"));
		assertEquals("Alex issued server command: /pl\nSteve issued server command: /spawn\n",
				type("perm Alex EzAntiSpy.bypass", "Alex /pl", "Steve /spawn"));
	}

	@Test
	public void switchesDecideHelpOpAndReload() throws Exception {
		enable();
		assertEquals("[Steve] §cYou aren't allowed to see the help!\n"
				+ "Steve issued server command: /op Steve\nSteve issued server command: /rl\n",
				type("Steve /help", "Steve /op Steve", "Steve /rl"));
		edit("BlockOp: false", "BlockOp: true");
		edit("BlockReload: false", "BlockReload: true");
		// Reloading after the file edits is enough to change the outcome, without enabling the
		// plug-in again.
		Main.getInstance().reloadConfig();
		assertEquals("[Steve] §cYou aren't allowed to use op!\n[Steve] §cYou aren't allowed to use reload!\n",
				type("Steve /op Steve", "Steve /rl"));
	}

	@Test
	public void antispyShowsHelpAndInfo() throws Exception {
		enable();
		String shown = type("perm Steve EzAntiSpy.antispy", "Steve /antispy help", "Steve /antispy info");
		assertTrue(shown.contains("[Steve] §7- §e/antispy blockhelp true/false §7- §eSet the option\n"));
		assertTrue(shown.contains("[Steve] §7Version: §c3.0\n"));
	}

	@Test
	public void antispyReloadReadsTheEditedFile() throws Exception {
		enable();
		// YAML single quotes double the apostrophe, so the search text must use that form.
		edit("'&cYou aren''t allowed to see the plugins!'", "'&9Edited'");
		type("perm Steve EzAntiSpy.antispy", "Steve /antispy reload");
		// This player holds neither node, and the & code in the new message comes out as §.
		assertEquals("[Bob] §9Edited\n", type("Bob /pl"));
	}

	@Test
	public void antispyBlockhelpSavesTheSwitch() throws Exception {
		enable();
		type("perm Steve EzAntiSpy.antispy", "Steve /antispy blockhelp false");
		assertTrue(Files.readString(config.toPath()).contains("BlockHelp: false"));
		assertEquals("Bob issued server command: /help\n", type("Bob /help"));
		// The earlier grant still holds because the server keeps each player for the whole test.
		type("Steve /antispy blockhelp true");
		assertTrue(Files.readString(config.toPath()).contains("BlockHelp: true"));
		assertEquals("[Bob] §cYou aren't allowed to see the help!\n", type("Bob /help"));
	}

	@Test
	public void antispyRefusesConsoleStrangersAndBadSyntax() throws Exception {
		enable();
		assertEquals("§cError! You must be a Player for this command!\n", type("/antispy help"));
		// The event is not cancelled for /antispy, so the issued line prints before the permission
		// refusal.
		assertEquals("Steve issued server command: /antispy help\n"
				+ "[Steve] §cYou need the permission §4EzAntiSpy.antispy§c to execute this command!\n",
				type("Steve /antispy help"));
		String shown = type("perm Steve EzAntiSpy.antispy", "Steve /antispy", "Steve /antispy a b c", "Steve /antispy nope");
		assertEquals(3, shown.lines().filter(SYNTAX::equals).count());
	}

	@Test
	public void disableClearsTheInstance() throws Exception {
		enable();
		// stop runs onDisable, which must clear the static instance.
		server.stop();
		assertNull(Main.getInstance());
		assertTrue(printed.toString(StandardCharsets.UTF_8).contains("§cdisabled"));
	}
}
