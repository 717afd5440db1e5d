/*
 * A canvas whose constructor and paint method are both empty, so it draws nothing.
 */
package solbelix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class ScoreCanvas extends Canvas
{
	ScoreCanvas(Game owner)
	{}

	protected final void paint(final Graphics g) 
	{}
	
}
