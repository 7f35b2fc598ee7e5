/*
 * Renders the category rows of an entry's common-attributes panel: the parent path, the level and,
 * for a category with several parents, the other parent paths. It also adds a node widget for the
 * hierarchy path attribute. readCommonAttributes builds the HTML labels from the category's sorted
 * path tuples, and initEntryNodeWidgets calls it before the superclass sets up its node widgets.
 * _setProperty keeps the path node widget in step with the holder, the entry state and the active
 * pane. The label widgets exist only when usedForSearch() is false, and every step that touches
 * them tests that flag.
 */
package alsanor.widgets;

import austin.enum_.gen.CategoryCommonAttrsEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.EntryNode;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.LabelWidget;

public class CategoryCommonAttributes extends EntryCommonAttributes
{
    public static final IWidgetName WIDGET_WCATEGORYPARENTPATH = new WidgetName("wCategoryParentPath", "CPP", "rendering/LabelWidget");
    public static final IWidgetName WIDGET_WCATEGORYOTHERPARENTPATHS = new WidgetName("wCategoryOtherParentPaths", "COP", "rendering/LabelWidget");
    public static final IWidgetName WIDGET_WCATEGORYLEVEL = new WidgetName("wCategoryLevel", "CLV", "rendering/LabelWidget");
    public static final IWidgetName WIDGET_WPATHNODEWIDGET = new WidgetName("wPathNodeWidget", "PNW", "content/EntryNodeWidget");

    public static final String PATH_ATTRIBUTE_LABEL   = "Hierarchy Path Attribute";

    protected EntryNodeWidget           m_wPathNodeWidget;
    private   LabelWidget               m_wCategoryParentPath, m_wCategoryOtherParentPaths, m_wCategoryLevel;
    /**
     * Records whether the last read found more than one path tuple. renderRows uses it to decide
     * whether to write the "Other Parent Paths" row.
     */
    private   boolean                   m_bHasMultipleParents = false;

    protected void _init() throws Exception
    {
        super._init();
        if (!usedForSearch())
        {
            m_wCategoryParentPath = (LabelWidget) buildWidget(WIDGET_WCATEGORYPARENTPATH);
            m_wCategoryOtherParentPaths = (LabelWidget) buildWidget(WIDGET_WCATEGORYOTHERPARENTPATHS);
            m_wCategoryLevel = (LabelWidget) buildWidget(WIDGET_WCATEGORYLEVEL);
        }
    }

    /**
     * The category path attribute is rendered with an EntryNodeWidget.
     */
    protected IWidgetName getPathNodeWidgetName()
    {
        return WIDGET_WPATHNODEWIDGET;
    }

