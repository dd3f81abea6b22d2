package com.loopj.android.http;

/**
 * Replacement of the modified async HTTP client's response handler: the callbacks the app's
 * code overrides, called on the main thread by {@link AsyncHttpClient}. Every default is empty
 * except onSuccess(int, String) → onSuccess(String) and onFailure(Throwable, String) →
 * onFailure(Throwable). After cancel() the handler gets no further callbacks.
 */
public class AsyncHttpResponseHandler {

	private volatile boolean cancelled = false;

	public AsyncHttpResponseHandler() {
	}

	/**
	 * 请求发出前调用, 在调用 post 的线程上
	 */
	protected void onPreExecute() {
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	/**
	 * 有本地缓存时调用, 在网络结果之前
	 */
	public void onCache(String content) {
	}

	public void onSuccess(String content) {
	}

	public void onSuccess(int statusCode, String content) {
		onSuccess(content);
	}

	public void onFailure(Throwable error) {
	}

	public void onFailure(Throwable error, String content) {
		onFailure(error);
	}

	/**
	 * 取消请求, 之后不再回调
	 */
	public void cancel() {
		cancelled = true;
	}

	boolean isCancelled() {
		return cancelled;
	}
}
