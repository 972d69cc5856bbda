package common;

import android.content.Context;

public final class Strings {

    /** The string resource of that name in res/values/strings.xml, or the name itself. */
    public static String get(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
