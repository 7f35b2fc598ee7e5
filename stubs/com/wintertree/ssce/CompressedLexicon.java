/*
 * Stand-in for the Wintertree SSCE spelling engine class of the same name (the engine is a licensed
 * product that cannot be had). It checks text against word lists; like the engine, it works only
 * with a valid licence key (LicenseKey), and this stand-in knows no valid key.
 */
package com.wintertree.ssce;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** A lexicon in the text format, gzip-compressed (or not). */
public class CompressedLexicon extends MemTextLexicon
{
    public CompressedLexicon(InputStream a_in) throws IOException
    {
        super(0);
        BufferedInputStream in = new BufferedInputStream(a_in);
        in.mark(2);
        boolean bGzip = in.read() == 0x1f && in.read() == 0x8b;
        in.reset();
        StreamTextLexicon.read(this, bGzip ? new GZIPInputStream(in) : in);
    }
}
