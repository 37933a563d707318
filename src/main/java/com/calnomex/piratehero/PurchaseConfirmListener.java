/*
 * Handles OK on the gift box offer: dismisses the dialog first, then passes 6 to
 * PirateHeroActivity.ShowPurchaseDialog.
 */
package com.calnomex.piratehero;

import android.content.DialogInterface;

class PurchaseConfirmListener implements DialogInterface.OnClickListener {

	final PurchaseGiftBoxRunnable owner;

	PurchaseConfirmListener(PurchaseGiftBoxRunnable runnable) {
		owner = runnable;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
		PirateHeroActivity.ShowPurchaseDialog(6);

	}
}
