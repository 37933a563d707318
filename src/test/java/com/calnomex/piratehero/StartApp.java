/*
 * A scripted run rather than an assertion test: it prints each step as a "host:" line next to the
 * app's own output and its log. It launches through DummyApp, serves version 2, and drives frames
 * by hand through the unpack. It then waits for the update dialog and accepts it, touches the
 * screen, presses back, and keeps framing until the game finishes.
 */
package com.calnomex.piratehero;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.calnomex.piratehero.googleplay.en.DummyApp;
import com.calnomex.piratehero.googleplay.en.R;
import com.calnomex.stubs.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start: plays the host's part for the app under Robolectric, driving the game's own
 * renderer as the GL thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		// Echoes Log output to stdout, so the run shows the app's logs.
		ShadowLog.stream = System.out;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DummyApp launcher = Robolectric.setupActivity(DummyApp.class);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		System.out.println("host: the launcher opened " + intent.getComponent().getClassName() + ", finishing: " + launcher.isFinishing());
		// Built from the launcher's own intent, as the system would start it.
		PirateHeroActivity game = Robolectric.buildActivity(PirateHeroActivity.class, intent).setup().get();
		// Version 2 is newer than the build, so the update dialog will appear.
		UpdateServer.start(Uri.parse(game.getString(R.string.update_url)).getPort(), 2);
		
		Object view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		GL2Render render = ReflectionHelpers.getField(view, "mRenderer");
		System.out.println("host: the game shows " + view.getClass().getName() + " running " + render.getClass().getName());
		render.onSurfaceCreated(null, null);
		render.onSurfaceChanged(null, 800, 480);
		while (GL2Render.gbUnZipping)
		{
			frame(render);
		}
		// About 3.3 s of frames, at roughly 100 ms each, giving the update check time to come due
		// and answer.
		for (long start = System.currentTimeMillis(); System.currentTimeMillis() - start < 3300;)
		{
			frame(render);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("host: dialog \"" + shadowOf(dialog).getMessage() + "\", OK pressed");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frame(render);
		System.out.println("host: the game opened " + shadowOf(game).getNextStartedActivity().getDataString());
		
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 240, 0));
		game.onBackPressed();
		// Frames continue until the engine, having seen back, ends the game.
		while (!game.isFinishing())
		{
			frame(render);
		}
		System.out.println("host: the game has exited");
	}
	
	private static void frame(GL2Render render) throws InterruptedException
	{
		render.onDrawFrame(null);
		// Each frame also runs what other threads posted to the main looper, then sleeps 100 ms so
		// that they can progress.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(100);
	}
}
