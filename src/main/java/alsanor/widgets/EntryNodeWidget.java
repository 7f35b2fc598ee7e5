package alsanor.widgets;

import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import alsanor.common.CtgTab;
import alsanor.interfaces.ICtgView;
import alsanor.interfaces.IEntryNodeWidget;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.interfaces.INode;
import cyvalor.validators.PossibleValueValidator;

import quaneza.common.WidgetsManager;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.TabsWidget;

/**
 * The attribute editor: shows the attributes under an entry node (PROPERTY_ENTRY_NODE, its
 * groups as headed sections) as a table of labels and fields; the values posted back are set on
 * the entry through the work entry holder, which marks the entry dirty when a value changes.
 * <p>
 * Shown are the attributes of the view of the active pane (all of them without a view), those of
 * the tab selected in PROPERTY_TABS_WIDGET (for the top level), and not those in
 * PROPERTY_ENTRY_NODES_TO_SKIP or hidden. An attribute is read only when the widget is disabled
 * or the holder says so. Fields are named value/&lt;node uid&gt; under the widget; a RELATIONSHIP
 * attribute is edited by a RelationshipWidget.
 */
public class EntryNodeWidget extends AbstractWidget implements IEntryNodeWidget
{
    private static Logger logger = Logger.getLogger(EntryNodeWidget.class.getName());

    public static final IPropertyName PROPERTY_TABS_WIDGET = new PropertyName("tabsWidget");
    public static final IPropertyName PROPERTY_ENTRY_NODES_TO_SKIP = new PropertyName("entryNodesToSkip");
    /** the editor of a RELATIONSHIP attribute (the related item's catalog and key), one per attribute */
    public static final IWidgetName WIDGET_WRELATIONSHIP = new WidgetName("wRelationship", "REL", "content/RelationshipWidget");

    /** The prefix of the properties the fields post back. */
    protected static final String VALUE_PREFIX = "value/";

