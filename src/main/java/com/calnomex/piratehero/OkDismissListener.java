/*
 * Closes the purchase-success dialog from PurchaseOkRunnable when OK is pressed; the owner field
 * is stored but not read.
 */
package com.calnomex.piratehero;

import android.content.DialogInterface;

class OkDismissListener implements DialogInterface.OnClickListener {

	final PurchaseOkRunnable	owner;

	OkDismissListener(PurchaseOkRunnable okRunnable) {
		owner = okRunnable;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
