/*
 * Converts dp to pixels by screen density, rounded; 10 dp at density 2.0 gives 20.
 */
package common;

import android.content.Context;

public final class Dimens {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
