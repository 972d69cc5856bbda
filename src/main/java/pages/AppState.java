package pages;

import java.util.Locale;

import common.Prefs;
import languages.Language;
import languages.VoiceEntry;

/**
 * The stored language pair: the native language (Prefs "nativeLangCode") and the dictionary
 * language learned from it, German, or English for a German speaker.
 */
public class AppState {

    public Language language() { return new Language(Prefs.getString("nativeLangCode", "en")); }

    /** The language the device is set to. */
    public Language currentLang() { return new Language(Locale.getDefault().getLanguage()); }

    public void setLanguage(String code) { Prefs.putString("nativeLangCode", code); }

    public boolean isPremium() { return Prefs.isPremium(); }

    public VoiceEntry ttsVoice() { return VoiceEntry.of(getFirstLanguage()); }

    public VoiceEntry ttsAccent() { return VoiceEntry.of(getSecondLanguage()); }

    public Language getFirstLanguage() { return new Language("de".equals(language().getCode()) ? "en" : "de"); }

    public Language getSecondLanguage() { return language(); }

    public Language getFromLanguage() { return getFirstLanguage(); }

    public Language getToLanguage() { return getSecondLanguage(); }
}
