/*
 * Drives pages under Robolectric for the tests. open resets the billing stub and the ad no-fill
 * switch, builds a PageActivity from the launch intent for a page and option, and keeps the
 * controller in a static field so current can hand back the live activity after a recreate().
 * Steps that can post work end by idling the main looper, so callers read views only after that
 * work has run. all walks the view tree depth-first, and text and tap search its shown TextViews
 * in that order.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens pages the way the launcher does and finds and taps their views. */
public final class Ui {

    /**
     * Shared by every test in the JVM; each open replaces it, so current always refers to the most
     * recently opened page.
     */
    private static ActivityController<PageActivity> controller;

    public static PageActivity open(int page, int option) {
        // Clears stub purchases and availability so a purchase recorded in an earlier test can't
        // show up on this page.
        BillingClient.reset();
        // Turns no-fill off again because failedAdLoadShowsRewardFail turns it on.
        e4.c_2.setNoFill(false);
        Intent intent = PageActivity.intent(RuntimeEnvironment.getApplication(), page, option);
        controller = Robolectric.buildActivity(PageActivity.class, intent).setup();
        // Runs work that the create and resume callbacks posted before the test looks at any view.
        idle();
        return controller.get();
    }

    /** The page's activity now, after any recreate(). */
    public static PageActivity current() {
        // Idles first so the work a recreate() posts has run before the controller's activity is
        // returned.
        idle();
        return controller.get();
    }

    public static PageActivity settings(int option) { return open(PageActivity.SETTINGS, option); }
    public static PageActivity player() { return open(PageActivity.PLAYER, 0); }
    public static PageActivity quiz(int type) { return open(PageActivity.QUIZ, type); }

    public static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    public static View root(android.app.Activity activity) { return activity.getWindow().getDecorView(); }

    public static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // isShown() drops views that are hidden themselves or under a hidden ancestor, but the
        // walk still descends into them.
        if (type.isInstance(view) && view.isShown()) found.add(type.cast(view));
        // Pre-order: a parent is listed before its children, and children in index order, so
        // get(0) is the first match in tree order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /** The shown text view whose text contains the part, or null. */
    public static TextView text(View root, String part) {
        // Matches on a substring, so "Elementary" also finds "2\t\tElementary"; the first match in
        // tree order wins.
        for (TextView view : all(root, TextView.class)) if (view.getText().toString().contains(part)) return view;
        return null;
    }

    /** Taps the first clickable view that holds a shown text with that part. */
    public static void tap(View root, String part) {
        for (TextView text : all(root, TextView.class)) {
            View view = text;
            while (view != root && !view.isClickable()) view = (View) view.getParent();
            if (view != root && text.getText().toString().contains(part)) {
                view.performClick();
                // Idling after the click lets handlers the click posted run before the caller
                // asserts.
                idle();
                return;
            }
        }
        // Fails at once and names the text, rather than letting the test fail later on a null.
        throw new AssertionError("Nothing to tap shows " + part);
    }
}
