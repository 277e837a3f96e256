package com.ralvavan.dp.kioskwidgets.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared-element transitions between screens.
 */
public class TransitionUtils {

    /**
     * A scene transition sharing this view under this name, with the status and navigation bar
     * backgrounds shared too so they don't blink during the transition.
     */
    public static ActivityOptions makeTransitionWithDecor(Activity activity, View shared, String name) {
        shared.setTransitionName(name);
        List<Pair<View, String>> pairs = new ArrayList<>();
        pairs.add(Pair.create(shared, name));
        View decor = activity.getWindow().getDecorView();
        View statusBar = decor.findViewById(android.R.id.statusBarBackground);
        if (statusBar != null) {
            pairs.add(Pair.create(statusBar, android.view.Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }
        View navigationBar = decor.findViewById(android.R.id.navigationBarBackground);
        if (navigationBar != null) {
            pairs.add(Pair.create(navigationBar, android.view.Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }
        @SuppressWarnings("unchecked")
        Pair<View, String>[] array = pairs.toArray(new Pair[pairs.size()]);
        return ActivityOptions.makeSceneTransitionAnimation(activity, array);
    }
}
