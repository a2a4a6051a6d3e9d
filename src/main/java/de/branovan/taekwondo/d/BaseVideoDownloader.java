/*
 * Turns a list of suffixes supplied by a subclass into video items and downloads them one after
 * another in a background task. For each suffix, download() asks the subclass for a URL, looks up
 * an optional title and derives a local file name. It then starts a VideoDownloadTask whose
 * progress caption also comes from the subclass. When the task ends it reports to the caller's
 * DownloadListener and shows a toast on failure or cancellation.
 */
package de.branovan.taekwondo.d;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import de.branovan.taekwondo.paid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic class that can be used to download any list of videos.
 */
public abstract class BaseVideoDownloader {

    private VideoDownloadTask task;

    public void download(final FragmentActivity activity,
                         final String idPrefix,
                         final DownloadListener listener) {
        final List<VideoItem> list = new ArrayList<>();

        for (final String suffix : this.getSuffixes()) {
            final String url = buildUrl(activity, idPrefix + suffix);

            // Looks up a string resource named "perspective" plus the suffix, so suffix "_left"
            // gives perspective_left. getIdentifier returns 0 when no such resource exists, which
            // leaves the title null.
            final int textRessourceId = activity.getResources().getIdentifier(
                    "perspective" + suffix,
                    "string",
                    activity.getPackageName());

            String title = null;
            if (textRessourceId != 0)
                title = activity.getString(textRessourceId);

            // For example, prefix "x" with suffix "_back" gives "x_back.mp4".
            final String fileName = idPrefix + suffix + ".mp4";
            final VideoItem videoItem = new VideoItem(url, title, fileName);
            list.add(videoItem);
        }

        this.task = new VideoDownloadTask(activity) {
            @Override
            protected String buildMessage(VideoItem item) {
                return BaseVideoDownloader.this.buildMessage(activity, item);
            }

            @Override
            protected void onPostExecute(Void result) {
                onFinished(result);
            }

            @Override
            protected void onFinished(Void aVoid) {
                super.onFinished(aVoid);
                // Success needs a task that was not cancelled and a succeeded flag set by the last
                // processed item. Otherwise onFailure runs and a no-connection toast appears.
                if (!this.isCancelled() && this.isSucceeded()) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                    Toast.makeText(activity, R.string.error_no_server_connection, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                listener.onFailure();
                Toast.makeText(activity, R.string.download_canceled, Toast.LENGTH_SHORT).show();
            }
        };

        this.task.execute(list.toArray(new VideoItem[list.size()]));
    }

    protected abstract String buildUrl(final FragmentActivity activity, final String suffix);

    protected abstract String buildMessage(final FragmentActivity activity, final VideoItem videoItem);

    protected abstract String[] getSuffixes();

    public void cancelDownload() {
        if (this.task != null) {
            this.task.dismissDialog();
        }
    }
}
