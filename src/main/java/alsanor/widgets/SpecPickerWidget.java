/*
 * Keeps a set of chosen spec ids and draws the available specs, each with a checkbox, for a popup.
 * The set is filled in two ways: setting PROPERTY_SELECTED_ENTRY replaces it with the specs of an
 * entry, and "selected/<id>" properties add or remove single ids. Those properties come back from
 * the hidden fields that _render writes, and _render then clears them. Each click on Done raises
 * PROPERTY_DONE to a new count, and the after-post script makes the opener window submit and
 * closes the popup.
 */
package alsanor.widgets;

import austin.enum_.gen.SpecTypeEnum;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;

import cyvalor.common.SpecLoader;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.ISpec;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IClosableWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.CheckBoxWidget;
import quaneza.widgets.TextButtonWidget;

/**
 * Picks specs, shown in a popup: the stand-alone specs (PROPERTY_SPECTYPE "1") or the sub specs,
 * with a box each, the options to add them to the children and cousins too, and a Done button
 * that raises PROPERTY_DONE.
 */
public class SpecPickerWidget extends AbstractWidget implements IClosableWidget
{
    private static Logger logger = Logger.getLogger(SpecPickerWidget.class.getName());

    public static final IPropertyName PROPERTY_SPECTYPE = new PropertyName("specType");
    public static final IPropertyName PROPERTY_ADDTOCHILDREN = new PropertyName("bAddToChildren");
    public static final IPropertyName PROPERTY_ADDTOCOUSINS = new PropertyName("bAddToCousins");
    public static final IPropertyName PROPERTY_RESTICTTOCONTAINER = new PropertyName("restrictToContainer");
    public static final IPropertyName PROPERTY_SELECTED_ENTRY = new PropertyName("selectedEntry");

    public static final IWidgetName WIDGET_WDONE = new WidgetName("wDone", "DON", "rendering/TextButtonWidget");
    public static final IWidgetName WIDGET_WADDTOCHILDREN = new WidgetName("wAddToChildren", "ACH", "rendering/CheckBoxWidget");
    public static final IWidgetName WIDGET_WADDTOCOUSINS = new WidgetName("wAddToCousins", "ACO", "rendering/CheckBoxWidget");

    private static final String SELECTED_PREFIX = "selected/";

    private TextButtonWidget wDone;
    private CheckBoxWidget wAddToChildren;
    private CheckBoxWidget wAddToCousins;
    /**
     * Ids are kept as Strings so that ids taken from an entry match ids cut from posted field
     * names; the LinkedHashSet keeps insertion order, which getSelectedSpecsIds copies.
     */
    private LinkedHashSet m_selected = new LinkedHashSet();
    /**
     * Counts Done clicks so that PROPERTY_DONE gets a new value each time: "1" on the first click,
     * "2" on the second.
     */
    private int m_nDone = 0;

    protected void _init() throws Exception
    {
        wDone = (TextButtonWidget) buildWidget(WIDGET_WDONE);
        wDone.setProperty(TextButtonWidget.PROPERTY_LABEL, "Done");
        wDone.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        wAddToChildren = (CheckBoxWidget) buildWidget(WIDGET_WADDTOCHILDREN);
        wAddToCousins = (CheckBoxWidget) buildWidget(WIDGET_WADDTOCOUSINS);
        setProperty(PROPERTY_SPECTYPE, "1");
        setProperty(PROPERTY_RESTICTTOCONTAINER, "");
        setProperty(PROPERTY_DONE, "" + m_nDone, CANCEL);
        // Once the form is posted, the popup asks its opener to submit if the opener has
        // submitFormNoUpdate, then closes itself.
        setProperty(PROPERTY_JS_AFTER_POST, "var opener = top.document.expression_popupWin.opener; "
                    + "if (opener && opener.submitFormNoUpdate) { opener.submitFormNoUpdate(); } window.close();");
        pullPropertyFromWidget(PROPERTY_ADDTOCHILDREN, wAddToChildren, CheckBoxWidget.PROPERTY_CHECKED);
        pullPropertyFromWidget(PROPERTY_ADDTOCOUSINS, wAddToCousins, CheckBoxWidget.PROPERTY_CHECKED);
    }

