/*
 * Stand-in for the news site that rss.feed.RSSFeeder reads, which can't be had here. JDK only.
 * Serves each HTML article page in a folder (stubs/news/) and, at /feed, an RSS 2.0 feed that lists
 * them, built from the files at each request.
 * Run: java stubs/NewsSite.java PORT    (the feed is then at http://localhost:PORT/feed)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsSite {

	// Starts the site on localhost; port 0 takes a free port, which getAddress() then tells.
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File page = new File(folder, new File(path).getName());
			if (path.equals("/feed")) {
				String site = "http://localhost:" + server.getAddress().getPort() + "/";
				send(exchange, 200, "application/rss+xml", feed(folder, site));
			} else if (path.endsWith(".html") && page.isFile()) {
				send(exchange, 200, "text/html", Files.readString(page.toPath()));
			} else {
				send(exchange, 404, "text/plain", "Not found");
			}
		});
		server.start();
		return server;
	}

	// One <item> an article page: guid (its address here), description (its first paragraph),
	// category (its "category" meta tag) and pubDate (the file's time).
	static String feed(File folder, String site) throws IOException {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\"><channel><title>News</title><link>" + site + "</link>\n");
		File[] pages = folder.listFiles((dir, name) -> name.endsWith(".html"));
		Arrays.sort(pages);
		for (File page : pages) {
			String html = Files.readString(page.toPath());
			rss.append("<item><title>").append(first(html, "<title>(.*?)</title>"))
					.append("</title><guid>").append(site).append(page.getName())
					.append("</guid><description>").append(first(html, "<p>(.*?)</p>"))
					.append("</description><category>")
					.append(first(html, "<meta name=\"category\" content=\"(.*?)\""))
					.append("</category><pubDate>")
					.append(DateTimeFormatter.RFC_1123_DATE_TIME.format(
							Instant.ofEpochMilli(page.lastModified()).atOffset(ZoneOffset.UTC)))
					.append("</pubDate></item>\n");
		}
		return rss.append("</channel></rss>\n").toString();
	}

	private static String first(String html, String regex) {
		Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(html);
		return m.find() ? m.group(1).trim() : "";
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File("stubs/news"));
		System.out.println("News site at http://localhost:" + server.getAddress().getPort() + "/feed");
	}
}
