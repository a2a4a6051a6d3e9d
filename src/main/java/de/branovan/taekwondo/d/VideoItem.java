package de.branovan.taekwondo.d;

/**
 * One video to download: where to ask for its download URL, its shown title and the file it is
 * stored as.
 */
public final class VideoItem {

    private final String serverUrl;
    private final String title;
    private final String fileName;
    private String downloadUrl;

    /**
     * @param serverUrl the URL answering with the download URL as JSON "url"
     * @param title     the shown title, may be null
     * @param fileName  the file name in the videos directory, e.g. "wtf_il_jang_front.mp4"
     */
    public VideoItem(final String serverUrl, final String title, final String fileName) {
        this.serverUrl = serverUrl;
        this.title = title;
        this.fileName = fileName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * @return the URL the video is downloaded from, null until the server was asked
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "VideoItem{title=" + title + ", fileName=" + fileName + ", serverUrl=" + serverUrl
                + ", downloadUrl=" + downloadUrl + "}";
    }
}