    protected WorkEntryHolder m_wWorkEntryHolder = null;
    protected EntryNode m_entryNode = null;
    /** The nodes the last render showed, by uid. */
    protected HashMap m_hmRenderedNodes = new HashMap();

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        setProperty(PROPERTY_ENTRY_NODE, null);
        setProperty(PROPERTY_ENABLED, true);
        setProperty(PROPERTY_EXPANDED, true);
        setProperty(PROPERTY_SEARCH_MODE, false);
        setProperty(PROPERTY_ENTRY_NODES_TO_SKIP, null);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        if (a_name.equals(PROPERTY_WORKENTRY_HOLDER))
        {
            m_wWorkEntryHolder = (WorkEntryHolder) a_value;
            if (m_wWorkEntryHolder != null)
                m_wWorkEntryHolder.addSyncListener(this);
        }
        else if (a_name.equals(PROPERTY_ENTRY_NODE))
        {
            m_entryNode = (EntryNode) a_value;
        }
        else if (getFieldPrefix(a_name.getName()) != null)
        {
            String sPrefix = getFieldPrefix(a_name.getName());
            // <prefix><uid>, or <prefix><uid>/<property> for a control of its own (pred/<uid>/selectedValue)
            EntryNode en = (EntryNode) m_hmRenderedNodes.get(a_name.getName().substring(sPrefix.length()).split("/")[0]);
            if (en != null && m_wWorkEntryHolder != null && a_flag.value() != CANCEL.value())
                onFieldPosted(sPrefix, en, extractString(a_value));
        }
        invalidate();
    }

    /** A change of the held entry (its nodes, its state) shows again. */
    protected void _onchange(String a_sPath) throws Exception
    {
        invalidate();
    }

    protected void _render(Writer a_w) throws Exception
    {
        m_hmRenderedNodes.clear();
        if (m_entryNode == null || m_wWorkEntryHolder == null)
            return;
        a_w.write("<table border=0 cellspacing=1 cellpadding=2 class='form' width='100%'>");
        Set paths = getViewPaths();
        INode root = m_entryNode.getNode();
        List children = (root != null && root.isLeaf()) ? Arrays.asList(new Object[] {m_entryNode}) : m_entryNode.getChildren();
        CtgTab tab = getSelectedTab();
        for (Iterator it = children.iterator(); it.hasNext();)
        {
            EntryNode en = (EntryNode) it.next();
            if (tab != null && !tab.doesTabContainNodeId(en.getNode().getId()))
                continue;
            renderNode(a_w, en, paths, 0);
        }
        a_w.write("</table>");
        // the values come from the entry at each render, so each post is compared with the entry
        String[] aPrefixes = getFieldPrefixes();
        for (int i = 0; i < aPrefixes.length; i++)
            WidgetsManager.freeSubTree(m_hmProperties, aPrefixes[i]);
    }

    /** @return the prefixes of the properties the fields post back (value/...) */
    protected String[] getFieldPrefixes()
    {
        return new String[] {VALUE_PREFIX};
    }

    private String getFieldPrefix(String a_sName)
    {
        String[] aPrefixes = getFieldPrefixes();
        for (int i = 0; i < aPrefixes.length; i++)
        {
            if (a_sName.startsWith(aPrefixes[i]))
                return aPrefixes[i];
        }
        return null;
    }

    /** A field of a shown attribute was posted: its value goes to the entry. */
    protected void onFieldPosted(String a_sPrefix, EntryNode a_en, String a_sValue) throws Exception
    {
        m_wWorkEntryHolder.setEntryNodeValue(a_en, a_sValue);
    }

    protected void renderNode(Writer a_w, EntryNode a_en, Set a_paths, int a_nDepth) throws Exception
    {
        INode node = a_en.getNode();
        List skip = (List) getProperty(PROPERTY_ENTRY_NODES_TO_SKIP);
        if (node.isHidden() || (skip != null && skip.contains(a_en)))
            return;
        if (a_paths != null && !isInView(node.getPath(), a_paths))
            return;
        String sIndent = "padding-left:" + (a_nDepth * 16) + "px";
        String sLabel = StringUtils.escapeForHTML(node.getDisplayName() != null && node.getDisplayName().length() > 0
                                                  ? node.getDisplayName() : StringUtils.getNameFromPath(node.getPath()));
        if (!node.isLeaf())
        {
            a_w.write("<tr><td colspan=2 style='" + sIndent + "; font-weight:bold; background-color:#c1ccde'>" + sLabel + "</td></tr>");
            for (Iterator it = a_en.getChildren().iterator(); it.hasNext();)
                renderNode(a_w, (EntryNode) it.next(), a_paths, a_nDepth + 1);
            return;
        }
        String sUid = m_wWorkEntryHolder.getUID(a_en);
        m_hmRenderedNodes.put(sUid, a_en);
        a_w.write("<tr><td valign=top style='" + sIndent + "' nowrap>" + sLabel + (node.isRequired() ? " <span style='color:#cc0000'>*</span>" : "")
                  + "</td><td>");
        renderField(a_w, a_en, node, sUid);
        a_w.write("</td></tr>");
    }

    /**
     * The screens set PROPERTY_ENABLED to a boolean or to the work entry state (a
     * WorkEntryStateEnum db name): an entry being processed is not edited.
     */
    protected boolean isEnabled()
    {
        Object o = getProperty(PROPERTY_ENABLED);
        if (o instanceof String && !"true".equalsIgnoreCase((String) o) && !"false".equalsIgnoreCase((String) o))
            return !o.equals(WorkEntryStateEnum.PROCESSING_ENUM.db);
        return extractBoolean(o);
    }

    /** @return the text a leaf attribute's field shows: its value */
    protected String getFieldValue(EntryNode a_en) throws Exception
    {
        AttrValue value = a_en.getValue();
        return (value == null) ? "" : StringUtils.checkString(value.getValueString(), "");
    }

    /** Writes the field of a leaf attribute (its value, read only or as an input). */
    protected void renderField(Writer a_w, EntryNode a_en, INode node, String sUid) throws Exception
    {
        String sValue = getFieldValue(a_en);
        boolean bReadOnly = !isEnabled()
                            || (!getPropertyAsBoolean(PROPERTY_SEARCH_MODE) && m_wWorkEntryHolder.isReadOnly(node.getPath()));
        if (bReadOnly)
        {
            a_w.write("<span class='field'>" + StringUtils.escapeForHTML(sValue) + "</span>");
        }
        else if (node.getAttrType() == BasicTypeEnum.RELATIONSHIP_ENUM && !getPropertyAsBoolean(PROPERTY_SEARCH_MODE))
        {
            RelationshipWidget w = (RelationshipWidget) buildWidget(new WidgetName(WIDGET_WRELATIONSHIP, sUid));
            w.setProperty(RelationshipWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder);
            w.setProperty(RelationshipWidget.PROPERTY_ENTRY_NODE, a_en);
            w.render(a_w, this);
        }
        else
        {
            String sName = computeAbsolutePath(VALUE_PREFIX + sUid);
            String[] aChoices = getChoices(node, a_en);
            if (aChoices != null)
            {
                a_w.write("<select class='field' name=\"" + StringUtils.escapeForHTML(sName) + "\">");
                a_w.write("<option value=''></option>");
                boolean bFound = sValue.equals("");
                for (int i = 0; i < aChoices.length; i++)
                {
                    bFound |= aChoices[i].equals(sValue);
                    a_w.write("<option value=\"" + StringUtils.escapeForHTML(aChoices[i]) + "\"" + (aChoices[i].equals(sValue) ? " selected" : "") + ">"
                              + StringUtils.escapeForHTML(aChoices[i]) + "</option>");
                }
                if (!bFound)
                    a_w.write("<option selected value=\"" + StringUtils.escapeForHTML(sValue) + "\">" + StringUtils.escapeForHTML(sValue) + "</option>");
                a_w.write("</select>");
            }
            else
            {
                int nMax = node.getMaxLength();
                a_w.write("<input type=text class='field' size=40 name=\"" + StringUtils.escapeForHTML(sName) + "\" value=\""
                          + StringUtils.escapeForHTML(sValue) + "\"" + ((nMax > 0) ? " maxlength=" + nMax : "") + ">");
            }
        }
    }

    /** @return the values a node may take, null when it takes any text */
    protected String[] getChoices(INode a_node, EntryNode a_en) throws AustinException
    {
        BasicTypeEnum type = a_node.getAttrType();
        if (type == BasicTypeEnum.FLAG_ENUM)
            return new String[] {"TRUE", "FALSE"};
        if (type != BasicTypeEnum.STRING_ENUMERATION_ENUM && type != BasicTypeEnum.NUMBER_ENUMERATION_ENUM && type != BasicTypeEnum.LOOKUP_TABLE_ENUM)
            return null;
        Set set = PossibleValueValidator.getPossibleValuesAsString(m_ctx, a_node, a_en);
        ArrayList al = new ArrayList(set);
        java.util.Collections.sort(al);
        return (String[]) al.toArray(new String[al.size()]);
    }

    /** @return the attribute paths of the view shown, null to show them all */
    protected Set getViewPaths() throws AustinException
    {
        ICtgView view = getPropertyAsBoolean(PROPERTY_SEARCH_MODE) ? m_wWorkEntryHolder.getSearchView()
                        : (m_wWorkEntryHolder.getWorkListHolder() != null
                           && m_wWorkEntryHolder.getWorkListHolder().getPropertyAsInt(WorkListHolder.PROPERTY_ACTIVE_PANE) == 2)
                          ? m_wWorkEntryHolder.getMultiView() : m_wWorkEntryHolder.getSingleView();
        if (view == null)
            return null;
        String[] aPaths = view.getAttribPaths();
        return (aPaths == null) ? null : new HashSet(Arrays.asList(aPaths));
    }

    /** A group is in the view when one of its attributes is. */
    private static boolean isInView(String a_sPath, Set a_paths)
    {
        if (a_paths.contains(a_sPath))
            return true;
        for (Iterator it = a_paths.iterator(); it.hasNext();)
        {
            if (((String) it.next()).startsWith(a_sPath + "/"))
                return true;
        }
        return false;
    }

    protected CtgTab getSelectedTab() throws AustinException
    {
        EntryNodeTabsWidget wTabs = (EntryNodeTabsWidget) getProperty(PROPERTY_TABS_WIDGET);
        ICtgView view = m_wWorkEntryHolder.getSingleView();
        if (wTabs == null || view == null || view.getTabs() == null)
            return null;
        int n = wTabs.getPropertyAsInt(TabsWidget.PROPERTY_SELECTED_TAB_INDEX);
        return (n >= 0 && n < view.getTabs().size()) ? (CtgTab) view.getTabs().get(n) : null;
    }
}
