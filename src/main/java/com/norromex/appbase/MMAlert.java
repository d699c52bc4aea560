/*
 * Shows a list dialog whose rows are the caller's items followed by one cancel row, and reports
 * the tapped row's index to the caller's OnAlertSelectId.
 */
package com.norromex.appbase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Arrays;

public class MMAlert {
	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/**
	 * A list of the items under the title, with a last cancel row (exit, or app_cancel when exit is
	 * null). A tap on row i closes the list and calls onClick(i).
	 */
	public static void showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		// The copy leaves the caller's array untouched; with three items the cancel row is index
		// 3, so callers detect it as which == items.length.
		String[] rows = Arrays.copyOf(items, items.length + 1);
		rows[items.length] = exit != null ? exit : context.getString(R.string.app_cancel);
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(rows, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDo.onClick(which);
					}
				})
				.show();
	}
}
