/*
 * Builds one settings screen inside a BasePage. The constructor uses optionID to pick an
 * optionKeys entry for the header title and a matching section, which it places in a ScrollView.
 * Each section is an inner LinearLayout whose controls start from values in Prefs, Palette or
 * state(). Their listeners write changes straight back, some of them also raising the static
 * settingsChanged, mainRefreshNeeded and notificationChanged flags. The page-level gap sizes, the
 * shared label layout params and the cached colour and time dialogs are shared by all sections.
 * AlarmRow holds one notification alarm inside the notification section, and AlarmTimeListener
 * edits it.
 */
package app.settings;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import menu.MenuModes;

import com.bratenix.dictionarylibrary.training.DbListSpinner;
import com.bratenix.dictionarylibrary.training.DbLists;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.dictionarylibrary.training.TrainingManager;

import java.util.ArrayList;
import java.util.Locale;

import dialogs.ColorPicker;
import popups.FlashMessage;

import popups.MessageDialog;
import dialogs.WidgetColorPicker;

import common.Dimens;
import common.Prefs;
import utils.Coins;
import common.Palette;
import common.Strings;

import helpers.Analytics;
import helpers.TextToSpeechHelper;

import pages.BasePage;
import app.premium.PremiumView;

import controls.ActionButton;
import symbols.Symbol;
import symbols.SymbolButton;
import controls.ToggleSwitch;

import languages.VoiceEntry;

import pickers.LocalePicker;

import widgets.Views;

import sliders.RateSlider;
import sliders.StepSlider;

public class SettingsPage extends BasePage {

    // Change flags set by the option sections
    public static boolean settingsChanged;
    /**
     * The flags are static, so they outlive any one page instance. This class only ever sets them
     * to true and never clears them. mainRefreshNeeded is package-private while the other two are
     * public.
     */
    static boolean mainRefreshNeeded;
    public static boolean notificationChanged;

    /**
     * Instance initializers run after the BasePage constructor returns, so context is already set
     * when these dp values are converted to pixels. Most margins and paddings below are multiples
     * of gap (10 dp) and smallGap (5 dp).
     */
    private final int gap = Dimens.dpToPx(context, 10);
    private final int smallGap = Dimens.dpToPx(context, 5);
    /**
     * One LayoutParams object is shared by every label that createLabel makes. The constructor
     * sets its margins before any section exists, so editing it later would shift every label at
     * once.
     */
    private final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Shared by every AlarmRow on the page and created lazily in AlarmRow.showTimePicker.
     * NotificationSection nulls it when it removes the rows, so a later row does not reuse a
     * dialog whose listener still points at a removed row.
     */
    private TimePickerDialog timePicker;
    /**
     * Created on the first colour-button tap in DisplaySection and reused afterwards, so its pick
     * callback stays bound to the button from that first tap.
     */
    private ColorPicker colorPicker;

    /**
     * Header string keys indexed by optionID. The order must match the switch in the constructor,
     * where index 0 builds RewardSection and index 7 builds PlaylistSection. The array's length is
     * the bound the constructor checks.
     */
    public static final String[] optionKeys = new String[]{"preUpg", "userSets", "themeSets",
            "funcSets", "speechSets", "widgetSets", "notificationSets", "playerSets"};

    /**
     * Any optionID outside 0 to optionKeys.length - 1 leaves only an error title and no scroll
     * view.
     */
    public SettingsPage(Activity activity, int optionID) {
        super(activity, false, true, false);

        // A small left margin, plus a double gap above, separates each label from the control
        // before it.
        rowParams.setMargins(smallGap, gap * 2, 0, smallGap);

        TextView title = new TextView(context);
        title.setTextSize(21);
        title.setTextColor(Palette.textColor);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(tlp);
        headerView().addView(title);

        // Checked before the title lookup so optionKeys is never indexed out of range. The early
        // return leaves the content area empty.
        if (optionID < 0 || optionID >= optionKeys.length) {
            title.setText("Error! OptionsID out of bound.");
            return;
        }

        title.setText(Strings.get(context, optionKeys[optionID]));

        ScrollView scroll = new ScrollView(context);
        scroll.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With clipping off, the bottom padding lets the last section scroll clear of the edge
        // while children may still draw into the padded area.
        scroll.setPadding(0, 0, 0, gap * 3);
        scroll.setClipToPadding(false);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
        getContentLayout().addView(scroll);

        SettingsSection section = null;

        // Cases 0 through 7 line up one to one with the optionKeys entries, so a new key needs a
        // matching case here or its page shows only a title.
        switch (optionID) {
            case 0:
                section = new RewardSection();
                break;
            case 1:
                section = new LanguageSection();
                break;
            case 2:
                section = new DisplaySection();
                break;
            case 3:
                section = new BehaviorSection();
                break;
            case 4:
                section = new SpeechSection();
                break;
            case 5:
                section = new WidgetSection();
                break;
            case 6:
                section = new NotificationSection();
                break;
            case 7:
                section = new PlaylistSection();
                break;
        }

        if (section != null)
            scroll.addView(section);
    }

