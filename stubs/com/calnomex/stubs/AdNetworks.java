/*
 * The tests match these printed lines in the order the requests were made.
 */
package com.calnomex.stubs;

/**
 * Stand-in for the ad networks (Tapjoy, Unity Ads, AdColony, Vungle), which are not part of this
 * repository. Each request is reported on System.out; nothing is shown or granted.
 */
public class AdNetworks
{
	public static void showTapjoyOfferWall()
	{
		report("Tapjoy offer wall");
	}
	
	public static void showUnityAd()
	{
		report("Unity Ads video");
	}
	
	public static void showAdColonyVideo()
	{
		report("AdColony video");
	}
	
	public static void playVungleVideo()
	{
		report("Vungle video");
	}
	
	private static void report(String request)
	{
		System.out.println("ads: " + request + " requested");
	}
}
