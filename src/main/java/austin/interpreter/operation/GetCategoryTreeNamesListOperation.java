package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCtrCategoryTree;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptUtils;
import austin.security.ObjectActionInfo;
import austin.util.Const;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alsanor.common.CatalogMgr;

/**
 * This class implements a script operation to return a Map of Category Tree names, optionally filtered by hierarchy privileges.
 */
public class GetCategoryTreeNamesListOperation
        extends COperation {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetCategoryTreeNamesListOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    //some helper data members
    IOperation m_iopFilterByPrivilege = null;


    /**
     * Initializes the operation. No arguments are required.
     *
     * @param operands list of operands
     *
     * @throws AustinException for script error
     */
    protected void _init(ArrayList operands)
            throws AustinException {
        // Only exactly one operand is read as the privilege name. Any other operand count keeps
        // the "LIST" default.
        if (operands.size() == 1) {
            m_iopFilterByPrivilege = (IOperation) operands.get(0);
        }

    }

    /**
     * Executes the operation.
     *
     * @param params data-structure containing parameters and "global" variables
     *
     * @return a Map containing names of all accessible Category Trees.
     *
     * @throws AustinException if a database error occurred
     */
    protected Object _invoke(HashMap params)
            throws AustinException {

        //get the current austin context
        AustinContext ctx = (AustinContext) COperation.getVariable(params,
                ScriptContextEnum.CTX_ENUM.db);
        int action;
        int defaultAction = ObjectActionInfo.Hierarchy__list;
        String filterPrivilege = "LIST";

        //see if the privilege has been passed in
        if (null != m_iopFilterByPrivilege) {
            // The operand must evaluate to a String. A null result throws NullPointerException in
            // the equals checks below.
            filterPrivilege = (String) m_iopFilterByPrivilege.invoke(params);
        }

        //determine what privilege action we're interested in (defaults on list)
        if (filterPrivilege.equals("VIEW_CATEGORIES")) {
            action = ObjectActionInfo.Hierarchy__view_hierarchy_nodes;
        }
        else if (filterPrivilege.equals("MODIFY_CATEGORY_ATTRIBUTES")) {
            action = ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes;
        }
        else if (filterPrivilege.equals("LIST")) {
            action = ObjectActionInfo.Hierarchy__list;
        }
        else {
            // Only these three exact, case-sensitive names are accepted. Anything else, including
            // lower-case variants, is a script error, not a fallback to "LIST".
            throw new AustinException(
                    "Invalid filter privilege for getting category trees:" +
                    filterPrivilege);
        }

        //get a delimited string of object IDs to which this user has action privilege
        String filteredIds = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(
                ctx.getSecurityContext().getObjectGroupsWithObjectAction(action), ","), "-1");
        //get accessible category trees
        String[][] accessibleCategoryTreesRS = CatalogMgr.getCategoryTreesAccessible(ctx,
                ctx.getCompanyId(), filteredIds, ctx.getSecurityContext().isAdmin());

        //run through all results converting each row to a GenCtgCtrCategoryTree and collecting its name
        GenCtgCtrCategoryTree ctgCtrCT;
        // The list starts at the row count. With no accessible trees, the returned map is empty.
        List resultsList = new ArrayList(accessibleCategoryTreesRS.length);
        for (int i = 0; i < accessibleCategoryTreesRS.length; i++) {
            // Rows need at least five columns. Columns 0, 1 and 4 become ints with -1 as the
            // fallback, and only the tree name is collected.
            ctgCtrCT = new GenCtgCtrCategoryTree(
                    StringUtils.checkInt(accessibleCategoryTreesRS[i][0], -1),
                    StringUtils.checkInt(accessibleCategoryTreesRS[i][1], -1),
                    accessibleCategoryTreesRS[i][2], accessibleCategoryTreesRS[i][3],
                    StringUtils.checkInt(accessibleCategoryTreesRS[i][4], -1));
            resultsList.add(ctgCtrCT.getName());
        }

        // Passing a typed empty array yields a String[] of the names in result-set order.
        return ScriptUtils.buildHashMapFromArray(resultsList.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY));

    }
}