    /**
     * Builds a heading TextView in the palette font colour at 80% opacity. All labels share
     * rowParams, so their spacing changes together.
     */
    private TextView createLabel(String text){
        TextView label = new TextView(context);
        label.setTextSize(18);
        label.setAlpha(0.8f);
        label.setText(text);
        label.setTextColor(Palette.fontColor());
        label.setLayoutParams(rowParams);
        return label;
    }

    // region Sections

    private abstract class SettingsSection extends LinearLayout{

        /**
         * Common card styling for every section: a rounded Palette.backColor() background with
         * corner radius gap, elevation gap for a shadow, and a triple gap of bottom padding.
         * FrameLayout params suit the ScrollView parent, and the gap margin on each side leaves
         * room for the shadow.
         */
        private SettingsSection() {
            super(SettingsPage.this.context);

            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(SettingsPage.this.gap);
            gd.setColor(Palette.backColor());

            FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.setMargins(gap, gap, gap, gap);
            setLayoutParams(clp);
            setOrientation(VERTICAL);
            setElevation(gap);
            setBackground(gd);
            setPadding(gap, gap, gap, gap * 3);
            setClipToPadding(false);
        }
    }

    private class RewardSection extends SettingsSection {

        /**
         * Overrides the base padding to drop the horizontal insets, so the PremiumView spans the
         * full card width.
         */
        private RewardSection(){
            super();
            setPadding(0, gap, 0, gap * 3);
            setClipToPadding(false);

            // The reward amount from PremiumView reaches showReward through the method reference.
            addView(new PremiumView(activity, true, this::showReward));
        }

        /**
         * Credits the reward to Coins first, then flashes a message built by concatenating two
         * localized strings.
         */
        private void showReward(int reward){
            Coins.add(reward);
            FlashMessage.show(getContentLayout(),Strings.get(context, "congratu") + Strings.get(context, "rewardedMessa"), Symbol.Like, 3500, 1);
        }
    }

    private class LanguageSection extends SettingsSection{

        private LanguageSection(){
            super();

            // This clp is shared by the language and level buttons, so both get the same margins.
            ViewGroup.MarginLayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.setMargins(smallGap, smallGap, smallGap, gap);

            addView(createLabel(Strings.get(context, "yourLang")));

            ActionButton languageButton = new ActionButton(context);
            languageButton.setLayoutParams(clp);
            languageButton.setBackColor(Palette.backColor());
            languageButton.setFontColor(Palette.fontColor());
            languageButton.setText(state().language().name());
            languageButton.setElevation(smallGap);

            final int flagSize = Dimens.dpToPx(context,48);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = flagSize;
            lp.height = flagSize;
            lp.setMargins(smallGap, smallGap, gap, smallGap);

            ImageView flagImage = new ImageView(context);
            flagImage.setLayoutParams(lp);
            flagImage.setImageResource(state().language().flagRes());
            // Inserting at child index 1 requires the button to already hold at least one child,
            // otherwise addView throws. The flag then follows that first child in the button's
            // layout order.
            languageButton.addView(flagImage, 1);

            // The lambda captures the flag view and the button so the click handler can refresh
            // both after the language changes.
            languageButton.setOnClickListener(v -> {
                onLanguageClicked(flagImage, languageButton, v);
            });


            addView(languageButton);

            addView(new Views.Divider().create(context));

            addView(createLabel(Strings.get(context, "yourLevel")));

            ActionButton levelButton = new ActionButton(context);
            // The label is the level number, two tabs, then the localized text whose key is
            // "userLevel" followed by the same number, so level 2 reads the key "userLevel2".
            levelButton.setText(Prefs.level() + "\t\t" + Strings.get(context, "userLevel" + Prefs.level()));
            levelButton.setLayoutParams(clp);
            levelButton.setElevation(smallGap);

            levelButton.setOnClickListener(v -> {
                onLevelClicked(levelButton, v);
            });

            addView(levelButton);
        }

        /**
         * Adopts the code of state().currentLang() as the language. The persisted "nativeLangCode"
         * is read back from state().language() after setLanguage, so it reflects the new value.
         * The flag and name are then refreshed from the same source, and both change flags are
         * raised.
         */
        private static void onLanguageClicked(ImageView flagImage, ActionButton languageButton, View v){
            state().setLanguage(state().currentLang().getCode());

            Prefs.putString("nativeLangCode", state().language().getCode());

            flagImage.setImageResource(state().language().flagRes());

            languageButton.setText(state().language().name());

            settingsChanged = true;
            mainRefreshNeeded = true;
        }

        /**
         * Each tap adds one to the stored level and rebuilds the label the way the constructor
         * does, so level 3 becomes 4 with the key "userLevel4". Unlike the language handler, it
         * raises no change flags.
         */
        private void onLevelClicked(ActionButton levelButton, View v){

            Prefs.setLevel(Prefs.level() + 1);

            levelButton.setText(Prefs.level() + "\t\t" + Strings.get(context, "userLevel" + Prefs.level()));
        }
    }

    private class DisplaySection extends SettingsSection{

