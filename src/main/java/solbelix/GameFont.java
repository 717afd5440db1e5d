/*
 * Draws and measures text in the phone's default font, which is looked up once when the object is
 * made.
 */
package solbelix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text, over the phone's default font.
 */
final class GameFont
{
	private final Font font = Font.getDefaultFont();

	void drawString(final Graphics g, final String text, final int x, final int y, final int anchor)
	{
		// The Graphics is shared, so the font is set again before every string.
		g.setFont(this.font);
		g.drawString(text, x, y, anchor);
	}

	int stringWidth(final String text)
	{
		return this.font.stringWidth(text);
	}
}
