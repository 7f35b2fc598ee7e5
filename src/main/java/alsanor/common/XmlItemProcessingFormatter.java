/*
 * Writes an XML log through three calls that must come in order: writeHeader opens the Entries
 * root element with the container's name and id, writeEntry is called once for each processed
 * entry, and writeFooter closes the root and flushes the writer. Every attribute and text value
 * goes through xml, which maps null to an empty string and escapes markup characters.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.io.PrintWriter;
import java.util.List;

import alsanor.interfaces.ICatalog;

import cyvalor.common.ValidationError;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;

/**
 * Writes the log of an entry processor run as XML: one Entry element per processed entry (id,
 * primary key, status) with its validation errors.
 */
public class XmlItemProcessingFormatter implements cyvalor.interfaces.IEntryProcessingFormatter
{
    private AustinContext m_ctx;
    private IContainer m_container;

    /**
     * The catalog constructor only casts and delegates, so both constructors leave the same two
     * fields set.
     */
    public XmlItemProcessingFormatter(AustinContext ctx, ICatalog catalog)
    {
        this(ctx, (IContainer) catalog);
    }

    public XmlItemProcessingFormatter(AustinContext ctx, IContainer container)
    {
        m_ctx = ctx;
        m_container = container;
    }

    public void writeHeader(PrintWriter out) throws AustinException
    {
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        out.println("<Entries container=\"" + xml(m_container.getName()) + "\" containerId=\"" + m_container.getId() + "\">");
    }

    public void writeEntry(PrintWriter out, IEntry entry, List validationErrors) throws AustinException
    {
        out.print("  <Entry id=\"" + entry.getId() + "\" primaryKey=\"" + xml(entry.getPrimaryKey())
                  + "\" status=\"" + xml(entry.getStatus()) + "\"");
        // An entry with a null or empty error list is written as one self-closing element, e.g.
        // <Entry id="5" primaryKey="A1" status="..."/>, so no closing tag is needed for it.
        if (validationErrors == null || validationErrors.isEmpty())
        {
            out.println("/>");
            return;
        }
        out.println(">");
        for (int i = 0; i < validationErrors.size(); i++)
        {
            Object error = validationErrors.get(i);
            // A ValidationError is rendered with the context held in m_ctx; any other object falls
            // back to String.valueOf, which gives "null" for a null element.
            String text = (error instanceof ValidationError) ? ((ValidationError) error).toString(m_ctx) : String.valueOf(error);
            out.println("    <Error>" + xml(text) + "</Error>");
        }
        out.println("  </Entry>");
    }

    public void writeFooter(PrintWriter out) throws AustinException
    {
        out.println("</Entries>");
        out.flush();
    }

    private static String xml(String s)
    {
        // The ampersand is replaced first, so the ampersands of the entities added afterwards are
        // not escaped a second time; e.g. a<"b becomes a&lt;&quot;b.
        return StringUtils.checkString(s, "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
