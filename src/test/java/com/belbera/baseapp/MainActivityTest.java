package com.belbera.baseapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belbera.baseapp.server.FCMResult;
import com.belbera.baseapp.view.FortuneInfoActivity;
import com.belbera.baseapp.view.MainActivity;
import com.belbera.baseapp.view.SettingActivity;
import com.hotfortune.tojong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity open(String... menu) {
        FCMResult result = new FCMResult();
        for (int i = 0; i < menu.length; i += 2) {
            FCMResult.mainmenu item = result.new mainmenu();
            item.setName(menu[i]);
            item.setSubcat(menu[i + 1]);
            item.setImage("http://localhost:" + AppHost.PORT + "/images/menu_" + menu[i + 1] + ".png");
            result.getMainmenu().add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("data", result);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void menuTilesOpenTheirFortuneAndTheOptionOpensSettings() {
        MainActivity activity = open("오늘의 운세", "day", "토정비결", "tojong");
        RecyclerView tiles = activity.findViewById(R.id.recyclerView);
        assertEquals(2, tiles.getChildCount());

        tiles.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FortuneInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tojong", started.getStringExtra("type"));
        assertEquals("토정비결", started.getStringExtra("name"));

        shadowOf(activity).clickMenuItem(R.id.action_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
