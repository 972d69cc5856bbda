package e4;

import android.app.Activity;

import j3.g_2;
import j3.l_2;
import j3.m_2;

/**
 * Stand-in for the ad network's rewarded ad (an ad service, not rebuilt here), under the short
 * names that the app calls: b() loads, c() sets the show callback, d() shows. Showing plays no
 * video: it reports the ad shown, earns its reward and reports it closed. A test's own call to
 * setNoFill(true) makes loads fail.
 */
public class c_2 {

    /** Gets the reward when the user has watched the ad. */
    public interface a_2 {
        void a(b_2 reward);
    }

    private static boolean noFill;
    private l_2 callback;

    public static void b(Activity activity, String adUnitId, g_2 request, d_2 loadCallback) {
        if (noFill || adUnitId == null) loadCallback.a(new m_2(3, "No fill."));
        else loadCallback.b(new c_2());
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity, a_2 rewardListener) {
        if (callback != null) callback.e();
        rewardListener.a(new b_2(1, "coins"));
        if (callback != null) callback.b();
    }

    /** A test's own call. */
    public static void setNoFill(boolean value) {
        noFill = value;
    }
}
