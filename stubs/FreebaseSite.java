/*
 * Stand-in for Freebase's search and mqlread APIs, which normalizer.AlternateNameFinder calls and
 * which are gone. JDK only. Answers from a data file (stubs/freebase.txt), read at each request:
 * one organization a line, "id<TAB>name<TAB>alias|alias|...".
 * Run: java stubs/FreebaseSite.java PORT    (API_URL is then http://localhost:PORT/freebase/v1)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FreebaseSite {

	// Starts the stand-in on localhost; port 0 takes a free port, which getAddress() then tells.
	public static HttpServer start(int port, File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String query = param(exchange, "query");
			if (path.endsWith("/search") && query != null) {
				send(exchange, 200, "{\"result\":[" + search(data, query) + "]}");
			} else if (path.endsWith("/mqlread") && query != null) {
				send(exchange, 200, "{\"result\":[" + aliases(data, query) + "]}");
			} else {
				send(exchange, 404, "{\"error\":\"not found\"}");
			}
		});
		server.start();
		return server;
	}

	// The first organization whose name starts with the query, case ignored (prefixed=true).
	static String search(File data, String query) throws IOException {
		for (String[] org : organizations(data)) {
			if (org[1].toLowerCase().startsWith(query.toLowerCase())) {
				return "{\"mid\":" + quote(org[0]) + ",\"name\":" + quote(org[1]) + "}";
			}
		}
		return "";
	}

	// The /common/topic/alias values of the organization whose id the MQL query names.
	static String aliases(File data, String query) throws IOException {
		Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]*)\"").matcher(query);
		if (!id.find()) {
			return "";
		}
		for (String[] org : organizations(data)) {
			if (org[0].equals(id.group(1))) {
				StringBuilder values = new StringBuilder();
				for (String alias : org[2].split("\\|")) {
					values.append(values.length() == 0 ? "" : ",").append("{\"value\":").append(quote(alias)).append("}");
				}
				return "{\"/common/topic/alias\":[" + values + "],\"id\":" + quote(org[0]) + "}";
			}
		}
		return "";
	}

	private static ArrayList<String[]> organizations(File data) throws IOException {
		ArrayList<String[]> orgs = new ArrayList<String[]>();
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			String[] org = line.split("\t");
			if (org.length == 3) {
				orgs.add(org);
			}
		}
		return orgs;
	}

	private static String param(HttpExchange exchange, String name) {
		HashMap<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params.get(name);
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File("stubs/freebase.txt"));
		System.out.println("Freebase stand-in at http://localhost:" + server.getAddress().getPort() + "/freebase/v1");
	}
}
