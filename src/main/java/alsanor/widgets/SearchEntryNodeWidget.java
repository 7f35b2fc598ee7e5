package alsanor.widgets;

import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.util.StringUtils;
import austin.view.HTMLWidget;
import austin.web.webobjects.controls.Ctrl;

import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.common.NodeSearchCriteria;

import cyvalor.common.AbstractEntrySearchCriteria;
import cyvalor.common.EntryNode;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;

/**
 * The attribute editor of the rich search: the attributes of the search view, each with a
 * predicate (begins with, =, &gt;, is empty...), a NOT box and the value searched. Each attribute
 * has a NodeSearchCriteria in the search entry holder (PROPERTY_WORKENTRY_HOLDER, a
 * SearchEntryHolder); a posted field sets it, and it takes part in the next search when it has a
 * value or tests emptiness. The fields show the criteria, so Clear (which clears them) empties
 * the form.
 * <p>
 * Fields, under the widget: value/&lt;uid&gt;, pred/&lt;uid&gt;/selectedValue, not/&lt;uid&gt;.
 */
public class SearchEntryNodeWidget extends EntryNodeWidget
{
    protected static final String PRED_PREFIX = "pred/";
    protected static final String NOT_PREFIX = "not/";

    /** node path -> its criteria */
    private HashMap m_hmCriteria = new HashMap();

    protected void _init() throws Exception
    {
        super._init();
        setProperty(PROPERTY_SEARCH_MODE, true);
    }

    protected String[] getFieldPrefixes()
    {
        return new String[] {VALUE_PREFIX, PRED_PREFIX, NOT_PREFIX};
    }

    protected void onFieldPosted(String a_sPrefix, EntryNode a_en, String a_sValue) throws Exception
    {
        NodeSearchCriteria crit = getCriteria(a_en.getNode());
        if (crit == null)
            return;
        if (a_sPrefix.equals(VALUE_PREFIX))
        {
            crit.setSearchData(a_sValue);
        }
        else if (a_sPrefix.equals(NOT_PREFIX))
        {
            crit.setNegated(StringUtils.checkBoolean(a_sValue, false));
        }
        else
        {
            SearchPredicateEnum pred = SearchPredicateEnum.getEnumFromStrValue(m_ctx, a_sValue);
            if (pred != null)
                crit.setPredicate(pred);
        }
        crit.setIncluded(crit.getSearchData().length() > 0 || isEmptinessTest(crit.getPredicate()));
    }

    private static boolean isEmptinessTest(SearchPredicateEnum a_pred)
    {
        return a_pred == SearchPredicateEnum.IS_EMPTY_ENUM || a_pred == SearchPredicateEnum.IS_NOT_EMPTY_ENUM;
    }

    protected String getFieldValue(EntryNode a_en) throws Exception
    {
        NodeSearchCriteria crit = getCriteria(a_en.getNode());
        return (crit == null) ? "" : crit.getSearchData();
    }

    /** Choices are offered as they are, and none is chosen for a new search. */
    protected void renderField(Writer a_w, EntryNode a_en, INode a_node, String a_sUid) throws Exception
    {
        NodeSearchCriteria crit = getCriteria(a_node);
        if (crit != null && isEnabled())
        {
            BasicTypeEnum type = a_node.getAttrType();
            boolean bText = type == BasicTypeEnum.STRING_ENUM || type == BasicTypeEnum.STRING_ENUMERATION_ENUM || type == BasicTypeEnum.URL_ENUM;
            SearchPredicateEnum pred = crit.getPredicate();
            if (!bText && (pred == SearchPredicateEnum.BEGINS_WITH_ENUM || pred == SearchPredicateEnum.CONTAINS_ENUM
                           || pred == SearchPredicateEnum.ENDS_WITH_ENUM || pred == SearchPredicateEnum.NOT_CONTAINS_ENUM))
            {
                // numbers and dates are compared; the default of a criteria is "begins with"
                pred = SearchPredicateEnum.EQ_ENUM;
                crit.setPredicate(pred);
            }
            Ctrl ctrl = HTMLWidget.getPredicateWidgetForType(m_ctx, type, pred.toString(m_ctx), pred.toString(m_ctx), true);
            ctrl.setProperty(HTMLWidget.PROPERTY_UNIQUEID, computeAbsolutePath(PRED_PREFIX + a_sUid));
            String sNot = computeAbsolutePath(NOT_PREFIX + a_sUid);
            a_w.write("<span style='white-space:nowrap'><input type=hidden name=\"" + StringUtils.escapeForHTML(sNot) + "\" value=\""
                      + crit.isNegated() + "\"><input type=checkbox title='NOT'" + (crit.isNegated() ? " checked" : "")
                      + " onclick='this.previousSibling.value = this.checked'><font size=1><b>NOT</b></font>&nbsp;");
            a_w.write(ctrl.toString());
            a_w.write("&nbsp;</span>");
        }
        super.renderField(a_w, a_en, a_node, a_sUid);
    }

    /**
     * The criteria of a node, made and added to the holder at the first use (one per node and
     * container: another widget showing the node shares it); null without a search holder.
     */
    protected NodeSearchCriteria getCriteria(INode a_node) throws Exception
    {
        if (!(m_wWorkEntryHolder instanceof SearchEntryHolder) || a_node == null)
            return null;
        SearchEntryHolder holder = (SearchEntryHolder) m_wWorkEntryHolder;
        IContainer container = holder.getContainer();
        if (container == null)
            return null;
        String sKey = container.getId() + "_" + a_node.getPath();
        NodeSearchCriteria crit = (NodeSearchCriteria) m_hmCriteria.get(sKey);
        if (crit != null && holder.getCriteriaSet().contains(crit))
            return crit;
        NodeSearchCriteria probe = new NodeSearchCriteria(container, a_node);
        crit = null;
        for (Iterator it = holder.getCriteriaSet().iterator(); it.hasNext() && crit == null;)
        {
            AbstractEntrySearchCriteria c = (AbstractEntrySearchCriteria) it.next();
            if (c instanceof NodeSearchCriteria && ((NodeSearchCriteria) c).getId().equals(probe.getId()))
                crit = (NodeSearchCriteria) c;
        }
        if (crit == null)
        {
            crit = probe;
            holder.addCriteria(crit);
        }
        m_hmCriteria.put(sKey, crit);
        return crit;
    }
}
