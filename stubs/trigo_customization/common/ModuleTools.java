package trigo_customization.common;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the helpers of the outside customization package trigo_customization (not
 * available): reading a home-page module's parameters. A parameter's value is a String or, as a
 * request gives it, a String[].
 */
public class ModuleTools
{
    /** @return the (first) value of the parameter, or a_sDefault when it is missing or empty */
    public static String getParamVal(HashMap a_props, String a_sName, String a_sDefault)
    {
        ArrayList al = getParamValues(a_props, a_sName);
        if (al.isEmpty())
            return a_sDefault;
        String s = (String) al.get(0);
        return (s == null || s.length() == 0) ? a_sDefault : s;
    }

    /** @return every value of the parameter (empty when it is missing) */
    public static ArrayList getParamValues(HashMap a_props, String a_sName)
    {
        ArrayList al = new ArrayList();
        Object o = (a_props == null) ? null : a_props.get(a_sName);
        if (o instanceof String[])
        {
            String[] as = (String[]) o;
            for (int i = 0; i < as.length; i++)
                al.add(as[i]);
        }
        else if (o != null)
            al.add(o.toString());
        return al;
    }
}
