/*
 * Fills a popup box with one button per given locale, each labelled with the locale's display
 * name. A tap stores that locale under "accent_" plus its language in Prefs, which
 * TextToSpeechHelper.resolveLanguage reads, and then closes the popup.
 */
package pickers;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Locale;

import common.Prefs;
import popups.Popup;
import symbols.SymbolButton;

/** Lists locales of one language; the chosen one becomes that language's voice accent. */
public class LocalePicker extends Popup {

    public LocalePicker(Context context) {
        super(context);
    }

    public void show(View anchor, ArrayList<Locale> locales) {
        LinearLayout list = prepareBox();
        for (Locale locale : locales) {
            SymbolButton button = new SymbolButton(context);
            button.setText(locale.getDisplayName());
            button.setOnClickListener(v -> {
                // toString() gives the "en_GB" form, which resolveLanguage splits on "_" back into
                // language and country.
                Prefs.putString("accent_" + locale.getLanguage(), locale.toString());
                dismiss();
            });
            list.addView(button);
        }
        super.show(anchor);
    }
}
