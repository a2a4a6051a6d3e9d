package de.branovan.taekwondo.activity.detail;

import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.MediaController;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.callbacks.StateListenerAdapter;
import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.view.ObservableVideoView;

/**
 * A one-shot layout listener that leads through four tap targets on the video: back, front, left,
 * right.
 */
public final class PerspectiveShowcaseListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View targetView;
    private final ObservableVideoView videoView;
    private final FragmentActivity activity;
    private final MediaController mediaController;

    private boolean dismissed = false;
    private com.b.a.b_2 backShowcase;
    private com.b.a.b_2 frontShowcase;
    private com.b.a.b_2 leftShowcase;
    private com.b.a.b_2 rightShowcase;

    public PerspectiveShowcaseListener(final View targetView, final ObservableVideoView videoView, final MediaController mediaController, final FragmentActivity activity) {
        this.targetView = targetView;
        this.videoView = videoView;
        this.mediaController = mediaController;
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // After dismiss, later layout callbacks do nothing.
        if (!dismissed) {
            // Removed first so further layout passes cannot start the chain a second time.
            targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            final int width = videoView.getWidth();
            final int height = videoView.getHeight();
            // Each offset is a quarter of the video size, e.g. an 800x400 view gives 200 and 100.
            final int offsetX = (int) (width * 0.25);
            final int offsetY = (int) (height * 0.25);

            final com.b.a.b_2.a_2 config = new com.b.a.b_2.a_2();
            config.g = 0;
            config.h = 0;
            config.c = true;
            // Video input and the media controller stay disabled while the tutorial runs. Only the
            // last step restores them.
            videoView.setEnabled(false);
            mediaController.setEnabled(false);
            videoView.setMediaController(null);

            // Showcases are chained: back, front, left, right
            final int[] location = new int[2];
            // The screen position is read once and captured by every step, so all targets use the
            // first layout's position.
            videoView.getLocationOnScreen(location);
            // Back target: horizontal center, an eighth of the height from the top. An 800x400
            // view at 0,0 gives 400,50.
            final int centerX = location[0] + 2 * offsetX;
            final int centerY = location[1] + offsetY / 2;
            backShowcase = com.b.a.b_2.a(new com.b.a.c.a_2(new Point(centerX, centerY)), activity,
                    R.string.showcase_switch_perspective, R.string.showcase_tap_here_back, config);
            backShowcase.a(centerX, centerY, centerX, centerY);
            backShowcase.setOnShowcaseEventListener(new StateListenerAdapter() {
                @Override
                public void onFinished(final com.b.a.b_2 s) {
                    // Each step checks dismissed, so dismiss stops the chain before the next
                    // showcase is created.
                    if (!dismissed) {
                        final int centerX = location[0] + 2 * offsetX;
                        // Front target: horizontal center, an eighth of the height from the
                        // bottom, e.g. 400,350.
                        final int centerY = location[1] + height - offsetY / 2;
                        final com.b.a.c.a_2 fpi = new com.b.a.c.a_2(new Point(centerX, centerY));
                        frontShowcase = com.b.a.b_2.a(fpi, activity,
                                R.string.showcase_switch_perspective, R.string.showcase_tap_here_front, config);
                        frontShowcase.a(centerX, centerY, centerX, centerY);
                        frontShowcase.setOnShowcaseEventListener(new StateListenerAdapter() {
                            @Override
                            public void onFinished(final com.b.a.b_2 s) {
                                if (!dismissed) {
                                    // Left target: offsetX/1.5 from the left edge, vertically
                                    // centered. 200/1.5 truncates to 133, giving 133,200.
                                    final int centerX = (int) (location[0] + offsetX / 1.5);
                                    final int centerY = location[1] + height / 2;
                                    final com.b.a.c.a_2 lpi = new com.b.a.c.a_2(new Point(centerX, centerY));
                                    leftShowcase = com.b.a.b_2.a(lpi, activity,
                                            R.string.showcase_switch_perspective, R.string.showcase_tap_here_left, config);
                                    leftShowcase.a(centerX, centerY, centerX, centerY);
                                    leftShowcase.setOnShowcaseEventListener(new StateListenerAdapter() {
                                        @Override
                                        public void onFinished(final com.b.a.b_2 s) {
                                            if (!dismissed) {
                                                // Right target mirrors the left one: 800 - 133.33
                                                // truncates to 666, giving 666,200.
                                                final int centerX = (int) (location[0] + width - offsetX / 1.5);
                                                final int centerY = location[1] + height / 2;
                                                final com.b.a.c.a_2 rpi = new com.b.a.c.a_2(new Point(centerX, centerY));
                                                rightShowcase = com.b.a.b_2.a(rpi, activity,
                                                        R.string.showcase_switch_perspective, R.string.showcase_tap_here_right, config);
                                                rightShowcase.a(centerX, centerY, centerX, centerY);
                                                rightShowcase.setOnShowcaseEventListener(new StateListenerAdapter() {
                                                    @Override
                                                    public void onFinished(final com.b.a.b_2 s) {
                                                        // Only here are the controls restored and the
                                                        // showcase recorded as shown.
                                                        videoView.setEnabled(true);
                                                        videoView.setMediaController(mediaController);
                                                        AppPreferences.setPerspectiveShowcaseShown(activity, true);
                                                        mediaController.show();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Closes every showcase created so far. A null one was never reached in the chain.
     */
    public void dismiss() {
        dismissed = true;
        if (backShowcase != null) {
            backShowcase.b();
        }
        if (frontShowcase != null) {
            frontShowcase.b();
        }
        if (leftShowcase != null) {
            leftShowcase.b();
        }
        if (rightShowcase != null) {
            rightShowcase.b();
        }
    }
}
