/*
 * Opens each settings section by its option id through Ui.settings and drives its controls by
 * their text, then checks what landed in Prefs, Palette, the speech engine or started intents.
 * From the tests, 1 holds language and level, 2 font, theme and menu style, 3 the behaviour
 * switches, 4 speech, 5 the widget, 6 the daily alarm and 7 the playlist, while 8 is past the last
 * section. Several tests reopen a section to prove a value was stored and not only shown.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.Spinner;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import app.PageActivity;
import app.Ui;
import common.Dimens;
import common.Palette;
import common.Prefs;
import controls.ToggleSwitch;
import helpers.TextToSpeechHelper;
import pages.BasePage;
import sliders.RateSlider;
import sliders.StepSlider;

/** Each settings section, opened from the start with its option id. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Captured once when the class loads, so a test that changes the default locale puts it back
     * in restoreLocale; otherwise later tests would see German as the device language.
     */
    private static final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    private static ToggleSwitch toggle(View root, String text) {
        // Switches are found by their label, so a ToggleSwitch must itself be the TextView
        // carrying that label, or the cast fails.
        return (ToggleSwitch) Ui.text(root, text);
    }

    @Test
    public void languageTakesTheDevicesLanguageAsNative() {
        View root = Ui.root(Ui.settings(1));
        // Set after the page opened but before the tap, so the device language is read when
        // English is tapped.
        Locale.setDefault(Locale.GERMAN);
        Ui.tap(root, "English");
        assertEquals("de", Prefs.getString("nativeLangCode", null));
        assertNotNull(Ui.text(root, "Deutsch"));
        // The tapped language stays the one learned from; only the native language takes the
        // device's German.
        assertEquals("en", BasePage.getLanguages().getFromLanguage().getCode());
    }

    @Test
    public void levelRisesByOneAndStartsAgainAfterTheLast() {
        View root = Ui.root(Ui.settings(1));
        Ui.tap(root, "Beginner");
        assertNotNull(Ui.text(root, "2\t\tElementary"));
        // The label still reads Elementary because setLevel doesn't rebuild the page; the tap
        // reads the stored 5 and wraps to level 1, so 5 is the last level.
        Prefs.setLevel(5);
        Ui.tap(root, "Elementary");
        assertNotNull(Ui.text(root, "1\t\tBeginner"));
    }

    @Test
    public void fontSliderStoresSizeThatThePageReadsBack() {
        Ui.all(Ui.root(Ui.settings(2)), RateSlider.class).get(0).setProgress(15);
        // Progress 15 is stored as font size 25; a section opened afresh then reads the size back
        // as progress 15.
        assertEquals(25f, Prefs.fontSize(), 0.001f);
        assertEquals(15, Ui.all(Ui.root(Ui.settings(2)), RateSlider.class).get(0).getProgress());
    }

    @Test
    public void lightThemeRecreatesTheSameSectionInNewColours() {
        // Checking the switch recreates the activity, so current() is needed to reach the new
        // instance instead of the old one.
        toggle(Ui.root(Ui.settings(2)), "Light theme").setChecked(true);
        PageActivity now = Ui.current();
        assertTrue(Palette.isLightTheme());
        assertNotNull(Ui.text(Ui.root(now), "Menu style"));
        // Dark 0xFF212121 text on the same section shows the page was rebuilt in light colours and
        // kept section 2.
        assertEquals(0xFF212121, Ui.text(Ui.root(now), "Menu style").getCurrentTextColor());
    }

    @Test
    public void themeColourPickSetsTheBackColour() {
        View root = Ui.root(Ui.settings(2));
        // The first ActionButton opens the colour grid; the swatch at index 2 of the first
        // GridLayout is stored as 0xFF1A237E.
        Ui.all(root, controls.ActionButton.class).get(0).performClick();
        View swatch = Ui.all(root, android.widget.GridLayout.class).get(0).getChildAt(2);
        swatch.performClick();
        assertEquals(0xFF1A237E, Palette.backColor());
    }

    @Test
    public void menuStyleCyclesAndWraps() {
        View root = Ui.root(Ui.settings(2));
        Ui.tap(root, "Grid");
        // Grid goes to Cards and Cards to List, which is stored as 0, so the cycle wraps after
        // Cards; -1 as default tells a missing key apart.
        Ui.tap(root, "Cards");
        assertNotNull(Ui.text(root, "List"));
        assertEquals(0, Prefs.getInt("MainMenuMode", -1));
    }

    @Test
    public void behaviourSwitchesStoreTheirPreferences() {
        View root = Ui.root(Ui.settings(3));
        // The random phrase switch is absent for a user without premium.
        assertNull(Ui.text(root, "Show a random phrase"));
        toggle(root, "Show a random word").setChecked(true);
        toggle(root, "Play sounds").setChecked(false);
        toggle(root, "Change the keyboard").setChecked(true);
        assertEquals(1, Prefs.randomWordMode());
        assertFalse(Prefs.canPlaySound());
        assertTrue(Prefs.autoChangeKbLang());
        // Opening section 0 resets the stub and leaves the premium page open, so the purchase
        // recorded next reaches Prefs before section 3 is opened again with the phrase switch.
        Ui.settings(0);
        BillingClient.recordPurchase("premiumupgrade", Purchase.PurchaseState.PURCHASED);
        toggle(Ui.root(Ui.settings(3)), "Show a random phrase").setChecked(true);
        assertEquals(1, Prefs.randomPhraseMode());
    }

    @Test
    public void speechRateIsStoredAndUsedToSpeakTheTrainingItem() {
        View root = Ui.root(Ui.settings(4));
        RateSlider slider = Ui.all(root, RateSlider.class).get(0);
        // Progress 3 is stored as speech rate 0.6.
        slider.setProgress(3);
        assertEquals(0.6f, Prefs.speechRate(), 0.001f);
        // The engine is only fired as ready by hand here, before Listen can speak.
        shadowOf(TextToSpeechHelper.getEngine()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Ui.tap(root, "Listen");
        assertEquals("Hund", shadowOf(TextToSpeechHelper.getEngine()).getLastSpokenText());
        slider.setProgress(0);
        Ui.tap(root, "Listen");
        // TextToSpeech keeps the rate times 100 in mParams under KEY_PARAM_RATE, so 10 shows
        // progress 0 sent a rate of 0.1.
        Bundle params = ReflectionHelpers.getField(TextToSpeechHelper.getEngine(), "mParams");
        assertEquals(10, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    }

    @Test
    public void installAndHelpStartTheirIntentsOrShowTheError() {
        PageActivity activity = Ui.settings(4);
        Ui.tap(Ui.root(activity), "Install voice data");
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
        Ui.tap(Ui.root(activity), "Help Video");
        assertEquals("android.intent.action.VIEW", shadowOf(activity).getNextStartedActivity().getAction());
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        // From here startActivity fails when no activity resolves the intent, so the next Install
        // tap takes the error path and the page shows the message.
        shadowOf(activity.getApplication()).checkActivities(true);
        Ui.tap(Ui.root(activity), "Install voice data");
        assertNotNull(Ui.text(Ui.root(activity), "Text-to-speech engine settings cannot open."));
    }

    @Test
    public void accentOffersInstallWithoutVoicesAndKeepsThePick() {
        View root = Ui.root(Ui.settings(4));
        Ui.tap(root, "German");
        // With no voices installed, picking German offers to install them; No closes the offer and
        // keeps the pick.
        assertNotNull(Ui.text(root, "German language voice data is not installed!"));
        Ui.tap(root, "No");
        ShadowTextToSpeech.addVoice(new Voice("en-gb", Locale.UK, 400, 200, false, Collections.emptySet()));
        ShadowTextToSpeech.addVoice(new Voice("de-at", new Locale("de", "AT"), 400, 200, false, Collections.emptySet()));
        shadowOf(TextToSpeechHelper.getEngine()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Ui.tap(root, "German");
        // After voices for en-GB and de-AT exist, German's choices list only German-speaking
        // regions, so United Kingdom is absent.
        assertNull(Ui.text(root, "United Kingdom"));
        Ui.tap(root, "Austria");
        // Picking Austria makes "de" resolve to the de-AT locale.
        assertEquals(new Locale("de", "AT"), TextToSpeechHelper.resolveLanguage("de"));
    }

    @Test
    public void widgetColoursListAndCostNote() {
        View root = Ui.root(Ui.settings(5));
        assertNotNull(Ui.text(root, "The widget costs 2 coins a day."));
        Ui.all(root, controls.ActionButton.class).get(0).performClick();
        // The swatch at index 4 of the colour grid is stored as 0xFFFFFFFF.
        Ui.all(root, android.widget.GridLayout.class).get(0).getChildAt(4).performClick();
        assertEquals(0xFFFFFFFF, Prefs.getInt("widgetBackColor", 0));
        Spinner spinner = Ui.all(root, Spinner.class).get(0);
        assertEquals("Favourites All Animals Home", spinner.getAdapter().getItem(0) + " " + spinner.getAdapter().getItem(1) + " " + spinner.getAdapter().getItem(2) + " " + spinner.getAdapter().getItem(3));
        spinner.setSelection(3);
        // The spinner's selection listener is posted, so the looper is idled before Prefs is read.
        Ui.idle();
        // Position 3, Home, is stored as list id 2, the id DictionaryTest finds for Home; the
        // first two entries aren't dictionary lists.
        assertEquals(2, Prefs.selectedListId());
    }

    @Test
    public void alarmIsEditedAndKeptBySave() {
        View root = Ui.root(Ui.settings(6));
        // Save stays hidden until something in the alarm is changed.
        assertNull(Ui.text(root, "Save"));
        toggle(root, "Show a daily word").setChecked(true);
        // The alarm starts at 09:00; tapping it opens a TimePickerDialog.
        Ui.tap(root, "09:00");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(Ui.text(root, "07:05"));
        Ui.tap(root, "\u2715");
        Ui.tap(root, "Save");
        // Section 6 is opened afresh, so 07:05 here is read from storage, not left over on screen.
        View again = Ui.root(Ui.settings(6));
        assertNotNull(Ui.text(again, "07:05"));
        assertNotNull(Ui.text(again, "\u266A"));
        toggle(again, "Show a daily word").setChecked(false);
        // Turning the daily word off hides the time.
        assertNull(Ui.text(again, "07:05"));
    }

    @Test
    public void playlistSettingsAreStored() {
        View root = Ui.root(Ui.settings(7));
        toggle(root, "Repeat the playlist").setChecked(true);
        StepSlider slider = Ui.all(root, StepSlider.class).get(0);
        // The slider is 180 dp wide, converted to pixels with this page's density.
        assertEquals(Dimens.dpToPx(root.getContext(), 180), slider.getWidth());
        slider.setProgress(2);
        // Repeat on is stored as playback option 1, and slider step 2 as a maximum play time of 2.
        assertEquals(1, Prefs.getPlaybackOption());
        assertEquals(2, Prefs.maxPlayTime());
    }

    @Test
    public void idOutsideTheSectionsShowsOnlyTheError() {
        View root = Ui.root(Ui.settings(8));
        assertNotNull(Ui.text(root, "Error! OptionsID out of bound."));
        // Past the last section only the error text is built, with none of the sections' scroll
        // views.
        assertEquals(0, Ui.all(root, android.widget.ScrollView.class).size());
    }
}
