/*
 * Shows short or long toasts, from a string or a string resource, through one shared static Toast.
 * A new message replaces the text and duration of the current toast instead of queuing another.
 * The toast is created with the context of the first call and kept in the static field; later
 * calls use their context only to resolve resource ids.
 */
package com.dalderen.arbp.utils.other;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast = null;
	public static void showToastShort(Context mContext, String msg) {
		if (toast == null) {
			toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showToastShort(Context mContext, int id) {
		if (toast == null) {
			toast = Toast.makeText(mContext, mContext.getString(id),
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(mContext.getString(id));
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showToastLong(Context mContext, String msg) {
		if (toast == null) {
			toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	public static void showToastLong(Context mContext, int id) {
		if (toast == null) {
			toast = Toast.makeText(mContext, mContext.getString(id),
					Toast.LENGTH_LONG);
		} else {
			toast.setText(mContext.getString(id));
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}
}
