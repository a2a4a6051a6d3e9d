/*
 * A one-shot layout listener that walks the user through four tap targets on the video view,
 * marking the back, front, left and right perspective spots. On the first layout pass it
 * unregisters itself, measures the video view, disables the view and its media controller, and
 * builds the back showcase. Each showcase's hide callback builds the next one, unless dismissed
 * has been set. After the right showcase hides, the video view and controller are restored, the
 * preference is recorded and the controller is shown. dismiss stops the chain and hides whichever
 * showcases exist.
 */
package de.branovan.taekwondo.activity.detail;

import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.MediaController;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointTarget;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.callbacks.StateListenerAdapter;
import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.view.ObservableVideoView;

public final class PerspectiveShowcaseListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View targetView;
    private final ObservableVideoView videoView;
    private final FragmentActivity activity;
    private final MediaController mediaController;

    /**
     * Checked at the start of layout handling and before each next showcase is built; once it is
     * true, no further showcase is created.
     */
    private boolean dismissed = false;
    private ShowcaseView backShowcase;
    private ShowcaseView frontShowcase;
    private ShowcaseView leftShowcase;
    private ShowcaseView rightShowcase;

    public PerspectiveShowcaseListener(final View targetView, final ObservableVideoView videoView, final MediaController mediaController, final FragmentActivity activity) {
        this.targetView = targetView;
        this.videoView = videoView;
        this.mediaController = mediaController;
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        if (!dismissed) {
            // The listener must have been registered on targetView's observer. Removing it first
            // means later layout passes do not start a second chain.
            targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            // These sizes are read after layout, so they are real. Example used below: width 800,
            // height 400 and location (0, 0) give offsetX 200 and offsetY 100.
            final int width = videoView.getWidth();
            final int height = videoView.getHeight();
            final int offsetX = (int) (width * 0.25);
            final int offsetY = (int) (height * 0.25);

            videoView.setEnabled(false);
            mediaController.setEnabled(false);
            // The controller is detached for the whole tour and reattached only by the last hide
            // callback.
            videoView.setMediaController(null);

            // Showcases are chained: back, front, left, right
            final int[] location = new int[2];
            // Screen coordinates are taken once and captured by every callback, so the targets do
            // not follow the view if it moves during the tour.
            videoView.getLocationOnScreen(location);
            // Back target: x = 0 + 2 * 200 = 400 and y = 0 + 100 / 2 = 50, near the top edge.
            final int centerX = location[0] + 2 * offsetX;
            final int centerY = location[1] + offsetY / 2;
            backShowcase = new ShowcaseView.Builder(activity).setTarget(new PointTarget(new Point(centerX, centerY))).setContentTitle(R.string.showcase_switch_perspective)
                    .setContentText(R.string.showcase_tap_here_back).hideOnTouchOutside().build();
            backShowcase.setOnShowcaseEventListener(new StateListenerAdapter() {
                @Override
                public void onShowcaseViewDidHide(final ShowcaseView s) {
                    if (!dismissed) {
                        final int centerX = location[0] + 2 * offsetX;
                        // Front target: the same x of 400, with y = 0 + 400 - 50 = 350, near the
                        // bottom edge.
                        final int centerY = location[1] + height - offsetY / 2;
                        final PointTarget fpi = new PointTarget(new Point(centerX, centerY));
                        frontShowcase = new ShowcaseView.Builder(activity).setTarget(fpi).setContentTitle(R.string.showcase_switch_perspective)
                                .setContentText(R.string.showcase_tap_here_front).hideOnTouchOutside().build();
                        frontShowcase.setOnShowcaseEventListener(new StateListenerAdapter() {
                            @Override
                            public void onShowcaseViewDidHide(final ShowcaseView s) {
                                if (!dismissed) {
                                    // Left target: 200 / 1.5 = 133.33, cast to 133, with y = 400 /
                                    // 2 = 200.
                                    final int centerX = (int) (location[0] + offsetX / 1.5);
                                    final int centerY = location[1] + height / 2;
                                    final PointTarget lpi = new PointTarget(new Point(centerX, centerY));
                                    leftShowcase = new ShowcaseView.Builder(activity).setTarget(lpi).setContentTitle(R.string.showcase_switch_perspective)
                                            .setContentText(R.string.showcase_tap_here_left).hideOnTouchOutside().build();
                                    leftShowcase.setOnShowcaseEventListener(new StateListenerAdapter() {
                                        @Override
                                        public void onShowcaseViewDidHide(final ShowcaseView s) {
                                            if (!dismissed) {
                                                // Right target: the cast applies after the sum, so 0
                                                // + 800 - 133.33 = 666.67 becomes 666, with y = 200.
                                                final int centerX = (int) (location[0] + width - offsetX / 1.5);
                                                final int centerY = location[1] + height / 2;
                                                final PointTarget rpi = new PointTarget(new Point(centerX, centerY));
                                                rightShowcase = new ShowcaseView.Builder(activity).setTarget(rpi).setContentTitle(R.string.showcase_switch_perspective)
                                                        .setContentText(R.string.showcase_tap_here_right).hideOnTouchOutside().build();
                                                rightShowcase.setOnShowcaseEventListener(new StateListenerAdapter() {
                                                    @Override
                                                    public void onShowcaseViewDidHide(final ShowcaseView s) {
                                                        // This callback does not check dismissed, so it runs
                                                        // whenever the right showcase hides.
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

    public void dismiss() {
        // The flag is set before hiding, so the earlier showcases' hide callbacks do not build the
        // next one. Showcases not yet built are still null and are skipped.
        dismissed = true;
        if (backShowcase != null) {
            backShowcase.hide();
        }
        if (frontShowcase != null) {
            frontShowcase.hide();
        }
        if (leftShowcase != null) {
            leftShowcase.hide();
        }
        if (rightShowcase != null) {
            rightShowcase.hide();
        }
    }
}
