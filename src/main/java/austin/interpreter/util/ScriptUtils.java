package austin.interpreter.util;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.operation.COperation;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import selnovel.interfaces.IDoc;

/**
 * Helpers shared by the operations and the programs that run scripts. Script arrays are HashMaps
 * keyed "0", "1", ..., so lists and arrays are turned into such maps on their way into a script
 * and back on their way out.
 */
public class ScriptUtils
{
    /**
     * an array as a script array; nested arrays become nested script arrays
     */
    public static HashMap buildHashMapFromArray(Object[] ao)
    {
        if (null == ao) {
            return null;
        }
        HashMap hm = new HashMap();
        for (int i = 0; i < ao.length; i++) {
            hm.put("" + i, (ao[i] instanceof Object[] ? buildHashMapFromArray((Object[]) ao[i]) : ao[i]));
        }
        return hm;
    }

    /**
     * a list as a script array
     */
    public static HashMap buildHashMapFromArray(List l)
    {
        return (null == l ? null : buildHashMapFromArray(l.toArray()));
    }

    public static HashMap buildHashMapFromCollection(Collection c)
    {
        return (null == c ? null : buildHashMapFromArray(c.toArray()));
    }

    public static HashMap buildHashMapFromSet(Set s)
    {
        return buildHashMapFromCollection(s);
    }

    /**
     * the keys of a script map in array order: "0", "1", ... by number, then any other keys in
     * alphabetical order
     */
    private static ArrayList sortedKeys(HashMap hm)
    {
        ArrayList alKeys = new ArrayList(hm.keySet());
        Collections.sort(alKeys, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                String s1 = "" + o1;
                String s2 = "" + o2;
                boolean b1 = s1.matches("\\d{1,9}");
                boolean b2 = s2.matches("\\d{1,9}");
                if (b1 && b2) {
                    return Integer.parseInt(s1) - Integer.parseInt(s2);
                }
                return (b1 ? -1 : (b2 ? 1 : s1.compareTo(s2)));
            }
        });
        return alKeys;
    }

    /**
     * the values of a script array, in array order
     */
    public static ArrayList buildArrayListFromHashMap(HashMap hm)
    {
        if (null == hm) {
            return null;
        }
        ArrayList al = new ArrayList();
        for (Iterator it = sortedKeys(hm).iterator(); it.hasNext();) {
            al.add(hm.get(it.next()));
        }
        return al;
    }

    public static Object[] buildArrayFromHashMap(HashMap hm)
    {
        return (null == hm ? null : buildArrayListFromHashMap(hm).toArray());
    }

    public static HashSet buildHashSetFromHashMap(HashMap hm)
    {
        return (null == hm ? null : new HashSet(hm.values()));
    }

    /**
     * the values of a script array as strings, in array order
     */
    public static ArrayList buildStringArrayListFromHashMap(HashMap hm)
    {
        ArrayList al = buildArrayListFromHashMap(hm);
        for (int i = 0; null != al && i < al.size(); i++) {
            al.set(i, (null == al.get(i) ? null : "" + al.get(i)));
        }
        return al;
    }

    /**
     * a number or the text of a number as a Double, null for null
     */
    public static Double getDouble(Object o)
    {
        if (null == o) {
            return null;
        }
        if (o instanceof Double) {
            return (Double) o;
        }
        if (o instanceof Number) {
            return new Double(((Number) o).doubleValue());
        }
        return new Double(("" + o).trim());
    }

    /**
     * the value of a public static field, such as an enum constant; a class name without a
     * package is looked up among the generated enums
     */
    private static Object getStaticMember(String sClassName, String sMemberName) throws Exception
    {
        if (sClassName.indexOf('.') < 0) {
            sClassName = "austin.enum_.gen." + sClassName;
        }
        Field field = Class.forName(sClassName).getField(sMemberName);
        return field.get(null);
    }

    /**
     * an enum constant by the names of its class and constant
     */
    public static austin.enum_.Enum getEnumFromStringName(String sEnumClassName, String sConstName) throws AustinException
    {
        try {
            return (austin.enum_.Enum) getStaticMember(sEnumClassName, sConstName);
        } catch (Exception e) {
            throw new AustinException("No member [" + sConstName + "] in [" + sEnumClassName + "]", e);
        }
    }

    /**
     * the value of a public static field as a string; an enum constant gives its db name
     */
    public static String getStringValueForClassMember(String sClassName, String sMemberName) throws AustinException
    {
        try {
            Object o = getStaticMember(sClassName, sMemberName);
            return (o instanceof austin.enum_.Enum ? ((austin.enum_.Enum) o).db : (null == o ? null : "" + o));
        } catch (Exception e) {
            throw new AustinException("No member [" + sMemberName + "] in [" + sClassName + "]", e);
        }
    }

    /**
     * true when the script runs inside an import (aggregation), which keeps the item merge set in
     * the script context
     */
    public static boolean isInAggregation(HashMap hmScriptContext)
    {
        return null != COperation.getVariable(hmScriptContext, ScriptContextEnum.ITEM_MERGE_SET_ENUM.db);
    }

    /**
     * a writer whose text is appended to the buffer
     *
     * @param sb the buffer
     * @param sCharset the charset of the output (text stays characters here)
     * @param sName the name of the output
     */
    public static PrintWriter getPrintWriter(final StringBuffer sb, String sCharset, String sName)
    {
        return new PrintWriter(new Writer() {
            public void write(char[] cbuf, int off, int len)
            {
                sb.append(cbuf, off, len);
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        });
    }

    /**
     * the script stored in the document store at this path; the document's jsplike attribute
     * chooses the mode
     */
    public static Script getScript(AustinContext ctx, String sDocPath) throws AustinException
    {
        IDoc doc = ctx.getDocStoreMgr().get(sDocPath);
        if (null == doc) {
            throw new AustinException("Script not found in the document store: " + sDocPath);
        }
        boolean bJspLike = "true".equals(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
        return Script.getScript(ctx, doc.getContentReader(), bJspLike);
    }

    /**
     * puts the parameters of a parameters document (name=value lines) into the script context;
     * no path, or no document at that path, adds nothing
     */
    public static void readParamsDoc(AustinContext ctx, String sDocPath, HashMap hmScriptContext) throws AustinException
    {
        if (null == sDocPath || "".equals(sDocPath)) {
            return;
        }
        IDoc doc = ctx.getDocStoreMgr().get(sDocPath);
        if (null == doc) {
            return;
        }
        Properties props = new Properties();
        try {
            Reader reader = doc.getContentReader();
            try {
                props.load(reader);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new AustinException("Cannot read the parameters document " + sDocPath, e);
        }
        hmScriptContext.putAll(props);
    }
}
