/*
 * Robolectric tests of the app's Java side. Each test starts a fresh game screen with storage
 * mounted and captures System.out, where the engine calls and the stubs print what they receive.
 * The tests then assert on those lines and on started intents, dialogs and toasts. Static state
 * lives across tests, so startGame resets it. Background work is awaited by polling with short
 * sleeps while idling the main looper.
 */
package com.calnomex.piratehero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calnomex.adlist.ADListActivity;
import com.calnomex.adlist.CalnomexGameNames;
import com.calnomex.glview.GLSurfaceView;
import com.calnomex.piratehero.googleplay.en.DummyApp;
import com.calnomex.piratehero.googleplay.en.R;
import com.calnomex.stubs.GooglePlayBilling;
import com.calnomex.stubs.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/**
 * The jobs, each from its entry as the app joins it: the game screen is started with the SD card
 * mounted, and what the engine and the other stand-ins report on System.out is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PirateHeroTest
{
	/**
	 * The real stream, kept so that restoreOut can put it back after each test.
	 */
	private static final PrintStream gOut = System.out;
	private final ByteArrayOutputStream mReported = new ByteArrayOutputStream();
	private PirateHeroActivity game;
	
	@Before
	public void startGame()
	{
		// From here on, every System.out line, including those from other threads, goes into
		// mReported.
		System.setOut(new PrintStream(mReported, true));
		// Mounted, as the launcher needs; the no-card test overrides it afterwards.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GL2Render.gTexture = null;
		GL2Render.gnUnZipCounter = 0;
		// Started now; the update test sets it to 0 so that the check runs during its own frames.
		GL2Render.mlTimerToCheckUpdate = System.currentTimeMillis();
		// Each test has its own SD card, and so its own reward record.
		ReflectionHelpers.setStaticField(CalnomexGameNames.class, "kgsConfigFileFullPath", null);
		// setupActivity runs create, start and resume, so instance and the engine paths are set
		// before each test body.
		game = Robolectric.setupActivity(PirateHeroActivity.class);
	}
	
	@After
	public void restoreOut()
	{
		System.setOut(gOut);
	}
	
	private boolean reported(String lines)
	{
		return mReported.toString().contains(lines);
	}
	
	private GL2Render renderer()
	{
		// The renderer sits in a private field of the platform GLSurfaceView, so it is read by
		// reflection from the content's only child.
		return ReflectionHelpers.getField(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0), "mRenderer");
	}
	
	private static AlertDialog click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Idling runs what the click posted to the main thread, such as a dismissal or a started
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}
	
	private ActivityController<ADListActivity> openOffers()
	{
		PirateHeroActivity.ShowADList();
		// Under Robolectric, ShowADList only records the intent; building from that intent is what
		// really starts the offers screen.
		return Robolectric.buildActivity(ADListActivity.class, shadowOf(game).getNextStartedActivity()).setup();
	}
	
	private void install(int idx)
	{
		PackageInfo info = new PackageInfo();
		// Only the package name is set, which is what the installed checks here use.
		info.packageName = CalnomexGameNames.GetGamePackageName(idx);
		shadowOf(game.getPackageManager()).installPackage(info);
	}
	
	private HttpServer serve(int newestVersion) throws Exception
	{
		// The port comes from update_url, so the app's own request reaches this local server.
		return UpdateServer.start(Uri.parse(game.getString(R.string.update_url)).getPort(), newestVersion);
	}
	
	private String marketPageOpened()
	{
		// Takes the next started intent off the queue, so each call sees a new one.
		return shadowOf(game).getNextStartedActivity().getDataString();
	}
	
	@Test
	public void launchWithSdCardStartsTheGameAndFinishes()
	{
		DummyApp launcher = Robolectric.setupActivity(DummyApp.class);
		// With a card, the launcher starts the game screen and finishes itself.
		assertEquals(PirateHeroActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}
	
	@Test
	public void launchWithoutSdCardShowsAnErrorWhoseOkCloses()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DummyApp launcher = Robolectric.setupActivity(DummyApp.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle());
		// Without a card, nothing is started, and the launcher finishes only after OK.
		assertNull(shadowOf(launcher).getNextStartedActivity());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(launcher.isFinishing());
	}
	
	@Test
	public void gameScreenHandsTheEngineItsPathsAndShowsTheGLView()
	{
		String data = game.getFullPathOnSDCard(PirateHeroActivity.kgsDataPath);
		// The three paths must arrive in this order, as one block of lines.
		assertTrue(reported("engine: SetSDCardPath(" + game.getFullPathOnSDCard("") + ")\nengine: NativeSetReadPath("
				+ data + ")\nengine: NativeSetWritePath(" + data + ")\n"));
		assertTrue(new File(data, "rd.cfg").exists());
		assertEquals(GLSurfaceView.class, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass());
		assertEquals(GL2Render.class, renderer().getClass());
	}
	
	@Test
	public void framesRunTheEngineUntilBackEndsTheGame()
	{
		// Unpack off, so that the frames run the engine rather than the unpack screen.
		GL2Render.gbUnZipping = false;
		GL2Render render = renderer();
		render.onSurfaceCreated(null, null);
		render.onSurfaceChanged(null, 800, 480);
		render.onDrawFrame(null);
		assertTrue(reported("engine: OnCreate()\nengine: OnSurfaceChanged(800, 480)\nengine: OnDrawFrame() -> true\nengine: ProcessSound(64 commands)\n"));
		// The third PirateHero log of the run is the memory line from DisplayAvaliableMem.
		assertTrue(ShadowLog.getLogsForTag("PirateHero").get(2).msg.startsWith("available memory: "));
		
		// Opened first, to show that the game's exit also closes the offers screen.
		ADListActivity offers = openOffers().get();
		game.onBackPressed();
		// Back only asks the engine; the game ends on this next frame, when the engine answers
		// false.
		render.onDrawFrame(null);
		assertTrue(reported("engine: NativeOnBackPressed()\nengine: OnDrawFrame() -> false\n"));
		assertTrue(game.isFinishing());
		assertTrue(offers.isFinishing());
	}
	
	@Test
	public void touchesReachTheEngine()
	{
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0));
		// Masked actions 0 (DOWN) and 2 (MOVE), pointer index 0, coordinates truncated to int.
		assertTrue(reported("engine: nativeOnTouch(0, 0, 10, 20)\nengine: nativeOnTouch(2, 0, 30, 40)\n"));
	}
	
	@Test
	public void firstStartUnpacksTheDataThenReleasesTheTexture() throws Exception
	{
		// The fresh SD card has no marker, so this start must unpack.
		assertTrue(GL2Render.gbUnZipping);
		GL2Render render = renderer();
		// Three frames are enough for the renderer to load the texture and hand its id to
		// DrawUnZip.
		for (int i = 0; i < 3; ++i)
		{
			render.onDrawFrame(null);
		}
		Texture texture = GL2Render.gTexture;
		assertTrue(reported("engine: DrawUnZip(1, " + texture.mnTexID + ")\n") && texture.mnTexID != 0);
		// Waits up to 200 × 20 ms = 4 s for the unpack thread to clear the flag.
		for (int i = 0; i < 200 && GL2Render.gbUnZipping; ++i)
		{
			Thread.sleep(20);
		}
		assertTrue(new File(game.getFullPathOnSDCard(PirateHeroActivity.kgsDataPath + "/levels/level1.txt")).exists());
		assertTrue(reported("engine: NotifyUnZipStart()\nengine: NotifyUnZipOver()\n"));
		// Once the unpack is done, one frame disposes the texture, which sets its id to 0.
		render.onDrawFrame(null);
		assertEquals(0, texture.mnTexID);
		
		// The next start finds the unpacked data.
		Robolectric.setupActivity(PirateHeroActivity.class);
		assertFalse(GL2Render.gbUnZipping);
	}
	
	@Test
	public void newerVersionShowsADialogWhoseOkOpensTheMarketPage() throws Exception
	{
		HttpServer server = serve(2);
		GL2Render.gbUnZipping = false;
		// 0 makes the update check due on these frames.
		GL2Render.mlTimerToCheckUpdate = 0;
		renderer().onDrawFrame(null);
		renderer().onDrawFrame(null);
		// Up to 4 s, idling the looper so that the dialog posted from the check thread gets built.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; ++i)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop(0);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// The market page of this app's own package.
		assertEquals("market://details?id=com.calnomex.piratehero.googleplay.en", marketPageOpened());
	}
	
	@Test
	public void sameVersionOrNoServerShowsNoDialog() throws Exception
	{
		// The first call has no server, so the failure is only logged; the second gets version 1,
		// the build's own, so nothing is newer.
		game.downloadUpdate();
		HttpServer server = serve(1);
		game.downloadUpdate();
		server.stop(0);
		// Runs anything the calls posted before looking for a dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
	
	@Test
	public void engineOpensTheOffersWhichBackAndATouchOutsideClose()
	{
		ADListActivity offers = openOffers().get();
		// Six rows; children 2 to 5 are the ad rows used in
		// offerWallAndVideoRowsReachTheAdNetworks.
		assertEquals(6, ((ViewGroup) offers.findViewById(R.id.scroll_linear_layout)).getChildCount());
		offers.findViewById(R.id.button_ui_back).performClick();
		assertTrue(offers.isFinishing());
		
		offers = openOffers().get();
		// The point (1000, 1000) lies outside the offers content, and a touch there closes the
		// screen.
		offers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000, 1000, 0));
		assertTrue(offers.isFinishing());
	}
	
	@Test
	public void rewardedInstalledGameLosesItsRowOnResume()
	{
		install(CalnomexGameNames.GAME_THE_LAST_DEFENDER);
		ActivityController<ADListActivity> offers = openOffers();
		// Installed but not yet rewarded, the game keeps its row.
		assertNotNull(offers.get().findViewById(R.id.open_game_1));
		CalnomexGameNames.NotifyGameRewarded(CalnomexGameNames.GAME_THE_LAST_DEFENDER);
		// The list is rebuilt on resume, which drops rewarded games but keeps the others.
		offers.pause().resume();
		assertNull(offers.get().findViewById(R.id.open_game_1));
		assertNotNull(offers.get().findViewById(R.id.open_game_2));
	}
	
	@Test
	public void gameRowOpensTheMarketThenRewardsOnceInstalledThenOnlySaysSo()
	{
		View row = openOffers().get().findViewById(R.id.open_game_2);
		// Not installed yet, so the row opens the market page.
		row.performClick();
		assertEquals("market://details?id=com.calnomex.freekick.play", marketPageOpened());
		
		install(CalnomexGameNames.GAME_ULTIMATE_FREEKICK);
		// Installed now, so the click credits 5 coins through showInstallGameReward.
		row.performClick();
		assertTrue(reported("engine: NotifyReviewBonusAdded(5)\n"));
		assertEquals("You got 5 coins!", ShadowToast.getTextOfLatestToast());
		// Dropping the cached path and reading again proves the reward was written to the file,
		// not only held in memory.
		ReflectionHelpers.setStaticField(CalnomexGameNames.class, "kgsConfigFileFullPath", null);
		CalnomexGameNames.Init();
		assertEquals(CalnomexGameNames.STATUS_REWAREDED, CalnomexGameNames.GetGameStatus(CalnomexGameNames.GAME_ULTIMATE_FREEKICK));
		
		row.performClick();
		assertEquals("Already got reward, please try other offers.", ShadowToast.getTextOfLatestToast());
		// split gives one more piece than there are matches, so 1 means the bonus was sent exactly
		// once.
		assertEquals(1, mReported.toString().split("NotifyReviewBonusAdded").length - 1);
	}
	
	@Test
	public void offerWallAndVideoRowsReachTheAdNetworks()
	{
		ViewGroup rows = openOffers().get().findViewById(R.id.scroll_linear_layout);
		// Rows 2 to 5, in order: offer wall, Unity, AdColony, Vungle.
		for (int i = 2; i < 6; ++i)
		{
			rows.getChildAt(i).performClick();
		}
		assertTrue(reported("ads: Tapjoy offer wall requested\nads: Unity Ads video requested\n"
				+ "ads: AdColony video requested\nads: Vungle video requested\n"));
	}
	
	private static AlertDialog giftBox()
	{
		// Called on the main thread, runOnUiThread runs at once, so the dialog exists when this
		// returns.
		PirateHeroActivity.ShowPurchaseGiftBox();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	
	@Test
	public void giftBoxUnpaidGrantsNothingAndCancelBuysNothing()
	{
		// Cancel closes the dialog without contacting billing at all.
		assertFalse(click(giftBox(), AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertFalse(reported("billing"));
		
		click(giftBox(), AlertDialog.BUTTON_POSITIVE);
		// OK goes to billing, which answers unpaid by default, so the engine hears nothing and a
		// toast says so.
		assertTrue(reported("billing: purchase of item 6: unpaid\n"));
		assertFalse(reported("NotifyItemPurchased"));
		assertEquals("Purchase not completed.", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void giftBoxPaidReachesTheEngineAndSaysSo()
	{
		// Reset in finally, because the flag is static and would otherwise carry over to later
		// tests.
		GooglePlayBilling.setPaid(true);
		try {
			click(giftBox(), AlertDialog.BUTTON_POSITIVE);
		} finally {
			GooglePlayBilling.setPaid(false);
		}
		assertTrue(reported("engine: NotifyItemPurchased(6, 1)\n"));
		// The latest dialog is now the purchase-OK one, not the gift box.
		assertEquals(game.getString(R.string.dlg_purchase_gift_box_purchase_ok), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
	
	@Test
	public void fixBugBonusOkCloses()
	{
		PirateHeroActivity.ShowFixBugBonus();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.msg_fixbug_bonus), shadowOf(dialog).getMessage());
		assertFalse(click(dialog, AlertDialog.BUTTON_POSITIVE).isShowing());
	}
	
	@Test
	public void crashAlertCannotBeCancelledAndItsButtonFinishesTheGame()
	{
		PirateHeroActivity.ShowCrashAlert();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Not cancelable, so back cannot dismiss it; only its button does, and that ends the game.
		assertFalse(shadowOf(dialog).isCancelable());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}
}
