/*
 * Closes the bonus dialog built by FixBugBonusRunnable when its button is pressed; the owner
 * reference is kept but unused.
 */
package com.calnomex.piratehero;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final FixBugBonusRunnable	owner;

	DismissClickListener(FixBugBonusRunnable runnable) {
		owner = runnable;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
