/*
 * Keeps the set of chosen category ids across requests and draws the tree as nested, indented
 * rows, with a hidden field and a checkbox for each selectable category. A checkbox click copies
 * its state into the hidden field. The post comes back as selected/<id> properties that add or
 * remove ids, and rendering then drops those posted properties so only the kept set decides what
 * is checked. A click on Done is checked against the empty-choice rule before the done counter
 * advances.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IEntry;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IClosableWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.TextButtonWidget;

/**
 * Picks categories of a category tree (PROPERTY_CATEGORYTREE), shown in a popup: the tree with a
 * box per category and a Done button, which raises PROPERTY_DONE once a choice is allowed (an
 * empty one only with PROPERTY_ALLOW_EMPTY_SELECTION). The categories of PROPERTY_SELECTED_ENTRY
 * start chosen.
 */
public class CategoryPickerWidget extends AbstractWidget implements IClosableWidget
{
    private static Logger logger = Logger.getLogger(CategoryPickerWidget.class.getName());

    public static final IPropertyName PROPERTY_CATEGORYTREE = new PropertyName("categoryTree");
    public static final IPropertyName PROPERTY_ALLOW_EMPTY_SELECTION = new PropertyName("bAllowEmptySelection");
    public static final IPropertyName PROPERTY_ALLOW_ROOT_SELECTION = new PropertyName("bAllowRootSelection");
    public static final IPropertyName PROPERTY_SELECTED_ENTRY = new PropertyName("selectedEntry");

    public static final IWidgetName WIDGET_WDONE = new WidgetName("wDone", "DON", "rendering/TextButtonWidget");

    /** The prefix of the posted choices: selected/&lt;category id&gt; = true or false. */
    private static final String SELECTED_PREFIX = "selected/";

    private TextButtonWidget wDone;
    private ICategoryTree m_tree = null;
    /** The chosen category ids (Strings), in the order they were chosen. */
    private LinkedHashSet m_selected = new LinkedHashSet();
    /**
     * Counts accepted Done clicks. Its new value, 1 and then 2 and so on, is written to
     * PROPERTY_DONE each time, so every accepted click sets a value different from the one before.
     */
    private int m_nDone = 0;

    protected void _init() throws Exception
    {
        wDone = (TextButtonWidget) buildWidget(WIDGET_WDONE);
        wDone.setProperty(TextButtonWidget.PROPERTY_LABEL, "Done");
        // The button's clicks reach this widget's _onchange, which tells them apart by path.
        wDone.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        setProperty(PROPERTY_ALLOW_EMPTY_SELECTION, false);
        setProperty(PROPERTY_ALLOW_ROOT_SELECTION, false);
        // PROPERTY_DONE starts at 0 and is set with the CANCEL flag, unlike the later increments
        // in _onchange.
        setProperty(PROPERTY_DONE, "" + m_nDone, CANCEL);
        // After the post, the popup asks its opener to resubmit the form when the opener offers
        // submitFormNoUpdate, and then closes itself.
        setProperty(PROPERTY_JS_AFTER_POST, "var opener = top.document.expression_popupWin.opener; "
                    + "if (opener && opener.submitFormNoUpdate) { opener.submitFormNoUpdate(); } window.close();");
    }

    /** Forgets the choice. */
    public void clear()
    {
        m_selected.clear();
        invalidate();
    }

    /** @return the chosen category ids (Strings) */
    public ArrayList getSelectedCategoriesIds()
    {
        // Returns a copy, so callers cannot change the kept set through it; the order is the order
        // of choosing.
        return new ArrayList(m_selected);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        String sName = a_name.getName();
        if (a_name.equals(PROPERTY_CATEGORYTREE))
        {
            m_tree = (ICategoryTree) a_value;
            // A new tree makes the old ids meaningless, so the choice is emptied.
            m_selected.clear();
        }
        else if (a_name.equals(PROPERTY_SELECTED_ENTRY))
        {
            m_selected.clear();
            IEntry entry = (IEntry) a_value;
            if (entry instanceof ICategory)
            {
                // The entry's parent category ids become the initial choice. An entry that is not
                // a category leaves the choice empty.
                int[] aIds = ((ICategory) entry).getParentIds().toArrayInt();
                for (int i = 0; i < aIds.length; i++)
                    m_selected.add("" + aIds[i]);
            }
        }
        else if (sName.startsWith(SELECTED_PREFIX))
        {
            // The rest of the name is the category id: selected/42 with true adds 42, and with
            // false removes it.
            String sId = sName.substring(SELECTED_PREFIX.length());
            if (extractBoolean(a_value))
                m_selected.add(sId);
            else
                m_selected.remove(sId);
        }
        // Any property change, whether or not it is one of these, marks the widget for redrawing.
        invalidate();
    }

    protected void _onchange(String a_sPath) throws Exception
    {
        if (wDone.computeRelativePath(a_sPath).equals(IActionWidget.PROPERTY_CLICKED))
        {
            // An empty choice is refused with an alert unless empty choices are allowed, and the
            // counter then stays as it was.
            if (m_selected.isEmpty() && !getPropertyAsBoolean(PROPERTY_ALLOW_EMPTY_SELECTION))
                wDone.setProperty(IActionWidget.PROPERTY_ALERT, "You must select at least one category.");
            else
                setProperty(PROPERTY_DONE, "" + (++m_nDone));
        }
    }

    protected void _render(Writer a_w) throws Exception
    {
        // With no tree nothing is drawn, not even the Done button.
        if (m_tree == null)
            return;
        a_w.write("<div style='text-align:left; font-size:9pt'>");
        ICategory root = m_tree.getRootCategory();
        // Only the root's selectability is configurable; renderCategory makes every descendant
        // selectable.
        renderCategory(a_w, root, 0, getPropertyAsBoolean(PROPERTY_ALLOW_ROOT_SELECTION));
        a_w.write("</div><p>");
        wDone.render(a_w, this);
        // the posted choices are compared with the choice, not with what was posted before
        quaneza.common.WidgetsManager.freeSubTree(m_hmProperties, SELECTED_PREFIX);
    }

    private void renderCategory(Writer a_w, ICategory a_cat, int a_nDepth, boolean a_bSelectable) throws AustinException, java.io.IOException
    {
        String sId = "" + a_cat.getId();
        // Each level indents by 16 pixels, so depth 2 gives 32.
        a_w.write("<div style='padding-left:" + (16 * a_nDepth) + "px'>");
        if (a_bSelectable)
        {
            String sField = computeAbsolutePath(SELECTED_PREFIX + sId);
            boolean bChecked = m_selected.contains(sId);
            // The hidden field posts the box's state as true or false under the widget's absolute
            // path for selected/<id>, which _setProperty reads back.
            a_w.write("<input type=hidden name='" + sField + "' value='" + bChecked + "'>");
            a_w.write("<input type=checkbox" + (bChecked ? " checked" : "") + " onclick='setEltValue(\"" + sField
                      + "\", \"value\", \"\" + this.checked)'> ");
        }
        // The name is escaped for HTML, with the id given to checkString as the fallback.
        a_w.write(StringUtils.escapeForHTML(StringUtils.checkString(a_cat.getName(), sId)) + "</div>");
        int[] aChildren = a_cat.getChildrenIds().toArrayInt();
        for (int i = 0; i < aChildren.length; i++)
            renderCategory(a_w, m_tree.getCategory(aChildren[i]), a_nDepth + 1, true);
    }
}
