/*
 * Holds one loaded lexicon as SpellService builds it: a lookup name, a locale, a description and
 * two engine lexicons, either of which may be null. The constructor is package-private, so only
 * code in this package creates instances, and the fields are only read after construction.
 */
package lornevik.spell;

import com.wintertree.ssce.Lexicon;

import java.util.Locale;

/**
 * A named, localized lexicon made of an optional text lexicon and an optional compressed lexicon
 */
public class TrigoLexicon {

    private String m_name;
    private Locale m_locale;
    private String m_description;
    private Lexicon m_textLexicon;
    private Lexicon m_compressedLexicon;

    TrigoLexicon(String name, Locale locale, String description, Lexicon textLexicon, Lexicon compressedLexicon) {
        m_name = name;
        m_locale = locale;
        m_description = description;

        m_textLexicon = textLexicon;
        m_compressedLexicon = compressedLexicon;
    }

    public String getName() {
        return m_name;
    }

    public Locale getLocale() {
        return m_locale;
    }

    public String getDescription() {
        return m_description;
    }

    public Lexicon getTextLexicon() {
        return m_textLexicon;
    }

    public Lexicon getCompressedLexicon() {
        return m_compressedLexicon;
    }
}
