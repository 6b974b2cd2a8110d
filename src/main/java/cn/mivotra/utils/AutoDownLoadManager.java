/*
 * Downloads a file while showing a cancelable horizontal progress dialog, then opens it with the
 * system package installer. A worker thread copies the URL stream to the file in 8 KB chunks and
 * posts each progress value to the main thread through mHandler. On success the dialog is
 * dismissed, the listener's onComplete runs, and install starts the installer. An IOException
 * dismisses the dialog and calls onError. Cancelling the dialog sets a flag that the copy loop
 * checks, and calls onCancelled. setOnCompleteListner must be called before download, because
 * every callback uses the listener without a null check.
 */
package cn.mivotra.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带进度对话框的安装包下载，下载完成后交给系统安装
 */
public class AutoDownLoadManager {

	public interface OnDownloadCompleteListner {
		void onComplete(File file);

		void onError();

		void onCancelled();
	}

	private Context mContext;
	private OnDownloadCompleteListner mListener;
	private ProgressDialog mDialog;
	/**
	 * The main thread writes this flag in onCancel and the worker thread reads it, so volatile
	 * makes the change visible to the copy loop.
	 */
	private volatile boolean cancelled;
	/**
	 * The handler is bound to the main looper, so dialog and listener calls posted from the worker
	 * thread run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public AutoDownLoadManager(Context context) {
		mContext = context;
	}

	public void setOnCompleteListner(OnDownloadCompleteListner listener) {
		mListener = listener;
	}

	public void download(final String url, final File file, String title) {
		mDialog = new ProgressDialog(mContext);
		mDialog.setTitle(title);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setCancelable(true);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelled = true;
				mListener.onCancelled();
			}
		});
		mDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// The length is -1 when the server does not send one, and the progress formula
					// below then reports 0.
					final int total = conn.getContentLength();
					file.getParentFile().mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					// The flag is checked before each read, so a cancel stops the copy after at
					// most one more chunk and leaves a partial file.
					for (int n; !cancelled && (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						done += n;
						// done is a long, so done * 100 does not overflow for large files. For
						// example, 50000 of 200000 bytes gives 25.
						final int progress = total > 0 ? (int) (done * 100 / total) : 0;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mDialog.setProgress(progress);
							}
						});
					}
					in.close();
					out.close();
					// After a cancel no completion is posted; the dialog has already closed
					// through its own cancel.
					if (!cancelled)
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mDialog.dismiss();
								mListener.onComplete(file);
								install(file);
							}
						});
				} catch (IOException e) {
					Log.e("download", e.toString());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mDialog.dismiss();
							mListener.onError();
						}
					});
				}
			}
		}.start();
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets the installer start even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
