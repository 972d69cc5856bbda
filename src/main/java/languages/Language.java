package languages;

import java.util.Locale;

import app.dictionary.R;

/** A language by its ISO 639 code, such as "de". */
public class Language {

    private final String code;

    public Language(String code) {
        this.code = code;
    }

    public static Language of(Locale locale) {
        return new Language(locale.getLanguage());
    }

    public String getCode() { return code; }

    public Locale getLocale() { return new Locale(code); }

    /** The language's name in itself, such as "Deutsch". */
    public String name() {
        String name = getLocale().getDisplayLanguage(getLocale());
        return name.isEmpty() ? code : name.substring(0, 1).toUpperCase(getLocale()) + name.substring(1);
    }

    public int flagRes() {
        return "de".equals(code) ? R.drawable.flag_de : "en".equals(code) ? R.drawable.flag_en : R.drawable.flag_other;
    }
}
