package de.branovan.taekwondo.d;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import de.branovan.taekwondo.util.Closeables;
import de.branovan.taekwondo.paid.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkUtils {
    /**
     * Returns whether a network is currently available.
     * @param context Context used for getting current network data.
     * @return True, if a network is available (does not check if the server is available too).
     */
    public static boolean isNetworkAvailable(final Activity context) {
        boolean isAvailable;

        if (context == null) {
            isAvailable = false;
        } else {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isAvailable = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }

        return isAvailable;
    }

    /**
     * Encapsulated helper method for http GET requests.
     * @param urlPath Url to connect to.
     * @return Plain text response from the given URL.
     */
    public static String httpGet(final String urlPath) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String jsonResult = null;

        try {
            final URL urlObj = new URL(urlPath);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("TaekwondoForms", "Failed to download file");
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String tmpJson = "";
            int tmpIntChar;
            while ((tmpIntChar = reader.read()) != -1) {
                tmpJson += String.valueOf((char) tmpIntChar);
                if (tmpIntChar == 125) {// ASCII code of character }
                    break;
                }
            }

            jsonResult = tmpJson;

        } catch (IOException e) {
            Log.e("TaekwondoForms", e.getMessage(), e);
            return null;
        } finally {
            Closeables.close(reader);
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return jsonResult;
    }

    /**
     * Helper method for showing a toast that a network is not available.
     * @param context Context for showing toast.
     */
    public static void showNoNetworkError(final Context context) {
        Toast.makeText(context,
                R.string.error_no_network,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Disables HTTP keep-alive on old Android versions.
     */
    public static void disableKeepAliveOnOldDevices() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            System.setProperty("http.keepAlive", "false");
    }
}
