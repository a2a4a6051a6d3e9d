/*
 * Server downloader that fetches four videos in the order left, back, right, front.
 */
package de.branovan.taekwondo.d;

public final class PerspectiveVideoDownloader extends ServerVideoDownloader {

    @Override
    protected String[] getSuffixes() {
        return new String[] { "_left", "_back", "_right", "_front" };
    }
}
