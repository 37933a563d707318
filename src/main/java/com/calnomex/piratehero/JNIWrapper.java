/*
 * Declares the native entry points of the game engine. Each method is implemented in a native
 * library that must be loaded before the first call, or the call throws UnsatisfiedLinkError.
 * GL2Render calls the frame and surface methods on the render thread, and OnDrawFrame returning
 * false makes it exit the app.
 */
package com.calnomex.piratehero;

public class JNIWrapper 
{
	public static native boolean	OnDrawFrame();
	public static native void		OnSurfaceChanged(int width, int height);
	public static native void nativeOnTouch(int iType, int index, int x, int y);
	public static native void NativeOnBackPressed();
	public static native void OnCreate();
	
	public static native void SetSDCardPath(String strPath);
	public static native void NativeSetReadPath(String strPath);
	public static native void NativeSetWritePath(String strPath);
	public static native void ProcessSound(int[] pnSoundCmds);
	public static native void ForceSetSound(int iSoundDisabled);
	public static native void NotifyEnableAdWall();
	public static native void NotifyEnableAdWall(int iForceEnable);
	public static native void NotifyDirectCharge();
	public static native void NotifyReviewBonusAdded(int iCoinCount);
	public static native void NotifyNoneCMCCSDK();
	public static native void DrawUnZip(int progress, int texID);
	public static native void SetDailyBonusValid(int valid);
	public static native void NotifyItemPurchased(int iItemID, int iCount);
	public static native void NotifyUnZipStart();
	public static native void NotifyUnZipOver();
	public static native void SetIAPPrice(int iItemID, int iPrice);
};
