/*
 * Launcher activity that runs the SD card check on each resume. If the card is missing, it shows
 * an error dialog whose OK button closes this activity. Otherwise it opens PirateHeroActivity and
 * finishes itself.
 */
package com.calnomex.piratehero.googleplay.en;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.calnomex.piratehero.PirateHeroActivity;

public class DummyApp extends Activity {
	
	private static int gnAppState = 0;
	
	/**
	 * Set in onCreate so the dialog's click listener can reach this activity and finish it.
	 */
	private static DummyApp instance = null;
	
	public static final boolean kbVersionCMCC = false;
	

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.instance=this;
	}

	@Override
	public void onResume() {
		super.onResume();
		showGame();
	}

	
	public void showGame() {
		if(!PirateHeroActivity.checkSDCard()){
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.msg_error_title))
			.setMessage(getResources().getString(R.string.toast_no_sdcard))
			.setPositiveButton(getResources().getString(R.string.msg_ok),
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which) {
					if(instance!=null){
						instance.finish();
					}
				}
			}).show();
			// Returning here stops the game from starting without an SD card.
			return;
		}

		Intent intent = new Intent(this, PirateHeroActivity.class);
        startActivity(intent);
		// Finishing takes this activity off the back stack, so pressing Back does not return here.
		finish();
	}
}
