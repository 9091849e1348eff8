package com.jb.spikeBear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import com.g.bear.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSpikeBear.class)
public class SpikeBearTest {

    private ActivityController<spikeBear> controller;
    private spikeBear game;

    @Before
    public void start() {
        // setup() takes the activity through create, start, resume and visible, so onCreate's
        // services and onResume have already run.
        controller = Robolectric.buildActivity(spikeBear.class).setup();
        game = controller.get();
    }

    @After
    public void unpaid() {
        Purchase.setPaid(false);
    }

    /**
     * Returns the message texts logged under the tag, oldest first.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Throws IndexOutOfBoundsException if nothing was logged under the tag.
     */
    private static String last(String tag) {
        List<String> messages = logs(tag);
        return messages.get(messages.size() - 1);
    }

    /**
     * Runs the tasks already queued on the main looper, such as IAPHandler and PurchaseDialog
     * messages and the dialogs posted for display.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Honey amounts that reached MMAddHoney on this test's activity, in order.
     */
    private List<Integer> honey() {
        return ((ShadowSpikeBear) Shadow.extract(game)).honey;
    }

    /**
     * Billing is initialised before ordering. After idle(), the latest dialog is expected to be
     * the PurchaseDialog that Purchase.order showed.
     */
    private static Dialog order(String payCode, int index) {
        spikeBear.InitMMAppInfo("id", "key");
        spikeBear.submitMMOrder(payCode, index);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Ids 1 and 3 are the PurchaseDialog's phone field and its Confirm button.
     */
    private static void confirm(Dialog dialog, String input) {
        ((EditText) dialog.findViewById(1)).setText(input);
        dialog.findViewById(3).performClick();
        idle();
    }

    @Test
    public void startShowsTheGameAndStartsTheServices() {
        assertTrue(game.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
        assertTrue(logs("Cocos2dxGLSurfaceView").contains("setTextField " + R.id.textField));
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        // Comparing against the exact list also checks the call order and that nothing else was
        // logged.
        assertEquals(Arrays.asList("update com.g.bear", "setUpdateOnlyWifi false"), logs("UmengUpdateAgent"));
        assertTrue(logs("MobclickAgent").contains("setDefaultReportPolicy 0"));
        assertEquals(Arrays.asList("created for com.g.bear", "setUaNumber UA-00000000-0",
                "setDUMMY_PAGE_INSTALL com.g.bear", "setINTERVAL 10", "startAnalysation", "uploadReferrerInfo"),
                logs("Analyst"));
        // The static GAME_INSTANCE must point at the running activity; the destroy test expects it
        // to be cleared.
        assertSame(game, spikeBear.GAME_INSTANCE);
    }

    @Test
    public void onlyTheFirstStartAsksForAShortcut() {
        // A second activity is started on the same application. Exactly one INSTALL_SHORTCUT
        // broadcast must result across both starts.
        Robolectric.buildActivity(spikeBear.class).setup();
        List<Intent> shortcuts = new ArrayList<>();
        for (Intent intent : shadowOf(game.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                shortcuts.add(intent);
            }
        }
        assertEquals(1, shortcuts.size());
        assertEquals("Bear", shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("com.g.bear:drawable/icon", icon.resourceName);
    }

    @Test
    public void messageBoxShowsTitleMessageAndOk() {
        // Called from a static context, the dialog appears only after the main looper runs.
        spikeBear.showMessageBox("Title", "Message");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void umengEventsCarryTheLabelOfKnownItemsOnly() {
        // Labels come only from known name and index pairs: utility 2 gives Single_Strike and
        // buyhoney_mm 4 gives 10000honeyRMB4. Utility 7 and honey 0 must log no onEvent at all.
        spikeBear.sendSubmitUengTrans("utility", 2);
        spikeBear.sendSubmitUengTrans("buyhoney_mm", 4);
        spikeBear.sendSubmitUengTrans("utility", 7);
        spikeBear.sendSubmitUengTrans("honey", 0);
        idle();
        List<String> events = new ArrayList<>();
        for (String message : logs("MobclickAgent")) {
            if (message.startsWith("onEvent")) {
                events.add(message);
            }
        }
        assertEquals(Arrays.asList("onEvent utility Single_Strike", "onEvent buyhoney_mm 10000honeyRMB4"), events);
    }

    @Test
    public void marketOpensOnlyWithANetworkAndTheStore() {
        // Without the Play Store package, both the state and the launch are expected to fail: 0
        // and no activity.
        spikeBear.sendTurnToAndroidMarket();
        idle();
        assertEquals(0, spikeBear.getMarketAndNetState());
        assertNull(shadowOf(game).getNextStartedActivity());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // With com.android.vending installed and the default network up, the state becomes 1 and a
        // market URI for the game's package opens.
        shadowOf(game.getPackageManager()).installPackage(store);
        spikeBear.sendTurnToAndroidMarket();
        idle();
        assertEquals(1, spikeBear.getMarketAndNetState());
        assertEquals("market://details?id=com.g.bear", shadowOf(game).getNextStartedActivity().getDataString());

        // With every network disconnected, the state falls back to 0 even though the store is
        // installed, so both conditions are needed.
        for (NetworkInfo network : game.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertEquals(0, spikeBear.getMarketAndNetState());
    }

    @Test
    public void systemTimeCountsYearsFrom1900AndMonthsFrom0() {
        Calendar now = Calendar.getInstance();
        // The value is (year − 1900) × 10000 + month × 100 + day, with month counted from 0. For
        // example, day 5 of the third month of year 1900 + n gives n × 10000 + 205.
        assertEquals((now.get(Calendar.YEAR) - 1900) * 10000 + now.get(Calendar.MONTH) * 100
                + now.get(Calendar.DAY_OF_MONTH), spikeBear.getSystemTime());
    }

    @Test
    public void pauseResumeAndDestroyReachTheServices() {
        controller.pause();
        assertEquals("onPause", last("MobclickAgent"));
        assertEquals("onPause", last("Cocos2dxGLSurfaceView"));
        controller.resume();
        assertEquals("onResume", last("MobclickAgent"));
        assertEquals("onResume", last("Cocos2dxGLSurfaceView"));
        // Pause and stop must come before destroy to keep the lifecycle order. Destroy must stop
        // the statistics and clear GAME_INSTANCE.
        controller.pause().stop().destroy();
        assertEquals("stopAnalysation", last("Analyst"));
        assertNull(spikeBear.GAME_INSTANCE);
    }

    @Test
    public void billingInitReachesTheNativeSide() {
        spikeBear.InitMMAppInfo("id", "key");
        idle();
        assertEquals("setAppInfo id key", logs("Purchase").get(0));
        // One notification of buy type 1 is the value this test expects spikeBear.BUYTYPE_MM to
        // have.
        assertEquals(Arrays.asList(1), ((ShadowSpikeBear) Shadow.extract(game)).buyTypes);
    }

    @Test
    public void onlyAPaidOrderAddsTheHoneyOfItsItem() {
        // Index 2 selects HONEY[2], which is 55000.
        Dialog dialog = order("30000001", 2);
        assertTrue(logs("Purchase").contains("order 30000001"));
        confirm(dialog, "13800000000");
        assertFalse(dialog.isShowing());
        assertTrue(honey().isEmpty());

        Purchase.setPaid(true);
        confirm(order("30000001", 2), "13800000000");
        assertEquals(Arrays.asList(55000), honey());
    }

    @Test
    public void purchaseDialogKeepsIncompleteInputAndCancels() {
        Purchase.setPaid(true);
        Dialog dialog = order("30000001", 0);
        // An empty phone number fails the input check, and submitting with no way to pay chosen
        // must leave the dialog open.
        confirm(dialog, "");
        dialog.findViewById(4).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertTrue(honey().isEmpty());

        // Button 5 cancels. The dialog closes and onBillingFinish must report code 222, which is
        // not ORDER_OK, so no honey is added.
        dialog.findViewById(5).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("billing finished: 222", last("prison_bear"));
        assertTrue(honey().isEmpty());
    }
}
