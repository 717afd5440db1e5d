package solbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ScoreRow's branches, checked by what a row draws into a Game's screen.
 */
public final class ScoreRowTest
{
	private static final int WHITE = 0xFFFFFF;
	private static final int BACKGROUND = 0x404040;
	private static final int UNEARNED = 0x808080;
	private static final int EARNED = 0xFFC000;

	private static Game game;

	@BeforeClass
	public static void setUp() throws Exception
	{
		// the emulator sets up the device that images need
		GameMidletTest.start();
		// The midlet is only stored by Game, and this Game's loop is never started.
		game = new Game(null);
	}

	/** Draws the row, x 80 with off_x -40, and returns the 40x40 button at x 40. */
	private static int[] draw(final ScoreRow row)
	{
		game.g.setColor(0);
		game.g.fillRect(0, 0, 176, 220);
		game.g.setColor(WHITE);
		// x 80 shifted by -40 lands on the square read at x 40.
		row.draw(-40);
		return GameMidletTest.pixels(game, 40, 0, 40);
	}

	private static int count(final int[] rgb, final int colour)
	{
		int n = 0;
		for (int i = 0; i < rgb.length; i++)
			if (rgb[i] == colour)
				n++;
		return n;
	}

	@Test
	public void selectedRowDrawsItsFrameLabelAndStars()
	{
		final ScoreRow row = new ScoreRow(game, game.g, 80, 0, true, 12, 2);
		int[] rgb = draw(row);
		assertEquals(GameMidletTest.BUTTON, rgb[1 * 40 + 1]);
		assertTrue(count(rgb, WHITE) > 0);
		// stars 1 and 2 earned, star 3 not
		assertEquals(EARNED, rgb[34 * 40 + 10]);
		assertEquals(EARNED, rgb[34 * 40 + 20]);
		assertEquals(UNEARNED, rgb[34 * 40 + 30]);

		row.highlighted = true;
		rgb = draw(row);
		assertEquals(GameMidletTest.HIGHLIGHTED, rgb[1 * 40 + 1]);
		assertTrue(count(rgb, WHITE) > 0);
	}

	@Test
	public void rowNotSelectedDrawsOnlyItsBackground()
	{
		final ScoreRow row = new ScoreRow(game, game.g, 80, 0, false, 12, 2);
		// All 1600 pixels of the button's square.
		assertEquals(40 * 40, count(draw(row), BACKGROUND));
	}
}
