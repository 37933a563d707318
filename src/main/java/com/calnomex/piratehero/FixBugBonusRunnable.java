/*
 * Shows a dialog with an empty title, the bug-fix bonus message and an OK button that only
 * dismisses it; it must run on the UI thread.
 */
package com.calnomex.piratehero;

import android.app.AlertDialog;

import com.calnomex.piratehero.googleplay.en.R;

class FixBugBonusRunnable implements Runnable{

	@Override
	public void run()
	{
		new AlertDialog.Builder(PirateHeroActivity.instance)
		.setTitle("")
		.setMessage(PirateHeroActivity.instance.getString(R.string.msg_fixbug_bonus))
		.setPositiveButton(PirateHeroActivity.instance.getString(R.string.msg_ok), new DismissClickListener(this))
		.show();
	}
}
