/*
 * Handles Cancel on the gift box offer by dismissing the dialog without starting a purchase; the
 * owner reference goes unused.
 */
package com.calnomex.piratehero;

import android.content.DialogInterface;

class PurchaseCancelListener implements DialogInterface.OnClickListener {

	final PurchaseGiftBoxRunnable owner;

	PurchaseCancelListener(PurchaseGiftBoxRunnable runnable) {
		owner = runnable;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
