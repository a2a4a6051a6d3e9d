/*
 * Implements all four OnShowcaseEventListener callbacks as empty methods, so a subclass or
 * anonymous class can override only the showcase events it needs and leave the rest doing nothing.
 */
package de.branovan.taekwondo.callbacks;

import android.view.MotionEvent;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

public abstract class StateListenerAdapter implements OnShowcaseEventListener {
    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent event) {

    }
}
