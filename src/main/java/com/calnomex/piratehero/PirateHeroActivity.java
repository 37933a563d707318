/*
 * Hosts the game: it loads the native library, hands the engine its SD card paths, decides whether
 * the data must be unpacked, then shows a GL view drawn by GL2Render. Touch and back reach the
 * engine through JNIWrapper. The engine calls back through the static methods, which all go
 * through instance, so onCreate must have run before any of them. Dialogs and toasts are built
 * inside runOnUiThread, so callers on other threads can use them. A purchase reaches the engine
 * only when the store says it was paid.
 */
package com.calnomex.piratehero;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.calnomex.adlist.ADListActivity;
import com.calnomex.adlist.CalnomexGameNames;
import com.calnomex.glview.GLSurfaceView;
import com.calnomex.piratehero.googleplay.en.BuildConfig;
import com.calnomex.piratehero.googleplay.en.R;
import com.calnomex.stubs.AdNetworks;
import com.calnomex.stubs.GooglePlayBilling;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * The game screen: the native engine drawn in a GL view. The engine reaches the Java side through
 * the static methods below, which act on instance.
 */
public class PirateHeroActivity extends Activity
{
	/**
	 * Set in onCreate and never cleared; every static entry point, Texture and UnZipRunnable
	 * dereference it, so a call before onCreate throws NullPointerException.
	 */
	public static PirateHeroActivity instance = null;
	/**
	 * Relative to the storage root: with a root of /sdcard, getFullPathOnSDCard gives
	 * /sdcard/game/piratehero/data.
	 */
	public static final String kgsDataPath = "/game/piratehero/data";
	/**
	 * Chooses the store branch in ShowPurchaseDialog; a value with no case there leaves every
	 * purchase unpaid.
	 */
	private static final EIAPType keIAPType = EIAPType.eIAP_GOOGLE;
	
	private GLSurfaceView mGLView;
	
	static
	{
		// Runs once when the class is first used, before onCreate; if libpiratehero cannot be
		// found, UnsatisfiedLinkError is thrown here.
		System.loadLibrary("piratehero");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before anything else, so code that reaches the activity statically, such as
		// Texture.LoadTexture, finds it.
		instance = this;
		
		String dataPath = getFullPathOnSDCard(kgsDataPath);
		// The engine gets the storage root (an empty suffix) and then the data folder, as both its
		// read and its write path.
		JNIWrapper.SetSDCardPath(getFullPathOnSDCard(""));
		JNIWrapper.NativeSetReadPath(dataPath);
		JNIWrapper.NativeSetWritePath(dataPath);
		CalnomexGameNames.Init();
		
		// The marker is the last file the unpack writes, so a data folder without it is unpacked again.
		GL2Render.gbUnZipping = !new File(dataPath, UnZipRunnable.kgsMarkerName).exists();
		
		mGLView = new GLSurfaceView(this);
		// setRenderer starts the GL thread, so gbUnZipping is set above, before any frame can read
		// it.
		mGLView.setRenderer(new GL2Render(this));
		setContentView(mGLView);
	}
	
