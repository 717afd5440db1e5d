/*
 * Works out which key codes a Canvas reports for its right and left soft keys. Each getter
 * classifies the handset with maker(), which reads the microedition.platform property. It then
 * either returns the usual default (-7 right, -6 left) or asks Canvas.getKeyName about candidate
 * codes and takes one whose name holds "SOFT" plus a side number or direction word. An exception
 * thrown while probing ends in that same default.
 */
package solbelix;

import javax.microedition.lcdui.Canvas;

public final class SoftKeyCodes
{
	static
	{
		String[] devices = new String[1];
		devices[0] = "SonyEricssonP1i";
	}

	protected static int getRightSoftKey(final Canvas c) 
	{
		try
		{
			int result = -7;
			String maker = maker();
			String name = "";
			if (maker.equals("motorola")) 
			{
				try 
				{
					name = c.getKeyName(21).toUpperCase();
				} catch (IllegalArgumentException e) {}
				
				String name2 = "";
				try 
				{
					name2 = c.getKeyName(-22).toUpperCase();
				} catch (IllegalArgumentException e) {}
				
				String name3 = "";
				try 
				{
					name3 = c.getKeyName(22).toUpperCase();
				} catch (IllegalArgumentException e) {}
				
				// Tries -22, 21, 22 for a "SOFT" name containing "2", then the same order for
				// "RIGHT". A code whose lookup threw keeps an empty name and cannot match.
				if (name2.indexOf("SOFT") >= 0
						&& name2.indexOf("2") >= 0) 
				{
					result = -22;
				}
				else if (name.indexOf("SOFT") >= 0
						&& name.indexOf("2") >= 0) 
				{
					result = 21;
				} 
				else if (name3.indexOf("SOFT") >= 0
						&& name3.indexOf("2") >= 0) 
				{
					result = 22;
				} 
				else if (name2.indexOf("SOFT") >= 0
						&& name2.indexOf("RIGHT") >= 0) 
				{
					result = -22;
				} 
				else if (name.indexOf("SOFT") >= 0
						&& name.indexOf("RIGHT") >= 0) 
				{
					result = 21;
				} 
				else if (name3.indexOf("SOFT") >= 0
						&& name3.indexOf("RIGHT") >= 0) 
				{
					result = 22;
				}
				else 
				{
					result = -7;
				}
			} 
			else if (maker.equals("nokia")) 
			{
				result = -7;
			} 
			else if (maker.equals("samsung")) 
			{
				result = -7;
			} 
			else if (maker.equals("siemens")) 
			{
				name = c.getKeyName(-4).toUpperCase();
				// Accepts -4 only when its name holds "SOFT" and either "4" or "RIGHT"; e.g.
				// "SOFT4" gives -4, "SOFT" alone gives -7.
				if (name.indexOf("SOFT") >= 0) 
				{
					if (name.indexOf("4") >= 0)
						result = -4;
					else if (name.indexOf("RIGHT") >= 0)
						result = -4;
					else
						result = -7;
				} 
				else 
				{
					result = -7;
				}
			} 
			else if (maker.equals("SE")) 
			{
				result = -7;
			} 
			else if (maker.equals("NA")) 
			{
				// Scans upward from -125, skipping 0 and any code getKeyName rejects. The first
				// "SOFT" name containing "2", "4" or "RIGHT" wins, so the most negative match is
				// chosen; with no match the result ends as -7.
				for (int key = -125; key <= 125; key++) 
				{
					if (key == 0)
						key = 1;

					try 
					{
						name = c.getKeyName(key).toUpperCase();
					} catch (IllegalArgumentException e) { continue; }
					if (name.indexOf("SOFT") >= 0) 
					{
						if (name.indexOf("2") >= 0) 
						{
							result = key;
							break;
						} 
						else if (name.indexOf("4") >= 0) 
						{
							result = key;
							break;
						}
						else if (name.indexOf("RIGHT") >= 0) 
						{
							result = key;
							break;
						} 
						else 
						{
							result = -7;
						}
					} 
					else 
					{
						result = -7;
					}
				}
			} 
			else 
			{
				result = -7;
			}
			return result;
		}
		catch(final Throwable tr)
		{}
		// Reached when probing throws, e.g. when the "siemens" branch calls getKeyName(-4), which
		// has no inner catch.
		return -7;
	}

