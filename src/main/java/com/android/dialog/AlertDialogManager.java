package com.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.utils.ChangeConstants;

/**
 * The app's alerts: a message dialog, the update prompt and a short toast.
 */
public class AlertDialogManager {

	/**
	 * Shows message with an OK button. OK closes the activity when finishActivity is set.
	 */
	public void showAlertDialog(final Activity activity, String message, boolean cancelable, final boolean finishActivity) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (finishActivity) {
							activity.finish();
						}
					}
				})
				.show();
	}

	/**
	 * Asks to update. updateApp 1 may be put off with Later; 2 may not. Update opens url, or this
	 * app's store page when url is empty.
	 */
	public void updateAPKDialog(final Activity activity, int updateApp, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("Update available")
				.setMessage("A new version of this app is available.")
				.setCancelable(updateApp != 2)
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (url == null || url.length() == 0) {
							ChangeConstants.openMarketLink(activity);
						} else {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					}
				});
		if (updateApp != 2) {
			builder.setNegativeButton("Later", null);
		}
		builder.show();
	}

	public void showAlertToast(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
