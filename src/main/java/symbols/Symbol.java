/*
 * Names each symbol by a glyph that is drawn as plain text in the default typeface, as
 * SymbolButton and FlashMessage do, so no image resources are needed.
 */
package symbols;

/** Symbols drawn as characters of the default font. */
public enum Symbol {
    ArrowRight("\u2192"), ArrowUp("\u2191"), Check("\u2713"), Clock("\u231A"), Crown("\u265B"),
    Download("\u2193"), Like("\u2665"), Pause("\u2016"), Play("\u25B6"), Plus("+"), Save("\u2714"),
    Stop("\u25A0"), VolumeOff("\u2715"), VolumeUp("\u266A"), Youtube("\u25B7");

    public final String glyph;

    Symbol(String glyph) {
        this.glyph = glyph;
    }
}
