/*
 * Tracks which promoted games are installed and which have already paid their install reward.
 * Installation is checked through the package manager of PirateHeroActivity.instance; the rewarded
 * set is a map of package names mirrored to a binary file on the SD card. Init must run before any
 * call that saves, since it resolves the file path once and loads the set. NotifyGameRewarded adds
 * a name and rewrites the whole file. GetGameStatus combines both checks into one of the three
 * STATUS constants.
 */
package com.calnomex.adlist;

import android.content.pm.PackageInfo;

import com.calnomex.piratehero.PirateHeroActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

public class CalnomexGameNames {
	/**
	 * Indices into kasGamePackageNames; GAME_TOTAL_COUNT equals its length.
	 */
	public static final int GAME_THE_LAST_DEFENDER = 0;
	public static final int GAME_PIRATE_HERO = 1;
	public static final int GAME_ULTIMATE_FREEKICK = 2;
	public static final int GAME_TOTAL_COUNT = 3;
	
	private static final String kgsConfigFileName = "/rd.cfg";
	private static String kgsConfigFileFullPath = null;
	
	private static final String[] kasGamePackageNames = new String[]{
		"com.dafeimobile.tldhden.ne",
		"com.calnomex.piratehero.googleplay.en",
		"com.calnomex.freekick.play"
		};
	
	public static final int STATUS_NOT_INSTALLED = 0;
	public static final int STATUS_INSTALLED_NOT_REWARDED = 1;
	public static final int STATUS_REWAREDED = 2;
	
	public static final int SELF_GAME_PROMOT_REWARD_AMOUNT = 5;
	
	/**
	 * Rewarded package names, each stored as both key and value; only the keys are read or
	 * written.
	 */
	private static HashMap<String, String> gsPkgNameMap = new HashMap<String, String>();
	
	/**
	 * No bounds check: an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	public static String GetGamePackageName(int idx)
	{
		return kasGamePackageNames[idx];
	}
	
	public static String GetGameMarketURL(int idx)
	{
		return "market://details?id=" + GetGamePackageName(idx);
	}
	
	/**
	 * getPackageInfo throws for a package that is not installed; the exception is printed and
	 * false returned.
	 */
	public static boolean IsGameInstalled(int idx)
	{
		String pkgName = GetGamePackageName(idx);
		
		PackageInfo packageInfo = null;
		try {
			packageInfo = PirateHeroActivity.instance.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return packageInfo != null;
	}
	
	/**
	 * The rewarded set counts only while the game is installed: an uninstalled game reads as
	 * STATUS_NOT_INSTALLED even if it was rewarded before.
	 */
	public static int GetGameStatus(int idx)
	{
		int iStatus = STATUS_NOT_INSTALLED;
		
		if (IsGameInstalled(idx))
		{
			String pkgName = GetGamePackageName(idx);
			if (gsPkgNameMap.containsKey(pkgName))
			{
				iStatus = STATUS_REWAREDED;
			}
			else
			{
				iStatus = STATUS_INSTALLED_NOT_REWARDED;
			}
		}
		
		return iStatus;
	}
	
	public static void Init()
	{
		// Only the first call resolves the path and loads; later calls do nothing.
		if (kgsConfigFileFullPath == null)
		{
			kgsConfigFileFullPath = PirateHeroActivity.instance.getFullPathOnSDCard(PirateHeroActivity.kgsDataPath + kgsConfigFileName);
			
			LoadConfig();
		}
	}
	
	/**
	 * False when the record cannot be written: the package is then not kept as rewarded.
	 */
	public static boolean NotifyGameRewarded(int idx)
	{
		final String pkgName = GetGamePackageName(idx);
		// A name already present returns true without writing the file again.
		if (!gsPkgNameMap.containsKey(pkgName))
		{
			gsPkgNameMap.put(pkgName, pkgName);
			if (!SaveConfig())
			{
				// Rolled back so the in-memory set matches the file when the write fails.
				gsPkgNameMap.remove(pkgName);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * File format is a 4-byte big-endian count followed by that many strings in writeUTF form. A
	 * missing file is written out empty, and a truncated one keeps the names read before the
	 * error.
	 */
	private static void LoadConfig()
	{
		try {
			gsPkgNameMap.clear();
			
			File file = new File(kgsConfigFileFullPath);
			if (file.exists()){
				FileInputStream fis = new FileInputStream(file);
				DataInputStream dis = new DataInputStream(fis);
				try {
					int size = dis.readInt();
					for (int i = 0; i < size; ++i)
					{
						final String key = dis.readUTF();
						gsPkgNameMap.put(key, key);
					}
				} finally {
					dis.close();
					fis.close();
				}
			}
			else
			{
				SaveConfig();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private static boolean SaveConfig()
	{
		try {
			File file = new File(kgsConfigFileFullPath);
			// mkdirs creates the data directory on the first save; the output stream then
			// truncates and rewrites the file whole.
			if (!file.exists()){
				File fatherFile = file.getParentFile();
				fatherFile.mkdirs();
				file.createNewFile();
			}
			
			FileOutputStream fos = new FileOutputStream(file);
			DataOutputStream dos = new DataOutputStream(fos);
			try {
				dos.writeInt(gsPkgNameMap.size());
				for (String s : gsPkgNameMap.keySet())
				{
					dos.writeUTF(s);
				}
			} finally {
				dos.close();
				fos.close();
			}
			return true;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}
}
