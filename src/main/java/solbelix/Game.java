package solbelix;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game's screen: a full-screen canvas whose loop, on its own thread, draws the level
 * selection screen or the score screen.
 */
final class Game extends GameCanvas implements Runnable
{
	final Graphics g;
	final SpriteSet sprites;
	final GameFont font;

	boolean running;

	private final GameMidlet midlet;
	private final ScoreRow[] rows;
	private final int columns;
	// rows on one page, each page one screen wide
	private final int perPage;
	private int highlight;
	private final int lineHeight;
	// the score screen is shown; a list is being fetched for it
	private boolean scores;
	private boolean fetching;
	// the soft keys' codes, found once: finding them may scan every key name
	private final int leftSoftKey;
	private final int rightSoftKey;

	Game(final GameMidlet midlet) throws IOException
	{
		// With false, key events still reach keyPressed, which this class overrides.
		super(false);
		setFullScreenMode(true);
		this.midlet = midlet;
		this.g = getGraphics();
		this.sprites = new SpriteSet(new int[] {2, 1, 3, 3});
		this.font = new GameFont();
		this.lineHeight = this.g.getFont().getHeight();

		// a grid of button-sized cells, the bottom line left for the soft-key labels
		final int width = this.sprites.getFrameWidth(0);
		final int height = this.sprites.getFrameHeight(0);
		this.columns = getWidth() / width;
		// Cells a page, the bottom lineHeight kept free: 176x220 with 40x40 buttons gives 4
		// columns and, with a font at most 20 high, 5 lines, so 20 a page.
		this.perPage = this.columns * ((getHeight() - this.lineHeight) / height);
		this.rows = new ScoreRow[ScoreStore.rowCount];
		for (int i = 0; i < this.rows.length; i++)
		{
			// perPage must be at least 1: a screen smaller than one cell plus the bottom line
			// makes it 0, and this divides by it.
			final int cell = i % this.perPage;
			// Each page lies one screen width further right, e.g. i 21 with 20 a page goes to x
			// 176 + 40 = 216, y 0.
			this.rows[i] = new ScoreRow(this, this.g, (i / this.perPage) * getWidth() + (cell % this.columns) * width, (cell / this.columns) * height, true, i + 1, 0);
		}
		// highlight starts at 0, so row 0 must carry the flag.
		this.rows[0].highlighted = true;
		this.leftSoftKey = SoftKeyCodes.getLeftSoftKey(this);
		this.rightSoftKey = SoftKeyCodes.getRightSoftKey(this);
	}

	void start()
	{
		this.running = true;
		new Thread(this).start();
	}

	public void run()
	{
		while (this.running)
		{
			// Either outcome ends the fetch; scores is set before this canvas replaces the
			// ScoreCanvas, so its first frame is the score screen.
			if (this.fetching && (ScoreStore.fetched || ScoreStore.failed))
			{
				this.fetching = false;
				this.scores = true;
				Display.getDisplay(this.midlet).setCurrent(this);
			}
			this.g.setColor(0x000000);
			this.g.fillRect(0, 0, getWidth(), getHeight());
			this.g.setColor(0xFFFFFF);
			if (this.scores)
				drawScores();
			else
			{
				// Shifts the page holding the highlight on screen: highlight 21 with 20 a page
				// gives -176.
				final int offX = -(this.highlight / this.perPage) * getWidth();
				for (int i = 0; i < this.rows.length; i++)
					this.rows[i].draw(offX);
				// The label appears only once the server check has set ready, as does the left
				// soft key's fetch.
				if (ScoreStore.ready)
					this.font.drawString(this.g, "SCORES", 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			}
			this.font.drawString(this.g, "EXIT", getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
			flushGraphics();
			try
			{
				// About 20 frames a second; clearing running ends the loop within one sleep.
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{}
		}
	}

	private void drawScores()
	{
		// A failure is shown even if an earlier list is still held.
		if (ScoreStore.failed)
			this.font.drawString(this.g, "OFFLINE", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
		else
			// only once a list has arrived whole: ranks, cleared when SCORES is pressed, comes last
			for (int i = 0; ScoreStore.ranks != null && i < ScoreStore.ranks.length; i++)
				this.font.drawString(this.g, ScoreStore.ranks[i] + " " + ScoreStore.names[i] + " " + ScoreStore.countries[i] + " " + ScoreStore.scores[i], 0, i * this.lineHeight, 0);
		this.font.drawString(this.g, "BACK", 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
	}

	protected void keyPressed(final int keyCode)
	{
		// The right soft key quits from either screen.
		if (keyCode == this.rightSoftKey)
		{
			this.midlet.notifyDestroyed();
			return;
		}
		if (keyCode == this.leftSoftKey)
		{
			if (this.scores)
				this.scores = false;
			else if (ScoreStore.ready)
			{
				// Cleared before the fetch starts, so run() waits for this fetch's outcome, not an
				// earlier one's.
				ScoreStore.fetched = false;
				ScoreStore.failed = false;
				ScoreStore.ranks = null;
				this.fetching = true;
				Display.getDisplay(this.midlet).setCurrent(new ScoreCanvas(this));
				// Mode 0 fetches the list.
				new ScoreFetcher(ScoreStore.listUrl, false).start(0);
			}
			return;
		}
		// Arrows do nothing on the score screen.
		if (this.scores)
			return;
		int next = this.highlight;
		switch (getGameAction(keyCode))
		{
			case LEFT:
				next--;
				break;
			case RIGHT:
				next++;
				break;
			case UP:
				next -= this.columns;
				break;
			case DOWN:
				next += this.columns;
				break;
		}
		// Moves past either end are dropped; LEFT at a line's start goes to the previous line's
		// end, and a move to another page shifts the drawing there.
		if (next >= 0 && next < this.rows.length)
		{
			this.rows[this.highlight].highlighted = false;
			this.rows[next].highlighted = true;
			this.highlight = next;
		}
	}
}
