/*
 * Prepares process-wide services at startup: Realm is bound to a read-only database from the
 * bundled asset file and made the default, which the activities' Realm.getDefaultInstance calls
 * use, and ACRA crash reporting starts with the settings in the class annotation. It also forces
 * the overflow menu to show on devices with a hardware menu key, and offers the APK version code
 * and a lazily made analytics tracker.
 */
package de.branovan.taekwondo;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewConfiguration;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import de.branovan.taekwondo.paid.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Field;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Custom Application class for initialization purposes.
 */
@ReportsCrashes(
		formUri = "https://www.forms-vendor.example/files/taekwondo_report/acra.php",
		logcatArguments = { "-d", "-s", TaekwondoApplication.TAG },
		reportType = HttpSender.Type.JSON,
		socketTimeout = 5000)

@SuppressWarnings("deprecation")
public class TaekwondoApplication extends Application {

	// Log tag, and the only tag whose logcat lines ACRA adds to reports.
	public final static String TAG = "TaekwondoForms";
	private Tracker m_analyticsTracker;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Realm.init(this);
		// Read-only, so the data can only be read; the activities copy objects out before changing
		// them in memory.
		RealmConfiguration config = new RealmConfiguration.Builder().assetFile("taekwondo.realm").readOnly().build();
		Realm.setDefaultConfiguration(config);
		ACRA.init(this);	
		
		// Prevent error on pre-Honeycomb devices
		try {
		    // Loading the class here runs its static setup on the main thread before any other
		    // thread touches it.
		    Class.forName("android.os.AsyncTask");
		} catch(Throwable ignore) {
		    // ignored
		}
		
		// Always show the overflow menu, also on devices with a hardware menu key
		try
        {
	        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
	        // Changes the private framework field through reflection; if the field is absent or
	        // cannot be set, the exception is ignored and startup goes on.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null)
	        {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(viewConfiguration, false);
	        }
        }
        catch (Exception e)
        {
            //ignore
        }
	}
	
	/**
	 * Returns the version code of the current APK.
	 * @param context Context
	 * @return APK version code
	 */
	public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {}
        
        // -1 when the package lookup fails.
        return -1;
    }
	
	public synchronized Tracker getTracker() {
		// Synchronized so that concurrent callers share one tracker, built on first use from the
		// tracker_id string.
		if (m_analyticsTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			m_analyticsTracker = analytics.newTracker(getResources().getString(R.string.tracker_id));
		}
		return m_analyticsTracker;
	}
}
