/*
 * Keeps the current colours in static fields that load() fills from the theme flag in Prefs, so
 * they stay 0 until load() first runs. The back colour is read from Prefs on each call instead.
 * Prefs must be opened before any of this runs.
 */
package common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The app's colours. Light or dark and the chosen back colour of each are kept in Prefs; load()
 * sets the fields from them.
 */
public final class Palette {

    public static int textColor, accentColor, accentTextColor, secondaryTextColor;
    public static final int crown = 0xFFFFC107, disabledForeground = 0xFF9E9E9E;

    public static void load() {
        boolean light = isLightTheme();
        textColor = light ? 0xFF212121 : 0xFFF5F5F5;
        secondaryTextColor = light ? 0xFF616161 : 0xFFB0BEC5;
        accentColor = light ? 0xFF1565C0 : 0xFF4FC3F7;
        accentTextColor = light ? 0xFFFFFFFF : 0xFF102027;
    }

    /**
     * The flag is stored as 1 for light; any other value, including the default 0, means dark.
     */
    public static boolean isLightTheme() { return Prefs.getInt("lightTheme", 0) == 1; }

    public static void setLightTheme(boolean light) {
        Prefs.putInt("lightTheme", light ? 1 : 0);
        // Reloads so the static colour fields follow the new theme at once.
        load();
    }

    public static int backColor() {
        return isLightTheme() ? Prefs.getInt("lightBackColor", 0xFFFAFAFA) : Prefs.getInt("darkBackColor", 0xFF263238);
    }

    /**
     * Writes under the key of the theme active now, so light and dark each keep their own back
     * colour.
     */
    public static void setBackColor(int color) { Prefs.putInt(isLightTheme() ? "lightBackColor" : "darkBackColor", color); }

    public static int fontColor() { return textColor; }

    public static Drawable backgroundDrawable() { return rounded(backColor()); }

    public static Drawable pressedBackgroundDrawable() { return rounded(accentColor); }

    static GradientDrawable rounded(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // The radius is 24 raw pixels and is not scaled by screen density.
        shape.setCornerRadius(24);
        return shape;
    }
}
