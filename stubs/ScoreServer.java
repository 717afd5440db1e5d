/*
 * A plain stand-in for the game's score server, not the real one. It listens on 127.0.0.1 alone
 * and answers every request with the entries of FILE (one a line: name,score,country), ranked by
 * score, highest first, in the form that ScoreFetcher reads. FILE is read anew for each request.
 * Run: java stubs/ScoreServer.java PORT FILE
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class ScoreServer
{
	public static void main(final String[] args) throws Exception
	{
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange ->
		{
			final List<String[]> entries = new ArrayList<>();
			for (final String line : Files.readAllLines(Paths.get(args[1])))
				if (!line.trim().isEmpty())
					entries.add(line.split(","));
			entries.sort((a, b) -> Integer.parseInt(b[1].trim()) - Integer.parseInt(a[1].trim()));
			final StringBuilder body = new StringBuilder("list:" + entries.size() + "#");
			for (int i = 1; i <= entries.size(); i++)
			{
				final String[] entry = entries.get(i - 1);
				body.append("name" + i + ":" + entry[0].trim() + "#score" + i + ":" + entry[1].trim()
						+ "#country" + i + ":" + entry[2].trim() + "#rank" + i + ":" + i + "#");
			}
			final byte[] reply = body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + args[0] + "/");
	}
}