	/**
	 * Mirrors getRightSoftKey using "1" and "LEFT": "motorola" tries -21, 21, -20 for "1" and then
	 * for "LEFT", and "siemens" tests -1. A "motorola" probe or a scan with no match keeps the
	 * initial -6.
	 */
	protected static int getLeftSoftKey(final Canvas c) 
	{
		try
		{
			int result = -6;
			String maker = maker();
			String name = "";
			if (maker.equals("motorola")) 
			{
				try 
				{
					name = c.getKeyName(-21).toUpperCase();
				} catch (IllegalArgumentException e) {}
				String name2 = "";
				try 
				{
					name2 = c.getKeyName(21).toUpperCase();
				} catch (IllegalArgumentException e) {}
				String name3 = "";
				try 
				{
					name3 = c.getKeyName(-20).toUpperCase();
				} catch (IllegalArgumentException e) {}
				if (name.indexOf("SOFT") >= 0
						&& name.indexOf("1") >= 0) 
				{
					result = -21;
				} 
				else if (name2.indexOf("SOFT") >= 0
						&& name2.indexOf("1") >= 0) 
				{
					result = 21;
				} 
				else if (name3.indexOf("SOFT") >= 0
						&& name3.indexOf("1") >= 0) 
				{
					result = -20;
				} else if (name.indexOf("SOFT") >= 0
						&& name.indexOf("LEFT") >= 0) 
				{
					result = -21;
				} 
				else if (name2.indexOf("SOFT") >= 0
						&& name2.indexOf("LEFT") >= 0) 
				{
					result = 21;
				} 
				else if (name3.indexOf("SOFT") >= 0
						&& name3.indexOf("LEFT") >= 0) 
				{
					result = -20;
				}
			} 
			else if (maker.equals("nokia")) 
			{
				result = -6;
			} 
			else if (maker.equals("samsung")) 
			{
				result = -6;
			} 
			else if (maker.equals("siemens")) 
			{
				name = c.getKeyName(-1).toUpperCase();
				if (name.indexOf("SOFT") >= 0) 
				{
					if (name.indexOf("1") >= 0)
						result = -1;
					else if (name.indexOf("LEFT") >= 0)
						result = -1;
					else
						result = -6;
				} 
				else 
				{
					result = -6;
				}
			} 
			else if (maker.equals("SE")) 
			{
				result = -6;
			} 
			else if (maker.equals("NA")) 
			{
				// The first code from -125 whose name has "SOFT" and "1" or "LEFT" wins; e.g.
				// "SOFT1" at -6 beats "LEFT SOFT" at 40.
				for (int i = -125; i <= 125; i++) 
				{
					if (i == 0)
						i = 1;

					try 
					{
						name = c.getKeyName(i).toUpperCase();
					} catch (IllegalArgumentException e) { continue; }
					if (name.indexOf("SOFT") >= 0) 
					{
						if (name.indexOf("1") >= 0) 
						{
							result = i;
							break;
						}
						if (name.indexOf("LEFT") >= 0) 
						{
							result = i;
							break;
						}
					}
				}
			} 
			else
				result = -6;
			if (result == 0) 
			{
				result = -6;
			}
			return result;
		}
		catch(final Throwable t)
		{}
		
		return -6;
		}

	/**
	 * The maker, named as the rules above know it, from the platform name; "NA" when it is not
	 * one of them.
	 */
	private static String maker()
	{
		// String.valueOf turns a missing property into "null", which matches no rule and yields
		// "NA", so both getters scan key names.
		final String p = String.valueOf(System.getProperty("microedition.platform")).toLowerCase();
		if (p.startsWith("mot"))
			return "motorola";
		if (p.indexOf("nokia") >= 0)
			return "nokia";
		if (p.indexOf("samsung") >= 0)
			return "samsung";
		if (p.indexOf("siemens") >= 0 || p.startsWith("sie-"))
			return "siemens";
		if (p.startsWith("sonyericsson"))
			return "SE";
		return "NA";
	}
}