        private DisplaySection(){
            super();

            addView(createLabel(Strings.get(context, "fontSize")));

            ViewGroup.MarginLayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.setMargins(smallGap, smallGap, smallGap, gap * 2);

            RateSlider rateSlider = new RateSlider(context, 20);
            // The slider works on a 0 to 1 rate, with font sizes 10 to 30 mapped linearly onto it.
            // A stored size of 18 starts at (18 - 10) / 20 = 0.4, and applyFontScale performs the
            // inverse.
            rateSlider.setRate((Prefs.fontSize() - 10f) / 20f);
            rateSlider.setLayoutParams(clp);
            rateSlider.setElevation(smallGap);
            rateSlider.setOnValueChangedListener(DisplaySection::applyFontScale);

            addView(rateSlider);

            addView(new Views.Divider().create(context));

            ViewGroup.MarginLayoutParams clp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // clp1 is shared by the theme switch, the colour button and the menu button.
            clp1.setMargins(smallGap, gap, smallGap, gap);

            ToggleSwitch uiThemeSwitch = new ToggleSwitch(context);
            uiThemeSwitch.setText(Strings.get(context, "lightTheme"));
            uiThemeSwitch.setLayoutParams(clp1);
            uiThemeSwitch.setChecked(Palette.isLightTheme());
            uiThemeSwitch.setElevation(smallGap);

            uiThemeSwitch.setOnCheckedChangedListener((s, checked) -> {
                onLightThemeChanged(s, checked);
            });

            addView(uiThemeSwitch);

            addView(new Views.Divider().create(context));

            addView(createLabel(Strings.get(context, "themeColor")));

            ActionButton colorButton = new ActionButton(context);
            colorButton.setTextSize(26);
            // A single space at text size 26 gives the button the height of a blank swatch.
            // applyThemeColor paints the chosen colour as its background.
            colorButton.setText(" ");
            colorButton.setLayoutParams(clp1);
            colorButton.setElevation(smallGap);

            colorButton.setOnClickListener(v -> {
                openColorPicker(colorButton, v);
            });

            addView(colorButton);

            addView(new Views.Divider().create(context));

            addView(createLabel(Strings.get(context, "menuStyle")));

            ActionButton menuButton = new ActionButton(context);
            menuButton.setLayoutParams(clp1);
            menuButton.setElevation(smallGap);

            // The default mode is 1 when nothing is stored. A stored value outside the
            // MenuModes.names range falls back to 0 so the array lookup stays valid.
            int mode = Prefs.getInt("MainMenuMode", 1);

            if (mode >= MenuModes.names.length || mode < 0)
                mode = 0;

            menuButton.setText(MenuModes.names[mode]);
            // The current mode is kept in the button tag as an Integer, and cycleMenuMode reads it
            // back from there rather than from Prefs.
            menuButton.setTag(mode);

            menuButton.setOnClickListener(v -> {
                cycleMenuMode(menuButton, v);
            });

            addView(menuButton);
        }

        /**
         * This is the inverse of the constructor's mapping: rate 0.4 gives 0.4 * 20 + 10 = 18, and
         * the whole 0 to 1 range yields sizes 10 to 30.
         */
        private static void applyFontScale(float scale){
            Prefs.setFontScale((scale * 20f) + 10f);
            settingsChanged = true;
            mainRefreshNeeded = true;
        }

        /**
         * The theme is stored and both flags are raised before recreate(), which rebuilds the host
         * activity and its views under the new palette.
         */
        private void onLightThemeChanged(ToggleSwitch sender, boolean checked){

            Palette.setLightTheme(checked);
            settingsChanged = true;
            mainRefreshNeeded = true;
            activity.recreate();
        }

        /**
         * Stores the colour in Palette, tints the swatch button to match, and raises both change
         * flags.
         */
        private static void applyThemeColor(ActionButton button, int color){
            Palette.setBackColor(color);
            button.setBackColor(color);
            settingsChanged = true;
            mainRefreshNeeded = true;
        }

        /**
         * The null check creates the page-wide picker and registers its callback only once. Later
         * taps reopen the same picker, still bound to the button from the first call.
         */
        private void openColorPicker(ActionButton button, View v){

            if (colorPicker == null) {

                colorPicker = new ColorPicker(context);

                colorPicker.setOnPick((c)->{
                    applyThemeColor(button, c);
                });
            }

            colorPicker.show(getContentLayout());
        }

        /**
         * Advances the mode held in the tag and wraps to 0 after the last name; with three names,
         * mode 2 becomes 3 and wraps to 0. The mode is persisted under "MainMenuMode" before the
         * label and tag are updated.
         */
        private static void cycleMenuMode(ActionButton menuButton, View v){
            int mode = (int) menuButton.getTag();

            mode++;

            if (mode >= MenuModes.names.length)
                mode = 0;

            Prefs.putInt("MainMenuMode", mode);

            menuButton.setText(MenuModes.names[mode]);
            menuButton.setTag(mode);

            settingsChanged = true;
            mainRefreshNeeded = true;
        }
    }

    private class WidgetSection extends SettingsSection{

