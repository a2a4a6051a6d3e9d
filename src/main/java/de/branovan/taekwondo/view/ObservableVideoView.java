/*
 * Reports pause, start and seekTo to one optional listener after the VideoView has acted; when
 * none is set, the view only does the VideoView work. On each start it stores in positionDrift how
 * far the position moved back across super.start().
 */
package de.branovan.taekwondo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView with observable position.
 */
public final class ObservableVideoView extends VideoView {

	public interface VideoViewListener {
		void onPause();
		void onStart();
		void onSeek();
	}

	public int positionDrift = 0;
	private VideoViewListener listener = null;

	public void setVideoViewListener(VideoViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void pause() {
		super.pause();
		if (listener != null) {
			this.listener.onPause();
		}
	}

	@Override
	public void start() {
		final int positionBeforeStart = getCurrentPosition();
		super.start();
		final int positionAfterStart = getCurrentPosition();
		// A position of zero after starting counts as no drift. Example: 5000 ms before and 4800
		// after gives positionDrift 200, while 5000 before and 5100 after gives -100.
		if (positionAfterStart == 0) {
			positionDrift = 0;
		} else {
			positionDrift = positionBeforeStart - positionAfterStart;
		}
		if (listener != null) {
			this.listener.onStart();
		}
	}

	@Override
	public void seekTo(int msec) {
		super.seekTo(msec);
		if (listener != null) {
			this.listener.onSeek();
		}
	}

	public ObservableVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableVideoView(Context context) {
		super(context);
	}


}
