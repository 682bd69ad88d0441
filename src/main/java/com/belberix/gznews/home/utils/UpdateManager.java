/*
 * Downloads an update package from the given URL into the app's files directory while a dialog
 * shows progress, then starts the package installer. showDownloadDialog builds the dialog and
 * starts a worker thread. The worker reports progress, completion or failure through mHandler,
 * which dismisses the dialog and installs the package on the handler's thread.
 */
package com.belberix.gznews.home.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本并安装
 */
public class UpdateManager {
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAILED = 3;
	private Context mContext;
	private String url;
	private File apkFile;
	private ProgressBar mProgress;
	private Dialog downloadDialog;
	/**
	 * Set by the dialog's cancel button on the UI thread and read by the download thread, hence
	 * volatile.
	 */
	private volatile boolean cancelUpdate = false;

	/**
	 * Created without a looper argument, so it runs on the looper of the thread that builds this
	 * object; the dialog views are touched only here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAILED:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context, String url) {
		this.mContext = context;
		this.url = url;
	}

	public void showDownloadDialog() {
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在更新").setView(mProgress)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelUpdate = true;
					}
				}).create();
		downloadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int length = conn.getContentLength();
			apkFile = new File(mContext.getFilesDir(), "update.apk");
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[1024];
			int count = 0;
			int numread;
			// Stops at the end of the stream or once cancel is pressed. A cancelled download sends
			// no finish message, so nothing is installed.
			while (!cancelUpdate && (numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				// Percent of the reported content length, computed in long to avoid overflow; for
				// example, 2048 of 5000 bytes gives 40.
				mHandler.obtainMessage(DOWNLOAD, (int) (count * 100L / length), 0).sendToTarget();
			}
			fos.close();
			is.close();
			if (!cancelUpdate) {
				mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
			}
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
		}
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
