package pickers;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

import common.Dimens;
import common.Palette;
import common.Prefs;
import popups.Popup;
import symbols.SymbolButton;

/** Lists locales of one language; the chosen one becomes that language's voice accent. */
public class LocalePicker extends Popup {

    public LocalePicker(Context context) {
        super(context);
    }

    public void show(View anchor, ArrayList<Locale> locales) {
        prepareLayout();
        int pad = Dimens.dpToPx(context, 10);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        list.setBackground(Palette.backgroundDrawable());
        for (Locale locale : locales) {
            SymbolButton button = new SymbolButton(context);
            button.setText(locale.getDisplayName());
            button.setOnClickListener(v -> {
                Prefs.putString("accent_" + locale.getLanguage(), locale.toString());
                dismiss();
            });
            list.addView(button);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        getContainer().addView(list, params);
        super.show(anchor);
    }
}
