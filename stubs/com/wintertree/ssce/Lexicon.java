/*
 * Stand-in for the Wintertree SSCE spelling engine class of the same name (the engine is a licensed
 * product that cannot be had). It checks text against word lists; like the engine, it works only
 * with a valid licence key (LicenseKey), and this stand-in knows no valid key.
 */
package com.wintertree.ssce;

import java.util.Iterator;

/** A list of words, each with an action: ignore it (a correct word), or change it (auto 'A', conditionally 'C') into another. */
public abstract class Lexicon
{
    public static final short IGNORE_ACTION = 'i';
    public static final short AUTO_CHANGE_ACTION = 'A';
    public static final short CONDITIONAL_CHANGE_ACTION = 'C';

    /**
     * @return the action of a_sWord (0 when it is not in the lexicon); for a change, the other word
     *         goes into a_sbOther
     */
    abstract int findWord(String a_sWord, boolean a_bCaseSensitive, StringBuffer a_sbOther);

    /** @return the words of the lexicon */
    abstract Iterator words();
}
