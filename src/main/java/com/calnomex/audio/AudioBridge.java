/*
 * Only static state: the array is final and never reassigned, so all 64 slots are shared by every
 * frame.
 */
package com.calnomex.audio;

/**
 * Sound commands of the native game. GL2Render hands kpnSoundCmds to the engine each frame and
 * sets gbDirt once the engine has filled it.
 */
public class AudioBridge
{
	public static final int[] kpnSoundCmds = new int[64];
	public static boolean gbDirt = false;
}
