package helpers;

import android.content.Context;
import android.util.Log;

/** Events and errors go to the Android log; the analytics service is not part of this app. */
public final class Analytics {

    public static void logEvent(Context context, String event) { Log.i("Analytics", event); }

    public static void logError(String where, Exception e) { Log.e("Analytics", where, e); }
}
