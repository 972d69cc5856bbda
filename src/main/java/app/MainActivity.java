/*
 * Builds the launcher screen in code: a padded vertical list inside a scroll view, with one button
 * for each settings option, one for the player and three for the quiz types. Each button starts
 * PageActivity with a page code and an option index, which PageActivity reads back to choose and
 * set up its page.
 */
package app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.premium.PremiumView;
import app.settings.SettingsPage;
import common.Dimens;
import common.Palette;
import common.Strings;
import symbols.Symbol;
import symbols.SymbolButton;

/** The launcher: a button for each page. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PremiumView.checkRestore(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = Dimens.dpToPx(this, 10);
        list.setPadding(pad, pad, pad, pad);
        // The index i is passed on as the option, so the button order must follow the order of
        // optionKeys.
        for (int i = 0; i < SettingsPage.optionKeys.length; i++)
            addButton(list, Strings.get(this, SettingsPage.optionKeys[i]), PageActivity.SETTINGS, i);
        addButton(list, Strings.get(this, "player"), PageActivity.PLAYER, 0);
        // Quiz options 0, 1 and 2 are the quiz types QuizPage builds; their labels come from the
        // keys quiz0, quiz1 and quiz2.
        for (int i = 0; i < 3; i++) addButton(list, Strings.get(this, "quiz" + i), PageActivity.QUIZ, i);
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Palette.backColor());
        scroll.addView(list);
        setContentView(scroll);
    }

    private void addButton(LinearLayout list, String text, int page, int option) {
        SymbolButton button = new SymbolButton(this);
        button.setSymbol(Symbol.ArrowRight);
        button.setText(text);
        button.setBackground(Palette.backgroundDrawable());
        button.setPressedBackground(Palette.pressedBackgroundDrawable());
        button.setPressedForeground(Palette.accentTextColor);
        // The lambda captures page and option, so each button opens its own page.
        button.setOnClickListener(v -> startActivity(PageActivity.intent(this, page, option)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 4 dp above and below each button, added to the list's 10 dp padding.
        params.setMargins(0, Dimens.dpToPx(this, 4), 0, Dimens.dpToPx(this, 4));
        list.addView(button, params);
    }
}
