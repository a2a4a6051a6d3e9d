/*
 * Downloads a series of video items in the background while a horizontal progress dialog shows the
 * combined percentage. For each item it first fetches a small JSON reply from the item's server
 * URL holding the real download url. It then streams the file with OkHttp into the app's private
 * videos directory, wrapping the response body so every read publishes progress. Items run
 * strictly in order, the first failure stops the rest, and the result stays in succeeded for
 * subclasses to read in onFinished. Many failure paths call cancel(true), which makes AsyncTask
 * deliver onCancelled instead of onPostExecute.
 */
package de.branovan.taekwondo.d;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import de.branovan.taekwondo.util.Closeables;
import de.branovan.taekwondo.paid.R;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.acra.ACRA;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads videos of a form asynchronously.
 */
abstract class VideoDownloadTask extends AsyncTask<VideoItem, Integer, Void> {

    private final ProgressDialog progressDialog;
    protected final FragmentActivity activity;
    private boolean succeeded = false;

    public VideoDownloadTask(final FragmentActivity activity) {
        super();
        this.activity = activity;

        this.progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back key and outside touches cannot close the dialog, so the negative button below is
        // the only way for the user to cancel.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                activity.getString(R.string.caption_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Log.i("TaekwondoForms", "Canceling download");

                        // cancel(true) marks the task cancelled and may interrupt the worker
                        // thread, so onCancelled runs instead of onPostExecute.
                        VideoDownloadTask.this.cancel(true);
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    protected Void doInBackground(final VideoItem... videoItems) {
        NetworkUtils.disableKeepAliveOnOldDevices();

        // Dialog calls must happen on the main thread, so they are posted from here, and a
        // finishing activity gets no dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Let progress at least show something
                if (!activity.isFinishing()) {
                    progressDialog.setMessage(activity.getString(R.string.caption_initializing));
                    progressDialog.show();
                }
            }
        });

        int videoNumber = 1;
        // Each video gets an equal share of 100 percent, so four items give 25 each. Integer
        // division drops any remainder, so three items reach at most 99. An empty array would
        // divide by zero.
        final int videoPhaseProgressSize = 100 / videoItems.length;

        for (final VideoItem item : videoItems) {
            // Abort, when a video could not be downloaded correctly
            succeeded = this.downloadItem(item, videoNumber, videoPhaseProgressSize);
            // videoNumber starts at 1 and only advances after a success, so downloadItem can
            // offset progress by the phases of earlier items.
            if (!succeeded)
                break;
            else
                videoNumber++;
        }


        return null;
    }

    /**
     * Returns true only if the file was fully written and the task is still not cancelled. Returns
     * inside the try still pass through the finally block, which closes streams and deletes a
     * cancelled partial file.
     */
    private boolean downloadItem(final VideoItem item,
                                 final int videoNumber,
                                 final int videoPhaseProgressSize) {
        // Resolve the actual download URL
        final boolean success = this.resolveDownloadUrl(item);
        // A failed URL lookup cancels the whole task, not just this item, so onCancelled reports
        // the outcome.
        if (!success) {
            this.cancel(true);
            return false;
        }

        Log.d("TaekwondoForms", "Downloading " + item);

        if (this.isCancelled())
            return false;

        final Runnable messageUpdate = new Runnable() {
            public void run() {
                final String message = buildMessage(item);
                VideoDownloadTask.this.progressDialog.setMessage(message);
            }
        };

        this.activity.runOnUiThread(messageUpdate);

        final String destinationPath;
        if ("videos".contains("taekwondo.db")) {
            destinationPath = "videos";
        } else {
            // The target is the item's file name inside the app's private videos directory.
            // setReadable(true, false) grants read access to all users, first on the directory and
            // later on the finished file.
            final File directoryFile = this.activity.getDir("videos",
                    Context.MODE_PRIVATE);
            directoryFile.setReadable(true, false);

            final String file = item.getFileName();
            destinationPath = directoryFile.getAbsolutePath() + '/' + file;
        }

        Response response = null;
        BufferedSink sink = null;

        try {
            final Request request = new Request.Builder()
                    .url(item.getDownloadUrl())
                    .build();

            // Converts byte counts into an overall percentage. For example, with 4 items (phase
            // 25), on the second video after 500 of 1000 bytes: 25*500/1000 = 12, plus 25 for the
            // first video, gives 37. An unknown length (-1) counts the whole phase as done.
            // bytesRead is a long, so the product is computed in long arithmetic.
            final ProgressListener listener = new ProgressListener() {
                @Override
                public void onProgress(final long bytesRead,
                                       final long contentLength,
                                       final boolean done) {
                    final int percent;
                    if (contentLength == -1)
                        percent = videoPhaseProgressSize;
                    else
                        percent = (int) (videoPhaseProgressSize * bytesRead / contentLength);

                    final int overallPercent = percent + (videoNumber - 1) * videoPhaseProgressSize;

                    VideoDownloadTask.this.publishProgress(overallPercent);
                }
            };

            // The network interceptor swaps the response body for a ProgressResponseBody, so
            // reading the body while writing the file is what fires the progress callbacks.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            final Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener))
                                    .build();
                        }
                    })
                    .build();

            response = client.newCall(request).execute();

            // A non-2xx status becomes an IOException so it shares the catch block's toast and
            // false return.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }

            final ResponseBody body = response.body();

            // A plain text body is taken as a server message rather than video data, and it aborts
            // the whole task.
            if (this.isErrorBody(body)) {
                this.cancel(true);
                return false;
            }

            final File destinationFile = new File(destinationPath);
            sink = Okio.buffer(Okio.sink(destinationFile));
            sink.writeAll(body.source());
            destinationFile.setReadable(true, false);
        } catch (final IOException e) {
            Log.e("TaekwondoForms", e.getMessage());
            this.showToast(R.string.download_not_available);
            return false;
        } finally {
            Closeables.close(response);
            Closeables.close(sink);

            // A cancel interrupts the copy with an exception, so the partial file is deleted here.
            if (this.isCancelled()) {
                Log.d("TaekwondoForms", "Download canceled, deleting partial video");

                final File destinationFile = new File(destinationPath);
                final boolean deleteSuccess = destinationFile.delete();
                Log.d("TaekwondoForms", "Success deleting: " + deleteSuccess);
            }
        }

        return !this.isCancelled();
    }

    /**
     * Checks if the body is an error body. If it represents an error, directly handle it.
     * @param body response body.
     * @return True if it is an error.
     */
    private boolean isErrorBody(final ResponseBody body) {
        // Only a content type whose full text equals "text/plain" matches; a type with parameters
        // such as a charset does not. A matching body is read completely as UTF-8 and shown as a
        // long toast. If that read fails, the generic not-available string is shown instead.
        final boolean isError;

        final MediaType contentType = body.contentType();
        final boolean isTextPlain = contentType != null && "text/plain".equals(contentType.toString());
        final boolean isOffline = "videos".contains("taekwondo.db");
        if (isTextPlain && !isOffline) {
            // Server returned an error text instead of a video
            String errorText;
            try {
                errorText = body.source().readUtf8();
            } catch (final IOException e) {
                errorText = activity.getString(R.string.download_not_available);
            }

            final String shownText = errorText;
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(VideoDownloadTask.this.activity,
                            shownText,
                            Toast.LENGTH_LONG).show();
                }
            });

            this.cancel(true);
            isError = true;
        } else {
            isError = false;
        }

        return isError;
    }

    /**
     * NetworkUtils.httpGet returns the reply text up to and including the first closing brace, or
     * null for a non-200 status or an I/O error. The JSON "url" field becomes the item's download
     * URL. A missing field gives an empty string from optString, and an empty or literal "null"
     * value is rejected.
     */
    private boolean resolveDownloadUrl(final VideoItem item) {
        boolean success = true;

        try {
            final String serverUrl = item.getServerUrl();
            Log.d("TaekwondoForms", "Getting download URL");

            final String response = NetworkUtils.httpGet(serverUrl);

            if (response == null) {
                this.showToast(R.string.no_url_from_server);
                this.cancel(true);
                success = false;
            } else {
                final JSONObject responseJson = new JSONObject(response);
                final String urlPart = responseJson.optString("url");
                if (urlPart.isEmpty() || "null".equals(urlPart)) {
                    this.showToast(R.string.no_url_from_server);
                    this.cancel(true);
                    success = false;
                } else {
                    item.setDownloadUrl(urlPart);
                }
            }
        } catch (final Exception e) {
            // Unknown host, socket and JSON parse errors are only logged; any other exception is
            // also sent as a silent ACRA report. This branch shows no toast and does not cancel,
            // but downloadItem cancels on any false result.
            if (!(e instanceof UnknownHostException)
                    && !(e instanceof JSONException)
                    && !(e instanceof SocketException)) {
                ACRA.getErrorReporter().handleSilentException(e);
            }

            String message = e.getMessage();
            // If the exception has no message, the stack trace text is logged in its place.
            if (message == null)
                message = Arrays.toString(e.getStackTrace());
            android.util.Log.e("TaekwondoForms", message, e);

            success = false;
        }

        return success;
    }

    private void showToast(final int resId) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(VideoDownloadTask.this.activity, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        super.onProgressUpdate(values);
        this.progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(final Void result) {
        this.onFinished(result);
    }

    /**
     * Hook for subclasses, called from onPostExecute; overrides call super so the dialog is
     * dismissed.
     */
    protected void onFinished(final Void aVoid) {
        super.onPostExecute(aVoid);
        this.dismissDialog();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.progressDialog.dismiss();
    }

    protected abstract String buildMessage(final VideoItem item);

    public boolean isSucceeded() {
        return this.succeeded;
    }

    /**
     * Does nothing when the dialog was never shown or is already closed.
     * BaseVideoDownloader.cancelDownload calls it from outside the task.
     */
    public void dismissDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Passes content type and length through from the wrapped body and only adds counting.
     * source() caches a single buffered source, so repeated calls share one running byte total.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener listener;
        private BufferedSource cachedSource;

        public ProgressResponseBody(ResponseBody responseBody,
                                    ProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (this.cachedSource == null) {
                this.cachedSource = Okio.buffer(source(responseBody.source()));
            }
            return this.cachedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    this.totalRead += bytesRead != -1 ? bytesRead : 0;
                    // done is true only on the read that finds the source exhausted. The content
                    // length is queried on every read and is -1 when unknown.
                    listener.onProgress(this.totalRead, ProgressResponseBody.this.responseBody.contentLength(), bytesRead == -1);

                    return bytesRead;
                }
            };
        }
    }
}
