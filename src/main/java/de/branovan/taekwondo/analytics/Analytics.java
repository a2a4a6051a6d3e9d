package de.branovan.taekwondo.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.branovan.taekwondo.TaekwondoApplication;

/**
 * Hands screens and events to the application's analytics tracker.
 */
public final class Analytics {

    private Analytics() {
    }

    /**
     * Reports that the screen of the given name is shown.
     */
    public static void trackScreen(final Context context, final String screenName) {
        final Tracker tracker = getTracker(context);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Reports an event, e.g. category {@link AnalyticsEvents#FORM_OPENED}, action the form's
     * technical name, label "true".
     */
    public static void trackEvent(final Context context, final String category, final String action, final String label) {
        getTracker(context).send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    private static Tracker getTracker(final Context context) {
        return ((TaekwondoApplication) context.getApplicationContext()).getTracker();
    }
}