	/**
	 * A move reports every pointer; any other action only the pointer it is about.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The engine gets the pointer index, not the pointer id. Example: a second finger going
		// down is ACTION_POINTER_DOWN with index 1, so only pointer 1 is sent; a move with two
		// fingers sends 0, then 1.
		int action = event.getActionMasked();
		int first = action == MotionEvent.ACTION_MOVE ? 0 : event.getActionIndex();
		int last = action == MotionEvent.ACTION_MOVE ? event.getPointerCount() - 1 : first;
		for (int i = first; i <= last; ++i)
		{
			JNIWrapper.nativeOnTouch(action, i, (int) event.getX(i), (int) event.getY(i));
		}
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		// The engine decides: its next frame returns false when the game should end.
		JNIWrapper.NativeOnBackPressed();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The GL view must hear of pause and resume; on resume it rebuilds its surface and calls
		// onSurfaceCreated again.
		mGLView.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mGLView.onResume();
	}
	
	public static boolean checkSDCard()
	{
		// True only for read-write storage; MEDIA_MOUNTED_READ_ONLY counts as no card.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	public String getFullPathOnSDCard(String path)
	{
		// Plain concatenation, so path must be empty or start with a slash; "" gives the root
		// itself.
		return Environment.getExternalStorageDirectory().getPath() + path;
	}
	
	public void exitApp()
	{
		// Closes the offers screen too, then ends the process, so no static Java or native state
		// lives on into the next start.
		ADListActivity.ForceClose();
		finish();
		Process.killProcess(Process.myPid());
	}
	
	public static void DisplayAvaliableMem()
	{
		if (BuildConfig.DEBUG)
		{
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			((ActivityManager) instance.getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(info);
			// availMem is in bytes: 2097152 bytes logs as 2048 KB.
			Log.d("PirateHero", "available memory: " + info.availMem / 1024 + " KB");
		}
	}
	
	public void showToast(final String text)
	{
		// Posted to the UI thread because a Toast needs a looper thread, and callers such as
		// ShowPurchaseDialog need not be on one.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PirateHeroActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void openGame(int idx)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CalnomexGameNames.GetGameMarketURL(idx))));
	}
	
	public void showInstallGameReward(int amount)
	{
		// The engine is credited at once; the toast is only posted.
		JNIWrapper.NotifyReviewBonusAdded(amount);
		showToast("You got " + amount + " coins!");
	}
	
	public void showOfferWallTapjoy()
	{
		AdNetworks.showTapjoyOfferWall();
	}
	
	public void showUnityAD()
	{
		AdNetworks.showUnityAd();
	}
	
	public void showAdColonyVideo()
	{
		AdNetworks.showAdColonyVideo();
	}
	
	public void playVungleVideo()
	{
		AdNetworks.playVungleVideo();
	}
	
	/**
	 * Runs off the GL thread (UpdateCenter). A newer version code at the update address shows a
	 * dialog whose OK opens this game's market page; anything else is only logged.
	 */
	public void downloadUpdate()
	{
		try {
			// A blocking network read, which Android refuses on the main thread with
			// NetworkOnMainThreadException.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(getString(R.string.update_url)).openStream()));
			int newest;
			try {
				// Only the first line counts. An empty body makes readLine return null; that
				// NullPointerException, like a non-number, ends in the catch below.
				newest = Integer.parseInt(reader.readLine().trim());
			} finally {
				// Closed before the compare, and also when parsing fails, so the connection is
				// always released.
				reader.close();
			}
			int current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// Example: server 2 with versionCode 1 shows the dialog; 1 with 1, or 1 with 2, only
			// logs.
			if (newest <= current)
			{
				Log.i("PirateHero", "no update: newest version " + newest + ", this one " + current);
				return;
			}
			// The dialog needs the UI thread; this method returns before it is shown.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(PirateHeroActivity.this)
					.setMessage("A new version is available.")
					.setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openGame(CalnomexGameNames.GAME_PIRATE_HERO);
						}
					})
					.show();
				}
			});
		} catch (Exception ex) {
			// Any failure, including no server or no network, is logged as a warning and otherwise
			// ignored.
			Log.w("PirateHero", "update check failed: " + ex);
		}
	}
	
	public static void OnLeaveLogo()
	{
		// Only raises a flag that GL2Render reads; no check starts here.
		GL2Render.gbShowUpdateDialog = true;
	}
	
	public static void ShowADList()
	{
		// Uses instance as the Context, so the offers screen opens on top of the game.
		instance.startActivity(new Intent(instance, ADListActivity.class));
	}
	
	public static void ShowPurchaseGiftBox()
	{
		instance.runOnUiThread(new PurchaseGiftBoxRunnable());
	}
	
	public static void ShowFixBugBonus()
	{
		instance.runOnUiThread(new FixBugBonusRunnable());
	}
	
	public static void ShowCrashAlert()
	{
		instance.runOnUiThread(new CrashAlertRunnable());
	}
	
	/**
	 * Buys iItemID from the store of keIAPType. Only a paid purchase reaches the engine; the gift
	 * box, item 6, then also shows its purchase-OK dialog.
	 */
	public static void ShowPurchaseDialog(int iItemID)
	{
		// Starts false, so a store type with no case counts as unpaid.
		boolean bPaid = false;
		switch (keIAPType)
		{
		case eIAP_GOOGLE:
			bPaid = GooglePlayBilling.purchase(iItemID);
			break;
		}
		if (!bPaid)
		{
			instance.showToast("Purchase not completed.");
			return;
		}
		// Sent before the dialog is posted, so the item is granted even if the dialog never
		// appears.
		JNIWrapper.NotifyItemPurchased(iItemID, 1);
		if (iItemID == 6)
		{
			instance.runOnUiThread(new PurchaseOkRunnable());
		}
	}
}