    protected void _setProperty(IPropertyName wPropName, Object oValue, ISetPropertyFlag wForce)
    throws Exception
    {
        super._setProperty(wPropName, oValue, wForce);
        if (wPropName.equals(PROPERTY_WORKENTRY_HOLDER))
        {
            // The path node widget is created only in initEntryNodeWidgets, so it can still be
            // null when these properties arrive.
            if (null != m_wPathNodeWidget)
            {
                m_wPathNodeWidget.setProperty(PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, wForce);
            }
        }
        else if (wPropName.equals(PROPERTY_WORKENTRY_STATE))
        {
            if (null != m_wPathNodeWidget)
            {
                m_wPathNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENABLED, oValue);
            }
        }
        else if (wPropName.equals(PROPERTY_ACTIVE_PANE))
        {
            m_iActivePane = AbstractWidget.extractInt(oValue);
            // The holder is pushed again only when the pane showing this widget becomes active,
            // and it is sent with FORCE rather than the caller's flag.
            if ((m_iActivePane == getPaneWhereShown()))
            {
                if (null != m_wPathNodeWidget)
                {
                    m_wPathNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, FORCE);
                }
            }
        }
    }

    protected void initEntryNodeWidgets(ISetPropertyFlag wForce) throws AustinException
    {
        // The labels and the multiple-parents flag are refreshed before the superclass node-widget
        // setup runs.
        readCommonAttributes();
        super.initEntryNodeWidgets(wForce);

        EntryNode entryNode = m_entry.getMasterNode();
        // The container is cast to ICategoryTree to get its path attribute, and that path is the
        // key into m_pathToTitle.
        String sPath = ((ICategoryTree) m_entry.getContainer()).getPathAttribute().getPath();

        Object[] arrStrWidget = (Object[]) m_pathToTitle.get(sPath);
        // If no widget is registered under that path yet, a node widget is built for the master
        // node's node at that path and registered with this label.
        if (arrStrWidget == null)
        {
            entryNode = entryNode.getEntryNode(sPath);
            m_wPathNodeWidget = (EntryNodeWidget) buildWidget(getPathNodeWidgetName());
            m_wPathNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE, entryNode, wForce);
            m_pathToTitle.put(sPath, new Object[]{PATH_ATTRIBUTE_LABEL, m_wPathNodeWidget});
        }
        else
        {
            // If the path already has a widget, its title is extended instead and no second widget
            // is built. For example, "Name" becomes "Name, Hierarchy Path Attribute".
            arrStrWidget[0] = arrStrWidget[0] + ", " + PATH_ATTRIBUTE_LABEL;
        }

        // In the else branch m_wPathNodeWidget keeps its earlier value, which may be null.
        if (m_wPathNodeWidget != null)
        {
            m_wPathNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, FORCE);
        }
    }

    protected boolean usedForSearch()
    {
        return false;
    }

    protected void renderRows(Writer out) throws Exception
    {
        super.renderRows(out);

        //not shown during a search
        if (!usedForSearch())
        {
           // Row numbering starts at 1, so Parent Path gets "#f4f4f4", Level gets "#e4e4e4" and
           // Other Parent Paths gets "#f4f4f4" again.
           int i = 1;
           renderRow(out, "Parent Path", m_wCategoryParentPath, i++);
           renderRow(out, "Level", m_wCategoryLevel, i++);
           if (m_bHasMultipleParents)
           {
              renderRow(out, "Other Parent Paths", m_wCategoryOtherParentPaths, i++);
           }
        }
    }

    protected void readCommonAttributes() throws AustinException
    {
        // sParent starts as the escaped container name and is used as it is if the entry returns
        // no path tuples.
        String sParent=escapeHtml(m_entry.getContainer().getName()), sOtherParents="";
        
        ICategory entry = (ICategory) m_entry;

        // Display paths are joined by the markup of a path image, while raw paths are joined by
        // "/".
        String sImgFullPathDelimiter = m_ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_FULL_PATH_DELIMITER).toString(-1, -1, "absmiddle");
        String sFullPathDelimiter = "/";

        List alTuples = entry.getFullDisplayPathsAndRawPathsSorted(sImgFullPathDelimiter, sFullPathDelimiter);

        // When the flag flips, for example from one tuple to two, the widget is invalidated so the
        // next render adds or drops the Other Parent Paths row.
        if (alTuples.size() > 1 != m_bHasMultipleParents)
        {
           invalidate();
        }
        m_bHasMultipleParents = alTuples.size() > 1;

        int i=0;
        Iterator iter = alTuples.iterator();
        while (iter.hasNext())
        {
            String[] tuple = (String[]) iter.next();
            String sDisplayPath = tuple[0], sRawDBasePath = tuple[1];

            // For an entry that is not new, both paths go through getParentFromDelimitedPath, each
            // with its own delimiter. A new entry keeps the paths as returned.
            sDisplayPath = entry.isNew() ? sDisplayPath : StringUtils.getParentFromDelimitedPath(sDisplayPath, sImgFullPathDelimiter);
            sRawDBasePath = entry.isNew() ? sRawDBasePath : StringUtils.getParentFromDelimitedPath(sRawDBasePath, sFullPathDelimiter);

            // The display path is escaped segment by segment so the image markup between segments
            // is kept. The raw path goes into a single-quoted title attribute, so it is escaped
            // whole, apostrophes included.
            sDisplayPath = escapeDelimitedPath(sDisplayPath, sImgFullPathDelimiter);
            sRawDBasePath = escapeHtml(sRawDBasePath);

            // The first tuple becomes the parent and later tuples go to the other-parents text,
            // with "<br>" before all but the first. For example, three tuples give parent t0 and
            // others t1<br>t2.
            if (i > 0)
            {
                sOtherParents += (i>1 ? "<br>" : "") + "<map title='" + sRawDBasePath + "'>" + sDisplayPath + "</map>";
            }
            else
            {
                sParent = "<map title='" + sRawDBasePath + "'>" + sDisplayPath + "</map>";
            }
            i++;
        }

        //skip when rendering the search page
        if (!usedForSearch())
        {
           m_wCategoryParentPath.setProperty(LabelWidget.PROPERTY_LABEL, sParent);
           m_wCategoryOtherParentPaths.setProperty(LabelWidget.PROPERTY_LABEL, sOtherParents);
           m_wCategoryLevel.setProperty(LabelWidget.PROPERTY_LABEL, "" +
              WorkEntryHolder.getEntryAttrValue(m_ctx, m_entry, CategoryCommonAttrsEnum.LEVEL_ENUM.db));
        }
    }

    private static String escapeHtml(String s)
    {
        // A null input is returned as null, which escapeDelimitedPath relies on for a null path.
        if (s == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int k = 0; k < s.length(); k++)
        {
            char c = s.charAt(k);
            switch (c)
            {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Only the text between delimiters is escaped. For example "a<b" + delim + "c" gives "a&lt;b"
     * + delim + "c". With a null or empty delimiter, the whole string is escaped.
     */
    private static String escapeDelimitedPath(String sPath, String sDelimiter)
    {
        if (sPath == null || sDelimiter == null || sDelimiter.length() == 0)
        {
            return escapeHtml(sPath);
        }
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int idx;
        // Each segment before a delimiter is escaped and the delimiter is copied unchanged. from
        // then skips the whole delimiter, which can be several characters long.
        while ((idx = sPath.indexOf(sDelimiter, from)) >= 0)
        {
            sb.append(escapeHtml(sPath.substring(from, idx))).append(sDelimiter);
            from = idx + sDelimiter.length();
        }
        // The text after the last delimiter is escaped last. If no delimiter occurs, this is the
        // whole string.
        sb.append(escapeHtml(sPath.substring(from)));
        return sb.toString();
    }

    protected void renderLabel(Writer out, String s) throws Exception
    {
        // The width of 287 matches the label cell in renderRow, so the labels line up.
        out.write("<table border='0' cellpadding='0' cellspacing='0' width='" + 287 + "'>\n"); //tbl 1

        out.write("<tr>");
        out.write("<td nowrap>");
        out.write("&nbsp;" + "<b>" + s + "</b>" + "&nbsp;");
        out.write("<img src='/locales/en_US/images/rendering/spacer.gif' border='0' width='1' height='20' align='absmiddle'>");
        out.write("&nbsp;");
        out.write("</td>");
        out.write("</tr>");
        out.write("</table>"); //end tbl 1
    }

    protected void renderRow(Writer out, String label, IWidget value, int idx) throws Exception
    {
      // Even indices get "#e4e4e4" and odd ones get "#f4f4f4", so the rows alternate in shade.
      String sBgcolor = (idx % 2) == 0 ? "#e4e4e4" : "#f4f4f4";
      out.write("<tr>");
      out.write("<td><table border='0' cellspacing='0' cellpadding='1' width='100%' style='border-top: 1px solid #a4a4a4; border-left: 1px solid #a4a4a4'><tr>");
      out.write("<td bgcolor='" + sBgcolor + "' width='" + 287 + "'>");
      renderLabel(out, label);
      out.write("</td>");
      out.write("<td bgcolor='" + sBgcolor + "'>");
      value.render(out, this);
      out.write("</td></tr></table></td>");
      out.write("</tr>");
    }
}