        private WidgetSection(){
            super();

            ViewGroup.MarginLayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // clp is shared by both colour swatches and the list spinner.
            clp.setMargins(smallGap, smallGap, smallGap, gap);

            addView(createLabel(Strings.get(context, "wiBaCo")));

            ActionButton backButton = new ActionButton(context);
            // The swatch shows the stored widget background colour, or the fixed ARGB default when
            // none is saved. pickWidgetBackColor uses the same default.
            backButton.setBackColor(Prefs.getInt("widgetBackColor", Color.argb(155,55,66,71)));
            backButton.setText(" ");
            backButton.setTextSize(26);
            backButton.setLayoutParams(clp);
            backButton.setElevation(smallGap);

            backButton.setOnClickListener(v -> {
                pickWidgetBackColor(backButton, v);
            });

            addView(backButton);

            addView(new Views.Divider().create(context));

            addView(createLabel(Strings.get(context, "wiTeCo")));

            ActionButton textButton = new ActionButton(context);
            // Falls back to Palette.textColor when no widget text colour is stored. The colour is
            // shown as the swatch background.
            textButton.setBackColor(Prefs.getInt("widgetTextColor", Palette.textColor));
            textButton.setText(" ");
            textButton.setTextSize(26);
            textButton.setLayoutParams(clp);
            textButton.setElevation(smallGap);

            textButton.setOnClickListener(v -> {
                pickWidgetTextColor(textButton, v);
            });

            addView(textButton);

            addView(new Views.Divider().create(context));

            addView(createLabel(Strings.get(context, "showFromThisList")));

            DbListSpinner spinner = new DbListSpinner(context);
            spinner.setLayoutParams(clp);
            spinner.setElevation(smallGap);

            // The list is cloned so the two entries inserted below leave the list held by DbLists
            // unchanged. ArrayList.clone is shallow, so the items themselves are shared.
            ArrayList<DbLists.Item> items = (ArrayList<DbLists.Item>)DbLists.instance().items().clone();
            // Both inserts go to index 0, so the final order is the "-2|" favourites entry, then
            // the "-1|" all entry, then the real lists.
            items.add(0, new DbLists.Item("-1|" + Strings.get(context, "all")));
            items.add(0, new DbLists.Item("-2|" + Strings.get(context, "title_activity_favorites")));
            spinner.setItems(items);

            final int selectedListID = Prefs.selectedListId();
            int selectedIndex = 0;

            // Finds the first item whose id equals the stored list id. If none matches, index 0,
            // the favourites entry, stays selected.
            for(int i = 0; i < items.size(); i++){
                final DbLists.Item item = items.get(i);
                if(selectedListID == item.id()){
                    selectedIndex = i;
                    break;
                }
            }

            spinner.setSelectedIndex(selectedIndex);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The selection is read from the spinner rather than from position, and a null
                    // item is ignored, so the stored id is only ever replaced by a real item's id.
                    final DbLists.Item sItem = spinner.getSelectedDBListItem();
                    if(sItem != null)
                        Prefs.setSelectedListId(sItem.id());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            addView(spinner);

            // The cost notice appears only while the widget is locked. The argument 2 fills the
            // format placeholder in the localized "widgetCostInfo" string.
            if(!Prefs.isWidgetUnlocked()) {
                TextView costInfo = new TextView(context);
                costInfo.setTextSize(16);
                costInfo.setAlpha(0.8f);
                costInfo.setText(String.format(Strings.get(context, "widgetCostInfo"), 2));
                costInfo.setTextColor(Palette.fontColor());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.setMargins(0, gap * 5, 0, gap);
                costInfo.setLayoutParams(lp);
                addView(costInfo);
            }
        }

        /**
         * Persists the colour under "widgetBackColor" and repaints the swatch. Widget colours
         * raise no change flag.
         */
        private static void applyWidgetBackColor(ActionButton button, int color){
            Prefs.putInt("widgetBackColor", color);
            button.setBackColor(color);
        }

        private void pickWidgetBackColor(ActionButton button, View v){

            // Unlike the cached theme ColorPicker, a new picker is built on every tap, bound to
            // this button and opened on the currently stored colour.
            final WidgetColorPicker picker = new WidgetColorPicker(context);
            picker.setOnPick((c)->{
                applyWidgetBackColor(button, c);
            });

            picker.show(getContentLayout(), Prefs.getInt("widgetBackColor", Color.argb(155,55,66,71)));
        }


        /**
         * Works like applyWidgetBackColor but writes the "widgetTextColor" key. The swatch shows
         * the text colour as its background.
         */
        private static void applyWidgetTextColor(ActionButton button, int color){
            Prefs.putInt("widgetTextColor", color);
            button.setBackColor(color);
        }

        private void pickWidgetTextColor(ActionButton button, View v){

            // A fresh picker seeded with the stored text colour, or Palette.textColor when none is
            // saved.
            final WidgetColorPicker picker = new WidgetColorPicker(context);
            picker.setOnPick((c)->{
                applyWidgetTextColor(button, c);
            });

            picker.show(getContentLayout(), Prefs.getInt("widgetTextColor", Palette.textColor));
        }
    }

    private class BehaviorSection extends SettingsSection {

