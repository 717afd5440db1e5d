/*
 * A loopback test server on a port the system picks. A daemon thread accepts one connection at a
 * time, skips the request head up to its blank line, and writes whatever raw text reply holds at
 * that moment, headers included. Tests change reply between fetches to choose the case.
 */
package solbelix;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Serves one raw HTTP reply, as set, to every request, on 127.0.0.1.
 */
final class ReplyServer implements Runnable
{
	static final String LIST = "list:2#name1:ann#score1:90#country1:fi#rank1:1#name2:bob#score2:70#country2:se#rank2:2#";
	static final String UNAVAILABLE = "HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\n\r\n";

	private final ServerSocket socket;
	/**
	 * Volatile, because tests set it on their own thread while the server thread reads it for each
	 * connection.
	 */
	volatile String reply = ok(LIST, true);

	ReplyServer() throws IOException
	{
		// Port 0 lets the system choose a free port, which url() reports.
		this.socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		final Thread thread = new Thread(this);
		// A daemon thread, so the endless accept loop does not keep the JVM running after the
		// tests end.
		thread.setDaemon(true);
		thread.start();
	}

	String url()
	{
		return "http://127.0.0.1:" + this.socket.getLocalPort() + "/";
	}

	/** A 200 reply, its body's length given in Content-Length or by the closed connection. */
	static String ok(final String body, final boolean length)
	{
		return "HTTP/1.1 200 OK\r\nConnection: close\r\n" + (length ? "Content-Length: " + body.length() + "\r\n" : "") + "\r\n" + body;
	}

	/** Waits up to five seconds for the condition, then asserts it. */
	static void await(final BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	public void run()
	{
		while (true)
		{
			try (Socket client = this.socket.accept())
			{
				final BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
				// Reads header lines up to the blank one; any request body is left unread.
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
				{}
				client.getOutputStream().write(this.reply.getBytes("UTF-8"));
			}
			catch (IOException e)
			{
				// Any IOException, whether from accept or from one client, ends the server thread,
				// and no later request is answered.
				return;
			}
		}
	}
}
