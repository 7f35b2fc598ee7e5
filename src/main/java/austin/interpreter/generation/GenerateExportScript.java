package austin.interpreter.generation;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.util.StringUtils;

import java.io.StringReader;
import java.util.ArrayList;

import cyvalor.interfaces.ISpec;

/**
 * Generates the default export script for an export spec: for each exported item, one CSV line of
 * the item's values mapped to the spec's attributes, in the spec's attribute order.
 */
public class GenerateExportScript
{
    protected AustinContext m_ctx;
    protected ISpec m_spec;

    public GenerateExportScript(AustinContext ctx, ISpec spec)
    {
        m_ctx = ctx;
        m_spec = spec;
    }

    /**
     * the text of the script
     *
     * @param bHeader true to write first a line with the attribute paths
     */
    public String generateContentScriptCSV(boolean bHeader) throws AustinException
    {
        ArrayList attrPathList = m_spec.getOrderedAttributePathList();
        StringBuffer scriptSB = new StringBuffer();
        StringBuffer header = new StringBuffer();
        StringBuffer line = new StringBuffer();

        for (int i = 0; i < attrPathList.size(); i++) {
            String path = (String) attrPathList.get(i);
            header.append(i > 0 ? "," : "").append(StringUtils.escapeForCSV(path));
            line.append(i > 0 ? " + \",\" + " : "").append("escapeForCSV(attrs[\"" + StringUtils.escapeStringCst(path) + "\"])");
        }
        if (bHeader) {
            scriptSB.append("out.writeln(\"" + StringUtils.escapeStringCst(header.toString()) + "\");\n");
        }
        scriptSB.append("forEachCtgItem(item)\n");
        scriptSB.append("{\n");
        scriptSB.append("    attrs = getCtgItemMappedAttribs(item);\n");
        scriptSB.append("    out.writeln(" + (line.length() > 0 ? line.toString() : "\"\"") + ");\n");
        scriptSB.append("}\n");

        // check validity
        Script.getScript(m_ctx, new StringReader(scriptSB.toString()), false);
        return scriptSB.toString();
    }
}
