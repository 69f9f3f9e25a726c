/*
 * Robolectric tests of the fortune flow. FortuneInfoActivity collects a name, birth date and hour,
 * and its result button leads to FortuneResultActivity carrying the reply. input builds the input
 * screen for a fortune type, tell types a name, presses the button and opens whatever is started,
 * and text reads one result field. The birth choices live in the "settings" preferences through
 * AppUtils, so a test can preset them before a screen opens or read them back after a pick.
 */
package com.belbera.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belbera.baseapp.server.FortuneResult;
import com.belbera.baseapp.view.FortuneInfoActivity;
import com.belbera.baseapp.view.FortuneResultActivity;
import com.hotfortune.tojong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FortuneTest {
    /**
     * The nine section containers of the result screen, in the order
     * eachTypeShowsExactlyItsOwnSections joins their names.
     */
    private static final int[] SECTIONS = {R.id.info_linear, R.id.ten_linear, R.id.today_linear, R.id.total_linear,
            R.id.monthtotal_linear, R.id.month_linear, R.id.tojong_linear, R.id.forever_linear, R.id.sasang_linear};
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test boots the host first, so the server and the fixed device id are in place
        // before any screen opens.
        AppHost.boot();
    }

    private static FortuneInfoActivity input(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FortuneInfoActivity.class)
                .putExtra("type", type).putExtra("name", "운세 " + type);
        return Robolectric.buildActivity(FortuneInfoActivity.class, intent).setup().get();
    }

    private static FortuneResultActivity tell(FortuneInfoActivity input, String name) throws Exception {
        ((EditText) input.findViewById(R.id.name_edit)).setText(name);
        input.findViewById(R.id.result_btn).performClick();
        // nextStarted polls up to 10 s for the intent that starts the result screen, and open then
        // builds it.
        return AppHost.open(AppHost.nextStarted());
    }

    private static String text(FortuneResultActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    @Test
    public void aLunarBirthDateGivesTheDaysFortuneAndTheResultCloses() throws Exception {
        // Presets the stored birth data the input screen reads: "sol" "1" gives lunar input, and
        // "month" is 0-based, so "0" is the first month.
        AppUtils.saveStringPref(context, "sol", "1");
        AppUtils.saveStringPref(context, "year", "1990");
        AppUtils.saveStringPref(context, "month", "0");
        AppUtils.saveStringPref(context, "day", "6");
        FortuneInfoActivity input = input("day");
        FortuneResultActivity result = tell(input, "홍길동");
        // Starting the result screen also finishes the input screen.
        assertTrue(input.isFinishing());

        assertEquals("운세 day", result.getSupportActionBar().getTitle().toString());
        assertEquals("홍길동", text(result, R.id.name_text));
        assertEquals("양력 1990년 2월 1일", text(result, R.id.yang_text));
        // The lunar line echoes the stored values with the month shown 1-based (stored "0" reads
        // 1월), while the solar line holds the converted date.
        assertEquals("음력 1990년 1월 6일", text(result, R.id.um_text));
        assertEquals("庚午\n丁酉", text(result, R.id.hanja_text));
        assertTrue(text(result, R.id.hanjaage_text).startsWith("말띠"));
        int point = Integer.parseInt(text(result, R.id.point_text));
        // The score is checked only for its range, 0 to 100 inclusive.
        assertTrue(point >= 0 && point <= 100);
        assertFalse(text(result, R.id.today_text).isEmpty());
        assertFalse(text(result, R.id.total_text).isEmpty());

        // Both ways out close the result screen: the finish text here, and the action bar's home
        // item on a second result built for "week".
        result.findViewById(R.id.finish_text).performClick();
        assertTrue(result.isFinishing());
        FortuneResultActivity again = tell(input("week"), "홍길동");
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void eachTypeShowsExactlyItsOwnSections() throws Exception {
        // Each row is a type followed by the sections it should show, listed in SECTIONS order
        // because the check joins visible names in that order; for "week" the joined string is
        // "week,info_linear,ten_linear,total_linear".
        String[][] shown = {
                {"day", "info_linear", "ten_linear", "today_linear", "total_linear"},
                {"week", "info_linear", "ten_linear", "total_linear"},
                {"month", "info_linear", "ten_linear", "monthtotal_linear", "month_linear"},
                {"tojong", "info_linear", "ten_linear", "tojong_linear"},
                {"forever", "info_linear", "ten_linear", "forever_linear"},
                {"sasang", "sasang_linear"}};
        for (String[] type : shown) {
            FortuneResultActivity result = tell(input(type[0]), "김영희");
            StringBuilder visible = new StringBuilder(type[0]);
            for (int id : SECTIONS) {
                if (result.findViewById(id).getVisibility() == View.VISIBLE) {
                    visible.append(',').append(result.getResources().getResourceEntryName(id));
                }
            }
            // An exact string match, so an extra visible section or a different order fails.
            assertEquals(String.join(",", type), visible.toString());
        }
    }

    @Test
    public void monthRowsAreColouredByTheirMark() throws Exception {
        FortuneResultActivity result = tell(input("month"), "김영희");
        // The reply reaches the result screen as the Serializable "data" extra, so the rows are
        // checked against the same data.
        FortuneResult data = (FortuneResult) result.getIntent().getSerializableExtra("data");
        RecyclerView rows = result.findViewById(R.id.recyclerView);
        assertEquals(12, data.getData().getMonth().size());
        // All twelve rows must be laid out as children, not just counted by the adapter.
        assertEquals(12, rows.getChildCount());
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 12; i++) {
            FortuneResult.month month = data.getData().getMonth().get(i);
            TextView title = rows.getChildAt(i).findViewById(R.id.title_text);
            TextView msg = rows.getChildAt(i).findViewById(R.id.msg_text);
            assertEquals((i + 1) + "월", title.getText().toString());
            // Maps a mark to a colour index: "blue" is 0, "red" is 1 and anything else is 2; the
            // index picks from the three hex colours below.
            int expected = month.getEtc().equals("blue") ? 0 : month.getEtc().equals("red") ? 1 : 2;
            seen[expected] = true;
            assertEquals(Color.parseColor(new String[] {"#0f9e07", "#e94513", "#464646"}[expected]), msg.getCurrentTextColor());
        }
        // Fails unless the reply mixes all three marks, so every colour branch is exercised.
        assertTrue(seen[0] && seen[1] && seen[2]);
    }

    @Test
    public void anEmptyNameSendsNothing() throws Exception {
        FortuneInfoActivity input = input("day");
        input.findViewById(R.id.result_btn).performClick();
        assertEquals("이름을 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        // With no name, only the toast appears; nextStarted waits its full 10 s before returning
        // null.
        assertNull(AppHost.nextStarted());
        assertFalse(input.isFinishing());
    }

    @Test
    public void birthHourAndDateChoicesAreSavedAndShown() {
        FortuneInfoActivity input = input("day");
        ((EditText) input.findViewById(R.id.name_edit)).setText("홍길동");
        input.findViewById(R.id.time_linear).performClick();
        AlertDialog hours = (AlertDialog) ShadowDialog.getLatestDialog();
        // The hour list has 14 choices; the last one, index 13, stores hour "3" and sets its label
        // in time_text, leaving the typed name untouched.
        assertEquals(14, hours.getListView().getCount());
        shadowOf(hours.getListView()).performItemClick(13);
        assertEquals("3", AppUtils.getStringPref(context, "hour", "0"));
        assertEquals("생시 모름", ((TextView) input.findViewById(R.id.time_text)).getText().toString());
        assertEquals("홍길동", ((EditText) input.findViewById(R.id.name_edit)).getText().toString());

        input.findViewById(R.id.birth_linear).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based: month index 2 is saved as "2" and shown as 03, and day 9
        // is shown as 09.
        picker.updateDate(1985, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", AppUtils.getStringPref(context, "month", "1"));
        assertEquals("1985년 03월 09일", ((TextView) input.findViewById(R.id.birth_text)).getText().toString());

        // A new input screen shows the same hour and date, read back from the saved preferences.
        FortuneInfoActivity reopened = input("day");
        assertEquals("생시 모름", ((TextView) reopened.findViewById(R.id.time_text)).getText().toString());
        assertEquals("1985년 03월 09일", ((TextView) reopened.findViewById(R.id.birth_text)).getText().toString());
    }
}
