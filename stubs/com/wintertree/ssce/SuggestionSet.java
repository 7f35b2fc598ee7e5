/*
 * Stand-in for the Wintertree SSCE spelling engine class of the same name (the engine is a licensed
 * product that cannot be had). It checks text against word lists; like the engine, it works only
 * with a valid licence key (LicenseKey), and this stand-in knows no valid key.
 */
package com.wintertree.ssce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

/** The best suggestions for a word, best first, at most the size given. */
public class SuggestionSet
{
    private final int m_nMax;
    private final List m_alEntries = new ArrayList();

    public SuggestionSet(int a_nMax)
    {
        m_nMax = a_nMax;
    }

    void add(String a_sWord, int a_nScore)
    {
        for (int i = 0; i < m_alEntries.size(); i++)
        {
            if (((Object[]) m_alEntries.get(i))[0].equals(a_sWord))
                return;
        }
        m_alEntries.add(new Object[] {a_sWord, new Integer(a_nScore)});
        Collections.sort(m_alEntries, new Comparator()
        {
            public int compare(Object a_o1, Object a_o2)
            {
                return ((Integer) ((Object[]) a_o2)[1]).compareTo((Integer) ((Object[]) a_o1)[1]);
            }
        });
        if (m_alEntries.size() > m_nMax)
            m_alEntries.remove(m_alEntries.size() - 1);
    }

    public Enumeration words()
    {
        List al = new ArrayList();
        for (int i = 0; i < m_alEntries.size(); i++)
            al.add(((Object[]) m_alEntries.get(i))[0]);
        return Collections.enumeration(al);
    }
}
