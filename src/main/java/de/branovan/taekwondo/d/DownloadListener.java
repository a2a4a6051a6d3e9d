/*
 * Callback through which a video download reports success or failure.
 */
package de.branovan.taekwondo.d;

public interface DownloadListener {
    void onSuccess();
    void onFailure();
}
