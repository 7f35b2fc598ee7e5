package austin.selectBeans;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.security.ObjectActionInfo;
import austin.util.StringUtils;

import java.util.ArrayList;

import alsanor.interfaces.ICatalog;

/**
 * The selections of a catalog a user may choose from (the catalog explorer's selection list).
 */
public class SelectCtgSelection {

    /**
     * A selection of the list: its id, name, type, category tree and access control group.
     */
    public static class AccessibleCtgSelectionInfo {
        public int selId;
        public String selName;
        public SelectionTypeEnum selType;
        public int selCtrId;
        public int selAcgId;
    }

    /**
     * The visible selections of the catalog whose group lets the user list them, by name.
     */
    public static AccessibleCtgSelectionInfo[] getAccessibleCtgSelections(AustinContext ctx, ICatalog ctg) throws AustinException {
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.SEL_GET_VISIBLE_BY_CATALOG,
            new int[] {ctx.getCompanyId(), ctg.getId()}, new String[] {SelectionTypeEnum.VISIBLESELECTION_ENUM.db});
        ArrayList list = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            AccessibleCtgSelectionInfo info = new AccessibleCtgSelectionInfo();
            info.selId = StringUtils.checkInt(rows[i][0], -1);
            info.selName = rows[i][1];
            info.selType = SelectionTypeEnum.getEnumFromDbName(rows[i][2]);
            info.selCtrId = StringUtils.checkInt(rows[i][3], -1);
            info.selAcgId = StringUtils.checkInt(rows[i][4], -1);
            if (info.selType != null && ctx.getSecurityContext().hasAccess(ObjectActionInfo.Selection__list, info.selAcgId)) {
                list.add(info);
            }
        }
        return (AccessibleCtgSelectionInfo[]) list.toArray(new AccessibleCtgSelectionInfo[list.size()]);
    }
}
