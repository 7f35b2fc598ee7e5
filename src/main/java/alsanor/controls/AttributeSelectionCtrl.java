package alsanor.controls;

import austin.context.AustinContext;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;
import austin.web.webactions.Exp;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.controls.InputCtrl;

import java.util.ArrayList;

import alsanor.interfaces.ICatalog;

import cyvalor.common.CategorySpecAttrib;

/**
 * Chooses an attribute of a catalog: a titled list of the catalog's attributes (with those of
 * the catalogs it links to, when asked) and, unless hidden, a button that opens the chooser of
 * the attributes of other specs.
 */
public class AttributeSelectionCtrl extends InputCtrl
{
    private CatalogAttrsCtrl m_attrs;
    private SelectSpecAttrCtrl m_otherAttrs;
    private String m_sTitle;
    private boolean m_bShowButton;

    /**
     * @param a_bAddNoneOption   an empty first choice
     * @param a_bShowButton      the button for the attributes of other specs
     * @param a_bWithLinked      the attributes of the linked catalogs too
     */
    public AttributeSelectionCtrl(AustinContext a_ctx, String a_sName, ICatalog a_catalog, Form a_form, String a_sTitle,
                                  DynamicRuleTypeEnum a_ruleType, boolean a_bAddNoneOption, boolean a_bShowButton, boolean a_bWithLinked)
        throws AustinException
    {
        super(a_ctx, a_sName);
        m_sTitle = a_sTitle;
        m_bShowButton = a_bShowButton;
        ArrayList al = CategorySpecAttrib.getCtgSpecAttribs(a_ctx, a_catalog);
        if (a_bWithLinked)
            al.addAll(CategorySpecAttrib.getLinkCtgSpecAttribs(a_ctx, a_catalog));
        m_attrs = new CatalogAttrsCtrl(a_ctx, (CategorySpecAttrib[]) al.toArray(new CategorySpecAttrib[al.size()]), a_sName + "_attrs", 0,
                                       a_bAddNoneOption, a_ruleType);
        m_otherAttrs = new SelectSpecAttrCtrl(a_ctx, a_sName + "_other");
        m_otherAttrs.setSourceCtgId(a_catalog.getId());
        if (a_form != null)
        {
            setForm(a_form);
            a_form.addCtrl(m_attrs);
            m_otherAttrs.setForm(a_form);
        }
    }

    /** @return the list of the catalog's attributes */
    public InputCtrl getCtrl()
    {
        return m_attrs;
    }

    /** @return the option chosen in the list */
    public Exp getJSAttributeOption()
    {
        return m_attrs.getJSSelectedOption();
    }

    public void setSelectAttributeGroupType(int a_nType)
    {
        m_otherAttrs.setSelectAttributeGroupType(a_nType);
    }

    public void setShowButton(boolean a_bShow)
    {
        m_bShowButton = a_bShow;
    }

    /** The handlers are those of the list. */
    public void addJSEventHandler(int a_nId, JSEventHandler a_handler)
    {
        m_attrs.addJSEventHandler(a_nId, a_handler);
    }

    public void init(String[] a_asValues)
    {
        m_attrs.init(a_asValues);
    }

    public String getJSName()
    {
        return m_attrs.getJSName();
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("<table border=0 cellspacing=0 cellpadding=2>");
        if (!StringUtils.isEmpty(m_sTitle))
            sb.append("<tr><td><b>").append(StringUtils.escapeForHTML(m_sTitle)).append("</b></td></tr>");
        sb.append("<tr><td>").append(m_attrs.toString()).append("</td></tr>");
        if (m_bShowButton)
            sb.append("<tr><td>").append(m_otherAttrs.toString()).append("</td></tr>");
        sb.append("</table>");
        return sb.toString();
    }
}
