package helpers;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.Locale;

import common.Prefs;

/**
 * The app's one text-to-speech engine (Android's). Each language speaks with its accent: the
 * locale picked for it in the settings (Prefs "accent_<code>"), or its usual one.
 */
public final class TextToSpeechHelper {

    public enum ErrorType { NotReady, Synthesis, Storage }

    /** The languages that speech supports, each with its usual accent. */
    private static final String[] ACCENTS = {"de_DE", "en_US", "es_ES", "fr_FR", "it_IT", "tr_TR"};

    private static TextToSpeech engine;
    private static int state;
    private static Runnable pending;

    public static void initialize(Context context, Locale locale) {
        if (engine != null) engine.shutdown();
        state = 0;
        engine = new TextToSpeech(context.getApplicationContext(), status -> {
            state = status == TextToSpeech.SUCCESS ? 1 : -1;
            if (state != 1) return;
            engine.setLanguage(locale);
            if (pending != null) pending.run();
            pending = null;
        });
    }

    public static TextToSpeech getEngine() { return engine; }

    /** 0 while starting, 1 when ready, -1 when the engine failed. */
    public static int getState() { return state; }

    public static boolean isLanguageSupported(String code) {
        return usualAccent(code) != null;
    }

    /** The usual accent of a language that speech supports, or null. */
    private static String usualAccent(String code) {
        for (String accent : ACCENTS) if (accent.startsWith(code + "_")) return accent;
        return null;
    }

    /** The bare language code, which Locale's one-argument constructor names. */
    public static String getLocaleCode(String code) {
        return languageOf(code);
    }

    /** The language with the accent picked for it in the settings, or its usual one. */
    public static Locale resolveLanguage(String code) {
        String accent = usualAccent(code);
        String[] parts = (accent == null ? code : Prefs.getString("accent_" + code, accent)).split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** The bare language of a locale code: "en" for "en_US". */
    public static String languageOf(String localeCode) {
        return localeCode.split("[_-]")[0];
    }

    /** Whether the engine has voice data for each language code; null while it is not ready. */
    public static Boolean[] checkVoiceData(String first, String second) {
        if (engine == null || state != 1) return null;
        return new Boolean[]{hasVoice(first), hasVoice(second)};
    }

    private static boolean hasVoice(String code) {
        return engine.isLanguageAvailable(resolveLanguage(code)) >= TextToSpeech.LANG_AVAILABLE;
    }

    public static void setLanguage(String code) {
        if (engine != null) engine.setLanguage(resolveLanguage(code));
    }

    /** The locales of the installed voices. */
    public static ArrayList<Locale> locales() {
        ArrayList<Locale> locales = new ArrayList<>();
        if (engine == null || state != 1 || engine.getVoices() == null) return locales;
        for (Voice voice : engine.getVoices())
            if (!locales.contains(voice.getLocale())) locales.add(voice.getLocale());
        return locales;
    }

    /** Speaks the text in that language at the rate of the settings, once the engine is ready. */
    public static void apply(String text, String langCode) {
        pending = () -> {
            engine.setLanguage(resolveLanguage(langCode));
            // TextToSpeech refuses a rate of 0, so the slowest step speaks at 0.1.
            engine.setSpeechRate(Math.max(Prefs.speechRate(), 0.1f));
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
        };
        if (engine != null && state == 1) {
            pending.run();
            pending = null;
        }
    }
}
