/*
 * Robolectric tests of push handling. push builds a RemoteMessage from a Bundle, hands it straight
 * to a freshly created FcmListenerService, then drains the looper. The tests read the posted
 * notifications through the notification manager's shadow and the "BADGE" count from the saved
 * settings, and check how the "푸시", "알림" and "소리" settings change what is posted. The last test
 * checks the manifest wiring of InstanceIDListenerService.
 */
package com.belbera.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.belbera.baseapp.push.FcmListenerService;
import com.belbera.baseapp.push.InstanceIDListenerService;
import com.belbera.baseapp.view.SplashActivity;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.RemoteMessage;
import com.hotfortune.tojong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    private static void push(String msg, String type, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        // type and url are added only together, and only when type is non-null; a null type sends
        // a bare message.
        if (type != null) {
            bundle.putString("type", type);
            bundle.putString("url", url);
        }
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageIsNotifiedAndCountedOnTheBadge() {
        push("오늘의 운세가 도착했습니다", null, null);
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("오늘의 운세가 도착했습니다", notification.extras.getString(Notification.EXTRA_TEXT));
        // With default settings the channel id is "channelfalsetrue", and a tap opens
        // SplashActivity.
        assertEquals("channelfalsetrue", notification.getChannelId());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Each shown message adds one to BADGE, counting from 0.
        assertEquals(1, AppUtils.getIntSetting(context, "BADGE", 0));
    }

    @Test
    public void withAlertsOffALinkMessageReplacesId2AndOpensItsUrl() {
        AppUtils.saveBooleanSetting(context, "알림", false);
        AppUtils.saveBooleanSetting(context, "소리", true);
        push("첫 소식", "link", "https://tojong.example/a");
        push("새 소식", "link", "https://tojong.example/b");
        // Both link messages use id 2, so the second replaces the first: one notification remains,
        // holding the second text.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(2);
        assertEquals("새 소식", notification.extras.getString(Notification.EXTRA_TEXT));
        // With "알림" false and "소리" true, the channel id becomes "channeltruetrue".
        assertEquals("channeltruetrue", notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://tojong.example/b", tap.getDataString());
        // The badge still counts both messages, giving 2, though only one notification remains.
        assertEquals(2, AppUtils.getIntSetting(context, "BADGE", 0));
    }

    @Test
    public void pushOffOrAnEmptyMessageShowsNothing() {
        push("", null, null);
        AppUtils.saveBooleanSetting(context, "푸시", false);
        push("소식", null, null);
        // An empty message, and any message sent while "푸시" is false, posts nothing and leaves
        // BADGE at 0.
        assertEquals(0, notifications.size());
        assertEquals(0, AppUtils.getIntSetting(context, "BADGE", 0));
    }

    @Test
    public void theInstanceIdServiceIsDeclaredAndRunsAsFirebases() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
        // The manifest must route the INSTANCE_ID_EVENT action, within the app's package, to
        // InstanceIDListenerService as the first match.
        assertEquals(InstanceIDListenerService.class.getName(),
                context.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        assertTrue(Robolectric.buildService(InstanceIDListenerService.class, event).create().get() instanceof FirebaseInstanceIdService);
    }
}
