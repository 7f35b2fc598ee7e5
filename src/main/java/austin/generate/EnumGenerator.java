/*
 * Turns each enum element of a parsed XML module into the Java source of one class in
 * austin.enum_.gen and writes it under ENUM_DIR. writeEnumClass reads the attributes and entry
 * children into Entry records, filling defaults for db, str and value, then passes them to
 * localizedClass or nonLocalizedClass. Both builders emit parallel arrays (dbNames, intValues, and
 * strIndices or nonLocalizedStrValues) through the shared helpers, so position i ties every array
 * to enums[i]. The pieces are appended in a fixed order because the generated static block must
 * follow the enums initializer it reads.
 */
package austin.generate;

import austin.util.StringUtils;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes one class of austin.enum_.gen for each enum element of an enum module:
 *
 *   <enum name="FooEnum" [localized="false"] [aliases="m_sName,contextName"]>
 *     <entry id="BAR" [db="..."] [value="..."] [str="..."]/>
 *   </enum>
 *
 * The db name defaults to the id and the int value to the one before plus one (0 for the first
 * entry), so entries without values run 0..n-1 in declaration order. A localized enum
 * takes its labels from the messages FOOENUM_ENUM_STR_<id> of the enum_str module FooEnum; a
 * non-localized one carries its display string (str, default the db name) itself. Each alias
 * is an extra public String field that holds the db name.
 */
public class EnumGenerator {

    /**
     * Package line written into every generated file; it must agree with ENUM_DIR, which points at
     * the same package folder.
     */
    public static final String ENUM_PACKAGE = "austin.enum_.gen";
    /**
     * Built from austin.util.Const.TOP; each enum is written to this folder as <name>.java.
     */
    public static final String ENUM_DIR = austin.util.Const.TOP + "/src/main/java/austin/enum_/gen/";

    /**
     * Every generated line ends with a bare line feed, whatever the platform separator is.
     */
    private static final String NL = "\n";

    /** One entry of an enum element. */
    private static class Entry {
        /**
         * Becomes the name of the int constant and of the <id>_ENUM field, and, through
         * getLabelName, of the entry's label message.
         */
        String id;
        /**
         * Stored in dbNames and used as the key of the generated dbNameToEnum; defaults to id.
         */
        String db;
        /**
         * Fixed display text; only nonLocalizedClass emits it. Defaults to db.
         */
        String str;
        /**
         * Stored in intValues. It is separate from the position-based int constant that constants
         * emits.
         */
        int value;
    }

    /**
     * The name of the message holding an entry's label.
     */
    public static String getLabelName(String enumName, String entryId) {
        // GenLocale.formatName receives the enum name with "_enum_str" appended and the entry id.
        // The generated strIndices refers to the result as a ResourceList field, so that field
        // must exist for the class to compile.
        return GenLocale.formatName(enumName + "_enum_str", entryId);
    }

