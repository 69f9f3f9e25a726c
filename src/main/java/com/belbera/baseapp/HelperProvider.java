/*
 * Holds one shared, eagerly built instance whose list records Activity objects in the order they
 * register.
 */
package com.belbera.baseapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that are open, registered in onCreate and unregistered in onDestroy.
 */
public class HelperProvider {
    private static final HelperProvider helper = new HelperProvider();
    private final List<Activity> activities = new ArrayList<>();

    public static HelperProvider getHelper() {
        return helper;
    }

    /**
     * Registering twice adds a second entry, and unregister removes only the first match, so each
     * register needs its own unregister.
     */
    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
