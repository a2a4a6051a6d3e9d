/*
 * Supplies server URLs and progress captions for BaseVideoDownloader, so subclasses only add the
 * suffix list.
 */
package de.branovan.taekwondo.d;

import android.support.v4.app.FragmentActivity;

import de.branovan.taekwondo.TaekwondoApplication;
import de.branovan.taekwondo.paid.R;

import java.text.MessageFormat;

/**
 * Downloader, that downloads from the server.
 */
public abstract class ServerVideoDownloader extends BaseVideoDownloader {

    private String baseUrl;

    @Override
    protected String buildUrl(final FragmentActivity activity,
                              final String suffix) {
        // The base URL embeds the app's version code; it is built once per instance, on the first
        // call, and then reused.
        if (baseUrl == null) {
            baseUrl = "http://downloads.example/files/tkd-forms_download/download/get/v/<version>/file/".replace("<version>", String.valueOf(TaekwondoApplication.getVersionCode(activity)));
        }

        return baseUrl + suffix;
    }

    @Override
    protected String buildMessage(final FragmentActivity activity,
                                  final VideoItem videoItem) {
        // Doubled apostrophes are MessageFormat's escape for a literal quote, so the title appears
        // in quotes after the caption.
        return MessageFormat.format("{0} ''{1}''", activity.getString(R.string.caption_downloading), videoItem.getTitle());
    }
}
