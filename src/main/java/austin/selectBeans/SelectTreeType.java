/*
 * Drop-down step for choosing between the category and organization hierarchy types, stored as a
 * db name in a StringBean's name. getCurrent fills the DropDownSelectBean fields with the two
 * options in a fixed order, unsorted, and lets the superclass render them. doSelect writes the
 * posted db name into the bean, and getAfter maps that name back to a localized label.
 */
package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
    Will be used to select a category tree type. 
    Hooks right into DropDownSelectBean.
*/
public class SelectTreeType
extends DropDownSelectBean {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectTreeType.java#1 $";
    private static final String cvsTagName = "$Name$";
    
    public SelectTreeType(AustinContext ctx, StringBean bean)
    throws AustinException {
        super(ctx, bean);
        this.prefix = "tree_type";
    }
    
    public StringBuffer getAfter() {
        // Looks up the stored db name in CategoryTreeTypeEnum so that the summary shows the
        // localized label rather than the raw value.
        CategoryTreeTypeEnum tree_type = CategoryTreeTypeEnum.getEnumFromDbName(bean.getName());
        StringBuffer sreturn = new StringBuffer( "<table> <tr>\n" );
        sreturn.append( "<td>Selected Hierarchy Type:<b> " + tree_type.toString(ctx) + "</b> </td>\n" );
        sreturn.append( "</tr></table>\n" );
        return sreturn;
    }
    public StringBuffer getCurrent(HttpServletRequest request)
    throws AustinException {
        
        // With no name on the bean yet, the category tree is pre-selected.
        this.initialValue = StringUtils.checkString(bean.getName(),
            CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db);
        this.fmSelect = new FormMapping(url,
            getSelectBeanString(), nextSequence,
            new String[] {"", "sel_tree_type"});
        this.fmEdit = null;
        this.fmView = null;
        this.fmNew = null;
        this.viewOnly = false;
        // Turning sorting off keeps the category tree listed first, matching the order of the
        // arrays below.
        this.sort = false;
        
        // Labels and values are paired by position, so index 0 is the category tree and index 1
        // the organization tree in both arrays.
        this.selectTxts = new String[]
        {CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.toString(ctx),
        CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.toString(ctx)};
        this.selectValues = new String[] 
        {CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db,
        CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db};
        
        return super.getCurrent(request);
    }
    
    public void doSelect(HttpServletRequest request)
    throws AustinException {
        setRequest(request);
        // The posted value is stored as sent, or as "" when it is missing; it is not checked
        // against the two db names.
        String value = StringUtils.checkString(request.getParameter(getSelectBeanString()), "");
        ((StringBean)bean).setName(value);
    }
}
