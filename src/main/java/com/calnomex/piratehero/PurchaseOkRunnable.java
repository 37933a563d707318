/*
 * Shows a cancelable message confirming the gift box purchase, with an OK button that only
 * dismisses it; it must run on the UI thread.
 */
package com.calnomex.piratehero;

import android.app.AlertDialog;

import com.calnomex.piratehero.googleplay.en.R;

class PurchaseOkRunnable implements Runnable{

	@Override
	public void run()
	{
		new AlertDialog.Builder(PirateHeroActivity.instance)
		.setMessage(PirateHeroActivity.instance.getString(R.string.dlg_purchase_gift_box_purchase_ok))
		.setCancelable(true)
		.setPositiveButton("Ok", new OkDismissListener(this))
		.show();
		
	}
}
