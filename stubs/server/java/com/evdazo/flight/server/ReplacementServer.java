package com.evdazo.flight.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement backend for the app's four API URLs (the real backend cannot be had). One HTTP server on
 * this machine answers every URL and dispatches on the form field "action"; state is kept in memory.
 * Replies use the envelope the app reads: result 1 = success, a readable notice otherwise.
 */
public class ReplacementServer {

	/** One API action: takes the request, returns the reply object (without the envelope when ok). */
	public interface Action {
		JSONObject handle(Req req) throws Exception;
	}

	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private HttpServer http;

	final Timetable timetable = Timetable.load();

	/** The timetable, whose clock a test may fix. */
	public Timetable timetable() {
		return timetable;
	}

	public ReplacementServer() {
		FlightActions.register(this);
		CustomerActions.register(this);
	}

	void on(String action, Action handler) {
		actions.put(action, handler);
	}

	/** Serves a plain file under the given path (the version prompt's download). */
	void serveFile(String path, byte[] content) {
		files.put(path, content);
	}

	/** Serves a file of stubs/server/resources (on the class path) under its own path. */
	void serveResource(String path) {
		try (InputStream in = getClass().getResourceAsStream(path)) {
			serveFile(path, in.readAllBytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Starts on the given port of the loopback address; 0 takes a free port. Returns the port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		http.start();
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void exchange(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		String path = ex.getRequestURI().getPath();
		byte[] file = files.get(path);
		if (file != null) {
			out = file;
			type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
		} else {
			out = JSON.toJSONString(dispatch(readForm(ex.getRequestBody())), SerializerFeature.WriteMapNullValue)
					.getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	JSONObject dispatch(Map<String, String> form) {
		String name = form.get("action");
		Action action = name == null ? null : actions.get(name.toLowerCase());
		if (action == null) {
			return fail("未知的请求: " + name);
		}
		try {
			JSONObject reply = action.handle(new Req(form));
			if (!reply.containsKey("result")) {
				reply.put("result", 1);
				reply.put("notice", "");
			}
			System.out.println("[server] " + name + " -> " + reply.get("result") + " " + reply.get("notice"));
			return reply;
		} catch (Exception e) {
			e.printStackTrace();
			return fail("服务器处理失败: " + e);
		}
	}

	static JSONObject ok() {
		JSONObject o = new JSONObject(true);
		o.put("result", 1);
		o.put("notice", "");
		return o;
	}

	static JSONObject fail(String notice) {
		JSONObject o = new JSONObject(true);
		o.put("result", 0);
		o.put("notice", notice);
		return o;
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** Runs the server on its own: java ... ReplacementServer [port] (default 8086, the app's setting). */
	public static void main(String[] args) throws IOException {
		ReplacementServer server = new ReplacementServer();
		int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
		System.out.println("replacement server on http://127.0.0.1:" + port + "/");
	}
}