        private BehaviorSection(){
            super();

            ViewGroup.MarginLayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One clp is shared by every switch in this section.
            clp.setMargins(smallGap, smallGap, smallGap, gap);

            ToggleSwitch randomWord = new ToggleSwitch(context);
            randomWord.setText(Strings.get(context, "shRanWo"));
            randomWord.setLayoutParams(clp);
            // Random word mode is stored as an int where 1 means on. Any other stored value shows
            // the switch off.
            randomWord.setChecked(Prefs.randomWordMode() == 1);
            randomWord.setElevation(smallGap);

            randomWord.setOnCheckedChangedListener((sw, checked) -> {
                setRandomWord(sw, checked);
            });

            addView(randomWord);
            addView(new Views.Divider().create(context));

            // The random phrase switch and its divider are built only for premium users. For
            // others, the stored phrase mode is neither shown nor changed here.
            if(state().isPremium()) {

                ToggleSwitch randomPhrase = new ToggleSwitch(context);
                randomPhrase.setText(Strings.get(context, "shRanPh"));
                randomPhrase.setLayoutParams(clp);
                randomPhrase.setChecked(Prefs.randomPhraseMode() == 1);
                randomPhrase.setElevation(smallGap);

                randomPhrase.setOnCheckedChangedListener((sw, checked) -> {
                    setRandomPhrase(sw, checked);
                });

                addView(randomPhrase);
                addView(new Views.Divider().create(context));
            }

            ToggleSwitch playSound = new ToggleSwitch(context);
            playSound.setText(Strings.get(context, "canPlaySound"));
            playSound.setLayoutParams(clp);
            playSound.setChecked(Prefs.canPlaySound());
            playSound.setElevation(smallGap);

            playSound.setOnCheckedChangedListener((sw, checked) -> {
                setCanPlaySound(sw, checked);
            });

            addView(playSound);
            addView(new Views.Divider().create(context));

            ToggleSwitch vibrate = new ToggleSwitch(context);
            vibrate.setText(Strings.get(context, "canVibrate"));
            vibrate.setLayoutParams(clp);
            vibrate.setChecked(Prefs.canVibrate());
            vibrate.setElevation(smallGap);

            vibrate.setOnCheckedChangedListener((sw, checked) -> {
                setCanVibrate(sw, checked);
            });

            addView(vibrate);
            addView(new Views.Divider().create(context));

            ToggleSwitch oneWaySearch = new ToggleSwitch(context);
            oneWaySearch.setText(Strings.get(context, "oneWaySearch"));
            oneWaySearch.setLayoutParams(clp);
            oneWaySearch.setChecked(Prefs.oneWaySearch());
            oneWaySearch.setElevation(smallGap);

            oneWaySearch.setOnCheckedChangedListener((sw, checked) -> {
                setOneWaySearch(sw, checked);
            });

            addView(oneWaySearch);
            addView(new Views.Divider().create(context));

            ToggleSwitch startWithDictionary = new ToggleSwitch(context);
            startWithDictionary.setText(Strings.get(context, "startWithDictionary"));
            startWithDictionary.setLayoutParams(clp);
            startWithDictionary.setChecked(Prefs.startWithDictionary());
            startWithDictionary.setElevation(smallGap);

            startWithDictionary.setOnCheckedChangedListener((sw, checked) -> {
                setStartWithDictionary(sw, checked);
            });

            addView(startWithDictionary);
            addView(new Views.Divider().create(context));

            ToggleSwitch autoChangeKbLang = new ToggleSwitch(context);
            autoChangeKbLang.setText(Strings.get(context, "autoChangeKbLang"));
            autoChangeKbLang.setTextSize(15);
            autoChangeKbLang.setLayoutParams(clp);
            autoChangeKbLang.setChecked(Prefs.autoChangeKbLang());
            autoChangeKbLang.setElevation(smallGap);

            autoChangeKbLang.setOnCheckedChangedListener((sw, checked) -> {
                setAutoChangeKbLang(sw, checked);
            });

            addView(autoChangeKbLang);
        }

        /**
         * Stores 1 or 0 and raises both flags, and setRandomPhrase does the same for phrases. The
         * remaining switch handlers in this section only persist their boolean and raise no flags.
         */
        private static void setRandomWord(ToggleSwitch sender, boolean checked){
            Prefs.setRandomWordMode(checked ? 1 : 0);
            SettingsPage.settingsChanged = true;
            SettingsPage.mainRefreshNeeded = true;
        }

        private static void setRandomPhrase(ToggleSwitch sender, boolean checked){
            Prefs.setRandomPhraseMode(checked ? 1 : 0);
            SettingsPage.settingsChanged = true;
            SettingsPage.mainRefreshNeeded = true;
        }

        private static void setCanPlaySound(ToggleSwitch sender, boolean checked){
            Prefs.setCanPlaySound(checked);
        }

        private static void setCanVibrate(ToggleSwitch sender, boolean checked){
            Prefs.setCanVibrate(checked);
        }

        private static void setOneWaySearch(ToggleSwitch sender, boolean checked){
            Prefs.setOneWaySearch(checked);
        }

        private static void setStartWithDictionary(ToggleSwitch sender, boolean checked){
            Prefs.setStartWithDictionary(checked);
        }

        private static void setAutoChangeKbLang(ToggleSwitch sender, boolean checked){
            Prefs.setAutoChangeKbLang(checked);
        }
    }

    private class NotificationSection extends SettingsSection{

        /**
         * One Notifier per section. The AlarmRow edits the object returned by alarm(), and the
         * save button calls notifier.save().
         */
        private final Notifier notifier = new Notifier();

