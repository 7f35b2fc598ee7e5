/*
 * Stand-in for the Wintertree SSCE spelling engine class of the same name (the engine is a licensed
 * product that cannot be had). It checks text against word lists; like the engine, it works only
 * with a valid licence key (LicenseKey), and this stand-in knows no valid key.
 */
package com.wintertree.ssce;

import java.util.Iterator;

/**
 * Checks the words of a parser against its lexicons. check() stops at the first word that needs
 * the user: its result is a set of flags (AUTO_CHANGE 1, CONDITIONAL_CHANGE 2, DOUBLED_WORD 4,
 * MISSPELLED 0x10, with UNCAPPED 0x80 when only the case is wrong) or END_OF_TEXT (8).
 */
public class SpellingSession
{
    public static final int AUTO_CHANGE_WORD_RSLT = 0x1;
    public static final int CONDITIONALLY_CHANGE_WORD_RSLT = 0x2;
    public static final int DOUBLED_WORD_RSLT = 0x4;
    public static final int END_OF_TEXT_RSLT = 0x8;
    public static final int MISSPELLED_WORD_RSLT = 0x10;
    public static final int UNCAPPED_WORD_RSLT = 0x80;

    public static final int CASE_SENSITIVE_OPT = 0x0001;
    public static final int IGNORE_ALL_CAPS_WORD_OPT = 0x0002;
    public static final int IGNORE_NON_ALPHA_WORD_OPT = 0x0020;
    public static final int REPORT_DOUBLED_WORD_OPT = 0x0040;
    public static final int STRIP_POSSESSIVES_OPT = 0x4000;

    private int m_nOptions = 0;
    private Lexicon[] m_lexicons = new Lexicon[0];

    public SpellingSession()
    {
        LicenseKey.check();
    }

    public boolean getOption(int a_nOption)
    {
        return (m_nOptions & a_nOption) != 0;
    }

    public void setOption(int a_nOption, boolean a_b)
    {
        m_nOptions = a_b ? (m_nOptions | a_nOption) : (m_nOptions & ~a_nOption);
    }

    public Lexicon[] getLexicons()
    {
        return m_lexicons;
    }

    public void setLexicons(Lexicon[] a_lexicons)
    {
        m_lexicons = a_lexicons;
    }

    /** "word's" and "words'" without the possessive, when STRIP_POSSESSIVES_OPT is on. */
    public String stripPossessives(String a_sWord)
    {
        if (a_sWord == null || !getOption(STRIP_POSSESSIVES_OPT))
            return a_sWord;
        if (a_sWord.endsWith("'s") || a_sWord.endsWith("'S"))
            return a_sWord.substring(0, a_sWord.length() - 2);
        if (a_sWord.endsWith("'"))
            return a_sWord.substring(0, a_sWord.length() - 1);
        return a_sWord;
    }

    /** @return the action of the word in the first lexicon that has it, 0 when none has it */
    private int find(String a_sWord, boolean a_bCaseSensitive, StringBuffer a_sbOther)
    {
        for (int i = 0; i < m_lexicons.length; i++)
        {
            if (m_lexicons[i] == null)
                continue;
            int n = m_lexicons[i].findWord(a_sWord, a_bCaseSensitive, a_sbOther);
            if (n != 0)
                return n;
        }
        return 0;
    }

    public int check(StringWordParser a_parser, StringBuffer a_sbOther)
    {
        LicenseKey.check();
        for (String sWord = a_parser.getWord(); sWord.length() > 0; a_parser.nextWord(), sWord = a_parser.getWord())
        {
            if (getOption(IGNORE_NON_ALPHA_WORD_OPT) && !sWord.matches(".*[A-Za-z].*"))
                continue;
            if (getOption(IGNORE_ALL_CAPS_WORD_OPT) && sWord.equals(sWord.toUpperCase()) && !sWord.equals(sWord.toLowerCase()))
                continue;
            if (getOption(REPORT_DOUBLED_WORD_OPT) && sWord.equalsIgnoreCase(a_parser.getPreviousWord()))
                return DOUBLED_WORD_RSLT;
            String sStripped = stripPossessives(sWord);
            a_sbOther.setLength(0);
            int nAction = find(sStripped, true, a_sbOther);
            if (nAction == 0 && !getOption(CASE_SENSITIVE_OPT))
            {
                nAction = find(sStripped.toLowerCase(), true, a_sbOther);
                if (nAction == 0 && find(sStripped, false, a_sbOther) != 0)
                    return MISSPELLED_WORD_RSLT | UNCAPPED_WORD_RSLT;
            }
            if (nAction == Lexicon.AUTO_CHANGE_ACTION)
                return AUTO_CHANGE_WORD_RSLT;
            if (nAction == Lexicon.CONDITIONAL_CHANGE_ACTION)
                return CONDITIONALLY_CHANGE_WORD_RSLT;
            if (nAction == 0)
                return MISSPELLED_WORD_RSLT;
        }
        return END_OF_TEXT_RSLT;
    }

    /** Fills a_set with the words of the lexicons that score at least a_nDepth against a_sWord. */
    public void suggest(String a_sWord, int a_nDepth, TypographicalComparator a_comparator, SuggestionSet a_set)
    {
        LicenseKey.check();
        for (int i = 0; i < m_lexicons.length; i++)
        {
            if (m_lexicons[i] == null)
                continue;
            for (Iterator it = m_lexicons[i].words(); it.hasNext();)
            {
                String s = (String) it.next();
                int nScore = a_comparator.compare(a_sWord, s);
                if (nScore >= a_nDepth)
                    a_set.add(s, nScore);
            }
        }
    }
}