    public void clear()
    {
        m_selected.clear();
        invalidate();
    }

    /** @return the chosen spec ids (Strings) */
    public ArrayList getSelectedSpecsIds()
    {
        // Returns a new list, so callers can change it without touching m_selected.
        return new ArrayList(m_selected);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        String sName = a_name.getName();
        if (a_name.equals(PROPERTY_SELECTED_ENTRY))
        {
            // A new entry replaces the whole selection; a null entry leaves it empty.
            m_selected.clear();
            IEntry entry = (IEntry) a_value;
            if (entry != null)
            {
                for (Iterator it = entry.getSpecsDefiningMyAttrs().iterator(); it.hasNext();)
                {
                    Object o = it.next();
                    // Spec objects are reduced to their id and any other element to its String
                    // form.
                    m_selected.add(String.valueOf((o instanceof ISpec) ? ((ISpec) o).getId() : o));
                }
            }
        }
        else if (sName.startsWith(SELECTED_PREFIX))
        {
            // For example "selected/42" gives "42", which is added when the value is true and
            // removed otherwise; adding an id twice has no effect because this is a set.
            String sId = sName.substring(SELECTED_PREFIX.length());
            if (extractBoolean(a_value))
                m_selected.add(sId);
            else
                m_selected.remove(sId);
        }
        invalidate();
    }

    protected void _onchange(String a_sPath) throws Exception
    {
        // Only a click on the Done button raises the count; other changes below this widget are
        // ignored.
        if (wDone.computeRelativePath(a_sPath).equals(IActionWidget.PROPERTY_CLICKED))
            setProperty(PROPERTY_DONE, "" + (++m_nDone));
    }

    protected void _render(Writer a_w) throws Exception
    {
        // Any spec type other than "1" lists the sub specs and also shows the two add-to
        // checkboxes.
        boolean bStandAlone = getPropertyAsString(PROPERTY_SPECTYPE).equals("1");
        SpecTypeEnum type = bStandAlone ? SpecTypeEnum.SECONDARY_SPEC_ENUM : SpecTypeEnum.SUB_SPEC_ENUM;
        a_w.write("<div style='text-align:left; font-size:9pt'>");
        Iterator it = SpecLoader.getSpecIdsByType(m_ctx, Collections.singleton(type.db)).iterator();
        while (it.hasNext())
        {
            String sId = String.valueOf(it.next());
            String sField = computeAbsolutePath(SELECTED_PREFIX + sId);
            boolean bChecked = m_selected.contains(sId);
            // The hidden field carries "true" or "false" under the absolute path of
            // "selected/<id>", so posting it sets the property that _setProperty reads.
            a_w.write("<div><input type=hidden name='" + sField + "' value='" + bChecked + "'>");
            // The visible checkbox only copies its checked state, as a String, into the hidden
            // field.
            a_w.write("<input type=checkbox" + (bChecked ? " checked" : "") + " onclick='setEltValue(\"" + sField
                      + "\", \"value\", \"\" + this.checked)'> ");
            // The id is parsed back to an int for the name lookup.
            a_w.write(StringUtils.escapeForHTML(SpecLoader.getNameById(m_ctx, Integer.parseInt(sId))) + "</div>");
        }
        if (!bStandAlone)
        {
            a_w.write("<div>");
            wAddToChildren.render(a_w, this);
            a_w.write(" add to the children too</div><div>");
            wAddToCousins.render(a_w, this);
            a_w.write(" add to the cousins too</div>");
        }
        a_w.write("</div><p>");
        wDone.render(a_w, this);
        // The posted "selected/" values are cleared from the property map after drawing; the
        // choice itself stays in m_selected.
        quaneza.common.WidgetsManager.freeSubTree(m_hmProperties, SELECTED_PREFIX);
    }
}
