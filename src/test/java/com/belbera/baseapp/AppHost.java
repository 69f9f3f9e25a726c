/*
 * Static helpers that drive the app under Robolectric as the system would. boot prepares the
 * application and starts AppServer; the other helpers run the main looper, collect the activities
 * the app asks to start, and build them. Callers boot first, then alternate nextStarted with open,
 * or with answerPermission for the permission screen. Every wait polls with a 10 s cap, so a step
 * that never happens costs the full 10 s instead of failing at once.
 */
package com.belbera.baseapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * The host's part, as Android plays it for a user: the server stand-in on this machine, the
 * providers the system would create, the permission screen, and each activity the app starts.
 */
public final class AppHost {
    public static final int PORT = 18650;

    public static AppServer boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers TedPermissionProvider under the package name plus ".tedpermissionprovider",
        // the provider the permission screen depends on.
        Robolectric.setupContentProvider(TedPermissionProvider.class, app.getPackageName() + ".tedpermissionprovider");
        // Pins ANDROID_ID to a fixed value, so the app reads the same device id on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4806");
        return AppServer.start(PORT);
    }

    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs the main looper, letting background work land, until done or 10 s pass. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each pass drains the main looper, then checks done, then sleeps 10 ms so background
        // threads such as Retrofit's can post their results. Because done is checked only after a
        // drain, idleUntil(() -> true) is exactly one drain.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The next activity the app asks for, or null when none comes within 10 s. */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // A lambda can't assign a local, so the result goes into a one-element array;
        // getNextStartedActivity removes the intent it returns, so each started intent is handed
        // out once.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the activity that intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; the class is loaded by name and built through
        // create, start and resume with that same intent.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the permission screen that intent opens. */
    public static void answerPermission(Intent intent, boolean grant) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow's permission state is set before the screen opens, so the screen's own check
        // already sees the answer.
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        TedPermissionActivity screen = open(intent);
        if (!grant) {
            // A denial still has to reach the screen, so it is delivered for the last requested
            // code with -1, which is PackageManager.PERMISSION_DENIED.
            screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                    new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {-1});
        }
        // One drain of the looper lets the screen's callbacks run before returning.
        idleUntil(() -> true);
    }
}
