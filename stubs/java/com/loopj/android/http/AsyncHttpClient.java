package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import com.evdazo.flight.App;
import com.oblenix.util.FileUtil;
import com.oblenix.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Replacement of the modified async HTTP client the app was written against: post() calls
 * handler.onPreExecute() on the calling thread, then does a form POST over HttpURLConnection on a
 * worker thread and hands the results to the handler on the main thread: onStart(), onCache(body)
 * when isCache and a stored body exists, onSuccess(status, body) for a 2xx reply or
 * onFailure(error, body) otherwise, onFinish() last. With isCache a successful body is stored in
 * the app's private files under APIClient.getCacheName's name (MD5 of url?params).
 */
public class AsyncHttpClient {

	private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsyncHttpClient");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = 10000;

	public AsyncHttpClient() {
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void post(final String url, final RequestParams params, final boolean isCache,
			final AsyncHttpResponseHandler handler) {
		handler.onPreExecute();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		final String body = params.getParamString();
		final String cacheName = StringUtil.toMD5(url + "?" + body);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!handler.isCancelled()) {
							handler.onStart();
						}
					}
				});

				if (isCache) {
					final String cached = FileUtil.readFile(App.getCurrentApp(), cacheName);
					if (cached != null && cached.length() > 0) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (!handler.isCancelled()) {
									handler.onCache(cached);
								}
							}
						});
					}
				}

				int status = 0;
				String content = null;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						conn.setConnectTimeout(timeout);
						conn.setReadTimeout(timeout);
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						byte[] data = body.getBytes("UTF-8");
						conn.setFixedLengthStreamingMode(data.length);
						OutputStream out = conn.getOutputStream();
						out.write(data);
						out.close();

						status = conn.getResponseCode();
						InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
						if (in != null) {
							content = readText(in);
						}
					} finally {
						conn.disconnect();
					}
					if (status < 200 || status >= 300) {
						error = new IOException("HTTP " + status);
					} else if (isCache) {
						FileUtil.writeFile(App.getCurrentApp(), cacheName, content);
					}
				} catch (Exception e) {
					error = e;
					content = null;
				}

				final int statusCode = status;
				final String response = content;
				final Throwable failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (handler.isCancelled()) {
							return;
						}
						if (failure == null) {
							handler.onSuccess(statusCode, response);
						} else {
							handler.onFailure(failure, response);
						}
						if (!handler.isCancelled()) {
							handler.onFinish();
						}
					}
				});
			}
		});
	}

	private static String readText(InputStream in) throws IOException {
		try (InputStream input = in) {
			return new String(input.readAllBytes(), "UTF-8");
		}
	}
}
