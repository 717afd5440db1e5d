/*
 * Loads one PNG sheet per entry of the frame counts and splits each sheet into equal-width frames;
 * the frame size sets the Game's grid, and drawFrame copies out one frame.
 */
package solbelix;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The sheets of the game's art, /sheetN.png: each a strip of equal frames side by side.
 */
final class SpriteSet
{
	private final Image[] sheets;
	private final int[] frames;

	SpriteSet(final int[] frames) throws IOException
	{
		this.frames = frames;
		this.sheets = new Image[frames.length];
		for (int i = 0; i < frames.length; i++)
			this.sheets[i] = Image.createImage("/sheet" + i + ".png");
	}

	int getFrameWidth(final int sheet)
	{
		// Integer division: a 91-pixel sheet of 2 frames gives frames 45 wide, and column 90 falls
		// in neither frame.
		return this.sheets[sheet].getWidth() / this.frames[sheet];
	}

	int getFrameHeight(final int sheet)
	{
		return this.sheets[sheet].getHeight();
	}

	void drawFrame(final Graphics g, final int sheet, final int frame, final int x, final int y, final int anchor)
	{
		final int width = getFrameWidth(sheet);
		// Frame n starts at n times the frame width, so frame 1 of a sheet with 40-wide frames
		// covers x 40 to 79.
		g.drawRegion(this.sheets[sheet], frame * width, 0, width, getFrameHeight(sheet), Sprite.TRANS_NONE, x, y, anchor);
	}
}
