/*
 * Builds an HttpServletRequest from alternating name and value strings. A dynamic proxy backs the
 * request, and its handler answers only the parameter lookups and getMethod, all from one
 * insertion-ordered map of name to value array.
 */
package quaneza.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** Test helper: a request holding only parameters, given as name, value, name, value... */
public class WidgetRequests
{
    public static HttpServletRequest request(String... a_asNameValues)
    {
        // A LinkedHashMap keeps names in the order they were first given, so getParameterNames
        // enumerates them in call order.
        final Map params = new LinkedHashMap();
        // Arguments must come in pairs. A repeated name appends to its array, so
        // ("ids","1","ids","2") gives ids -> ["1","2"], and getParameter returns the first value.
        for (int i = 0; i < a_asNameValues.length; i += 2)
        {
            String[] old = (String[]) params.get(a_asNameValues[i]);
            String[] values = (old == null) ? new String[1] : java.util.Arrays.copyOf(old, old.length + 1);
            values[values.length - 1] = a_asNameValues[i + 1];
            params.put(a_asNameValues[i], values);
        }
        return (HttpServletRequest) Proxy.newProxyInstance(WidgetRequests.class.getClassLoader(), new Class[] {HttpServletRequest.class},
            new InvocationHandler()
            {
                public Object invoke(Object a_proxy, Method a_m, Object[] a_args)
                {
                    String s = a_m.getName();
                    if (s.equals("getParameterNames"))
                        return Collections.enumeration(params.keySet());
                    if (s.equals("getParameterValues"))
                        return params.get(a_args[0]);
                    if (s.equals("getParameter"))
                        return params.containsKey(a_args[0]) ? ((String[]) params.get(a_args[0]))[0] : null;
                    if (s.equals("getMethod"))
                        return "POST";
                    // Every other method, such as getSession or getHeader, answers null.
                    return null;
                }
            });
    }
}
