package solbelix;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet that the phone starts: shows the Game, runs its loop and checks the score server.
 * The app property Score-Url, where set, replaces ScoreStore.listUrl.
 */
public final class GameMidlet extends MIDlet
{
	private Game game;

	protected void startApp() throws MIDletStateChangeException
	{
		// startApp runs again after a pause; the existing Game keeps its state and loop.
		if (this.game != null)
			return;
		final String url = getAppProperty("Score-Url");
		if (url != null)
			ScoreStore.listUrl = url;
		try
		{
			this.game = new Game(this);
		}
		catch (IOException e)
		{
			// A sheet that fails to load stops the MIDlet from starting.
			throw new MIDletStateChangeException(e.getMessage());
		}
		Display.getDisplay(this).setCurrent(this.game);
		this.game.start();
		// Mode 1 checks the server, which can set ScoreStore.ready.
		new ScoreFetcher(ScoreStore.listUrl, false).start(1);
	}

	protected void pauseApp()
	{}

	protected void destroyApp(final boolean unconditional)
	{
		// The loop stops at its next check; destroyed before start, game is still null.
		if (this.game != null)
			this.game.running = false;
	}
}
