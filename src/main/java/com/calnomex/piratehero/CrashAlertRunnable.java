/*
 * Builds and shows a crash alert with an icon, a message title and one button whose listener
 * finishes the game activity. Because it creates a dialog, it must run on the UI thread.
 */
package com.calnomex.piratehero;

import android.app.AlertDialog;

import com.calnomex.piratehero.googleplay.en.R;

class CrashAlertRunnable implements Runnable{

	@Override
	public void run()
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(PirateHeroActivity.instance);
        // Not cancelable, so back presses cannot dismiss it and the button is the only way out.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.anti_hack);

        
        builder.setTitle(R.string.msg_crash_info);
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(PirateHeroActivity.instance.getText(R.string.msg_crash_btn), new CrashAlertClickListener(this));
        
        AlertDialog alert = builder.create();
        alert.show();
	}
}
