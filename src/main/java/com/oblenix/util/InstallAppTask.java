/*
 * Downloads an update package over HTTP into app storage while a horizontal progress dialog is
 * shown, then hands the file to the system package installer. onPreExecute builds and shows the
 * dialog. doInBackground streams the body to update.apk and publishes percentages.
 * onProgressUpdate, onCancelled and onPostExecute all use the dialog field on the main thread, so
 * it must be set before any of them runs. A null result from doInBackground stands for every
 * failure, and onPostExecute reports it with a toast.
 */
package com.oblenix.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并打开系统安装界面; 下载时显示进度, 强制更新时不可取消
 */
public class InstallAppTask extends AsyncTask<Void, Integer, File> {
	private static final String TAG = InstallAppTask.class.getSimpleName();
	private static final String APK_NAME = "update.apk";

	private Context context;
	private String title;
	private String apkUrl;
	private boolean force;
	private ProgressDialog progressDialog;

	public InstallAppTask(Context context, String title, String apkUrl, boolean force) {
		this.context = context;
		this.title = title;
		this.apkUrl = apkUrl;
		this.force = force;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage("正在下载...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		// When force is true the back key cannot dismiss the dialog, so the download ends only by
		// finishing or failing.
		progressDialog.setCancelable(!force);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) also interrupts the worker thread. The read loop checks
				// isCancelled, and AsyncTask then calls onCancelled instead of onPostExecute.
				cancel(true);
			}
		});
		progressDialog.show();
	}

	@Override
	protected File doInBackground(Void... params) {
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, so internal storage
		// is used instead.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		File file = new File(dir, APK_NAME);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				// This is -1 when the server sends no length, and then no progress is published.
				int total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int count = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						if (isCancelled()) {
							return null;
						}
						out.write(buffer, 0, len);
						count += len;
						if (total > 0) {
							// The product is computed in long because count * 100 overflows int
							// once count passes about 21 MB. For example, 3,000,000 bytes of
							// 12,000,000 gives 25.
							publishProgress((int) (count * 100L / total));
						}
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			return file;
		} catch (Exception e) {
			LogUtil.e(TAG, "download " + apkUrl + " failed: " + e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onCancelled() {
		progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(File file) {
		progressDialog.dismiss();
		if (file == null) {
			Toast.makeText(context, "下载失败, 请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// This flag is needed when context is not an Activity, since starting an activity from
			// another context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtil.e(TAG, "install failed: " + e);
			Toast.makeText(context, "无法打开安装程序", Toast.LENGTH_SHORT).show();
		}
	}
}
