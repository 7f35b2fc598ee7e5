/*
 * Stand-in for the Wintertree SSCE spelling engine class of the same name (the engine is a licensed
 * product that cannot be had). It checks text against word lists; like the engine, it works only
 * with a valid licence key (LicenseKey), and this stand-in knows no valid key.
 */
package com.wintertree.ssce;

/**
 * Walks the words of a text (runs of letters, digits and apostrophes), which can be replaced or
 * deleted in place. The cursor is the position of the current word.
 */
public class StringWordParser
{
    private StringBuffer m_sbText;
    private int m_nCursor;
    private int m_nWordEnd;

    /** @param a_bIgnoreHtml not used */
    public StringWordParser(String a_sText, boolean a_bIgnoreHtml)
    {
        m_sbText = new StringBuffer((a_sText == null) ? "" : a_sText);
        seek(0);
    }

    private static boolean isWordChar(char c)
    {
        return Character.isLetterOrDigit(c) || c == '\'';
    }

    /** Places the cursor on the first word at or after a_n. */
    private void seek(int a_n)
    {
        int n = a_n;
        while (n < m_sbText.length() && !isWordChar(m_sbText.charAt(n)))
            n++;
        m_nCursor = n;
        while (n < m_sbText.length() && isWordChar(m_sbText.charAt(n)))
            n++;
        m_nWordEnd = n;
    }

    /** @return the current word, "" at the end of the text */
    public String getWord()
    {
        return m_sbText.substring(m_nCursor, m_nWordEnd);
    }

    /** @return the word before the current one, "" when there is none */
    String getPreviousWord()
    {
        int n = m_nCursor - 1;
        while (n >= 0 && !isWordChar(m_sbText.charAt(n)))
            n--;
        int nEnd = n + 1;
        while (n >= 0 && isWordChar(m_sbText.charAt(n)))
            n--;
        return m_sbText.substring(n + 1, nEnd);
    }

    public void nextWord()
    {
        seek(m_nWordEnd);
    }

    public void replaceWord(String a_sWord)
    {
        m_sbText.replace(m_nCursor, m_nWordEnd, a_sWord);
        m_nWordEnd = m_nCursor + a_sWord.length();
    }

    /** Deletes the current word and the blanks before it. */
    public void deleteWord()
    {
        int nStart = m_nCursor;
        while (nStart > 0 && Character.isWhitespace(m_sbText.charAt(nStart - 1)))
            nStart--;
        m_sbText.delete(nStart, m_nWordEnd);
        seek(nStart);
    }

    public int getCursor()
    {
        return m_nCursor;
    }

    /** @return the number of words of the text */
    public int getNumWords()
    {
        int nWords = 0;
        boolean bIn = false;
        for (int i = 0; i < m_sbText.length(); i++)
        {
            boolean b = isWordChar(m_sbText.charAt(i));
            if (b && !bIn)
                nWords++;
            bIn = b;
        }
        return nWords;
    }

    public String toString()
    {
        return m_sbText.toString();
    }
}
