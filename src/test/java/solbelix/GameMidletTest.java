package solbelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The jobs through GameMidlet as the host starts it, in MicroEmulator without a display.
 */
public final class GameMidletTest
{
	// the colours of the placeholder art: sheet 0's two button frames
	static final int BUTTON = 0x204080;
	static final int HIGHLIGHTED = 0x4080C0;

	// the score server that the Game's Score-Url points at
	static ReplyServer server;

	/** Starts GameMidlet in the emulator, its server serving LIST, and waits for the Game. */
	static Game start() throws Exception
	{
		if (server == null)
			server = new ReplyServer();
		// Set on every start, since a test may leave UNAVAILABLE in place.
		server.reply = ReplyServer.ok(ReplyServer.LIST, true);
		final Path jad = Files.createTempFile("local", ".jad");
		// The jad gives only Score-Url, which GameMidlet reads with getAppProperty.
		Files.write(jad, ("Score-Url: " + server.url() + "\n").getBytes("UTF-8"));
		jad.toFile().deleteOnExit();
		Headless.main(new String[] {"--usesystemclassloader", "solbelix.GameMidlet", "--propertiesjad", jad.toString()});
		final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// Waits up to five seconds; after that the cast fails if the Game is not current.
		for (int i = 0; i < 100 && !(Display.getDisplay(midlet).getCurrent() instanceof Game); i++)
			Thread.sleep(50);
		return (Game)Display.getDisplay(midlet).getCurrent();
	}

	static void press(final int keyCode) throws Exception
	{
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		// 150 ms lets the 50 ms loop flush at least one new frame.
		Thread.sleep(150);
	}

	/** The colours of a square of what the Game last flushed to the screen, row by row. */
	static int[] pixels(final Game game, final int x, final int y, final int size)
	{
		final Image screen = Image.createImage(game.getWidth(), game.getHeight());
		// GameCanvas.paint copies the buffer as last flushed.
		game.paint(screen.getGraphics());
		final int[] rgb = new int[size * size];
		screen.getRGB(rgb, 0, size, x, y, size, size);
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xFFFFFF;
		return rgb;
	}

	static int pixel(final Game game, final int x, final int y)
	{
		return pixels(game, x, y, 1)[0];
	}

	@Test
	public void arrowsMoveTheHighlightAcrossPagesAndRightSoftKeyQuits() throws Exception
	{
		final Game game = start();
		final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// 4 columns and 5 lines of 40x40 buttons on the 176x220 screen: 20 levels a page;
		// left of level 1 stays on it
		press(game.getKeyCode(Canvas.LEFT));
		// LEFT is ignored on level 1, so RIGHT highlights level 2, at x 40.
		press(game.getKeyCode(Canvas.RIGHT));
		assertEquals(HIGHLIGHTED, pixel(game, 41, 1));
		assertEquals(BUTTON, pixel(game, 81, 81));
		// Five lines of 4 from index 1 reach index 21, on page 2.
		for (int i = 0; i < 5; i++)
			press(game.getKeyCode(Canvas.DOWN));
		// level 22, the second of page 2, which has no level in its third line
		assertEquals(HIGHLIGHTED, pixel(game, 41, 1));
		assertEquals(BUTTON, pixel(game, 1, 1));
		assertEquals(0, pixel(game, 81, 81));
		// -7 is the emulator device's right soft key, so the MIDlet quits.
		press(-7);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void leftSoftKeyShowsTheServedScores() throws Exception
	{
		// Cleared so the wait sees this start's server check.
		ScoreStore.ready = false;
		final Game game = start();
		final Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		ReplyServer.await(() -> ScoreStore.ready);
		// -6 is the emulator device's left soft key.
		press(-6);
		ReplyServer.await(() -> display.getCurrent() == game && ScoreStore.ranks != null);
		assertArrayEquals(new String[] {"ANN", "BOB"}, ScoreStore.names);
		// the fourth button's place is dark on the score screen
		assertEquals(0, pixel(game, 150, 1));

		// back on the levels; a server that fails ends on the score screen, offline
		press(-6);
		assertEquals(BUTTON, pixel(game, 150, 1));
		server.reply = ReplyServer.UNAVAILABLE;
		press(-6);
		ReplyServer.await(() -> display.getCurrent() == game && ScoreStore.failed);
		// Lets the loop draw the score screen after the switch back.
		Thread.sleep(150);
		assertEquals(0, pixel(game, 150, 1));
		press(-7);
	}
}
