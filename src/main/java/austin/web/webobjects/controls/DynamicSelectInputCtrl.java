/*
 * A select list filled in the browser. staticPopulate stores label and value arrays per key.
 * toString writes them as two script objects keyed alike, then a function that reloads the options
 * for a key, and then the select element itself from SelectInputCtrl.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose options are filled in the page by script: each staticPopulate call gives the
 * options of one key, and the function named by getStaticPopulateJsName, called with a key,
 * replaces the options with that key's.
 */
public class DynamicSelectInputCtrl extends SelectInputCtrl {

    /**
     * Parallel lists: entry i of the labels and values lists belongs to key i.
     */
    private List _keys = new ArrayList();
    private List _keyLabels = new ArrayList();
    private List _keyValues = new ArrayList();

    public DynamicSelectInputCtrl(AustinContext ctx, String name) {
        super(ctx, name);
        setDisplayNoOptionsMessage(false);
    }

    public void staticPopulate(String key, String[] labels, String[] values) {
        _keys.add(key);
        // Null arrays are stored as empty ones, so jsArray can loop over them.
        _keyLabels.add(labels == null ? new String[0] : labels);
        _keyValues.add(values == null ? new String[0] : values);
    }

    /** A drop-down shows one line; otherwise a list of getSize rows. */
    public void setDropDown(boolean dropDown) {
        setStyle(dropDown ? STYLE_DROPDOWN : STYLE_LIST);
    }

    public String getStaticPopulateJsName() {
        return getName() + "_static_populate";
    }

    public String getJSName() {
        return "dynamic_select_input_ctrl";
    }

    /**
     * Writes a script array of quoted strings, with null items as '', e.g. {"a", null} gives new
     * Array('a', '').
     */
    private static String jsArray(String[] a) {
        StringBuffer sb = new StringBuffer("new Array(");
        for (int i = 0; i < a.length; i++) {
            sb.append(i == 0 ? "" : ", ").append("'").append(StringUtils.escapeForJS(StringUtils.checkString(a[i], ""))).append("'");
        }
        return sb.append(")").toString();
    }

    public String toString() {
        String n = getName();
        StringBuffer sb = new StringBuffer();
        sb.append("<script language=\"JavaScript\">\n");
        sb.append("var ").append(n).append("_labels = new Object();\n");
        sb.append("var ").append(n).append("_values = new Object();\n");
        // Keys are written in the order added, so a key given twice ends up with its later arrays.
        for (int i = 0; i < _keys.size(); i++) {
            String key = StringUtils.escapeForJS((String) _keys.get(i));
            sb.append(n).append("_labels['").append(key).append("'] = ").append(jsArray((String[]) _keyLabels.get(i))).append(";\n");
            sb.append(n).append("_values['").append(key).append("'] = ").append(jsArray((String[]) _keyValues.get(i))).append(";\n");
        }
        sb.append("function ").append(getStaticPopulateJsName()).append("(key)\n{\n");
        sb.append("   var sel = ").append(getJSHandle()).append(";\n");
        sb.append("   var labels = ").append(n).append("_labels[key];\n");
        sb.append("   var values = ").append(n).append("_values[key];\n");
        // The old options are removed first, so an unknown key leaves the list empty.
        sb.append("   sel.options.length = 0;\n");
        sb.append("   if (labels == null) return;\n");
        sb.append("   for (var i = 0; i < labels.length; i++) sel.options[i] = new Option(labels[i], values[i]);\n");
        sb.append("}\n</script>\n");
        // The function looks up the element only when it runs, so the script can come before the
        // element.
        sb.append(super.toString());
        return sb.toString();
    }
}
