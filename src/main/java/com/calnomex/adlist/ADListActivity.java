/*
 * Shows a screen of reward offers: promoted games, an offer wall and three video ad buttons, each
 * of which hands off to the running PirateHeroActivity instance. On each resume it asks
 * CalnomexGameNames for each promoted game's status and removes the button of any game already
 * rewarded from the scrolling list. Tapping a game button opens the game when it is not installed.
 * It pays the install reward when the game is installed but unrewarded, and shows a toast when the
 * reward was already paid. The static instance lets ForceClose finish the screen from elsewhere;
 * it is set in onCreate and cleared on destroy or forced close.
 */
package com.calnomex.adlist;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnomex.piratehero.PirateHeroActivity;
import com.calnomex.piratehero.googleplay.en.R;

public class ADListActivity extends Activity {
	
	/**
	 * Null while no screen is open, which ForceClose checks before finishing; onCreate replaces it
	 * with the newest screen.
	 */
	public static ADListActivity instance = null;
	private LinearLayout layout;
	private LinearLayout scroll_layout;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        instance = this;
        setContentView(R.layout.choose_video);
        layout = findViewById(R.id.adlist_layout);
        scroll_layout = findViewById(R.id.scroll_linear_layout);
        
        ImageView button_back = findViewById(R.id.button_ui_back);
        button_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
    }
    
    /**
     * Runs from onResume, so a reward paid while the screen was hidden removes its button on
     * return; any exception from the status lookup is printed and leaves both buttons in place.
     */
    private void checkGameRewardStatus()
    {
    	try {
	    	int status_game_1 = CalnomexGameNames.GetGameStatus(CalnomexGameNames.GAME_THE_LAST_DEFENDER);
	    	if (status_game_1 == CalnomexGameNames.STATUS_REWAREDED)
	    	{
	    		removeViewFromLayout(R.id.open_game_1);
	    	}
	    	
	    	int status_game_2 = CalnomexGameNames.GetGameStatus(CalnomexGameNames.GAME_ULTIMATE_FREEKICK);
	    	if (status_game_2 == CalnomexGameNames.STATUS_REWAREDED)
	    	{
	    		removeViewFromLayout(R.id.open_game_2);
	    	}
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance != null)
		{
			instance = null;
		}
	}
	
	public static void ForceClose()
	{
		if (instance != null)
		{
			instance.finish();
			instance = null;
		}
	}
    
    /**
     * An id that is no longer found, for example a button already removed on an earlier resume, is
     * skipped.
     */
    private void removeViewFromLayout(int view_id)
    {
    	View view = findViewById(view_id);
    	if (view != null)
    	{
    		scroll_layout.removeView(view);
    		scroll_layout.invalidate();
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	checkGameRewardStatus();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	finish();
    	return true;
    }
    
    public void openGame1(View v)
    {
		handleInstallGameRewardEvent(CalnomexGameNames.GAME_THE_LAST_DEFENDER);
		finish();
    }
    
    public void openGame2(View v)
    {
		handleInstallGameRewardEvent(CalnomexGameNames.GAME_ULTIMATE_FREEKICK);
		finish();
    }
    
    /**
     * STATUS_REWAREDED gives a toast, STATUS_INSTALLED_NOT_REWARDED pays
     * SELF_GAME_PROMOT_REWARD_AMOUNT (5) at most once, and STATUS_NOT_INSTALLED passes the index
     * to openGame on the game activity.
     */
    private void handleInstallGameRewardEvent(int game_idx)
    {
    	int status_game = CalnomexGameNames.GetGameStatus(game_idx);
    	if ( status_game == CalnomexGameNames.STATUS_REWAREDED)
		{
			PirateHeroActivity.instance.showToast("Already got reward, please try other offers.");
		}
		else if (status_game == CalnomexGameNames.STATUS_INSTALLED_NOT_REWARDED)
		{
			// Recorded before the reward is shown, so a later check returns STATUS_REWAREDED and
			// the same install is not paid twice; a record that cannot be written pays nothing.
			if (CalnomexGameNames.NotifyGameRewarded(game_idx))
			{
				PirateHeroActivity.instance.showInstallGameReward(CalnomexGameNames.SELF_GAME_PROMOT_REWARD_AMOUNT);
			}
			finish();
		}
		else
		{
			PirateHeroActivity.instance.openGame(game_idx);
		}
    }
    
    public void openOfferWall(View v)
    {
    	// finish only schedules the close, so the offer wall call below still runs.
    	finish();
    	PirateHeroActivity.instance.showOfferWallTapjoy();
    }
    
    public void watchVideo1(View v)
    {
    	// Unlike the game and offer wall buttons, the video buttons leave this screen open.
    	PirateHeroActivity.instance.showUnityAD();
    }
    
    public void watchVideo2(View v)
    {
    	PirateHeroActivity.instance.showAdColonyVideo();
    }
    
    public void watchVideo3(View v)
    {
    	PirateHeroActivity.instance.playVungleVideo();
    }
}
