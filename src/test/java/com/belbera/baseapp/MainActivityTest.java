/*
 * Robolectric tests of MainActivity, built directly from an FCMResult passed as the "data" extra
 * instead of through the launcher. They cover the menu tiles and the settings option, the exit
 * dialog that back shows with its review, cancel and exit buttons, an end popup read from saved
 * settings, and the banner and full-screen ads that the "showad", "ad_banner_key" and
 * "ad_full_key" settings turn on. Settings are saved through AppUtils before the activity is
 * built, because the behaviour checked depends on the values present when it is created.
 */
package com.belbera.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.belbera.baseapp.server.FCMResult;
import com.belbera.baseapp.view.AdActivity;
import com.belbera.baseapp.view.FortuneInfoActivity;
import com.belbera.baseapp.view.MainActivity;
import com.belbera.baseapp.view.SettingActivity;
import com.google.android.gms.ads.AdView;
import com.hotfortune.tojong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Arguments come in name and subcat pairs, so their count must be even; each pair becomes one
     * menu entry whose image path is on localhost at AppHost.PORT.
     */
    static MainActivity open(String... menu) {
        FCMResult result = new FCMResult();
        for (int i = 0; i < menu.length; i += 2) {
            // mainmenu is an inner class, so each item is created through the result instance.
            FCMResult.mainmenu item = result.new mainmenu();
            item.setName(menu[i]);
            item.setSubcat(menu[i + 1]);
            item.setImage("http://localhost:" + AppHost.PORT + "/images/menu_" + menu[i + 1] + ".png");
            result.getMainmenu().add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("data", result);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Drains the looper so any work the activity posted during setup has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void menuTilesOpenTheirFortuneAndTheOptionOpensSettings() {
        MainActivity activity = open("오늘의 운세", "day", "토정비결", "tojong");
        RecyclerView tiles = activity.findViewById(R.id.recyclerView);
        // Two pairs give two tiles; the second tile, index 1, carries the tojong pair.
        assertEquals(2, tiles.getChildCount());

        tiles.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FortuneInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tojong", started.getStringExtra("type"));
        assertEquals("토정비결", started.getStringExtra("name"));

        shadowOf(activity).clickMenuItem(R.id.action_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * onBackPressed does not finish at once but shows the exit dialog, which is returned here as
     * the latest dialog.
     */
    private static AlertDialog back(MainActivity activity) {
        activity.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a dialog button and drains the looper, so effects such as a started activity or
     * finishing can be seen.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksToExitCancelOrReview() {
        MainActivity activity = open("오늘의 운세", "day");
        AlertDialog dialog = back(activity);
        assertTrue(dialog.isShowing());
        // With no ad settings, the dialog's own banner slot is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.BannerView).getVisibility());
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        // Neutral opens a market: URI for the app's package, negative only dismisses the dialog,
        // and positive finishes the activity.
        assertEquals("market://details?id=com.hotfortune.tojong", shadowOf(activity).getNextStartedActivity().getDataString());
        press(back(activity), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && !activity.isFinishing());
        press(back(activity), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEndPopupShowsItsTitleAndOpensItsLink() {
        AppUtils.saveStringSetting(context, "end_popup_link", "https://tojong.example/event");
        AppUtils.saveStringSetting(context, "end_popup_image", "http://localhost:" + AppHost.PORT + "/images/menu_day.png");
        AppUtils.saveStringSetting(context, "end_popup_title", "<b>새해</b> 이벤트");
        AppUtils.saveStringSetting(context, "showad", "true");
        AppUtils.saveStringSetting(context, "ad_full_key", "full-key");
        MainActivity activity = open("오늘의 운세", "day");
        // With the end popup set up, opening starts nothing, and after back the first started
        // activity is the popup link's view, not an AdActivity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = back(activity);
        // The title is rendered as HTML, so the bold tags are dropped from the text.
        assertEquals("새해 이벤트", ((TextView) dialog.findViewById(R.id.ad_text)).getText().toString());
        dialog.findViewById(R.id.ad_image).performClick();
        assertEquals("https://tojong.example/event", shadowOf(activity).getNextStartedActivity().getDataString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // An empty title hides the text view in the next exit dialog.
        AppUtils.saveStringSetting(context, "end_popup_title", "");
        assertEquals(View.GONE, back(open("오늘의 운세", "day")).findViewById(R.id.ad_text).getVisibility());
    }

    @Test
    public void adsShowABannerABannerExitDialogAndTheFullScreenAd() {
        AppUtils.saveStringSetting(context, "showad", "true");
        // A non-empty banner key with showad "true" gives both the main banner and the exit
        // dialog's slot an AdView child.
        AppUtils.saveStringSetting(context, "ad_banner_key", "banner-key");
        AppUtils.saveStringSetting(context, "ad_full_key", "full-key");
        MainActivity activity = open("오늘의 운세", "day");
        FrameLayout banner = activity.findViewById(R.id.BannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        FrameLayout slot = back(activity).findViewById(R.id.BannerView);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.getChildAt(0) instanceof AdView);

        // The full-screen ad is started only after back, as AdActivity.
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), full.getComponent().getClassName());
        // Building AdActivity shows the ad as a dialog and finishes the activity at once.
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, full).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ad.isFinishing());
        Dialog adShown = ShadowDialog.getLatestDialog();
        // A new intent with "adshow" true makes a running MainActivity show a fresh dialog and
        // start AdActivity again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup()
                .newIntent(new Intent().putExtra("adshow", true)).get();
        assertTrue(ShadowDialog.getLatestDialog() != adShown && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(AdActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Clearing both keys while showad stays "true" hides both banner slots and starts no
        // AdActivity.
        AppUtils.saveStringSetting(context, "ad_banner_key", "");
        AppUtils.saveStringSetting(context, "ad_full_key", "");
        MainActivity plain = open("오늘의 운세", "day");
        assertEquals(View.GONE, plain.findViewById(R.id.BannerView).getVisibility());
        assertEquals(View.GONE, back(plain).findViewById(R.id.BannerView).getVisibility());
        assertEquals(null, shadowOf(plain).getNextStartedActivity());
    }
}
