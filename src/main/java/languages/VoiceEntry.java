/*
 * Holds a voice's English language name and its code, as plain values.
 */
package languages;

import java.util.Locale;

/** A text-to-speech voice: its language's English name and code. */
public class VoiceEntry {

    private final String name, code;

    public VoiceEntry(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public static VoiceEntry of(Language language) {
        // Locale.ENGLISH fixes the display language, so the name is in English whatever the device
        // is set to, for example "German" for "de".
        return new VoiceEntry(language.getLocale().getDisplayLanguage(Locale.ENGLISH), language.getCode());
    }

    public String name() { return name; }

    public String code() { return code; }
}
