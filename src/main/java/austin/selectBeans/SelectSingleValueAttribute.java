package austin.selectBeans;

import austin.austinBeans.SpecAttributeBean;
import austin.austinBeans.SpecBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INode;

/**
 * SelectSingleValueAttribute.<br>
 * Select all single-value attributes
 */
public class SelectSingleValueAttribute extends DropDownSelectBean {

    private static final String cvsHeader
    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSingleValueAttribute.java#1 $";
    private static final String cvsTagName
    = "$Name:  $";

    boolean m_hasNoneOption=false;
    SpecBean m_specBean = null;
    private boolean m_bIncludeLocalizedNodes;

    /**
    * constructor.<br>
    *
    * @param context
    * @param bean SpecAttribute object readonly.
    * @param specBean spec whose attributes are listed
    * @param bIncludeLocalizedNodes if true, localized attributes are listed too
    */
    public SelectSingleValueAttribute(AustinContext context,
                                      SpecAttributeBean bean,
                                      SpecBean specBean,
                                      boolean bIncludeLocalizedNodes) throws AustinException {

        super(context, bean);

        m_specBean = specBean;
        m_hasNoneOption = false;
        m_bIncludeLocalizedNodes = bIncludeLocalizedNodes;
        prefix = "sel_single_value_attribute_"+ (m_bIncludeLocalizedNodes ? "with_localized" : "without_localized");
    }

    /**
     * getCurrent - get form to update attribute.
     *
     * @param request  HttpServletRequest object
     */
    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

        ArrayList<INode> alNodes = m_specBean.getBean().getOrderedSingleValueStringAttributeList( m_bIncludeLocalizedNodes );

        // Transfer contents of alNode list to the selectTxts and selectValues String[]'s
        // There is probably a quicker way to do this ?
        // Note that we use the getPath() method for the text of the option, but append an empty
        // String to the getId() method since it returns an int.
        selectTxts = new String[ alNodes.size() ];
        selectValues = new String[ alNodes.size() ];
        int j = 0;
        for (Iterator<INode> iterator = alNodes.iterator(); iterator.hasNext();) {
            INode node = iterator.next();
            String sPath = node.getPath();
            String sID = node.getId()+"";
            selectTxts[j] = sPath;
            selectValues[j] = sID;
            j++;
        }

        fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[] {"", prefix});
        fmEdit = null;
        fmView = null;
        fmNew = null;

        viewOnly=false;

        return super.getCurrent(request);
    }

    /**
     *   Parsing parameters after pressing
     */
    public void doSelect(HttpServletRequest request) throws AustinException {

        setRequest(request);

        String id = StringUtils.checkString(request.getParameter(prefix), "");
        ((SpecAttributeBean) bean).setAttribute( m_specBean.getBean().getINode(id));

    }
}
