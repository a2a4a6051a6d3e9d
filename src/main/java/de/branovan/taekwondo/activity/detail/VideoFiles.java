/*
 * Static helpers for video timing and files. toFrameTime converts a frame count at 33 per frame.
 * deleteVideos removes a form's four perspective files from the app's private "videos" directory,
 * drops its download record and refreshes the form through the activity.
 */
package de.branovan.taekwondo.activity.detail;

import android.content.Context;

import de.branovan.taekwondo.AppPreferences;
import de.branovan.taekwondo.BaseFragmentActivity;

import java.io.File;

public final class VideoFiles {

    public static int toFrameTime(final int frame) {
        // Example: frame 90 gives 2970.
        return  frame * 33;
    }


    public static void deleteVideos(final BaseFragmentActivity activity, final String name) {
        // Path is: form technical name + position
        final String[] positionNames = new String[]{"_front.mp4", "_back.mp4", "_left.mp4", "_right.mp4"};

        final File videoDir = activity.getDir("videos", Context.MODE_PRIVATE);
        final int length = positionNames.length;
        for (int i = 0; i < length; i++) {
            final String fileName = name + positionNames[i];
            final String videoPath = videoDir.getAbsolutePath() + "/" + fileName;

            final File f = new File(videoPath);
            // Paths that are not regular files are skipped, and the record below is cleared
            // whatever delete returns.
            if (f.isFile()) {
                f.delete();
            }
        }

        AppPreferences.removeDownloadedVideo(activity, name);

        activity.refreshForm();
    }
}
