/*
 * Walks the app from its launcher activity to MainActivity and prints each screen's visible text.
 * It boots AppHost, opens the launcher intent, then keeps taking the next started intent. The
 * permission screen is answered with a grant and is not printed; any other screen is opened and
 * printed. The walk ends at MainActivity, or when nothing is started within 10 s.
 */
package com.belbera.baseapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbera.baseapp.view.MainActivity;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, with the server stand-in, and prints each screen reached
 * up to the main menu (README: the start command). Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppHost.boot();
        Activity screen = AppHost.open(AppHost.launcherIntent());
        show(screen);
        Intent next;
        while (!(screen instanceof MainActivity) && (next = AppHost.nextStarted()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(TedPermissionActivity.class.getName())) {
                System.out.println("== permission screen: POST_NOTIFICATIONS granted");
                AppHost.answerPermission(next, true);
            } else {
                screen = AppHost.open(next);
                show(screen);
            }
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden sections
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text prints as well; empty text is
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof RecyclerView) {
            // A RecyclerView is reduced to its adapter's item count instead of walking its rows.
            System.out.println("   [" + ((RecyclerView) view).getAdapter().getItemCount() + " menu tiles]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
