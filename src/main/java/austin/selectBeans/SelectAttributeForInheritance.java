package austin.selectBeans;

import austin.austinBeans.SpecBean;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.InheritanceAttributes;
import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.INode;

/**
 * This class provides capabilities to display a page
 * for the user to choose an xpath for an inheritance spec attribute.
 */
public class SelectAttributeForInheritance
    extends DropDownSelectBean
{
    ICatalog m_ctg = null;
    ArrayList m_alExcludedIds = null;
    boolean m_hasNoneOption = false;
    SpecBean m_specBean = null;

    /**
     * Constructor.
     *
     * @param context a fully initialized <code>AustinContext</code> object.
     * @param bean the fully initialized Bean that will be operated on.
     * @param ctg the catalog that contains the specs that inherit what we are
     * looking for.
     * @param alExcludedIds a list of nodeIds that cannot be allowed in this
     * inheritance.  This is to prevent having an inheritance that says it
     * inherits an attribute from itself.
     * @param hasNoneOption whether the user can select 'NONE' as an option.
     *
     * @exception AustinException if something goes wrong.
     */
    public SelectAttributeForInheritance(austin.context.AustinContext context,austin.austinBeans.SpecAttributeBean bean,ICatalog ctg,ArrayList alExcludedIds, boolean hasNoneOption)
        throws AustinException
    {
        super(context,bean);
        m_ctg = ctg;
        m_hasNoneOption = hasNoneOption;
        m_alExcludedIds = alExcludedIds;
        prefix = "inheritance_attribute";
    }

    /**
     * Constructor.
     *
     * @param context a fully initialized <code>AustinContext</code> object.
     * @param bean the fully initialized Bean that will be operated on.
     * @param specBean the spec that contains the node this attribute is on.
     * @param alExcludedIds a list of nodeIds that cannot be allowed in this
     * inheritance.  This is to prevent having an inheritance that says it
     * inherits an attribute from itself.
     * @param hasNoneOption whether the user can select 'NONE' as an option.
     *
     * @exception AustinException if something goes wrong.
     */
    public SelectAttributeForInheritance(austin.context.AustinContext context,austin.austinBeans.SpecAttributeBean bean,SpecBean specBean,ArrayList alExcludedIds, boolean hasNoneOption)
        throws AustinException
    {
        super(context,bean);
        m_specBean = specBean;
        m_hasNoneOption = hasNoneOption;
        m_alExcludedIds = alExcludedIds;
        prefix = "inheritance_attribute";
    }
    /**
     * Returns what makes up the current selected attribute.
     *
     * @param sRequest the web request gives us parameters, session data,
     * etc.
     *
     * @return a <code>StringBuffer</code> that represents the html.
     *
     * @exception AustinException if something goes wrong.
     */
    public StringBuffer getCurrent(HttpServletRequest sRequest)
        throws AustinException
    {
        // The edit, view and new mappings are reset on every render, so none left from an earlier
        // call is shown alongside the select form.
        fmSelect = new FormMapping(url,getSelectBeanString(),
                                   nextSequence,
                      new String[] {"","sel_inheritance_attribute"});
        fmEdit = null;
        fmView = null;
        fmNew = null;
        viewOnly = false;

        // Starts empty so that, when this was built with a catalog instead of a spec bean, only
        // the optional NONE entry is offered.
        HashMap hmNodes = new HashMap();
        if (m_specBean != null)
        {
            hmNodes = InheritanceAttributes.getSharedNodesToShowForInheritanceForSpec(m_specBean.getBean(),m_alExcludedIds);
        }

        austin.austinBeans.SpecAttributeBean bean
            = (austin.austinBeans.SpecAttributeBean)this.bean;

        // iAdd is both the number of leading fixed entries and the write cursor for node entries.
        // With NONE and 3 shared nodes, both arrays hold 4 slots: NONE at 0 and the nodes at 1 to
        // 3.
        int iAdd = 0;
        if (m_hasNoneOption)
            iAdd = 1;
        selectTxts = new String[iAdd + hmNodes.size()];
        selectValues = new String[iAdd + hmNodes.size()];
        if (m_hasNoneOption)
        {
            selectValues[0] = "-1";
            selectTxts[0] = "- NONE -";
        }

        // Maps each offered node id to the relative path shown for it. The NONE entry is never put
        // in, so the bean sees only real nodes.
        HashMap hmAttributePaths = new HashMap();
        Iterator it = hmNodes.keySet().iterator();
        while(it.hasNext())
        {
            // Option order follows HashMap key iteration, so it is not stable between renders or
            // runs.
            selectValues[iAdd] = (String)it.next();
            selectTxts[iAdd]
                = ((INode)hmNodes.get(selectValues[iAdd])).getRelativePath();
            hmAttributePaths.put(selectValues[iAdd],selectTxts[iAdd]);
            iAdd++;
        }

        // Handed to the bean before rendering so it holds the same id-to-path pairs the user is
        // choosing from.
        bean.setNodeIdPathMap(hmAttributePaths);

        return super.getCurrent(sRequest);
    }

    /**
     * Does the select with the current parameters.
     *
     * @param request the web request gives us parameters, session data,
     * etc.
     *
     * @exception AustinException if something goes wrong.
     */
    public void doSelect(HttpServletRequest request)
        throws AustinException
    {
        setRequest(request);
        String sDropDown = austin.util.StringUtils.checkString(request.
                                                                getParameter(getSelectBeanString()),
                                                                "");
        austin.austinBeans.SpecAttributeBean bean = (austin.austinBeans.SpecAttributeBean) this.bean;
        // The attribute is cleared before the new id is set. Each id comes from the posted drop
        // down: "-1" when NONE was chosen, or "" when the field is absent, and it passes through
        // checkNodeId.
        bean.setAttribute(null);
        bean.setId(austin.util.Checks.checkNodeId(sDropDown));
    }
}