        private NotificationSection(){
            super();

            ViewGroup.MarginLayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.setMargins(smallGap, smallGap, smallGap, gap);

            ToggleSwitch showNotification = new ToggleSwitch(context);
            showNotification.setText(Strings.get(context, "showNotification"));
            showNotification.setLayoutParams(clp);
            showNotification.setChecked(Prefs.showNotification());
            showNotification.setElevation(smallGap);

            showNotification.setOnCheckedChangedListener(this::onNotificationToggled);

            addView(showNotification);

            // Called after the switch is added, so the switch is always child 0 and refreshSaveRow
            // can strip everything after it.
            refreshSaveRow();
        }

        /**
         * With notifications on, appends an AlarmRow for notifier.alarm() and a centred save
         * button. With them off, removes every child after the switch. Each call in the on state
         * appends a new row and button, so calls must alternate between the two branches.
         */
        private void refreshSaveRow(){

            if(Prefs.showNotification()){

                addView(new AlarmRow(notifier.alarm()));

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.setMargins(0,gap,0,gap);

                ActionButton saveButton = new ActionButton(context);
                saveButton.setSymbol(Symbol.Save);
                saveButton.setText(Strings.get(context, "save"));
                saveButton.setLayoutParams(lp);

                saveButton.setOnClickListener(this::onSaveClicked);
                addView(saveButton);

            }else{

                // keep only the on/off switch; the time dialog of the removed row goes with it
                while(getChildCount() > 1){
                    removeViewAt(1);
                }
                timePicker = null;
            }
        }

        /**
         * Persists the alarm through the Notifier, then raises notificationChanged and flashes a
         * confirmation over the page view.
         */
        private void onSaveClicked(View v){
            notifier.save();

            SettingsPage.notificationChanged = true;

            FlashMessage.show(getPageView(), Strings.get(context, "saved"), Symbol.Save);
        }

        /**
         * The preference is written before refreshSaveRow because that method reads
         * Prefs.showNotification(), not the switch, to decide what to show.
         */
        private void onNotificationToggled(ToggleSwitch s, boolean checked){
            Prefs.setShowNotification(checked);
            SettingsPage.notificationChanged = true;

            refreshSaveRow();
        }
    }

    private class SpeechSection extends SettingsSection{

        private SpeechSection() {
            super();

            addView(createLabel(Strings.get(context, "speRate")));

            ViewGroup.MarginLayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.setMargins(smallGap, smallGap, smallGap, gap);

            RateSlider rateSlider = new RateSlider(context, 10);
            // Speech rates 0 to 2 map onto the slider's 0 to 1 range, so a stored rate of 1.0
            // starts at 0.5. applySpeechRate doubles the value back.
            rateSlider.setRate(Prefs.speechRate() / 2f);
            rateSlider.setLayoutParams(clp);
            rateSlider.setElevation(smallGap);
            rateSlider.setOnValueChangedListener(SpeechSection::applySpeechRate);

            addView(rateSlider);

            addView(new Views.Divider().create(context));

            // New params shared by the listen and install buttons.
            clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.setMargins(smallGap, smallGap, smallGap, gap);

            ActionButton listenButton = new ActionButton(context);
            listenButton.setSymbol(Symbol.VolumeUp);
            listenButton.setLayoutParams(clp);
            listenButton.setText(Strings.get(context, "listen"));
            listenButton.setElevation(smallGap);
            listenButton.setOnClickListener(this::playSample);

            addView(listenButton);

            addView(new Views.Divider().create(context));

            ActionButton installButton = new ActionButton(context);
            installButton.setSymbol(Symbol.Download);
            installButton.setLayoutParams(clp);
            installButton.setText(Strings.get(context, "installVoiceData"));
            installButton.setElevation(smallGap);
            installButton.setOnClickListener(this::openTtsSettings);

            addView(installButton);

            addView(new Views.Divider().create(context));

            // One listener serves both accent buttons. Each button carries its VoiceEntry in the
            // tag, which selectAccent reads.
            View.OnClickListener cl = this::selectAccent;

            addView(createLabel(Strings.get(context, "selectAccents")));

            // Zero width with weight 1, in a row whose weightSum is 2, splits the width evenly
            // between the two buttons; lp2 repeats the same settings.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(smallGap, gap, smallGap, gap);
            lp.weight = 1f;
            lp.width = 0;

            ActionButton langButton = new ActionButton(context);
            langButton.setText(Strings.get(context, state().ttsVoice().name()));
            langButton.setTag(state().ttsVoice());
            langButton.setLayoutParams(lp);
            langButton.setElevation(smallGap);
            langButton.setOnClickListener(cl);

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(smallGap, gap, smallGap, gap);
            lp2.weight = 1f;
            lp2.width = 0;

            ActionButton ttsButton = new ActionButton(context);
            ttsButton.setText(Strings.get(context, state().ttsAccent().name()));
            ttsButton.setTag(state().ttsAccent());
            ttsButton.setLayoutParams(lp2);
            ttsButton.setElevation(smallGap);
            ttsButton.setOnClickListener(cl);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(HORIZONTAL);
            buttons.setWeightSum(2);
            buttons.addView(langButton);
            buttons.addView(ttsButton);
            addView(buttons);

            addView(new Views.Divider().create(context));

            clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.setMargins(smallGap, gap, smallGap, gap);

            final ActionButton youtube = new ActionButton(context);
            youtube.setSymbol(Symbol.Youtube);
            youtube.setLayoutParams(clp);
            youtube.setText("Help Video");
            youtube.setElevation(smallGap);

            youtube.setOnClickListener(this::openHelpVideo);

            addView(youtube);
        }

