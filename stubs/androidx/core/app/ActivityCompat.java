package androidx.core.app;

import android.app.Activity;

/** Stand-in for androidx.core's ActivityCompat: hands on to the framework's own call. */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
