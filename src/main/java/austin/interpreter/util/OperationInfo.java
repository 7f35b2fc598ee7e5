package austin.interpreter.util;

import austin.error.AustinException;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The script operations by alias. The table operations.txt beside this class lists, one per line
 * and tab-separated, each alias with its operation class, its prototype and its description. An
 * operation is found by the name of its class, so an alias whose class is not in the build (its
 * part is not there) is simply not available.
 */
public class OperationInfo
{
    private static Logger logger = Logger.getLogger(OperationInfo.class.getName());

    /**
     * alias -> { class name, prototype, description }
     */
    private static final HashMap m_hmOperations = new HashMap();

    /**
     * the aliases in table order
     */
    private static final ArrayList m_alAliases = new ArrayList();

    private static String[] ms_asNames = null;
    private static String[] ms_asValues = null;
    private static String ms_objectInfoJavascriptMap = null;

    static {
        try {
            InputStream in = OperationInfo.class.getResourceAsStream("operations.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String sLine;
            while (null != (sLine = reader.readLine())) {
                String[] as = sLine.split("\t", -1);
                if (as.length >= 4) {
                    m_hmOperations.put(as[0], new String[] { as[1], as[2], as[3] });
                    m_alAliases.add(as[0]);
                }
            }
            reader.close();
        } catch (Exception e) {
            logger.error("Cannot read the operation table", e);
        }
    }

    /**
     * the class of an alias, or null when the alias is unknown or its class is not in the build
     */
    private static Class getOperationClass(String sAlias)
    {
        String[] asInfo = (String[]) m_hmOperations.get(sAlias);
        if (null == asInfo) {
            return null;
        }
        try {
            return Class.forName(asInfo[0], false, OperationInfo.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    /**
     * true when the alias names an operation that is available
     */
    public static boolean isOperation(String sAlias)
    {
        return null != getOperationClass(sAlias);
    }

    /**
     * a new instance of the operation of this alias
     */
    public static COperation getOperationFromAlias(String sAlias) throws AustinException
    {
        Class c = getOperationClass(sAlias);
        if (null == c) {
            throw new AustinException((m_hmOperations.containsKey(sAlias) ? "Operation [" + sAlias + "] is not in this build"
                                       : "Unknown operation [" + sAlias + "]"), null, false);
        }
        try {
            return (COperation) c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new AustinException("Cannot create the operation [" + sAlias + "]", e);
        } catch (LinkageError e) {
            throw new AustinException("Operation [" + sAlias + "] is not available (" + e + ")", null, false);
        }
    }

    private static synchronized void build()
    {
        if (null != ms_asNames) {
            return;
        }
        ArrayList alNames = new ArrayList();
        ArrayList alValues = new ArrayList();
        StringBuffer sb = new StringBuffer();
        sb.append("<script language=\"JavaScript\">\n");
        sb.append("var mapper = new Object();\nvar parsedPrototypes = new Object();\n");
        for (int i = 0; i < m_alAliases.size(); i++) {
            String sAlias = (String) m_alAliases.get(i);
            if (!isOperation(sAlias)) {
                continue;
            }
            String[] asInfo = (String[]) m_hmOperations.get(sAlias);
            String sPrototype = asInfo[1];
            alNames.add(sAlias);
            alValues.add(sPrototype);
            sb.append("mapper['").append(escapeForJS(sPrototype)).append("'] = '").append(escapeForJS(asInfo[2])).append("';\n");
            sb.append("parsedPrototypes['").append(escapeForJS(sPrototype)).append("'] = '")
              .append(escapeForJS(parsePrototype(sPrototype))).append("';\n");
        }
        sb.append("function showScriptOpsLoadingRow(sBlock, sOperations) {\n"
                  + "  document.getElementById('script_ops_msg_row').style.display = (sBlock == sOperations ? '' : 'none');\n"
                  + "  document.getElementById('script_ops_prototype_row').style.display = 'none';\n}\n");
        sb.append("function showScriptOpsDetailsRow(sBlock, sOperations) {\n"
                  + "  document.getElementById('script_ops_msg_row').style.display = 'none';\n"
                  + "  document.getElementById('script_ops_prototype_row').style.display = (sBlock == sOperations ? '' : 'none');\n}\n");
        sb.append("</script>\n");
        ms_asValues = (String[]) alValues.toArray(new String[alValues.size()]);
        ms_objectInfoJavascriptMap = sb.toString();
        ms_asNames = (String[]) alNames.toArray(new String[alNames.size()]);
    }

    /**
     * the text put into a script for a prototype: the types and the optional marks left out, so
     * "addDate(Date date, String field, Integer value)" gives "addDate(date, field, value)"
     */
    private static String parsePrototype(String sPrototype)
    {
        int nOpen = sPrototype.indexOf('(');
        int nClose = sPrototype.lastIndexOf(')');
        if (nOpen < 0 || nClose < nOpen) {
            return sPrototype;
        }
        String[] asParams = sPrototype.substring(nOpen + 1, nClose).replace('[', ' ').replace(']', ' ').split(",");
        StringBuffer sb = new StringBuffer(sPrototype.substring(0, nOpen + 1));
        for (int i = 0; i < asParams.length; i++) {
            String s = asParams[i].trim();
            sb.append(i > 0 ? ", " : "").append(s.substring(s.lastIndexOf(' ') + 1));
        }
        return sb.append(sPrototype.substring(nClose)).toString();
    }

    private static String escapeForJS(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ('\'' == c || '\\' == c) {
                sb.append('\\');
            } else if ('<' == c) {
                sb.append("\\x3c");
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * the aliases of the available operations, as the expression builder lists them
     */
    public static String[] getScriptOperationNames()
    {
        build();
        return ms_asNames;
    }

    /**
     * the prototypes of the available operations, in the order of the names
     */
    public static String[] getScriptOperationValues()
    {
        build();
        return ms_asValues;
    }

    /**
     * the JavaScript that gives the expression builder each prototype's description (mapper) and
     * the text to insert for it (parsedPrototypes), with the functions that show those rows
     */
    public static String getMs_objectInfoJavascriptMap()
    {
        build();
        return ms_objectInfoJavascriptMap;
    }
}
