/*
 * Drives each frame of the GL surface, passing surface events and drawing to native code through
 * JNIWrapper. While gbUnZipping is set, it draws a progress screen and, on the third such frame,
 * starts an UnZipRunnable thread. Otherwise it runs the native frame, feeds queued sound commands
 * to it, and exits the app when the native frame returns false. The static fields are shared with
 * other threads, which set the unzip progress and request the update download.
 */
package com.calnomex.piratehero;

import android.content.Context;
import android.util.Log;

import com.calnomex.audio.AudioBridge;
import com.calnomex.glview.GLSurfaceView;
import com.calnomex.piratehero.googleplay.en.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2Render implements GLSurfaceView.Renderer
{
	private int mnViewportWidth;
	private int mnViewportHeight;
	
	private Context mContext;
	
	public static GL10 gGL10;
	public static Texture gTexture;
	public static boolean gbUnZipping = false;
	public static int gnUnZipCounter = 0;
	public static int gnUnZipProgess = 0;
	public static int gnUnZipSubProgess = 0;
	public static boolean gbShowUpdateDialog = false;
	public static long mlTimerToCheckUpdate = System.currentTimeMillis();
	private boolean mbUpdateChecked = false;
	
	public GL2Render(Context context)
	{
		mContext = context;
	}
	
	public void onDrawFrame(GL10 gl)
	{
		gGL10 = gl;
		
		if (gbUnZipping)
		{
			
			if (gTexture == null)
			{
				gTexture = Texture.LoadTexture(R.drawable.tex_unzip, false);
			}
			
			int realp = 0;
			
			// Progress below 30 adds 30% of the sub-step, later stages add 70%: base 40 with sub
			// 50 gives 40 + 35 = 75, and the result is clamped to 1 to 100.
			int basep = gnUnZipProgess;
			if (basep < 30)
			{
				realp = basep + gnUnZipSubProgess * 30 / 100;
			}
			else
			{
				realp = basep + gnUnZipSubProgess * 70 / 100;
			}
			
			if (realp < 1)
			{
				realp = 1;
			}
			else if (realp > 100)
			{
				realp = 100;
			}
			
			if (gTexture != null)
			{
				JNIWrapper.DrawUnZip(realp, gTexture.mnTexID);				
			}

			JNIWrapper.OnDrawFrame();
			gnUnZipCounter ++;
			// Compared with equality so the thread starts only on the third unzip frame, not on
			// later ones.
			if (gnUnZipCounter == 3)
			{
				// start unpacking the assets after a few frames have been drawn
				new Thread(new UnZipRunnable()).start();
			}
		}
		else
		{
			if (gTexture != null)
			{
				// Releases the unzip texture on the GL thread once normal frames are drawn.
				gTexture.Dispose(gl);
			}
			
			if(!JNIWrapper.OnDrawFrame())
			{
				PirateHeroActivity.instance.exitApp();
			}
			else
			{
				JNIWrapper.ProcessSound(AudioBridge.kpnSoundCmds);
				AudioBridge.gbDirt = true;
				
				PirateHeroActivity.DisplayAvaliableMem();
				
				if (gbShowUpdateDialog)
				{
					gbShowUpdateDialog = false;
					new Thread(new UpdateCenter()).start();
				}
				
				// Three seconds after mlTimerToCheckUpdate, which is set when the class loads,
				// OnLeaveLogo runs a single time per renderer.
				if (!mbUpdateChecked && System.currentTimeMillis() - mlTimerToCheckUpdate > 3000)
				{
					PirateHeroActivity.OnLeaveLogo();
					mbUpdateChecked = true;
				}
				
			}
			
			
		}
		
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		mnViewportWidth = width;
		mnViewportHeight = height;
		JNIWrapper.OnSurfaceChanged(width, height);
		
		Log.e("PirateHero", "onSurfaceChanged");
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		JNIWrapper.OnCreate();
		
		Log.e("PirateHero", "onSurfaceCreated");
	}

	public void onSurfaceLost()
	{
		Log.e("PirateHero", "onSurfaceLost");
	}
}
