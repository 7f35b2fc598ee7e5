/*
 * Stand-in for the Wintertree SSCE spelling engine class of the same name (the engine is a licensed
 * product that cannot be had). It checks text against word lists; like the engine, it works only
 * with a valid licence key (LicenseKey), and this stand-in knows no valid key.
 */
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A text lexicon read from a stream: one word a line, or "word&lt;TAB&gt;action&lt;TAB&gt;other word"
 * (action A: change automatically, C: suggest the change); lines starting with # are comments.
 */
public class StreamTextLexicon extends MemTextLexicon
{
    public StreamTextLexicon(InputStream a_in) throws IOException
    {
        super(0);
        read(this, a_in);
    }

    static void read(MemTextLexicon a_lexicon, InputStream a_in) throws IOException
    {
        BufferedReader r = new BufferedReader(new InputStreamReader(a_in, "UTF-8"));
        String sLine;
        while ((sLine = r.readLine()) != null)
        {
            sLine = sLine.trim();
            if (sLine.length() == 0 || sLine.startsWith("#"))
                continue;
            String[] as = sLine.split("\t");
            if (as.length >= 3 && as[1].length() == 1)
                a_lexicon.addWord(as[0], (short) as[1].charAt(0), as[2]);
            else
                a_lexicon.addWord(as[0]);
        }
    }
}