        /**
         * For example, a slider value of 0.75 stores a rate of 1.5.
         */
        private static void applySpeechRate(float scale){
            Prefs.setSpeechRate(scale * 2f);
        }

        /**
         * Speaks the current training item. It uses localizedText when the item's language code
         * equals the current language and plainText otherwise, always passing the current language
         * code. With no current item it does nothing.
         */
        private void playSample(View v) {
            final TrainingItem item = TrainingManager.of(context).currentItem();
            if(item == null) return;

            TextToSpeechHelper.apply(item.langCode().equals(state().currentLang().getCode()) ? item.localizedText() : item.plainText(), state().currentLang().getCode());
        }

        /**
         * Asks the system to open TTS voice-data installation. Any exception from startActivity,
         * such as no app handling the action, is shown in a message dialog and logged.
         */
        private void openTtsSettings(View v) {

            try {
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                activity.startActivity(intent);
            }
            catch (Exception e){
                MessageDialog.showMessage(getPageView(), "Error!", "Text-to-speech engine settings cannot open.");
                Analytics.logError("Settings.btnTtsSettings", e);
            }
        }

        /**
         * Ignores views whose tag is not a VoiceEntry. Otherwise it keeps only the installed
         * locales whose language equals TextToSpeechHelper.languageOf(code); if that gives "en"
         * and the locales are en_US, en_GB and fr_FR, the picker lists the two English ones. A
         * null or empty locale list, or no match, opens the install prompt instead.
         */
        private void selectAccent(View v) {

            if(v.getTag() == null) return;

            if(!(v.getTag() instanceof VoiceEntry)) return;

            final VoiceEntry voiceEntry = (VoiceEntry)v.getTag();

            final ArrayList<Locale> locales = TextToSpeechHelper.locales();

            if(locales == null || locales.size() == 0){
                showInstallDialog(voiceEntry);
                return;
            }

            final String langCode = TextToSpeechHelper.languageOf(voiceEntry.code());
            final ArrayList<Locale> voiceLocales = new ArrayList<>();

            for(int i = 0; i < locales.size(); i++){
                if(langCode.equals(locales.get(i).getLanguage()))
                    voiceLocales.add(locales.get(i));
            }

            if(voiceLocales.size() == 0){
                showInstallDialog(voiceEntry);
            }
            else {
                final LocalePicker picker = new LocalePicker(context);
                picker.show(getContentLayout(), voiceLocales);
            }
        }

        /**
         * Opens the help video link with ACTION_VIEW. A failure is only logged, and no message is
         * shown.
         */
        private void openHelpVideo(View v) {
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=5oXOMJC-rQQ")));
            }
            catch (Exception e){
                Analytics.logError("Settings.btnTTSHelp", e);
            }
        }

        /**
         * Only the OK result starts installation; any other result does nothing. Failures are
         * handled as in openTtsSettings but logged under a different tag.
         */
        private void onInstallConfirmed(MessageDialog sender, MessageDialog.Result result) {
            if(result != MessageDialog.Result.OK) return;

            try {
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                activity.startActivity(intent);
            }
            catch (Exception e){
                MessageDialog.showMessage(getPageView(), "Error!", "Text-to-speech engine settings cannot open.");
                Analytics.logError("Settings.showInstallVoiceMessage", e);
            }
        }

