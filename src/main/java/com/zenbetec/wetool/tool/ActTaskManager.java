/*
 * Keeps one process-wide, lazily created registry of open screens. add appends, so the last screen
 * added is the newest one getLastActivity returns. The single-instance list is handed out as the
 * live list itself, so callers fill it through that reference.
 */
package com.zenbetec.wetool.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, newest last, and the single-instance screens among them.
 */
public class ActTaskManager {

    private static ActTaskManager instance;

    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> singleInstanceActivities = new ArrayList<>();

    /**
     * This is synchronized so that two first calls cannot create two instances.
     */
    public static synchronized ActTaskManager getInstance() {
        if (instance == null) {
            instance = new ActTaskManager();
        }
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        // List.remove(Object) drops only the first equal entry, so a screen added twice stays
        // listed once.
        activities.remove(activity);
    }

    /**
     * The newest screen, or null when there is none.
     */
    public Activity getLastActivity() {
        // The empty check avoids get(-1) throwing when no screen is open.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public List<Activity> getSingleInstanceActivityArray() {
        return singleInstanceActivities;
    }

    public void removeSingleInstanceActivity(Activity activity) {
        singleInstanceActivities.remove(activity);
    }
}
