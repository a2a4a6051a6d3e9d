/*
 * Plays a form's video from one of four camera perspectives and keeps a motion description in step
 * with the playback position. The video comes from a bundled raw resource for form 1 and otherwise
 * from an MP4 in the app's private "videos" directory; if that file is missing, a placeholder
 * image and a download button are shown instead. Tapping an edge zone of the video records the
 * position and reloads another perspective through showVideo, while transitionLock blocks further
 * switches until the new player is prepared. During playback a runnable polls every 200 ms, and
 * refreshEntry and findEntryAt find the Phrase whose frame-time window holds the position, show
 * it, may auto-pause, and enforce the loop selection through applyLoop. Lifecycle callbacks save
 * and restore the last position and register the fragment as the activity's detail controller.
 */
package de.branovan.taekwondo.activity.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.BaseFragmentActivity;
import de.branovan.taekwondo.analytics.AnalyticsEvents;
import de.branovan.taekwondo.analytics.Analytics;
import de.branovan.taekwondo.d.BaseVideoDownloader;
import de.branovan.taekwondo.d.DownloadListener;
import de.branovan.taekwondo.d.NetworkUtils;
import de.branovan.taekwondo.d.PerspectiveVideoDownloader;
import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.pojo.Phrase;
import de.branovan.taekwondo.view.DetailMediaController;
import de.branovan.taekwondo.view.ObservableVideoView;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract, but it declares no abstract methods; subclasses may override getControlsTimeout and
 * use the protected player fields and helpers.
 */
public abstract class BaseVideoFragment extends Fragment {

    /**
     * URI now loaded in the video view. showVideo compares against it to skip reloading the same
     * source. onViewCreated and onResume reset it to null so that the next showVideo call reloads.
     */
    protected Uri videoUri;
    protected ObservableVideoView videoView;
    protected int formId;
    private String formTechnicalName;
    protected DetailMediaController mediaController;
    private View descriptionView;
    private View subformView;
    private Button downloadButton;
    private TextView perspectiveText;
    private View rootView;

    /**
     * Captured in the prepared callback. applyPlaybackSpeed dereferences it, so speed can only be
     * applied after the first video has been prepared.
     */
    private MediaPlayer mediaPlayer;

    /**
     * String resource of the current perspective's label. The touch listener sets it, and the
     * prepared callback shows it.
     */
    private int perspectiveRes;
    /**
     * Set while applyLoop runs, so a nested call, such as one reached through the seek it issues,
     * returns without acting.
     */
    private AtomicBoolean loopGuard = new AtomicBoolean(false);
    /**
     * Null until setLoopSelection is first called. Either bound may be LoopSelection.EMPTY,
     * meaning no limit on that side.
     */
    private LoopSelection loopSelection;

    /**
     * Read from AppPreferences once in onViewCreated. It gates the description, seeking, speed
     * changes and most auto-pausing.
     */
    protected boolean videoAvailable;

    private BaseVideoDownloader videoDownloader;
    private PerspectiveShowcaseListener layoutListener;

    private Runnable positionUpdater;

    /**
     * The displayed Phrase and its frame-time window, from entryStart up to entryEnd. refreshEntry
     * rescans the entry list only when the position leaves this window.
     */
    private Phrase currentEntry;
    private int entryStart;
    private int entryEnd;

    /**
     * Playback position in ms used when a video is prepared or the fragment resumes. Where it is
     * read back, 0 is replaced by 1.
     */
    private int lastPosition = 1;

    private TableRow commonRow;
    private TextView motionNumberText;
    private TextView leftArmText;
    private TextView rightArmText;
    private TextView leftLegText;
    private TextView rightLegText;
    private TextView motionCommonText;

    /**
     * Created on the thread that builds the fragment. It schedules positionUpdater.
     */
    private final Handler handler = new Handler();

