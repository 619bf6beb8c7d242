/*
 * Keeps an in-memory list of open activities in the order they registered, so screens can be
 * closed from anywhere. It can close the newest one, every one of an exact class, or all of them.
 * BaseActivity adds itself on create and removes itself on destroy.
 */
package com.dalderen.arbp.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理
 */
public class ActivityManagerStack {

    private static final ActivityManagerStack instance = new ActivityManagerStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭最后加入的界面
     */
    public void finishCurrentActivity() {
        if (!activities.isEmpty()) {
            finishActivity(activities.get(activities.size() - 1));
        }
    }

    public void finishActivity(Activity activity) {
        // Removing here before finish() makes the later removal from onDestroy a no-op.
        activities.remove(activity);
        activity.finish();
    }

    /**
     * 关闭该类的所有界面
     */
    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy because finishActivity removes from the live list.
        // getClass().equals matches only the exact class, not subclasses.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }
}