        /**
         * The title is built from the voice's name, and the user's answer is routed to
         * onInstallConfirmed.
         */
        private void showInstallDialog(VoiceEntry voiceEntry) {

            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(voiceEntry.name() + " language voice data is not installed!");
            dialog.setMessage("Do you want to install?");
            dialog.setPositiveText("Install");
            dialog.setNegativeText("No");

            dialog.setOnResultListener(this::onInstallConfirmed);

            dialog.show(getContentLayout());
        }
    }

    private class PlaylistSection extends SettingsSection{

        private PlaylistSection() {
            super();

            ViewGroup.MarginLayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.setMargins(smallGap, smallGap, smallGap, gap);

            ToggleSwitch repeatPlaylist = new ToggleSwitch(context);
            repeatPlaylist.setText(Strings.get(context, "repeatPlaylist"));
            repeatPlaylist.setLayoutParams(clp);
            repeatPlaylist.setChecked(Prefs.repeatPlaylist());
            repeatPlaylist.setElevation(smallGap);

            repeatPlaylist.setOnCheckedChangedListener((s, checked) -> {
                setRepeatPlaylist(s, checked);
            });

            addView(repeatPlaylist);
            addView(new Views.Divider().create(context));

            addView(createLabel(Strings.get(context, "maxAudioPlayTime")));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(smallGap, smallGap, smallGap, gap);
            lp.gravity = Gravity.CENTER_HORIZONTAL;

            // The slider starts at the stored maxPlayTime as is, and setMaxPlayTime writes the
            // slider's int back unchanged.
            StepSlider stepSlider = new StepSlider(context, 3);
            stepSlider.setLayoutParams(lp);
            stepSlider.setElevation(smallGap);
            stepSlider.setValue(Prefs.maxPlayTime());
            stepSlider.setOnValueChangedListener(PlaylistSection::setMaxPlayTime);

            addView(stepSlider);
        }

        /**
         * Both playlist handlers persist straight to Prefs and raise no change flags.
         */
        private static void setRepeatPlaylist(ToggleSwitch sw, boolean value) {
            Prefs.setRepeatPlaylist(value);
        }

        private static void setMaxPlayTime(int value) {
            Prefs.setMaxPlayTime(value);
        }
    }

    // endregion

    class AlarmRow extends LinearLayout {

        /**
         * These fields are package-private so AlarmTimeListener can write the picked time into
         * alarm and relabel timeButton.
         */
        final Notifier.Alarm alarm;
        final ActionButton timeButton;
        private final SymbolButton soundButton;

        /**
         * Builds a list spinner like WidgetSection's, but the selection is read from and written
         * to this alarm instead of Prefs. Below it, a centred panel holds the time button and the
         * sound toggle.
         */
        private AlarmRow(final Notifier.Alarm alarm){
            super(SettingsPage.this.context);
            setOrientation(VERTICAL);

            this.alarm = alarm;

            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(smallGap, smallGap, smallGap, gap);

            addView(SettingsPage.this.createLabel(Strings.get(context, "showFromThisList")));

            DbListSpinner spinner = new DbListSpinner(context);
            spinner.setLayoutParams(lp);
            spinner.setElevation(smallGap);

            ArrayList<DbLists.Item> items = (ArrayList<DbLists.Item>)DbLists.instance().items().clone();
            items.add(0, new DbLists.Item("-1|" + Strings.get(context, "all")));
            items.add(0, new DbLists.Item("-2|" + Strings.get(context, "title_activity_favorites")));
            spinner.setItems(items);

            // Starts from the alarm's list id. An id matching no item leaves the favourites entry
            // at index 0 selected.
            final int selectedListID = alarm.listId();
            int selectedIndex = 0;

            for(int i = 0; i < items.size(); i++){
                final DbLists.Item item = items.get(i);
                if(selectedListID == item.id()){
                    selectedIndex = i;
                    break;
                }
            }

            spinner.setSelectedIndex(selectedIndex);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    final DbLists.Item sItem = spinner.getSelectedDBListItem();
                    if(sItem != null)
                        AlarmRow.this.alarm.setListId(sItem.id());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            addView(spinner);

            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.gravity = Gravity.CENTER_HORIZONTAL;

            LinearLayout flowPanel = new LinearLayout(context);
            flowPanel.setLayoutParams(clp);
            addView(flowPanel);

            // clp is reassigned here and shared by the time and sound buttons, giving both the
            // same double-gap margins.
            clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.setMargins(gap * 2, gap * 2, gap * 2, gap * 2);

            timeButton = new ActionButton(context);
            timeButton.setSymbol(Symbol.Clock);
            timeButton.setTextSize(23);
            // Zero-padded HH:mm, so 9:05 reads "09:05". AlarmTimeListener rebuilds the text the
            // same way after a pick.
            timeButton.setText(String.format("%02d", alarm.hour()) + ":" + String.format("%02d", alarm.minute()));
            timeButton.setLayoutParams(clp);
            timeButton.setOnClickListener(this::showTimePicker);
            flowPanel.addView(timeButton);

            soundButton = new SymbolButton(context);
            // The symbol and foreground are both derived from isSoundOn, and toggleSound
            // recomputes them with the same expressions, so the two places must stay in step.
            soundButton.setSymbol(alarm.isSoundOn() ? Symbol.VolumeOff : Symbol.VolumeUp);

            soundButton.setBackground(Palette.backgroundDrawable());
            soundButton.setPressedBackground(Palette.pressedBackgroundDrawable());

            soundButton.setForeground(alarm.isSoundOn() ? Palette.accentColor : Palette.textColor);
            soundButton.setPressedForeground(Palette.accentColor);

            soundButton.setLayoutParams(clp);
            soundButton.setSize(Dimens.dpToPx(context,52));
            soundButton.setOnClickListener(this::toggleSound);
            flowPanel.addView(soundButton);
        }

        /**
         * The dialog is created on the first tap and kept in the page-level timePicker field until
         * the row is removed. Later taps on this row reuse it, so its starting hour and minute stay
         * the ones from that first creation.
         */
        private void showTimePicker(View view) {
            // The final true argument makes the dialog use 24-hour time, matching the HH:mm label.
            if(timePicker == null)
                timePicker = new TimePickerDialog(activity, new AlarmTimeListener(this), alarm.hour(), alarm.minute(), true);

            timePicker.show();
        }

        /**
         * Flips the alarm's sound setting and redraws the button from the new value. Only the
         * alarm object and the button change here, and this method writes nothing to Prefs.
         */
        private void toggleSound(View view){
            alarm.setSoundOn(!alarm.isSoundOn());

            soundButton.setSymbol(alarm.isSoundOn() ? Symbol.VolumeOff : Symbol.VolumeUp);
            soundButton.setForeground(alarm.isSoundOn() ? Palette.accentColor : Palette.textColor);
        }
    }
}
