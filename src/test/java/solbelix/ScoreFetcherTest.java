/*
 * Runs ScoreFetcher against a shared ReplyServer and checks the ScoreStore flags and arrays it
 * leaves behind. List fetches go through run() on the test thread; the server check goes through
 * start(1) on its own thread. The flags are shared statics, so each case resets them first, so
 * that one case's result cannot pass for the next.
 */
package solbelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ScoreFetcher's rules and error paths against replies served on 127.0.0.1.
 */
public final class ScoreFetcherTest
{
	private static ReplyServer server;

	@BeforeClass
	public static void setUp() throws Exception
	{
		server = new ReplyServer();
	}

	/** Fetches the list (mode 0) on this thread, from the flags' state before any fetch. */
	private static void fetch(final String url)
	{
		// offline starts true, so the success case proves that the fetcher clears it.
		ScoreStore.offline = true;
		ScoreStore.fetched = false;
		ScoreStore.failed = false;
		// run() rather than start(), so every flag has its final value when fetch returns.
		new ScoreFetcher(url, false).run();
	}

	@Test
	public void listIsReadWithAndWithoutContentLength()
	{
		for (final boolean length : new boolean[] {true, false})
		{
			// Cleared so that the names checked below come from this pass and not from the
			// previous one.
			ScoreStore.names = null;
			server.reply = ReplyServer.ok(ReplyServer.LIST, length);
			fetch(server.url());
			assertTrue(ScoreStore.fetched);
			assertFalse(ScoreStore.offline || ScoreStore.failed);
			assertEquals(2, ScoreStore.count);
			assertArrayEquals(new String[] {"ANN", "BOB"}, ScoreStore.names);
			assertArrayEquals(new String[] {"FI", "SE"}, ScoreStore.countries);
			assertArrayEquals(new String[] {"90", "70"}, ScoreStore.scores);
			assertArrayEquals(new int[] {1, 2}, ScoreStore.ranks);
		}
	}

	@Test
	public void failingRepliesLeaveOfflineAndFailedSet() throws Exception
	{
		// The port is opened and closed at once, so nothing listens on it when the null case below
		// connects.
		final ServerSocket closed = new ServerSocket(0);
		closed.close();
		// Each case must fail: a 503, a count of 999 with no entries, and a Content-Length of 500
		// that is longer than the body sent.
		final String[] replies = {
			ReplyServer.UNAVAILABLE,
			ReplyServer.ok("list:999#", true),
			"HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: 500\r\n\r\n" + ReplyServer.LIST,
			// a status other than 200, read as an empty body; a key and a number missing
			"HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n",
			ReplyServer.ok("list:1#name1:ann#", true),
			ReplyServer.ok("list:1#name1:ann#score1:9#country1:fi#rank1:first#", true),
			null};
		for (final String reply : replies)
		{
			server.reply = reply;
			fetch(reply == null ? "http://127.0.0.1:" + closed.getLocalPort() + "/" : server.url());
			assertTrue(reply, ScoreStore.offline && ScoreStore.failed && !ScoreStore.fetched);
		}
	}

	@Test
	public void serverCheckSetsReadyOnlyForMoreThanOneCharacter() throws Exception
	{
		// For the one-character reply the test waits on fetched instead of ready, because ready
		// must stay false.
		ScoreStore.ready = false;
		ScoreStore.fetched = false;
		server.reply = ReplyServer.ok("x", true);
		new ScoreFetcher(server.url(), false).start(1);
		ReplyServer.await(() -> ScoreStore.fetched);
		// An extra pause, so that a late setting of ready would still be caught before the
		// assertion.
		Thread.sleep(200);
		assertFalse(ScoreStore.ready);

		server.reply = ReplyServer.ok("ok", true);
		new ScoreFetcher(server.url(), false).start(1);
		ReplyServer.await(() -> ScoreStore.ready);
	}
}
