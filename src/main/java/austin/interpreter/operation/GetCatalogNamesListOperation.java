package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCtgCatalog;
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
 * This class implements a script operation to return a Map of Catalog names, optionally filtered by catalog privileges.
 */
public class GetCatalogNamesListOperation
        extends COperation {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetCatalogNamesListOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    //some helper data members
    /**
     * optional op for filter privileges
     */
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
        // Only exactly one operand is taken as the privilege name. With zero operands, or with two
        // or more, the filter stays at the "LIST" default.
        if (operands.size() == 1) {
            m_iopFilterByPrivilege = (IOperation) operands.get(0);
        }

    }

    /**
     * Executes the operation.
     *
     * @param params data-structure containing parameters and "global" variables
     *
     * @return a Map containing names of all accessible Catalogs.
     *
     * @throws AustinException if a database error occurred
     */
    protected Object _invoke(HashMap params)
            throws AustinException {

        //get the current austin context
        AustinContext ctx = (AustinContext) COperation.getVariable(params,
                ScriptContextEnum.CTX_ENUM.db);
        int action;
        int defaultAction = ObjectActionInfo.Catalog__list;
        String filterPrivilege = "LIST";

        //see if the privilege has been passed in
        if (null != m_iopFilterByPrivilege) {
            // The operand must evaluate to a String or the cast throws ClassCastException. A null
            // result throws NullPointerException at the first equals check below.
            filterPrivilege = (String) m_iopFilterByPrivilege.invoke(params);
        }

        //determine what privilege action we're interested in (defaults on list)
        if (filterPrivilege.equals("VIEW_ITEMS")) {
            action = ObjectActionInfo.Catalog__view_items;
        }
        else if (filterPrivilege.equals("MODIFY_ITEMS")) {
            action = ObjectActionInfo.Catalog__modify_items;
        }
        else if (filterPrivilege.equals("LIST")) {
            action = ObjectActionInfo.Catalog__list;
        }
        else {
            // Names are matched exactly and case-sensitively. Any other name is a script error
            // instead of falling back to "LIST", so "list" or "View_Items" fails.
            throw new AustinException(
                    "Invalid filter privilege for getting catalogs:" + filterPrivilege);
        }

        //get a delimited string of object IDs to which this user has action privilege
        String filteredIds = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(
                ctx.getSecurityContext().getObjectGroupsWithObjectAction(action), ","), "-1");
        //get accessible catalogs
        String[][] accessibleCatalogsRS = CatalogMgr.getCatalogsAccessible(ctx,
                ctx.getCompanyId(), filteredIds, ctx.getSecurityContext().isAdmin());

        //run through all results converting each row to a GenCtgCtgCatalog and collecting its name
        GenCtgCtgCatalog ctgCtgCat;
        // Sized to the row count, so an empty result set gives an empty list and an empty map.
        List resultsList = new ArrayList(accessibleCatalogsRS.length);
        for (int i = 0; i < accessibleCatalogsRS.length; i++) {
            // Every row needs at least five columns. Columns 0, 1 and 4 are parsed as ints with -1
            // as the fallback. Only the name of the built object is kept.
            ctgCtgCat = new GenCtgCtgCatalog(
                    StringUtils.checkInt(accessibleCatalogsRS[i][0], -1),
                    StringUtils.checkInt(accessibleCatalogsRS[i][1], -1),
                    accessibleCatalogsRS[i][2], accessibleCatalogsRS[i][3],
                    StringUtils.checkInt(accessibleCatalogsRS[i][4], -1));
            resultsList.add(ctgCtgCat.getName());
        }

        // The typed empty array makes toArray return a String[] holding the names in result-set
        // order.
        return ScriptUtils.buildHashMapFromArray(resultsList.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY));

    }

}
