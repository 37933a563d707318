/*
 * Finishes PirateHeroActivity.instance when the crash alert's button is pressed; the stored owner
 * runnable is not read.
 */
package com.calnomex.piratehero;

import android.content.DialogInterface;

class CrashAlertClickListener implements DialogInterface.OnClickListener {

	final CrashAlertRunnable owner;

	CrashAlertClickListener(CrashAlertRunnable runnable) {
		owner = runnable;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		PirateHeroActivity.instance.finish();
	}
}
