package com.evdazo.flight;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdazo.flight.server.ReplacementServer;

import org.robolectric.Shadows;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: one replacement server (stubs/server) on a free port of this machine with the app pointed at it,
 * a wait that runs the main looper until a condition holds, and the views' texts read and tapped.
 */
public class TestServer {
	private static ReplacementServer server;
	private static com.sun.net.httpserver.HttpServer empty;

	/**
	 * Starts the server on first use and points Constants at it. The app's static caches outlive one test's
	 * Application in Robolectric's sandbox, so they are cleared here and the saved user is read again.
	 */
	public static ReplacementServer start() {
		try {
			setStatic(PreferencesManager.class, "instance", null);
			((java.util.List<?>) getStatic(com.evdazo.flight.util.DynamicManager.class, "cachedFlights")).clear();
			((java.util.List<?>) getStatic(com.evdazo.flight.util.CityManager.class, "cityList")).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		Constants.initUserInfo();
		if (server == null) {
			server = new ReplacementServer();
			try {
				server.start(0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		Constants.initServer(server.baseUrl());
		return server;
	}

	private static Object getStatic(Class<?> type, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Points the app at a second server of this machine that answers every request with 200 and an empty body; started on first use. */
	public static void emptyReplies() {
		if (empty == null) {
			try {
				empty = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			empty.createContext("/", ex -> {
				ex.sendResponseHeaders(200, -1);
				ex.close();
			});
			empty.start();
		}
		Constants.initServer("http://127.0.0.1:" + empty.getAddress().getPort() + "/");
	}

	/** Posts one action to the server in the form the app's APIClient posts (action + req JSON); fails unless it succeeds. */
	public static com.alibaba.fastjson.JSONObject post(String action, String req) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()).openConnection();
			c.setDoOutput(true);
			try (java.io.OutputStream out = c.getOutputStream()) {
				out.write(("action=" + action + "&req=" + java.net.URLEncoder.encode(req, "UTF-8")).getBytes("UTF-8"));
			}
			try (java.io.InputStream in = c.getInputStream()) {
				com.alibaba.fastjson.JSONObject reply = com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
				if (reply.getIntValue("result") != 1) {
					throw new AssertionError(action + ": " + reply.getString("notice"));
				}
				return reply;
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Waits for the image the app loads from the server into view; returns the colour at its centre, failing
	 * when that is blank (what a reply that is no image decodes to).
	 */
	public static int imageColour(android.widget.ImageView view) {
		runUntil(() -> view.getDrawable() != null);
		android.graphics.Bitmap image = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
		int colour = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
		if (colour == 0) {
			throw new AssertionError("blank image");
		}
		return colour;
	}

	/** Runs the main looper's tasks until done is true; fails after about 10 seconds. */
	public static void runUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The shown view under root whose text is exactly text, or null. */
	public static TextView find(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the shown text after layout: the click goes, as a touch's would, to it or its nearest clickable parent. */
	public static void click(View root, String text) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("no " + text + " shown");
		}
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
