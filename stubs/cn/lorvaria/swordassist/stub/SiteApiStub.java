/*
 * Stand-in for the game site's web API, which cannot be had here: a small server on this machine
 * over a tab-separated file of articles (aid, typeid, title, short title, pubdate, body). It serves
 * index.php?m=Article&a=lists (JSON pages of a typeid's articles, newest first), a=show (an
 * article's page, or 404) and litpic.png, every article's icon.
 */
package cn.lorvaria.swordassist.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SiteApiStub {
	private final List<String[]> articles = new ArrayList<>();
	private final HttpServer server;

	/** Serves data's articles on a free port of this machine. */
	public SiteApiStub(Path data) throws IOException {
		for (String line : Files.readAllLines(data)) {
			articles.add(line.split("\t"));
		}
		articles.sort((a, b) -> b[4].compareTo(a[4]));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		if (exchange.getRequestURI().getPath().equals("/litpic.png")) {
			send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/litpic.png")));
		} else if ("lists".equals(query.get("a"))) {
			List<String[]> ofType = new ArrayList<>();
			for (String[] a : articles) {
				if (a[1].equals(query.get("typeid"))) {
					ofType.add(a);
				}
			}
			int size = Integer.parseInt(query.get("pageSize"));
			int from = Math.min(Math.max(0, (Integer.parseInt(query.get("page")) - 1) * size), ofType.size());
			StringBuilder data = new StringBuilder();
			for (String[] a : ofType.subList(from, Math.min(from + size, ofType.size()))) {
				data.append(data.length() == 0 ? "" : ",").append(String.format(
						"{\"aid\":%s,\"title\":%s,\"shorttitle\":%s,\"litpic\":%s,\"pubdate\":%s}",
						JSONObject.quote(a[0]), JSONObject.quote(a[2]), JSONObject.quote(a[3]),
						JSONObject.quote("http://" + exchange.getRequestHeaders().getFirst("Host") + "/litpic.png"),
						JSONObject.quote(a[4])));
			}
			send(exchange, 200, "application/json; charset=utf-8",
					("{\"next\":" + !ofType.isEmpty() + ",\"data\":[" + data + "]}").getBytes(StandardCharsets.UTF_8));
		} else {
			for (String[] a : articles) {
				if ("show".equals(query.get("a")) && a[0].equals(query.get("aid"))) {
					send(exchange, 200, "text/html; charset=utf-8", String.format(
							"<html><head><meta charset=\"utf-8\"><title>%s</title></head><body><h1>%1$s</h1><p>%s</p><p>%s</p></body></html>",
							a[2], a[4], a[5]).getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