    /**
     * The node must be an Element, or the cast below throws ClassCastException.
     */
    public static void writeEnumClass(Node enumNode) {
        Element el = (Element) enumNode;
        String name = el.getAttribute(GenLocale.NAME);
        // Only the exact text "false" selects the non-localized form. An absent attribute reads as
        // "" from DOM getAttribute and so gives a localized enum.
        boolean localized = !"false".equals(el.getAttribute("localized"));
        String aliasList = StringUtils.checkString(el.getAttribute("aliases"), "");
        // Splits on commas without trimming; aliasFields and aliasAssignments trim each name, so
        // "a, b" yields fields a and b.
        String[] aliases = "".equals(aliasList) ? new String[0] : aliasList.split(",");

        ArrayList entries = new ArrayList();
        int nextValue = 0;
        NodeList children = enumNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Text, comment and whitespace nodes between entries are skipped, as are elements with
            // any other name.
            if ((child instanceof Element) && child.getNodeName().equals(GenLocale.ENTRY)) {
                Element ce = (Element) child;
                Entry e = new Entry();
                e.id = ce.getAttribute(GenLocale.ID);
                // The defaults chain: str falls back to db and db to id, so a bare entry with id X
                // has id, db and str all equal to X.
                e.db = ce.hasAttribute("db") ? ce.getAttribute("db") : e.id;
                e.str = ce.hasAttribute("str") ? ce.getAttribute("str") : e.db;
                // An explicit value restarts the count: values absent, 5, absent give 0, 5, 6. A
                // non-integer value throws NumberFormatException out of this method before any
                // file is written. Duplicate values are not rejected, and in the generated
                // intValueToEnum the later entry replaces the earlier.
                e.value = ce.hasAttribute("value") ? Integer.parseInt(ce.getAttribute("value")) : nextValue;
                nextValue = e.value + 1;
                entries.add(e);
            }
        }
        // Document order becomes each entry's position in every generated array and the value of
        // its int constant.
        Entry[] ents = (Entry[]) entries.toArray(new Entry[entries.size()]);
        String source = localized ? localizedClass(name, ents, aliases) : nonLocalizedClass(name, ents, aliases);
        // FileOutputStream replaces any existing file with this name.
        String fileName = ENUM_DIR + name + ".java";
        try {
            System.out.println("generating " + StringUtils.escapeTop(fileName));
            // Written as UTF-8, so non-ASCII characters in db or str values are kept in the file.
            Writer out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
            out.write(source);
            out.close();
        } catch (Exception ex) {
            // Any failure while writing is rethrown unchecked, and only its message text is kept
            // in the RuntimeException.
            throw new RuntimeException("Error writing enum " + name + ": " + ex);
        }
    }

    /**
     * Wraps s in double quotes for a Java string literal and puts a backslash before each double
     * quote and backslash only, so a"b becomes "a\"b". All other characters, line breaks included,
     * are copied unchanged.
     */
    private static String quote(String s) {
        StringBuffer b = new StringBuffer("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }

    private static String dbNameList(Entry[] ents) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < ents.length; i++) {
            // The ternary puts ", " before every item but the first: db names X and Y give "X",
            // "Y".
            b.append(i == 0 ? "" : ", ").append(quote(ents[i].db));
        }
        return b.toString();
    }

    private static String intValueList(Entry[] ents) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < ents.length; i++) {
            // Values 0, 5 and 6 give the text 0, 5, 6 for the int array initializer.
            b.append(i == 0 ? "" : ", ").append(ents[i].value);
        }
        return b.toString();
    }

    private static String aliasFields(String[] aliases, String tab) {
        StringBuffer b = new StringBuffer();
        // With no aliases nothing is emitted, not even the javadoc.
        if (aliases.length > 0) {
            b.append(tab).append("/**").append(NL);
            b.append(tab).append(" * Further names of the db name.").append(NL);
            b.append(tab).append(" */").append(NL);
            for (int i = 0; i < aliases.length; i++) {
                // Each alias becomes a blank final instance field, so the generated constructor
                // must assign it; aliasAssignments emits those assignments.
                b.append(tab).append("public final String ").append(aliases[i].trim()).append(";").append(NL);
            }
            b.append(NL);
        }
        return b.toString();
    }

    private static String aliasAssignments(String[] aliases, String arg, String tab) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < aliases.length; i++) {
            // arg names the constructor parameter holding the db name: arg0 in the localized form,
            // dbName in the non-localized one.
            b.append(tab).append(aliases[i].trim()).append(" = ").append(arg).append(";").append(NL);
        }
        return b.toString();
    }

    /**
     * The form of the localized enums of the package (e.g. WebServiceStyleEnum).
     */
    private static String localizedClass(String name, Entry[] ents, String[] aliases) {
        // Used only in the generated comment that names the message prefix.
        String upper = name.toUpperCase();
        StringBuffer b = new StringBuffer(8192);
        b.append("package " + ENUM_PACKAGE + ";" + NL + NL);
        b.append("import austin.context.AustinContext;" + NL);
        b.append("import austin.error.AustinException;" + NL);
        b.append("import austin.locale.ResourceList;" + NL);
        b.append("import austin.web.webobjects.controls.SelectInputCtrl;" + NL + NL);
        b.append("import java.util.HashMap;" + NL);
        b.append("import java.util.Map;" + NL + NL);
        b.append("/**" + NL);
        b.append(" * Generated by GenLocale from messages.xml. A position in dbNames, strIndices and intValues ties" + NL);
        b.append(" * one db name, one message index and one int to one instance, so the lists must keep the same" + NL);
        b.append(" * length and order." + NL);
        b.append(" */" + NL);
        b.append("public final class " + name + " extends austin.enum_.Enum {" + NL + NL);
        b.append("\t/*" + NL);
        b.append("\t * Place all enumeration category string values in resource list" + NL);
        b.append("\t * " + upper + "_ENUM_STR_XXXX." + NL);
        b.append("\t */" + NL + NL);
        b.append("\t/**" + NL);
        b.append("\t * Warning:  Do not change the order or values in the following four lists unless" + NL);
        b.append("\t * you understand very, very well the benefits and pitfalls associated with doing so." + NL);
        b.append("\t * These four lists must always be kept in sync." + NL);
        b.append("\t */" + NL + NL);
        b.append("\t/**" + NL);
        b.append("\t * The 'getDbNames()' method relies on this list." + NL);
        b.append("\t */" + NL);
        b.append("\tpublic static final String [] dbNames = new String[] { " + dbNameList(ents) + " };" + NL + NL);
        b.append("\t/**" + NL);
        b.append("\t * The 'getStrValues(AustinContext context)' method relies on this list." + NL);
        b.append("\t */" + NL);
        // A single entry goes on one line; longer lists get one ResourceList field per line, with
        // a comma after all but the last.
        if (ents.length == 1) {
            b.append("\tpublic static final int [] strIndices = new int [] { ResourceList." + getLabelName(name, ents[0].id) + " };" + NL);
        } else {
            b.append("\tpublic static final int [] strIndices = new int [] { " + NL);
            for (int i = 0; i < ents.length; i++) {
                b.append("\t\tResourceList." + getLabelName(name, ents[i].id) + (i < ents.length - 1 ? ", " : "") + NL);
            }
            b.append("\t};" + NL);
        }
        b.append("\t" + NL);
        b.append("\t/**" + NL);
        b.append("\t * Integer equivalents of the enumeration categories." + NL);
        b.append("\t * Needs to be here and remain in sync with the other lists." + NL);
        b.append("\t */" + NL);
        b.append("\tpublic static final int [] intValues = new int [] { " + intValueList(ents) + " };" + NL + NL);
        b.append("\t/********************************************************************************************" + NL);
        b.append("\t*********************************************************************************************" + NL);
        b.append("\t********************************************************************************************/" + NL);
        b.append("\t" + NL + NL);
        b.append("\t/**" + NL);
        b.append("\t * Defines the enumeration categories, their database names, string names, and integer equivalents." + NL);
        b.append("\t * Rem:  This trick does not result in optimal list declaration for all enumerations, hence" + NL);
        b.append("\t *       the constants are still necessary to ensure the class works properly." + NL);
        b.append("\t */" + NL);
        b.append("\tprivate static final " + name + " [] enums = new " + name + " [] {" + NL);
        for (int i = 0; i < ents.length; i++) {
            // Each instance reads position i of the three arrays, which is why they must share
            // length and order. These constructors run while enums initializes, after the arrays
            // declared above it.
            b.append("\t\tnew " + name + "(dbNames[" + i + "], strIndices[" + i + "], intValues[" + i + "])"
                + (i < ents.length - 1 ? "," : "") + NL);
        }
        b.append("\t};" + NL + NL);
        b.append("\t/********************************************************************************************" + NL);
        b.append("\t*********************************************************************************************" + NL);
        b.append("\t********************************************************************************************/" + NL);
        b.append("\t" + NL + "\t" + NL);
        // The constants come after enums, so the static block emitted next can index enums with
        // them.
        b.append(constants(name, ents));
        b.append("    private static Map dbNameToEnum;" + NL + NL);
        b.append("    private static Map intValueToEnum;" + NL + NL);
        // false: the localized form has no strValueToEnum, because its labels come from messages
        // at run time.
        b.append(staticBlock(ents, false));
        b.append(NL + NL);
        // The alias fields come after the static block but are instance fields set in the
        // constructor, so their place does not affect initialization.
        b.append(aliasFields(aliases, "\t"));
        b.append("\t/**" + NL);
        b.append("\t * Private, so the entries in enums are the only instances." + NL);
        b.append("\t */" + NL);
        b.append("\tprivate " + name + "(String arg0, int arg1, int arg2) {" + NL);
        b.append("\t\tsuper(arg0, arg1, arg2);" + NL);
        // Each alias is set to arg0, the db name, after the super constructor call.
        b.append(aliasAssignments(aliases, "arg0", "\t\t"));
        b.append("\t}" + NL);
        b.append("\t" + NL + NL);
        b.append("\t// ----------------------------------------------------------------------" + NL);
        b.append("\t" + NL);
        b.append("\t/**" + NL);
        b.append("\t * Generates and returns a single value SelectInputCtrl drop-down" + NL);
        b.append("\t * control representing the current enum values for selection." + NL);
        b.append("\t * @param context" + NL);
        b.append("\t * @param selName" + NL);
        b.append("\t * @return" + NL);
        b.append("\t */" + NL);
        b.append("\tpublic static final SelectInputCtrl newDropDown(AustinContext context, String selName) {" + NL);
        b.append("\t\treturn newDropDown(context, selName, null);" + NL);
        b.append("\t}" + NL);
        b.append("\t" + NL);
        b.append("\t/**" + NL);
        b.append("\t * Generates and returns a single value SelectInputCtrl drop-down" + NL);
        b.append("\t * control representing the current enum values for selection." + NL);
        b.append("\t * @param context" + NL);
        b.append("\t * @param selName" + NL);
        b.append("\t * @param defValue" + NL);
        b.append("\t * @return" + NL);
        b.append("\t */" + NL);
        b.append("\tpublic static final SelectInputCtrl newDropDown(AustinContext context, String selName, String defValue) {" + NL);
        b.append("\t\t// Labels are fetched through the context on every call and pair with getDbNames by" + NL);
        b.append("\t\t// position. A null defValue leaves the control's selection untouched." + NL);
        b.append("\t\tSelectInputCtrl newSel = new SelectInputCtrl(context, selName, " + name + ".getStrValues(context), " + name + ".getDbNames());" + NL);
        b.append("\t\tif ( defValue != null ) newSel.setValue(defValue);" + NL);
        b.append("\t\treturn newSel;" + NL);
        b.append("\t}" + NL);
        b.append("\t" + NL);
        b.append(commonGetters(name, "\t"));
        b.append("\t" + NL + NL);
        // The emitted method builds a new array on each call, one message per strIndices entry in
        // enum order.
        b.append("\tpublic static final String [] getStrValues(AustinContext context) {" + NL);
        b.append("\t\tString [] res = new String[strIndices.length];" + NL);
        b.append("\t\tfor (int i = 0; i < strIndices.length; i++) {" + NL);
        b.append("\t\t\tres[i] = context.getMessage(strIndices[i], null);" + NL);
        b.append("\t\t}" + NL);
        b.append("\t\treturn res;" + NL);
        b.append("\t}" + NL + NL);
        b.append("\tpublic static final " + name + " getEnumFromStrValue(AustinContext context, String strValue)" + NL);
        b.append("\tthrows AustinException {" + NL);
        b.append("\t\tfor (int i = 0; i < strIndices.length; i++) {" + NL);
        b.append("\t\t\t// Matches the exact message text for each entry, in enum order. A null or" + NL);
        b.append("\t\t\t// unmatched strValue falls through to the exception." + NL);
        b.append("\t\t\tif ( context.getMessage(strIndices[i], null).equals(strValue) ) {" + NL);
        b.append("\t\t\t\treturn enums[i];" + NL);
        b.append("\t\t\t}" + NL);
        b.append("\t\t}" + NL);
        b.append("\t\tthrow new AustinException(context.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strValue }));" + NL);
        b.append("\t}" + NL);
        b.append("}" + NL);
        return b.toString();
    }

    /**
     * The int constants (each the position of its entry) and the instance constants.
     */
    private static String constants(String name, Entry[] ents) {
        StringBuffer b = new StringBuffer();
        b.append("    /**" + NL);
        b.append("     * Constants are important for the enumeration types. Readability" + NL);
        b.append("     * may suffer somewhat, but better clarity is retained in the source." + NL);
        b.append("     * This should make it easier to change the enumerations later on if " + NL);
        b.append("     * necessary. Each constant is the position of its entry in enums." + NL);
        b.append("     */" + NL);
        for (int i = 0; i < ents.length; i++) {
            // Each int constant is the entry's position, not its value: values 10 and 20 give
            // constants 0 and 1. Each id must be a legal Java identifier, unique within the enum,
            // or the generated class will not compile.
            b.append("    public static final int " + ents[i].id + " = " + i + ";" + NL);
        }
        b.append(NL);
        b.append("    /**" + NL);
        b.append("     * Final but assigned in the static block below, which needs enums to exist first." + NL);
        b.append("     */" + NL);
        for (int i = 0; i < ents.length; i++) {
            // Blank static finals, so Java requires the static block to assign each one exactly
            // once.
            b.append("    public static final " + name + " " + ents[i].id + "_ENUM;" + NL);
        }
        b.append(NL);
        return b.toString();
    }

    /**
     * strMap is true only from nonLocalizedClass, whose generated class declares strValueToEnum
     * and nonLocalizedStrValues.
     */
    private static String staticBlock(Entry[] ents, boolean strMap) {
        StringBuffer b = new StringBuffer();
        b.append("    /**" + NL);
        b.append("     * Assign the enumeration constants" + NL);
        b.append("     */" + NL);
        b.append("    static {" + NL);
        b.append("        // Runs after the enums initializer only because it follows it in the file. Placed earlier," + NL);
        b.append("        // enums would be null here." + NL);
        for (int i = 0; i < ents.length; i++) {
            // Indexing with the position constant makes <id>_ENUM the instance built from that
            // same position.
            b.append("        " + ents[i].id + "_ENUM = enums[" + ents[i].id + "];" + NL);
        }
        b.append(NL);
        b.append("        dbNameToEnum = new HashMap();" + NL);
        b.append("        intValueToEnum = new HashMap();" + NL);
        b.append("        for ( int entry = 0 ; entry < dbNames.length ; entry++ ) {" + NL);
        // A db name listed twice maps to the later entry, because HashMap.put replaces the earlier
        // value.
        b.append("            dbNameToEnum.put(dbNames[entry], enums[entry]);" + NL);
        b.append("            // Keys are decimal strings, so 1 is stored as \"1\". getEnumFromIntValue converts its" + NL);
        b.append("            // argument the same way." + NL);
        b.append("            intValueToEnum.put(\"\"+intValues[entry], enums[entry]);" + NL);
        b.append("        }" + NL);
        if (strMap) {
            b.append(NL);
            b.append("        strValueToEnum = new HashMap();" + NL);
            b.append("        for ( int entry = 0 ; entry < dbNames.length ; entry++ ) {" + NL);
            b.append("            strValueToEnum.put(nonLocalizedStrValues[entry], enums[entry]);" + NL);
            b.append("        }" + NL);
        }
        b.append("    }" + NL);
        return b.toString();
    }

    /**
     * t is the indent unit: a tab from localizedClass, four spaces from nonLocalizedClass.
     * getEnumFromIntValue is always emitted with four spaces.
     */
    private static String commonGetters(String name, String t) {
        StringBuffer b = new StringBuffer();
        b.append(t + "/**" + NL);
        b.append(t + " * Returns a 1:1 relationship to the ordering of ENUM_XXX_ENUM->ENUM_XXX" + NL);
        b.append(t + " * static constants." + NL);
        b.append(t + " * @return" + NL);
        b.append(t + " */" + NL);
        b.append(t + "public static final " + name + "[] getEnums() {" + NL);
        b.append(t + t + "// The shared array itself is returned; writes through it change what every caller sees." + NL);
        b.append(t + t + "return enums;" + NL);
        b.append(t + "}" + NL + NL);
        b.append(t + "public static final String [] getDbNames() {" + NL);
        b.append(t + t + "return dbNames;" + NL);
        b.append(t + "}" + NL + NL);
        b.append(t + "public static final int [] getIntValues() {" + NL);
        b.append(t + t + "return intValues;" + NL);
        b.append(t + "}" + NL + NL);
        b.append(t + "public static final " + name + " getEnumFromDbName(String dbName) {" + NL);
        // The emitted lookup yields null for a db name that is not in dbNames.
        b.append(t + t + "return (" + name + ")dbNameToEnum.get(dbName);" + NL);
        b.append(t + "}" + NL);
        b.append(t + NL);
        b.append("    public static final " + name + " getEnumFromIntValue(int intValue) {" + NL);
        b.append("        // Returns null for any int outside intValues." + NL);
        b.append("        return (" + name + ")intValueToEnum.get(\"\" + intValue);" + NL);
        b.append("    }" + NL);
        return b.toString();
    }

    /**
     * The form of the non-localized enums of the package (e.g. WorkEntryStateEnum).
     */
    private static String nonLocalizedClass(String name, Entry[] ents, String[] aliases) {
        StringBuffer b = new StringBuffer(8192);
        b.append("package " + ENUM_PACKAGE + ";" + NL + NL);
        b.append("import austin.context.AustinContext;" + NL);
        b.append("import austin.enum_.NonLocalizedEnum;" + NL);
        b.append("import austin.web.webobjects.controls.SelectInputCtrl;" + NL + NL);
        b.append("import java.util.HashMap;" + NL);
        b.append("import java.util.Map;" + NL + NL);
        b.append("/**" + NL);
        b.append(" * Generated by GenLocale from messages.xml. The display strings are fixed text rather than" + NL);
        b.append(" * message indices, so converting between an entry and its string needs no context." + NL);
        b.append(" */" + NL);
        b.append("public final class " + name + " extends NonLocalizedEnum {" + NL + NL);
        b.append("    /**" + NL);
        b.append("     * Warning: Do not change the order or values in the following four lists unless you" + NL);
        b.append("     * understand very, very well the benefits and pitfalls associated with doing so. These four" + NL);
        b.append("     * lists must always be kept in sync." + NL);
        b.append("     */" + NL + NL);
        b.append("    /**" + NL);
        b.append("     * The 'getDbNames()' method relies on this list." + NL);
        b.append("     */" + NL);
        b.append("    public static final String[] dbNames = new String[] { " + dbNameList(ents) + " };" + NL + NL);
        b.append("    /**" + NL);
        b.append("     * Non-localized display strings. The 'getStrValues()' method relies on this list." + NL);
        b.append("     */" + NL);
        StringBuffer strs = new StringBuffer();
        for (int i = 0; i < ents.length; i++) {
            // str values are quoted like the db names, so any quotes and backslashes in them stay
            // literal.
            strs.append(i == 0 ? "" : ", ").append(quote(ents[i].str));
        }
        b.append("    public static final String[] nonLocalizedStrValues = new String[] { " + strs + " };" + NL + NL);
        b.append("    /**" + NL);
        b.append("     * Integer equivalents of the entries; they must remain in sync with the other lists." + NL);
        b.append("     */" + NL);
        b.append("    public static final int[] intValues = new int[] { " + intValueList(ents) + " };" + NL + NL);
        b.append("    /********************************************************************************************" + NL);
        b.append("     * ********************************************************************************************" + NL);
        b.append("     * *******************************************************************************************" + NL);
        b.append("     */" + NL + NL);
        b.append("    /**" + NL);
        b.append("     * Defines the enumeration categories, their database names, string names, and integer" + NL);
        b.append("     * equivalents. Rem: This trick does not result in optimal list declaration for all enumerations," + NL);
        b.append("     * hence the constants are still necessary to ensure the class works properly." + NL);
        b.append("     */" + NL);
        b.append("    private static final " + name + "[] enums = new " + name + "[] {" + NL);
        for (int i = 0; i < ents.length; i++) {
            b.append("            new " + name + "(dbNames[" + i + "], nonLocalizedStrValues[" + i + "], intValues[" + i + "])"
                + (i < ents.length - 1 ? "," : " };") + NL);
        }
        b.append(NL);
        b.append("    /********************************************************************************************" + NL);
        b.append("     * ********************************************************************************************" + NL);
        b.append("     * *******************************************************************************************" + NL);
        b.append("     */" + NL + NL);
        b.append(constants(name, ents));
        b.append("    private static Map dbNameToEnum;" + NL + NL);
        b.append("    private static Map intValueToEnum;" + NL + NL);
        b.append("    /**" + NL);
        b.append("     * Filled once in the static block from nonLocalizedStrValues; later writes to that public" + NL);
        b.append("     * array do not reach this map." + NL);
        b.append("     */" + NL);
        b.append("    private static Map strValueToEnum;" + NL + NL);
        // true adds strValueToEnum, filled from nonLocalizedStrValues by position.
        b.append(staticBlock(ents, true));
        b.append(NL + NL);
        b.append(aliasFields(aliases, "    "));
        b.append("    /**" + NL);
        b.append("     * Constructor" + NL);
        b.append("     * " + NL);
        b.append("     * @param dbName Name of the enum in the database." + NL);
        b.append("     * @param nonLocalizedStrValue non-localized string value" + NL);
        b.append("     * @param intValue corresponding numeric value" + NL);
        b.append("     */" + NL);
        b.append("    private " + name + "(String dbName, String nonLocalizedStrValue, int intValue) {" + NL);
        b.append("        super(dbName, nonLocalizedStrValue, intValue);" + NL);
        // Aliases are assigned from the dbName parameter, as in the localized form.
        b.append(aliasAssignments(aliases, "dbName", "        "));
        b.append("    }" + NL + NL + NL);
        b.append("    // ----------------------------------------------------------------------" + NL + NL);
        b.append("    /**" + NL);
        b.append("     * Generates and returns a single pick list control representing the current enum values for" + NL);
        b.append("     * selection." + NL);
        b.append("     * " + NL);
        b.append("     * @param context Context" + NL);
        b.append("     * @param selName The name of the control" + NL);
        b.append("     * @return SelectInputCtrl" + NL);
        b.append("     */" + NL);
        b.append("    public static final SelectInputCtrl newDropDown(AustinContext context, String selName) {" + NL);
        b.append("        return newDropDown(context, selName, null);" + NL);
        b.append("    }" + NL + NL + NL);
        b.append("    /**" + NL);
        b.append("     * Generates and returns a single pick list control representing the current enum values for" + NL);
        b.append("     * selection." + NL);
        b.append("     * " + NL);
        b.append("     * @param context Context" + NL);
        b.append("     * @param selName" + NL);
        b.append("     * @param defValue" + NL);
        b.append("     * @return" + NL);
        b.append("     */" + NL);
        b.append("    public static final SelectInputCtrl newDropDown(AustinContext context, String selName, String defValue) {" + NL);
        // Labels come from getStrValues() without a context and pair with getDbNames() by
        // position.
        b.append("        SelectInputCtrl newSel = new SelectInputCtrl(context, selName, " + name + ".getStrValues()," + NL);
        b.append("                " + name + ".getDbNames());" + NL);
        b.append("        if (defValue != null) newSel.setValue(defValue);" + NL);
        b.append("        return newSel;" + NL);
        b.append("    }" + NL + NL + NL);
        b.append(commonGetters(name, "    "));
        b.append(NL);
        b.append("    public static final String[] getStrValues() {" + NL);
        b.append("    \t// Returns the public array itself." + NL);
        b.append("    \treturn nonLocalizedStrValues;" + NL);
        b.append("    }" + NL);
        b.append("    " + NL);
        b.append("    public static final " + name + " getEnumFromStrValue(String strValue) {" + NL);
        b.append("    \t// Exact, case-sensitive match on the fixed text. It returns null on a miss or null input" + NL);
        b.append("    \t// instead of throwing." + NL);
        b.append("    \treturn (" + name + ")strValueToEnum.get(strValue);" + NL);
        b.append("    }" + NL);
        b.append("}" + NL);
        return b.toString();
    }
}
