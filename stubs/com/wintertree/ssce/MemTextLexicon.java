/*
 * Stand-in for the Wintertree SSCE spelling engine class of the same name (the engine is a licensed
 * product that cannot be had). It checks text against word lists; like the engine, it works only
 * with a valid licence key (LicenseKey), and this stand-in knows no valid key.
 */
package com.wintertree.ssce;

import java.util.HashMap;
import java.util.Iterator;

/** A lexicon kept in memory, to which words are added. */
public class MemTextLexicon extends Lexicon
{
    /** word -> {action, other word} */
    protected HashMap m_hmWords = new HashMap();

    public MemTextLexicon(int a_nSize)
    {
    }

    public void addWord(String a_sWord)
    {
        addWord(a_sWord, IGNORE_ACTION, null);
    }

    public void addWord(String a_sWord, short a_nAction, String a_sOther)
    {
        m_hmWords.put(a_sWord, new Object[] {new Short(a_nAction), a_sOther});
    }

    int findWord(String a_sWord, boolean a_bCaseSensitive, StringBuffer a_sbOther)
    {
        Object[] ao = (Object[]) m_hmWords.get(a_sWord);
        if (ao == null && !a_bCaseSensitive)
        {
            for (Iterator it = m_hmWords.keySet().iterator(); it.hasNext() && ao == null;)
            {
                String s = (String) it.next();
                if (s.equalsIgnoreCase(a_sWord))
                    ao = (Object[]) m_hmWords.get(s);
            }
        }
        if (ao == null)
            return 0;
        if (ao[1] != null)
        {
            a_sbOther.setLength(0);
            a_sbOther.append((String) ao[1]);
        }
        return ((Short) ao[0]).shortValue();
    }

    Iterator words()
    {
        return m_hmWords.keySet().iterator();
    }
}
