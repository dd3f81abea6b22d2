package com.evdazo.flight;

import android.os.Looper;

import com.evdazo.flight.server.ReplacementServer;

import org.robolectric.Shadows;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

/**
 * Test helper: one replacement server (stubs/server) on a free port of this machine with the app pointed at it,
 * and a wait that runs the main looper until a condition holds.
 */
public class TestServer {
	private static ReplacementServer server;

	/** Starts the server on first use and points Constants at it. */
	public static ReplacementServer start() {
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
}
