/*
 * Runs downloadUpdate on the thread that GL2Render starts for it.
 */
package com.calnomex.piratehero;

public class UpdateCenter implements Runnable
{

	@Override
	public void run()
	{
		
			PirateHeroActivity.instance.downloadUpdate();
	}
	
}
