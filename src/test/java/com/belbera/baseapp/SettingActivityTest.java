/*
 * Robolectric tests of SettingActivity. Each test opens a fresh screen, acts on its rows, and
 * checks both the views and the values saved through AppUtils, often reopening the screen to see
 * them read back. They cover the "푸시" and "화면" toggles, the do-not-disturb hours picked with
 * TimePickerDialog, and the consent row driven by AdConsentManager.
 */
package com.belbera.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belbera.baseapp.view.SettingActivity;
import com.hotfortune.tojong.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ads.consent.manager.AdConsentManager;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The consent flag is static, so it is cleared after each test to keep it from reaching
        // the next one.
        AdConsentManager.setConsentRequired(false);
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row, sets the picker it opens, confirms, and drains the looper so the saved value
     * and the label are updated.
     */
    private static void pickTime(SettingActivity settings, int row, int hour, int minute) {
        settings.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushAndScreenTogglesAreSavedAndTheScreenRowFollowsTheSetting() {
        // The screen row stays hidden unless the "screen" string setting is "true"; its checkbox
        // saves "화면" as a separate boolean.
        assertEquals(View.GONE, open().findViewById(R.id.play_linear).getVisibility());

        AppUtils.saveStringSetting(context, "screen", "true");
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.play_linear).getVisibility());
        CheckBox push = settings.findViewById(R.id.push_btn);
        CheckBox play = settings.findViewById(R.id.play_btn);
        // Defaults: push is on and screen is off.
        assertTrue(push.isChecked());
        assertFalse(play.isChecked());
        push.performClick();
        play.performClick();
        assertFalse(AppUtils.getBooleanSetting(context, "푸시", true));
        assertTrue(AppUtils.getBooleanSetting(context, "화면", false));
        SettingActivity reopened = open();
        assertFalse(((CheckBox) reopened.findViewById(R.id.push_btn)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.play_btn)).isChecked());
    }

    @Test
    public void doNotDisturbHoursAreSavedAndShownAsAmPm() {
        SettingActivity settings = open();
        // The hour rows are hidden until sleep_img turns "방해시간" on.
        assertEquals(View.GONE, settings.findViewById(R.id.time_linear).getVisibility());
        settings.findViewById(R.id.sleep_img).performClick();
        assertTrue(AppUtils.getBooleanSetting(context, "방해시간", false));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.time_linear).getVisibility());
        // The default hours are 22:00 and 08:00, shown as PM 10:00 and AM 08:00.
        assertEquals("PM 10:00", text(settings, R.id.start_text));
        assertEquals("AM 08:00", text(settings, R.id.end_text));

        // Label rule traced: hour 12 stays 12 under PM, hour 0 shows as AM 00, and hour 23 shows
        // as PM 11; minutes always show two digits.
        pickTime(settings, R.id.start_linear, 12, 5);
        // The hour and the minute are saved as separate ints, "시작시" and "시작분".
        assertEquals(12, AppUtils.getTimerValue(context, "시작시", 22));
        assertEquals(5, AppUtils.getTimerValue(context, "시작분", 0));
        assertEquals("PM 12:05", text(settings, R.id.start_text));
        pickTime(settings, R.id.end_linear, 0, 30);
        assertEquals("AM 00:30", text(settings, R.id.end_text));
        pickTime(settings, R.id.end_linear, 23, 45);
        assertEquals("PM 11:45", text(settings, R.id.end_text));

        // A second click turns the setting off and hides the rows again.
        settings.findViewById(R.id.sleep_img).performClick();
        assertFalse(AppUtils.getBooleanSetting(context, "방해시간", true));
        assertEquals(View.GONE, settings.findViewById(R.id.time_linear).getVisibility());
    }

    @Test
    public void theConsentRowShowsOnlyWhenConsentIsRequiredAndOpensTheDialog() {
        // The row is hidden by default, and shown and clickable only after
        // setConsentRequired(true).
        assertEquals(View.GONE, open().findViewById(R.id.agree_linear).getVisibility());

        AdConsentManager.setConsentRequired(true);
        SettingActivity settings = open();
        View agree = settings.findViewById(R.id.agree_linear);
        assertEquals(View.VISIBLE, agree.getVisibility());
        agree.performClick();
        // The consent dialog is the platform AlertDialog, not the appcompat one used by the other
        // screens.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
