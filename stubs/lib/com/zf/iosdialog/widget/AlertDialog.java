// Stand-in for the iOS-style AlertDialog widget (not served by any registry): a plain
// android.app.AlertDialog with the title, the message and two buttons; a button closes
// the dialog and calls its listener.
package com.zf.iosdialog.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {
	private final android.app.AlertDialog.Builder builder;

	public AlertDialog(Context context) {
		builder = new android.app.AlertDialog.Builder(context);
	}

	/**
	 * The widget's builder() builds its layout here; in this stub it does nothing.
	 */
	public AlertDialog builder() {
		return this;
	}

	public AlertDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		builder.setMessage(msg);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		builder.setNegativeButton(text, toDialogListener(listener));
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		builder.setPositiveButton(text, toDialogListener(listener));
		return this;
	}

	public void show() {
		builder.show();
	}

	private static DialogInterface.OnClickListener toDialogListener(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(((android.app.AlertDialog) dialog).getButton(which));
			}
		};
	}
}
