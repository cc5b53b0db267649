package com.velnetor.rylib.wallet.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet screens that are alive, in the order they were created.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    /**
     * Holds strong references, so each screen must remove itself or it stays held after it ends.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // There is no duplicate check; a screen added twice needs two removals.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest screen of that class, or null. */
    public <T> T getActivity(Class<T> type) {
        // Walks from the end, so the most recently added match wins. Subclasses match too.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i))) {
                return type.cast(activities.get(i));
            }
        }
        return null;
    }

    /** Finishes every screen of that class. */
    public void finishActivity(Class<? extends Activity> type) {
        // Walks a copy, so removals during the loop cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (type.isInstance(activity)) {
                activity.finish();
            }
        }
    }
}
