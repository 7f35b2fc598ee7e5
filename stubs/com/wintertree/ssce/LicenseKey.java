/*
 * Stand-in for the Wintertree SSCE spelling engine class of the same name (the engine is a licensed
 * product that cannot be had). It checks text against word lists; like the engine, it works only
 * with a valid licence key (LicenseKey), and this stand-in knows no valid key.
 */
package com.wintertree.ssce;

import java.util.Collections;
import java.util.Set;

public class LicenseKey
{
    /** The keys the engine's vendor issued; none is known to this stand-in. */
    private static final Set ISSUED_KEYS = Collections.EMPTY_SET;

    private static int s_nKey = 0;

    public static void setKey(int a_nKey)
    {
        s_nKey = a_nKey;
    }

    /** Throws unless the key set is valid. */
    static void check()
    {
        if (!ISSUED_KEYS.contains(new Integer(s_nKey)))
            throw new IllegalStateException("Spelling engine: licence key " + s_nKey + " is not valid");
    }
}
