package de.branovan.taekwondo.analytics;

/**
 * Event categories handed to {@link Analytics#trackEvent}.
 */
public final class AnalyticsEvents {

    /**
     * A tap on the video switching the perspective. Action: form, label: perspective.
     */
    public static final String PERSPECTIVE_TAP = "perspective_tap";

    /**
     * A form's detail page opened. Action: form, label: whether its video is available.
     */
    public static final String FORM_OPENED = "form_opened";

    private AnalyticsEvents() {
    }
}
