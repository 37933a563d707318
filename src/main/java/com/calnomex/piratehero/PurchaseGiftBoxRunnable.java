/*
 * Shows the gift box offer dialog with localized title and text. OK leads on to ShowPurchaseDialog
 * through PurchaseConfirmListener, while Cancel, back or an outside tap only close it.
 */
package com.calnomex.piratehero;

import android.app.AlertDialog;

import com.calnomex.piratehero.googleplay.en.R;

class PurchaseGiftBoxRunnable implements Runnable{

	@Override
	public void run()
	{

		new AlertDialog.Builder(PirateHeroActivity.instance)
		.setTitle(PirateHeroActivity.instance.getString(R.string.dlg_purchase_gift_box_title))
		.setMessage(PirateHeroActivity.instance.getString(R.string.dlg_purchase_gift_box_text))
		.setCancelable(true)
		.setPositiveButton("Ok", new PurchaseConfirmListener(this))
		.setNegativeButton("Cancel", new PurchaseCancelListener(this))
		.show();
		
	}
}
