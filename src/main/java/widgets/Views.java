package widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import common.Dimens;
import common.Palette;

/**
 * Holds small view builders. Divider makes a line at least 1 pixel high with 4 dp margins above
 * and below, drawn in the secondary text colour at 30% opacity.
 */
public final class Views {

    /** A thin line between rows. */
    public static class Divider {
        public View create(Context context) {
            View line = new View(context);
            // Math.max keeps the line at least 1 pixel high even if the 1 dp conversion rounds to
            // 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, Dimens.dpToPx(context, 1)));
            params.setMargins(0, Dimens.dpToPx(context, 4), 0, Dimens.dpToPx(context, 4));
            line.setLayoutParams(params);
            line.setBackgroundColor(Palette.secondaryTextColor);
            line.setAlpha(0.3f);
            return line;
        }
    }
}
