/*
 * Launches the splash screen under Robolectric against a local AppServer booted through AppHost
 * and answers the permission request it opens first. It then checks what the splash starts next,
 * the settings it saves and the toast it shows. Tests that edit the server's app entry undo the
 * edit in a finally block, so the tests that follow see the stock configuration.
 */
package com.belbera.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belbera.baseapp.view.MainActivity;
import com.belbera.baseapp.view.SplashActivity;
import com.google.gson.JsonObject;
import com.hotfortune.tojong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Package whose entry in server.apps() the tests edit, and under which the server records the
     * device's push token.
     */
    private static final String APP = "com.hotfortune.tojong";
    private AppServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHost.boot();
    }

    /**
     * The splash's first started intent is taken as the permission screen and answered with grant;
     * whatever the splash starts after that is left for the caller to read.
     */
    private SplashActivity launch(boolean grant) throws Exception {
        SplashActivity splash = AppHost.open(AppHost.launcherIntent());
        AppHost.answerPermission(AppHost.nextStarted(), grant);
        return splash;
    }

    @Test
    public void startUpRegistersTheDeviceAndOpensTheServersMenu() throws Exception {
        SplashActivity splash = launch(true);
        Intent next = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        String token = AppUtils.getStringSetting(context, "NewRegId");
        assertFalse(token.isEmpty());
        // server.token gives null for an unregistered key, so equality with the saved NewRegId
        // shows the splash registered exactly this token.
        assertEquals(token, server.token(APP, "5f3a9c1e7b2d4806"));
        assertEquals("true", AppUtils.getStringSetting(context, "screen"));
        assertEquals("false", AppUtils.getStringSetting(context, "showad"));

        MainActivity main = AppHost.open(next);
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        assertEquals(6, tiles.getAdapter().getItemCount());
    }

    @Test
    public void anUnknownAppGetsTheNetworkErrorAndTheSplashCloses() throws Exception {
        // remove hands back the entry so that finally can add it again; without the entry,
        // register answers FAIL with "unknown app".
        JsonObject app = server.apps().remove(APP).getAsJsonObject();
        try {
            SplashActivity splash = launch(true);
            // The failure comes back after launch returns, so the test waits for isFinishing
            // instead of checking it at once as the denied-permission test does.
            assertTrue(AppHost.idleUntil(splash::isFinishing));
            assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
            assertEquals(null, AppHost.nextStarted());
        } finally {
            server.apps().add(APP, app);
        }
    }

    @Test
    public void aReplyWithoutItsWebFieldGetsTheNetworkErrorAndTheSplashCloses() throws Exception {
        // getAsJsonObject gives the server's live entry, and register deep-copies it for each
        // request, so this edit shows in the next reply.
        JsonObject app = server.apps().getAsJsonObject(APP);
        app.remove("web");
        try {
            SplashActivity splash = launch(true);
            assertTrue(AppHost.idleUntil(splash::isFinishing));
            assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores web as the empty string, the same value the last test's cleanup writes.
            app.addProperty("web", "");
        }
    }

    @Test
    public void aDeniedPermissionClosesTheSplash() throws Exception {
        SplashActivity splash = launch(false);
        assertTrue(splash.isFinishing());
        assertEquals("모든 권한에 승인을 해주세요", ShadowToast.getTextOfLatestToast());
        // An empty NewRegId shows that no registration took place before the splash closed.
        assertTrue(AppUtils.getStringSetting(context, "NewRegId").isEmpty());
    }

    @Test
    public void aWebAddressIsOpenedInsteadOfTheMenu() throws Exception {
        JsonObject app = server.apps().getAsJsonObject(APP);
        // A non-empty web value makes the splash open it with ACTION_VIEW instead of MainActivity,
        // toasting web_msg.
        app.addProperty("web", "https://tojong.example/notice");
        app.addProperty("web_msg", "새 주소로 이동합니다");
        try {
            launch(true);
            Intent next = AppHost.nextStarted();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals("https://tojong.example/notice", next.getDataString());
            assertEquals("새 주소로 이동합니다", ShadowToast.getTextOfLatestToast());
        } finally {
            app.addProperty("web", "");
            app.addProperty("web_msg", "");
        }
    }
}
