package solbelix;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/**
 * SoftKeyCodes' scan, on a device of no known maker that rejects most key codes.
 */
public final class SoftKeyCodesTest
{
	@Test
	public void scanFindsTheSoftKeysPastRejectedCodes() throws Exception
	{
		// the emulator sets up the device that a Canvas needs
		GameMidletTest.start();
		// getKeyName throws IllegalArgumentException for every code but -21 and 22, as MIDP does
		// for codes it does not know.
		final Canvas canvas = new Canvas()
		{
			protected void paint(final Graphics g)
			{}

			public String getKeyName(final int keyCode)
			{
				if (keyCode == -21)
					return "Soft Left";
				if (keyCode == 22)
					return "Soft 2";
				throw new IllegalArgumentException();
			}
		};
		// "Soft 2" is taken as the right soft key.
		assertEquals(22, SoftKeyCodes.getRightSoftKey(canvas));
		assertEquals(-21, SoftKeyCodes.getLeftSoftKey(canvas));
	}
}