    /**
     * Makes sure the perspective showcase layout listener is attached at most once per fragment
     * instance.
     */
    private final AtomicBoolean listenerAttached = new AtomicBoolean(false);
    /**
     * True while a perspective switch is in progress. It is released when the video is prepared,
     * when the same URI is requested again, when the file is missing, when the tap misses every
     * zone, or after a download is started instead.
     */
    protected final AtomicBoolean transitionLock = new AtomicBoolean(false);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle holding formId and
        // formTechnicalName.
        formId = getArguments().getInt("formId");
        formTechnicalName = getArguments().getString("formTechnicalName");
    }

    private void showVideo(final Uri uri) {
        Log.d("TaekwondoForms", "Show video: " + uri.toString());
        // The same source is already loaded, so nothing needs reloading. The lock is still
        // released so the next tap can switch.
        if (videoUri != null && videoUri.equals(uri)) {
            transitionLock.set(false);
        } else {
            videoUri = uri;
            downloadButton.setVisibility(View.INVISIBLE);
            // The playing state is captured before stopPlayback, so the prepared callback can
            // continue playing in the new perspective.
            final boolean wasPlaying = videoView.isPlaying();
            if (wasPlaying) {
                videoView.stopPlayback();
            }
            videoView.setVideoURI(uri);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mediaPlayer = mp;
                    applyPlaybackSpeed();
                    // A stored position of 0 is replaced by 1 before the seek.
                    if (lastPosition == 0) {
                        lastPosition = 1;
                    }
                    // The new perspective continues at the moment the previous one was left, using
                    // the position saved by the touch listener.
                    videoView.seekTo(lastPosition);
                    mediaController.show(getControlsTimeout());
                    if (wasPlaying) {
                        Log.d("TaekwondoForms", "start playing");
                        videoView.start();
                    } else {
                        // Not previously playing: the video is started and then paused again 10 ms
                        // later on a new Handler, so it ends up paused at the sought position.
                        Runnable pauseRunnable = new Runnable() {
                            @Override
                            public void run() {
                                videoView.start();
                                videoView.pause();
                            }
                        };
                        new Handler().postDelayed(pauseRunnable, 10);
                    }

                    // The showcase is offered only while the preference says it has not been
                    // shown. getAndSet makes attachment happen once, even across several prepares.
                    if (!AppPreferences.isPerspectiveShowcaseShown(getActivity()) && !listenerAttached.getAndSet(true)) {
                        layoutListener = new PerspectiveShowcaseListener(rootView, videoView, mediaController, getActivity());
                        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    }

                    perspectiveText.setText(perspectiveRes);
                    perspectiveText.setVisibility(View.VISIBLE);
                    updateLayoutForOrientation(getActivity().getResources().getConfiguration().orientation);
                    // This is the normal point where a perspective switch finishes, so taps made
                    // between the tap and this prepare are ignored.
                    transitionLock.set(false);
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(final MediaPlayer mp) {
                            if (videoView.isPlaying()) {
                                // Records how far a completed seek landed from the entry start,
                                // and refreshEntry adds it back. Example: entryStart 5000, landing
                                // at 4980 gives a drift of 20; then 4980 + 20 + 1 = 5001 is not
                                // below 5000, so no rescan is triggered.
                                videoView.positionDrift = entryStart - videoView.getCurrentPosition();
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Sizes the video view to the placeholder's aspect ratio, fitted within the screen. Example: a
     * 1600x900 image (ratio 1.78) on a 1080x1920 screen (ratio 0.56) takes the first branch,
     * giving 1080 wide by 607 high.
     */
    private void showNotAvailableImage() {
        Log.d("TaekwondoForms", "showVideoNotAvailableImage");
        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.video_fade);
        videoView.setBackgroundResource(R.drawable.video_fade);
        float imgRatio = (float) img.getWidth() / img.getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float screenRatio = (float) screenWidth / screenHeight;
        if (imgRatio > screenRatio) {
            videoView.getLayoutParams().width = screenWidth;
            videoView.getLayoutParams().height = (int) (screenWidth / imgRatio);
        } else {
            videoView.getLayoutParams().width = (int) (screenHeight * imgRatio);
            videoView.getLayoutParams().height = screenHeight;
        }
        perspectiveText.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // The loop icon starts hidden. setLoopSelection makes it visible only for a selection with
        // a start, so loopSelection is non-null whenever it can be clicked.
        final ImageView jumpToVideoPositionIcon = (ImageView) rootView.findViewById(R.id.jumpToVideoPositionIcon);
        jumpToVideoPositionIcon.setVisibility(View.GONE);
        jumpToVideoPositionIcon.setImageResource(R.drawable.loop);
        jumpToVideoPositionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clearing both bounds to EMPTY and reapplying removes the loop and hides the icon
                // again.
                loopSelection.start = LoopSelection.EMPTY;
                loopSelection.end = LoopSelection.EMPTY;
                setLoopSelection(loopSelection);
            }
        });

        return rootView;
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        // Registers with the host activity, which must be a BaseFragmentActivity. onDetach clears
        // the registration.
        activity.setDetailController(this);

        videoView = (ObservableVideoView) rootView.findViewById(R.id.videoView);
        descriptionView = rootView.findViewById(R.id.scrollViewDescriptionVideo);
        perspectiveText = (TextView) rootView.findViewById(R.id.textViewPerspective);
        subformView = rootView.findViewById(R.id.subform);

        motionNumberText = (TextView) rootView.findViewById(R.id.textViewMotionNumber);
        leftArmText = (TextView) rootView.findViewById(R.id.textViewLeftArmText);
        rightArmText = (TextView) rootView.findViewById(R.id.textViewRightArmText);
        leftLegText = (TextView) rootView.findViewById(R.id.textViewLeftLegText);
        rightLegText = (TextView) rootView.findViewById(R.id.textViewRightLegText);
        motionCommonText = (TextView) rootView.findViewById(R.id.textViewMotionCommon);
        commonRow = (TableRow) rootView.findViewById(R.id.tableRowCommon);

        // Cleared so the first playRawVideo or playLocalVideo call below always loads a video.
        videoUri = null;

        // The saved position overrides the default of 1. A saved 0 is mapped to 1.
        if (savedInstanceState != null) {
            lastPosition = savedInstanceState.getInt("LAST_POSITION");
            if (lastPosition == 0) {
                lastPosition = 1;
            }
        }

        mediaController = new DetailMediaController(activity, false);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        mediaController.setVisibility(View.VISIBLE);
        videoView.setMediaController(mediaController);
        // Next handler. With no current entry it picks list index 1. Otherwise it uses the current
        // entry's categoryId as its list index and moves to index + 1; an id above the last index
        // maps to the last entry. Example: categoryId 3 selects index 4.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mediaController.show();
                if (currentEntry == null) {
                    currentEntry = activity.motions.get(1);
                } else {
                    int categoryId = currentEntry.getCategoryId();
                    Phrase nextEntry;
                    if (categoryId > activity.motions.size() - 1) {
                        nextEntry = activity.motions.get(activity.motions.size() - 1);
                    } else {
                        nextEntry = activity.motions.get(categoryId + 1);
                    }
                    currentEntry = nextEntry;
                }
                // Seeks to the chosen entry's frame time, derived from its getLanguageId value,
                // and forces the description to refresh.
                int frameTime = VideoFiles.toFrameTime(currentEntry.getLanguageId());
                videoView.seekTo(frameTime);
                refreshEntry(activity.motions, true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mediaController.show();
                // Previous handler. With no current entry it picks index 0. Otherwise it moves to
                // categoryId - 1, clamped at 0; an id above the last index maps to the
                // second-to-last entry.
                if (currentEntry == null) {
                    currentEntry = activity.motions.get(0);
                } else {
                    Phrase previousEntry;
                    int categoryId = currentEntry.getCategoryId();
                    if (categoryId - 1 < 0) {
                        previousEntry = activity.motions.get(0);
                    } else {
                        if (categoryId > activity.motions.size() - 1) {
                            previousEntry = activity.motions.get(activity.motions.size() - 2);
                        } else {
                            previousEntry = activity.motions.get(categoryId - 1);
                        }
                    }
                    currentEntry = previousEntry;
                }
                int frameTime = VideoFiles.toFrameTime(currentEntry.getLanguageId());
                videoView.seekTo(frameTime);
                refreshEntry(activity.motions, true);
            }
        });


        // Shows an error message and the placeholder image. Returning true marks the error as
        // handled, so MediaPlayer does not go on to call the completion listener.
        MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                Log.e("TaekwondoForms", "what: " + what + ", extra: " + extra);
                BaseFragmentActivity.showMessage(activity, getActivity().getString(R.string.error_playing_video));
                showNotAvailableImage();
                return true;
            }
        };
        videoView.setOnErrorListener(errorListener);

        downloadButton = (Button) rootView.findViewById(R.id.btnDownloadVideo);
        // The start perspective is front. Form 1 loads the fixed raw name here, while later taps
        // build the raw name from formTechnicalName.
        if (formId == 1) { // form 1 is bundled as a raw resource
            playRawVideo("wtf_il_jang", "_front");
        } else {
            playLocalVideo(formTechnicalName, "_front");
        }
        perspectiveRes = R.string.perspective_front;
        videoView.requestFocus();

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                startDownload(formTechnicalName);
            }
        });

        // Polls every 200 ms while playing. When it finds the video stopped, it removes pending
        // posts and does not repost, then resets keepRunning so that a later post from onStart
        // runs normally. busy makes an overlapping run return at once.
        positionUpdater = new Runnable() {
            private boolean keepRunning = true;
            private AtomicBoolean busy = new AtomicBoolean(false);

            @Override
            public void run() {
                if (!busy.getAndSet(true)) {
                    if (videoView.isPlaying()) {
                        refreshEntry(activity.motions, false);
                    } else {
                        handler.removeCallbacks(positionUpdater);
                        keepRunning = false;
                    }
                    if (keepRunning) {
                        handler.postDelayed(this, 200);
                    } else {
                        keepRunning = true;
                    }
                    busy.set(false);
                }
            }
        };


        // Connects player events to description updates: a seek refreshes the entry, start begins
        // polling and pause stops it.
        videoView.setVideoViewListener(new ObservableVideoView.VideoViewListener() {

            @Override
            public void onSeek() {
                refreshEntry(activity.motions, false);
            }

            @Override
            public void onStart() {
                handler.post(positionUpdater);
            }

            @Override
            public void onPause() {
                handler.removeCallbacks(positionUpdater);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(final MediaPlayer mp) {
                mediaController.show(getControlsTimeout());
            }
        });

        // Read once here; later downloads reach this fragment through activity.refreshForm.
        videoAvailable = AppPreferences.isVideoAvailable(activity, formTechnicalName, formId);
        View.OnTouchListener cameraSwitcher = new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                // Only the finger lift switches perspective; down and move events are consumed so
                // they do nothing else.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true; // consume all actions but ACTION_UP
                }
                // ensure not to switch while player is busy
                if (transitionLock.getAndSet(true)) {
                    return true;
                }
                // With no downloaded video, a tap starts the download instead of switching.
                if (!AppPreferences.isVideoAvailable(activity, formTechnicalName, formId)) {
                    startDownload(formTechnicalName);
                    transitionLock.set(false);
                    return true;
                }

                int vw = videoView.getWidth();
                int vh = videoView.getHeight();

                int x = (int) event.getX();
                int y = (int) event.getY();

                // Edge zones each take 25% of the width or height. Example for a 1000x600 view:
                // left is (0,150)-(250,450), right (750,150)-(1000,450) and up (250,0)-(750,150);
                // down is (250,450)-(750,600) in portrait. Corners and the centre fall into no
                // zone.
                int hTouchScreen = (int) (vw * 0.25);
                int vTouchScreen = (int) (vh * 0.25);

                Rect leftSensor = new Rect(0, vTouchScreen, hTouchScreen, vh - vTouchScreen);
                Rect rightSensor = new Rect(vw - hTouchScreen, vTouchScreen, vw, vh - vTouchScreen);
                Rect upSensor = new Rect(hTouchScreen, 0, vw - hTouchScreen, vTouchScreen);
                Rect downSensor;
                // In landscape the down zone is twice as tall, reaching from vh - 2 *
                // vTouchScreen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    downSensor = new Rect(hTouchScreen, vh - 2 * vTouchScreen, vw - hTouchScreen, vh);
                } else {
                    downSensor = new Rect(hTouchScreen, vh - vTouchScreen, vw - hTouchScreen, vh);
                }

                String perspective = null;
                if (leftSensor.contains(x, y)) {
                    perspective = "_left";
                    perspectiveRes = R.string.perspective_left;
                } else if (rightSensor.contains(x, y)) {
                    perspective = "_right";
                    perspectiveRes = R.string.perspective_right;
                } else if (upSensor.contains(x, y)) {
                    perspective = "_back";
                    perspectiveRes = R.string.perspective_back;
                } else if (downSensor.contains(x, y)) {
                    perspective = "_front";
                    perspectiveRes = R.string.perspective_front;
                } else {
                    // A tap outside every zone only pauses the video and releases the lock.
                    // Returning false leaves the event unconsumed.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                    transitionLock.set(false);
                    return false;
                }

                // Saved before loading, so showVideo resumes the new perspective at this position.
                lastPosition = videoView.getCurrentPosition();

                Analytics.trackEvent(activity, AnalyticsEvents.PERSPECTIVE_TAP, formTechnicalName, perspective);

                // The lock stays set here; showVideo or playLocalVideo releases it.
                if (formId == 1) { // form 1 is bundled as a raw resource
                    playRawVideo(formTechnicalName, perspective);
                } else {
                    playLocalVideo(formTechnicalName, perspective);
                }

                return true;
            }
        };
        videoView.setOnTouchListener(cameraSwitcher);

        videoDownloader = new PerspectiveVideoDownloader();
    }

    /**
     * Starts download of this form.
     *
     * @param technicalName The technical name of the form
     */
    private void startDownload(final String technicalName) {
        // Disables the button and the video view for the duration; a disabled view also stops the
        // touch listener from receiving perspective taps.
        setButtonsEnabled(false);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onSuccess() {
                    // Marks the form's video as available and hides the button. The activity is
                    // refreshed only if the fragment is still attached.
                    AppPreferences.setVideoAvailable(getActivity(), technicalName);
                    downloadButton.setVisibility(View.INVISIBLE);
                    final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
                    if (activity != null) {
                        activity.refreshForm();
                    }
                }

                @Override
                public void onFailure() {
                    // On failure or with no network, the controls are enabled again so the user
                    // can retry.
                    setButtonsEnabled(true);
                }
            };
            videoDownloader.download(getActivity(), technicalName, downloadListener);
        } else {
            NetworkUtils.showNoNetworkError(getActivity());
            setButtonsEnabled(true);
        }
    }

    /**
     * Starts playing video of given parameters from local storage.
     *
     * @param technicalName   The technical name of the form
     * @param perspectiveName The name of the perspective
     */
    protected void playLocalVideo(final String technicalName, final String perspectiveName) {
        // Expects the file <technicalName><perspective>.mp4 in the app's private "videos"
        // directory.
        String videoName = technicalName + perspectiveName + ".mp4";
        File vidDir = getActivity().getDir("videos", Context.MODE_PRIVATE);
        String fileName = vidDir.getAbsolutePath() + "/" + videoName;
        File file = new File(fileName);

        // check if file exists/downloaded
        if (file.isFile()) {
            Log.i("TaekwondoForms", "Video available");
            // A background here means showNotAvailableImage had replaced the video, so the
            // drawable and its fixed size are removed again.
            if (videoView.getBackground() != null) {
                Log.i("TaekwondoForms", "Change background");
                videoView.setBackgroundDrawable(null);
                videoView.getLayoutParams().height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                videoView.getLayoutParams().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // The file is passed to the player as a FileProvider content URI, using the authority
            // from the string resources.
            Uri videoUri = FileProvider.getUriForFile(getActivity(), getString(R.string.authority), file);
            showVideo(videoUri);
        } else {
            Log.i("TaekwondoForms", "Video not available");
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            if (mediaController.isShowing()) {
                mediaController.hide();
            }
            showNotAvailableImage();
            // No prepare callback will follow, so the lock is released here.
            transitionLock.set(false);
        }
    }

    /**
     * Starts playing video of given parameters from the raw resources.
     *
     * @param formType        The form type
     * @param perspectiveName The perspective
     */
    private void playRawVideo(final String formType, final String perspectiveName) {
        String path = "android.resource://" + getActivity().getPackageName() + "/raw/" + formType + perspectiveName;
        Log.v("TaekwondoForms", path);
        Uri uri = Uri.parse(path);
        showVideo(uri);
    }


    /**
     * Refresh playback information
     *
     * @param entries         the entries of the form
     * @param forceDescUpdate <code>true</code> to force update of description,
     *                       <code>false</code> to update only if entry changed
     */
    private void refreshEntry(final List<Phrase> entries, final boolean forceDescUpdate) {
        int currentPosition = videoView.getCurrentPosition();
        // Rescans only when the position is at or after entryEnd, or, corrected by the drift,
        // before entryStart. Example: with the window 5000 to 8000, a position of 6000 keeps the
        // entry and 8000 triggers a rescan.
        if (currentPosition >= entryEnd || currentPosition + videoView.positionDrift + 1 < entryStart) {
            findEntryAt(entries, currentPosition, forceDescUpdate);
        }
    }

    /**
     * Find entry for given video position
     *
     * @param entries         the entries of the form
     * @param position        the video position [ms]
     * @param forceDescUpdate <code>true</code> to force update of description,
     *                       <code>false</code> to update only if entry changed
     */
    private void findEntryAt(final List<Phrase> entries, final int position, final boolean forceDescUpdate) {
        // candidate is the last entry seen whose frame time is not above the position. nextEntry
        // is the entry that ends up shown.
        Phrase candidate = null;
        Phrase nextEntry = null;
        boolean isPlayPause = AppPreferences.isStopAfterMove(getActivity());
        for (Phrase entry : entries) {
            final int frameTime = VideoFiles.toFrameTime(entry.getLanguageId());
            // The first entry with a frame time above the position ends the walk and chooses the
            // candidate. Example: frame times 0, 3000 and 7000 at position 4000 choose the second
            // entry. Auto-pause here also needs the preference and a downloaded video.
            if (candidate != null && position < frameTime) { //entries are ordered ascending by start
                if (candidate != nextEntry || forceDescUpdate) {
                    if (isPlayPause && videoAvailable) {
                        videoView.pause();
                        mediaController.show();
                    }
                    nextEntry = candidate;
                }
                break;
            }
            // Category 99 marks the end. Reaching it can still trigger auto-pause, but it never
            // becomes the candidate.
            if (entry.getCategoryId() == 99) {
                // An end entry reached before the walk breaks is remembered as nextEntry. Its
                // auto-pause depends only on the preference.
                if (entry != nextEntry || forceDescUpdate) {
                    if (isPlayPause) {
                        videoView.pause();
                        mediaController.show();
                    }
                    nextEntry = entry;
                }
                // the end entry does not replace the previous entry
                entry = candidate;
            }
            candidate = entry;
        }
        // The result can be null, for example with an empty list or before any break or end entry;
        // showEntry then hides the description and the window stays as it was.
        currentEntry = nextEntry;
        showEntry(nextEntry);
        if (nextEntry != null) {
            entryStart = VideoFiles.toFrameTime(nextEntry.getLanguageId());
            if (nextEntry.getCategoryId() == 99) {
                // The end entry's window reaches to the video's duration.
                entryEnd = videoView.getDuration();
            } else {
                // The window ends at the next entry's frame time. categoryId is used as the list
                // index, so this needs the list index and category id to match.
                entryEnd = VideoFiles.toFrameTime(entries.get(nextEntry.getCategoryId() + 1).getLanguageId());
            }
            applyLoop();
        }
    }

    /**
     * Applies the currently active loop selection
     */
    protected void applyLoop() {
        // Jumps back to the loop start when the current entry's categoryId lies outside the
        // selected range; an EMPTY bound is not checked. Example: a loop over ids 4 to 6 and a
        // current id of 7 seeks to entry 4's frame time.
        if (!loopGuard.getAndSet(true)) {
            if (loopSelection != null && currentEntry != null
                    && ((loopSelection.end != LoopSelection.EMPTY
                        && currentEntry.getCategoryId() > loopSelection.end.getCategoryId())
                    || (loopSelection.start != LoopSelection.EMPTY
                        && currentEntry.getCategoryId() < loopSelection.start.getCategoryId()))) {
                // go to start of loop selection
                currentEntry = loopSelection.start;
                // Uses this class's seekTo, which does nothing when no video is available.
                seekTo(VideoFiles.toFrameTime(loopSelection.start.getLanguageId()));
                showEntry(currentEntry);
            }
            loopGuard.set(false);
        }
    }

    private void showEntry(final Phrase entry) {
        // Without a video the description is GONE. With no entry it is INVISIBLE, so it keeps its
        // space.
        if (!videoAvailable) {
            descriptionView.setVisibility(View.GONE);
        } else if (entry == null) {
            descriptionView.setVisibility(View.INVISIBLE);
        } else {
            String number = MotionNumberFormatter.formatMotionNumber(getActivity(), entry);
            motionNumberText.setText(number, TextView.BufferType.SPANNABLE);
            leftArmText.setText(entry.getOriginalText());
            rightArmText.setText(entry.getKoreanText());
            leftLegText.setText(entry.getRomanization());
            rightLegText.setText(entry.getPronunciation());
            String common = entry.getNote();
            // The note row is shown only when the entry has a note.
            if (common == null) {
                commonRow.setVisibility(View.GONE);
            } else {
                commonRow.setVisibility(View.VISIBLE);
                motionCommonText.setText(common);
            }

            // The subform view is highlighted when the entry lies within the loop selection's
            // bounds.
            if (loopSelection == null || entry.getCategoryId() < loopSelection.start.getCategoryId() || entry.getCategoryId() > loopSelection.end.getCategoryId()) {
                subformView.setActivated(false);
            } else {
                subformView.setActivated(true);
            }

            descriptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables/disables buttons due to possibly long running operation.
     *
     * @param enabled {@code true} to enable, {@code false} to disable
     */
    private void setButtonsEnabled(final boolean enabled) {
        // Both the button and the video view are toggled, and the button's label switches between
        // its buy text and its wait text.
        downloadButton.setEnabled(enabled);
        videoView.setEnabled(enabled);

        if (enabled) {
            downloadButton.setText(R.string.detail_buy_video);
        } else {
            downloadButton.setText(R.string.detail_buy_video_wait);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The last position is restored, and videoUri is cleared so that the next showVideo
        // reloads even an unchanged source. Neither happens while the activity is finishing.
        if (!getActivity().isFinishing()) {
            videoView.seekTo(lastPosition);
            videoUri = null;
            updateLayoutForOrientation(getActivity().getResources().getConfiguration().orientation);
        }
    }

    @Override
    public void onPause() {
        Log.d("TaekwondoForms", "BaseVideoFragment.onPause()");
        super.onPause();
        // Saved here so that onResume and onSaveInstanceState both see the position at the time of
        // leaving.
        lastPosition = videoView.getCurrentPosition();
        if (layoutListener != null) {
            layoutListener.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(
            final Bundle outState) {
        super.onSaveInstanceState(outState);
        // onViewCreated reads this key back.
        outState.putInt("LAST_POSITION", lastPosition);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.v("TaekwondoForms", "BaseVideoFragment.onDetach");
        final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        // Undoes the registration made in onViewCreated.
        activity.setDetailController(null);
    }

    @Override
    public void onDestroy() {
        if (videoDownloader != null) {
            // Cancels any download this fragment started.
            videoDownloader.cancelDownload();
        }
        super.onDestroy();
    }

    public void stopVideo() {
        // Stops playback only when the video is playing.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation(newConfig.orientation);
    }

    private void updateLayoutForOrientation(final int orientation) {
        // Without a video the placeholder is refitted, and the download button overlaps the
        // video's bottom in landscape or sits below it in portrait. A rule value of 0 removes that
        // rule. This branch reads the current configuration, not the parameter.
        if (!videoAvailable) {
            showNotAvailableImage();

            // place the button relative to the video
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();

            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.addRule(RelativeLayout.BELOW, 0);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoView);
            } else {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                params.addRule(RelativeLayout.BELOW, R.id.videoView);
            }
            downloadButton.setLayoutParams(params);

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the description is hidden and the background turns black, so the video
            // fills the screen.
            descriptionView.setVisibility(View.GONE);
            rootView.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            // Centres the video vertically in landscape; portrait removes the rule again.
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            rootView.setBackgroundColor(Color.TRANSPARENT);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }
    }

    public void hidePlaybackControls() {
        // mediaController exists only after onViewCreated, hence the null checks here and below.
        if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }
    }

    public void showPlaybackControls() {
        if (mediaController != null && !mediaController.isShowing()) {
            mediaController.show(getControlsTimeout());
        }
    }

    protected int getControlsTimeout() {
        // Controls stay visible for 4000 ms after being shown.
        return 4000;
    }

    public void seekTo(final int position) {
        // Seeking is ignored when no video is available.
        if (videoAvailable) {
            videoView.seekTo(position);
        }
    }

    public void setControlsVisible(final boolean controlsVisible) {
        if (controlsVisible) {
            // Controls are shown only when a video is available, but they can be hidden at any
            // time.
            if (mediaController != null && !mediaController.isShowing() && videoAvailable) {
                mediaController.show(getControlsTimeout());
            }
        } else if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }
    }

    /**
     * Set video playback speed
     *
     * @param speed The video playback speed to set
     */
    public void setPlaybackSpeed(final float speed) {
        // The speed is stored even when no video is available, so the prepared callback applies it
        // later.
        AppPreferences.setPlaybackSpeed(getContext(), speed);
        if (videoAvailable) {
            boolean isPlaying = videoView.isPlaying();
            applyPlaybackSpeed();
            // The playing state captured before applying the speed is restored explicitly
            // afterwards.
            if (isPlaying) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }
    }

    protected void applyPlaybackSpeed() {
        // Speed control needs API 23 (M) or later; on older versions the stored speed has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(AppPreferences.getPlaybackSpeed(getContext())));
        }
    }

    public void setLoopSelection(final LoopSelection newSelection) {
        loopSelection = newSelection;
        // The new bounds are enforced against the current entry at once, which may seek to the
        // loop start.
        applyLoop();
        View jumpToVideoPositionIcon = rootView.findViewById(R.id.jumpToVideoPositionIcon);
        // An EMPTY start is treated as no selection: the icon is hidden and the highlight removed.
        if (newSelection.start == LoopSelection.EMPTY) {
            jumpToVideoPositionIcon.setVisibility(View.GONE);
            subformView.setActivated(false);
        } else {
            jumpToVideoPositionIcon.setVisibility(View.VISIBLE);
            subformView.setActivated(true);
        }
    }

    /**
     * @param entries the entries of the form
     */
    public void setEntryList(final List<Phrase> entries) {
        // With entryEnd at 0, any non-negative position satisfies the first test in refreshEntry,
        // so the list is always rescanned.
        entryEnd = 0;
        refreshEntry(entries, true);
    }
}
