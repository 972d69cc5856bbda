/*
 * Runs once when the process starts: opens Prefs, loads the palette, opens the dictionary
 * database, then starts text-to-speech in the language that the page languages give as the from
 * language.
 */
package app;

import android.app.Application;

import common.Palette;
import common.Prefs;
import helpers.TextToSpeechHelper;
import pages.BasePage;
import words.DictionaryDatabase;

/** Opens what needs the application context, once. */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.open(this);
        Palette.load();
        DictionaryDatabase.open(this);
        TextToSpeechHelper.initialize(this, TextToSpeechHelper.resolveLanguage(BasePage.getLanguages().getFromLanguage().getCode()));
    }
}
