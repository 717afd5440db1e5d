/*
 * Holds one row's position, rank label, star count and selection flags, and draws the row with the
 * owner's sprites and font, shifted horizontally by the caller's offset.
 */
package solbelix;

import javax.microedition.lcdui.Graphics;

final class ScoreRow
{
	final private Game owner;
    private int x;
    private int y;
    private String label;
	
	boolean selected;
	boolean highlighted;
	
	private int height;
	
	int	stars =  0;
	
	ScoreRow(Game owner, Graphics g, int x, int y, boolean selected, int rank, int stars)
	{
		this.owner = owner;
		this.highlighted = false;
		
		this.height = this.owner.sprites.getFrameHeight(0);
		
		this.stars = 0;
		
		this.x = x;
		this.y = y;
		this.selected = selected;
		this.label = rank + "";
		
		this.stars = stars;
		
	}
	
	/**
	 * Centers the rank label on the sprite frame width plus two; e.g. a 30-pixel frame gives 32,
	 * so a 10-pixel label starts 16 - 5 = 11 pixels right of the row. Unselected rows show only a
	 * plain frame, with no label or stars.
	 */
	void draw(int off_x)
	{
		int width =  this.owner.sprites.getFrameWidth(0); 
	
		width += 2;
			
		if (this.selected)
		{
			this.owner.sprites.drawFrame(this.owner.g,0,this.highlighted ? 1:0,this.x + off_x,this.y,0);
			
			// text
			this.owner.font.drawString(this.owner.g, this.label, this.x + off_x + (width/2) - (this.owner.font.stringWidth(this.label)/2), this.y  + (this.height/4), 0);
			
			// stars
			for (int i = 0;i < 3;i++)
			{
				// Stars below this.stars draw frame i of set 3, shifted 2*i pixels right; the rest
				// draw frame i of set 2 unshifted.
				if (i < this.stars)
					this.owner.sprites.drawFrame(this.owner.g,3,i,this.x + off_x + (i<<1), this.y,0);
				else
					this.owner.sprites.drawFrame(owner.g,2,i,this.x + off_x , this.y,0);
			}
			
		}
		else
		{
			this.owner.sprites.drawFrame(this.owner.g,1,0,this.x+off_x, this.y,0);
		}
	}
	
}
