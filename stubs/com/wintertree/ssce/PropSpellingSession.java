/*
 * Stand-in for the Wintertree SSCE spelling engine class of the same name (the engine is a licensed
 * product that cannot be had). It checks text against word lists; like the engine, it works only
 * with a valid licence key (LicenseKey), and this stand-in knows no valid key.
 */
package com.wintertree.ssce;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Properties;

/** A spelling session whose options come from properties: OPTION_NAME=true|false (e.g. CASE_SENSITIVE_OPT=true). */
public class PropSpellingSession extends SpellingSession
{
    public PropSpellingSession(Properties a_props)
    {
        super();
        for (Iterator it = a_props.keySet().iterator(); it.hasNext();)
        {
            String sName = (String) it.next();
            try
            {
                Field f = SpellingSession.class.getField(sName);
                setOption(f.getInt(null), Boolean.valueOf(a_props.getProperty(sName).trim()).booleanValue());
            }
            catch (NoSuchFieldException e)
            {
                // not an option of the engine
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e.toString());
            }
        }
    }
}
