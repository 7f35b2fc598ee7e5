/*
 * Manages inheritance rules for catalogs and category trees by building SQL text and running it
 * through the context's database handle. A rule's data sits in three tables: rule rows, flat
 * target rows and target rows. The two target tables point back to a rule by its id, and the copy
 * and delete methods touch the tables in an order that keeps those links resolvable. Lookups read
 * rule rows through generated table classes and reload each one as an InheritanceRule at a
 * requested version. getContainerTargets combines two static queries that list the catalogs and
 * category trees a catalog may choose as targets, limited to the caller's object groups.
 * initContext must run first, since every instance method reads the stored context.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.db.QueryExec;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgRulInheritanceRule;
import austin.gendb.GenCtgRulInheritanceRuleTable;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.DBConst;
import austin.util.Debug;
import austin.util.DelimitedStringTools;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IInheritanceRulesMgr;

import cyvalor.common.AttrGroup;
import cyvalor.common.InheritanceRule;
import cyvalor.interfaces.IContainer;

public class InheritanceRulesMgr implements IInheritanceRulesMgr {

    /**
     * Context that supplies the database handle, company id and security context; it stays null
     * until initContext is called, so instance methods fail before that.
     */
    private AustinContext m_ctx;
    /**
     * Read once when the class loads. The flag is true when enable_inheritance is "NO" in any
     * letter case, and also when the setting is absent, because "NO" is the default; any other
     * value, such as "YES", leaves inheritance enabled.
     */
    public static final boolean inheritanceDisabled = "NO".equalsIgnoreCase(Configuration.getValue("enable_inheritance", "NO"));
    public static final String noInheritanceDisplayString = "Inheritance has been disabled for this install";

    /**
     * Sets the context used by this manager.
     */
    public void initContext(AustinContext ctx) {
        // Replaces any earlier context; later calls on this manager use the new one.
        m_ctx = ctx;
    }


    /**
     * This method copies the inheritance rules for the destination catalog Id,
     * for the Collaboration Area.
     *
     * @param dstCollabCtgId Destination catalog ID
     * @param srcCtgId       Source catalog ID
     * @param srcCtrId       source Category Tree Id
     * @param collabCtgId    source Collaboration Area ID of the Catalog
     * @param collabCtrId    collabCtrId of the Catalog
     *
     */
    public void copyInheritanceRuleForCollab(int dstCollabCtgId, int srcCtgId,
                                             int srcCtrId, int collabCtgId, int collabCtrId) throws AustinException {
        // The steps run in dependency order. The flt and tar copies join against the rule rows
        // that the first insert creates under collabCtgId/collabCtrId. The later steps also depend
        // on all three copies being present. Only rows whose next version id is CatalogMgr.LATEST_VERSION are
        // copied.
        String query = null;
        // Step one clones each latest rule of the source container. The sequence gives each clone
        // a fresh rul_id, while the name and both version ids are kept. The two source columns
        // become collabCtgId and collabCtrId, and dstCollabCtgId fills the column after them.
        StringBuffer sb = new StringBuffer();
        sb.append("\nINSERT INTO tctg_rul_inheritance_rule ");
        sb.append("\n (SELECT rul_company_id, ");
        sb.append("\n         ").append(DBConst.getSequenceNextvalStr("qctg_rul_id"));
        sb.append(", ").append("\n");
        sb.append("         rul_name, ").append("\n");
        sb.append("         ").append(collabCtgId).append(", ").append("\n");
        sb.append("         ").append(collabCtrId).append(", ").append("\n");
        sb.append("         ").append(dstCollabCtgId).append(", ").append("\n");
        sb.append("         rul_version_id, ").append("\n");
        sb.append("         rul_next_version_id ").append("\n");
        sb.append("    FROM tctg_rul_inheritance_rule ").append("\n");
        sb.append("   WHERE rul_src_ctg_id = ").append(srcCtgId).append("\n");
        sb.append("     AND rul_src_ctr_id = ").append(srcCtrId).append("\n");
        sb.append("     AND rul_next_version_id = ").append(CatalogMgr.LATEST_VERSION).append(")");
        query = sb.toString();
        sb = null;
        m_ctx.getDBContext().executeUpdate(query, "Unable to copy RULES(rul) for Collaboration area");
        query = null;
        sb = new StringBuffer();
        // Each latest flat target row of the source container is copied with its source columns
        // set to the collab ids. Its rule id is taken from the joined rule row: the rule under
        // collabCtgId/collabCtrId whose name equals the name of the old rule the row pointed at.
        // This only works because step one kept the names.
        sb.append("\nINSERT INTO tctg_flt_inh_flat_targets ");
        sb.append("\n (SELECT flt_company_id, ");
        sb.append("\n         rul_id, ");
        sb.append("\n         ").append(collabCtgId).append(", ").append("\n");
        sb.append("         ").append(collabCtrId).append(", ").append("\n");
        sb.append("         flt_attr_group_id, ").append("\n");
        sb.append("         flt_dst_ctg_id, ").append("\n");
        sb.append("         flt_dst_ctr_id, ").append("\n");
        sb.append("         flt_dst_ctr_ctg_id, ").append("\n");
        sb.append("         flt_order, ").append("\n");
        sb.append("         flt_depth, ").append("\n");
        sb.append("         flt_parent_order, ").append("\n");
        sb.append("         flt_version_id, ").append("\n");
        sb.append("         flt_next_version_id ").append("\n");
        sb.append("    FROM tctg_flt_inh_flat_targets, tctg_rul_inheritance_rule ").append("\n");
        sb.append("   WHERE flt_src_ctg_id = ").append(srcCtgId).append("\n");
        sb.append("     AND flt_src_ctr_id = ").append(srcCtrId).append("\n");
        sb.append("     AND rul_src_ctg_id = ").append(collabCtgId).append("\n");
        sb.append("     AND rul_src_ctr_id = ").append(collabCtrId).append("\n");
        // The subquery yields the name of the flat row's old rule at the latest version. If that
        // rule is not at the latest version, the subquery gives no name, the equality fails and
        // the flat row is not copied.
        sb.append("     AND rul_name = (SELECT A.rul_name FROM tctg_rul_inheritance_rule A WHERE A.rul_id = flt_rule_id").append("\n");
        sb.append("                       AND A.rul_next_version_id = ").append(CatalogMgr.LATEST_VERSION).append(")\n");
        sb.append("     AND flt_next_version_id = ").append(CatalogMgr.LATEST_VERSION).append("\n");
        sb.append("     AND rul_next_version_id = ").append(CatalogMgr.LATEST_VERSION).append("\n");
        sb.append(" )");
        query = sb.toString();
        sb = null;
        m_ctx.getDBContext().executeUpdate(query, "Unable to copy RULES(flt) for Collaboration area");
        query = null;


        // A is the original rule that owns a target row and B is its copy, with the same name,
        // under the collab ids. The new row takes B.rul_id and keeps its destination, order and
        // version columns. Target rows have no source columns, so only the rule id changes.
        sb = new StringBuffer();
        sb.append("\nINSERT INTO tctg_tar_inheritance_targets ");
        sb.append("\n (SELECT tar_company_id, ");
        sb.append("\n         B.rul_id, ");
        sb.append("\n         tar_dst_ctg_id, ");
        sb.append("\n         tar_dst_ctr_id, ");
        sb.append("\n         tar_order, ");
        sb.append("\n         tar_version_id, ");
        sb.append("\n         tar_next_version_id ");
        sb.append("\n    FROM tctg_tar_inheritance_targets, tctg_rul_inheritance_rule A, tctg_rul_inheritance_rule B ");
        sb.append("\n   WHERE A.rul_src_ctg_id = ").append(srcCtgId).append("\n");
        sb.append("     AND A.rul_src_ctr_id = ").append(srcCtrId).append("\n");
        sb.append("     AND B.rul_src_ctg_id = ").append(collabCtgId).append("\n");
        sb.append("     AND B.rul_src_ctr_id = ").append(collabCtrId).append("\n");
        sb.append("     AND A.rul_id = tar_rule_id");
        sb.append("\n     AND A.rul_name = B.rul_name");
        sb.append("\n     AND A.rul_next_version_id = ").append(CatalogMgr.LATEST_VERSION).append("\n");
        sb.append("     AND B.rul_next_version_id = ").append(CatalogMgr.LATEST_VERSION).append("\n");
        sb.append("     AND tar_next_version_id = ").append(CatalogMgr.LATEST_VERSION).append(")");

        query = sb.toString();
        sb = null;
        m_ctx.getDBContext().executeUpdate(query, "Unable to copy RULES(tar) for Collaboration area");
        query = null;
        QueryExec.populateRgmForCollabRules(m_ctx, srcCtgId, srcCtrId, collabCtgId, collabCtrId);

        sb = new StringBuffer();
        // Re-points the copied top-level flat rows whose destination still names the source
        // catalog. For example, with srcCtgId 10 and collabCtgId 20, a row with flt_src_ctg_id 20,
        // flt_parent_order 0 and flt_dst_ctr_ctg_id 10 ends up with flt_dst_ctr_ctg_id 20. Rows
        // with another parent order keep their value.
        sb.append("\nUPDATE flt \n   SET flt_dst_ctr_ctg_id = ").append(collabCtgId).append("\n");
        sb.append(" WHERE flt_dst_ctr_ctg_id = ").append(srcCtgId).append("\n");
        sb.append("   AND flt_parent_order = 0 ").append("\n");
        sb.append("   AND flt_src_ctg_id = ").append(collabCtgId);
        query = sb.toString();

        sb = null;
        m_ctx.getDBContext().executeUpdate(query, "Unable to update RULES(tar) for Collaboration area");
        query = null;

    }


    /**
     * Delete the inheritance rules for a given catalog or category tree. This
     * includes deleting target and flat target attributes.
     *
     * @param catalog_id Catalog ID
     * @param ctr_id Category Tree ID
     *
     */
    public void deleteInheritanceRuleForContainer(int catalog_id, int ctr_id) throws AustinException {
        // The three deletes run flat targets, then targets, then rules. Target rows are found only
        // through their rule ids, so the rule rows must still exist when the target delete runs.
        StringBuffer sb = new StringBuffer();

        // Get rid of the flat target attributes
        sb.append("\nDELETE FROM tctg_flt_inh_flat_targets ");
        sb.append("\n   WHERE flt_src_ctg_id = ").append(catalog_id).append("\n");
        sb.append("     AND flt_src_ctr_id = ").append(ctr_id).append("\n");
        // These bounds admit any version id from 0 through CatalogMgr.LATEST_VERSION, so every version of the
        // container's rows is removed, not only the rows at the latest version.
        sb.append("     AND flt_version_id <= ").append(CatalogMgr.LATEST_VERSION).append("\n");
        sb.append("     AND flt_next_version_id >= ").append(0);
        String query = sb.toString();
        sb = null;
        m_ctx.getDBContext().executeUpdate(query, "Unable to DELETE RULES(flt) for catalog Id :" + catalog_id);
        query = null;

        sb = new StringBuffer();
        // Get rid of the target attributes
        sb.append("\nDELETE FROM tctg_tar_inheritance_targets ");
        // Target rows have no source columns, so the subquery collects the ids of the container's
        // rules at any version. If the rule delete below ran first, this subquery would match
        // nothing and the target rows would remain.
        sb.append("\n     WHERE tar_rule_id in");
        sb.append("\n           (SELECT rul_id");
        sb.append("\n              FROM tctg_rul_inheritance_rule");
        sb.append("\n             WHERE rul_src_ctg_id = ").append(catalog_id).append("\n");
        sb.append("               AND rul_src_ctr_id = ").append(ctr_id).append("\n");
        sb.append("               AND rul_version_id <= ").append(CatalogMgr.LATEST_VERSION).append("\n");
        sb.append("               AND rul_next_version_id >= ").append(0).append("\n");
        sb.append("           )");
        sb.append("\n").append("       AND tar_version_id <= ").append(CatalogMgr.LATEST_VERSION).append("\n");
        sb.append("       AND tar_next_version_id >= ").append(0);

        query = sb.toString();
        sb = null;
        m_ctx.getDBContext().executeUpdate(query, "Unable to DELETE RULES(tar) for catalog Id " + catalog_id);
        query = null;

        sb = new StringBuffer();
        // Get rid of the inheritance rules
        sb.append("\nDELETE FROM tctg_rul_inheritance_rule ");
        // Rules go last, once nothing in the other two tables can still be reached through them.
        sb.append("\n   WHERE rul_src_ctg_id = ").append(catalog_id).append("\n");
        sb.append("     AND  rul_src_ctr_id = ").append(ctr_id).append("\n");
        sb.append("     AND rul_version_id <= ").append(CatalogMgr.LATEST_VERSION).append("\n");
        sb.append("     AND rul_next_version_id >= ").append(0);

        query = sb.toString();
        sb = null;
        m_ctx.getDBContext().executeUpdate(query, "Unable to DELETE RULES(rul) for catalog Id :" + catalog_id);
        query = null;
    }

    /**
     * Get the ids of all child nodes for the given catalog and category tree.
     *
     * @param catalog_id Catalog ID
     * @param ctr_id Category Tree ID
     *
     * @return node ids
     */
    private int[] getChildNodes(int catalog_id, int ctr_id) throws AustinException {
        // The first query returns node ids for the container, and only the first is used as the
        // starting node. If no id comes back, the method returns an empty array rather than
        // running the child query.
        int[] temp = (int[]) QueryExec.getSpecIdByNodeIdQ(m_ctx, catalog_id, ctr_id, ctr_id).execute(Int1DProcessor.inst());
        int[] list = null;
        if (!(temp == null) && (temp.length > 0)) {
            int curr_id = temp[0];
            // The starting node id, tree id, catalog id and company id are each passed twice, in
            // the order the child query expects its parameters.
            list = (int[]) QueryExec.getAllChildrenForNodeIdQ(m_ctx, curr_id, ctr_id, ctr_id, m_ctx.getCompanyId(), catalog_id, curr_id, ctr_id, ctr_id, m_ctx.getCompanyId()).execute(Int1DProcessor.inst());
        } else {
            list = new int[0];
        }
        return list;
    }

    /**
     * Delete the inheritance rules of a category tree.
     *
     * @param ctr_id Category Tree ID
     *
     */
    public void deleteRuleByCategoryTreeId(int ctr_id) throws AustinException {
        // Category tree rules are stored with the default catalog id in the source catalog column,
        // so passing that default selects this tree's rules only. getInheritanceRulesForCategory
        // reads them the same way.
        deleteInheritanceRuleForContainer(Checks.CATALOG_ID_DEFAULT_VALUE, ctr_id);
    }

    /**
     * Delete the inheritance rules of a catalog.
     *
     * @param ctg_id Catalog ID
     *
     */
    public void deleteRuleByCatalogId(int ctg_id) throws AustinException {
        // Mirror of deleteRuleByCategoryTreeId: catalog rules carry the default category tree id
        // in the source tree column.
        deleteInheritanceRuleForContainer(ctg_id, Checks.CATEGORY_TREE_ID_DEFAULT_VALUE);
    }

    /**
     * Retrieve inheritance rules for a catalog.
     *
     * @param id_catalog_id Catalog ID
     *
     * @return List of "InheritanceRule" objects
     */
    public InheritanceRule[] getInheritanceRulesForCatalog(int id_catalog_id, int version_id) throws AustinException {
        // The default tree id limits the rows to catalog rules, and version_id is passed for both
        // version arguments. Each returned row is then reloaded by id as a full InheritanceRule at
        // that same version, so the result has one entry per row, in row order, and is empty when
        // no rows match.
        GenCtgRulInheritanceRule[] rules = GenCtgRulInheritanceRuleTable.getBySrcObjectId(m_ctx, id_catalog_id, Checks.CATEGORY_TREE_ID_DEFAULT_VALUE, version_id, version_id);
        InheritanceRule[] result = new InheritanceRule[rules.length];
        for (int i = 0; i < rules.length; i++) {
            result[i] = InheritanceRule.getByIdVersion(m_ctx, rules[i].getId(), version_id);
        }
        return result;
    }

    /**
     * Retrieve inheritance rules for a category tree.
     *
     * @param id_category_tree_id Category Tree id
     *
     * @return List of "InheritanceRule" objects
     */
    public InheritanceRule[] getInheritanceRulesForCategory(int id_category_tree_id, int version_id) throws AustinException {
        // Same two-stage lookup as the catalog variant, with the catalog column fixed to its
        // default and the tree id given.
        GenCtgRulInheritanceRule[] rules = GenCtgRulInheritanceRuleTable.getBySrcObjectId(m_ctx, Checks.CATALOG_ID_DEFAULT_VALUE, id_category_tree_id, version_id, version_id);
        InheritanceRule[] result = new InheritanceRule[rules.length];
        for (int i = 0; i < rules.length; i++) {
            result[i] = InheritanceRule.getByIdVersion(m_ctx, rules[i].getId(), version_id);
        }
        return result;
    }

    public InheritanceRule getInheritanceRuleById(int n, int version_id) throws AustinException {
        // Thin delegate; the id and version are passed on unchanged.
        return InheritanceRule.getByIdVersion(m_ctx, n, version_id);
    }

    public InheritanceRule getInheritanceRuleByName(String name, int version_id) throws AustinException {
        return InheritanceRule.getByNameVersion(m_ctx, name, version_id);
    }

    public InheritanceRule newInheritanceRule(String name, IContainer ctr) throws AustinException {
        // The name must be unused at the latest version; otherwise this throws and nothing is
        // created.
        if (getInheritanceRuleByName(name, CatalogMgr.LATEST_VERSION) != null) {
            throw new AustinException("Inheritance Rule with that name already exists");
        }
        // The new rule records the container's id and its container type, so catalog and category
        // tree sources are told apart by type rather than by id.
        return new InheritanceRule(m_ctx, name, ctr.getId(), ctr.getContainerType());
    }

    /**
     * Retrieve potential inheritance targets for a source.
     *
     * @param container a ICatalog or ICategoryTree object
     *
     * @return List of pair of strings representing the containers
     */
    public String[][] getContainerTargets(IContainer container) throws AustinException {
        String[][] containerArray = new String[0][0];
        String[][] result = null;

        if (container.getContainerType() == ContainerTypeEnum.CATALOG_ENUM) {
            // Orders rows of the form {id, name} by name, ignoring case, so for example "apple"
            // sorts before "Books".
            Comparator c = new Comparator() {
                 public int compare( Object o1, Object o2 )
                 {
                     String[] ss1 = ( String[] )o1;
                     String[] ss2 = ( String[] )o2;
                     return ss1[1].compareToIgnoreCase( ss2[1] );
                 }
             };

            /**
             * CATALOG
             */
            int security_targets_privilege = ObjectActionInfo.Catalog__list;
             // The ids of the object groups that grant list rights on catalogs are joined with
             // commas and later used as an IN list for users who are not admins. "-1" is passed to
             // checkString as its second argument.
             String rgmId_string = StringUtils.checkString( DelimitedStringTools.arrayListToDelim(m_ctx.getSecurityContext().getObjectGroupsWithObjectAction(security_targets_privilege), ","), "-1" );
            // Catalog candidates must share this catalog's inheritance key node id, so the
            // caller's catalog supplies it through the ICatalog cast. This branch runs only for
            // CATALOG containers.
            String[][] checks_catalogs = getAvailableDstCtgIds(m_ctx, container.getId(), rgmId_string, m_ctx.getSecurityContext().isAdmin(), ((ICatalog)container).getInheritanceKeyNodeId());

            /**
             * HIERARCHY
             */
            security_targets_privilege = ObjectActionInfo.Hierarchy__list;
             rgmId_string = StringUtils.checkString( DelimitedStringTools.arrayListToDelim(m_ctx.getSecurityContext().getObjectGroupsWithObjectAction(security_targets_privilege), ","), "-1" );
            // Category tree candidates use the object groups granting list rights on hierarchies,
            // which are gathered separately from the catalog groups.
            String[][] checks_category_trees = getAvailableDstCtrIds(m_ctx, container.getId(), rgmId_string, m_ctx.getSecurityContext().isAdmin() );
             Arrays.sort( checks_category_trees, c );

            // Counts the rows of both lists so the result array can be sized before it is filled.
            int combinedLength = 0;
             if ( checks_catalogs != null && checks_catalogs.length > 0 )
             {
                Arrays.sort( checks_catalogs, c);
                combinedLength += checks_catalogs.length;
             }

             if ( checks_category_trees != null && checks_category_trees.length > 0 )
             {
                Arrays.sort( checks_category_trees, c);
                combinedLength += checks_category_trees.length;
             }

            // Each row is {type code + "|" + id, name + suffix}, with catalogs first and then
            // trees, each list sorted by name. For example, catalog 5 named "Books" becomes
            // {CATALOG_ENUM.db + "|5", "Books (Catalog)"}.
            result = new String[combinedLength][2];

            int counter = 0;
            for (int i = 0; i < checks_catalogs.length; i++) {
                result[counter][0] = new StringBuffer().append(ContainerTypeEnum.CATALOG_ENUM.db).append("|").append(checks_catalogs[i][0]).toString();
                result[counter++][1] = new StringBuffer().append(checks_catalogs[i][1]).append(" (Catalog)").toString();
            }
            for (int i = 0; i < checks_category_trees.length; i++) {
                result[counter][0] = new StringBuffer().append(ContainerTypeEnum.CATEGORY_TREE_ENUM.db).append("|").append(checks_category_trees[i][0]).toString();
                result[counter++][1] = new StringBuffer().append(checks_category_trees[i][1]).append(" (Hierarchy)").toString();
            }

        } else {
            // For any non-catalog container the only choice is the container itself. Its row holds
            // the bare id with no type prefix, and the name with no suffix.
            result = new String[1][2];
            result[0][0] = new StringBuffer().append("").append(container.getId()).toString();
            result[0][1] = container.getName();
        }

        return result;
    }

    public static Set getContainerAttrGroupsForInheritance(AustinContext ctx, IContainer ctr)
            throws AustinException {
        // Returns the id/name set of every attribute group whose type is INHERITANCE_ENUM, as
        // AttrGroup builds it; the set does not vary with the container.
        return AttrGroup.getAllAttrGroupIdNameByType( ctx, AttributeGroupTypeEnum.INHERITANCE_ENUM );
    }

    /**
     * Catalogs that can be inheritance targets of the given catalog: not already
     * inheriting from it and sharing its inheritance key node.
     */
    public static String[][] getAvailableDstCtgIds(AustinContext ctx, int ctgId, String rgmStr, boolean is_admin, int inheritanceKeyNodeId)
            throws AustinException {
        // Appended only for users who are not admins, so they see only catalogs whose object group
        // is in rgmStr, a comma-separated id list such as "4,7".
        String admin_query_str = new StringBuffer().
                append("\n   AND ctg_object_group_id in (").append(rgmStr).append(")").toString();

        // A candidate must be another CATALOG-type catalog of the same company, and it must have
        // no flat target row with this catalog as destination at the latest version. Its
        // INHERITANCE_KEY_NODE_ID attribute, cast to an integer, must also equal
        // inheritanceKeyNodeId. A catalog without that attribute never qualifies. Each row is
        // {ctg_id, ctg_name}.
        String sql =

                new StringBuffer().

                // root
                append("\nSELECT ctg_id,").

                append("\n       ctg_name").

                append("\n  FROM tctg_ctg_catalog").

                append("\n WHERE ctg_company_id = ").append(ctx.getCompanyId()).
                append(is_admin ? "" : admin_query_str).
                append("\n   AND ctg_type = 'CATALOG'").

                append("\n   AND ctg_id != ").append(ctgId).

                // not already assigned
                append("\n   AND NOT EXISTS (select 1").
                append("\n                   from tctg_flt_inh_flat_targets").
                append("\n                   where flt_company_id = ").append(ctx.getCompanyId()).
                append("\n                   and flt_src_ctg_id = ctg_id").
                append("\n                   and flt_dst_ctg_id = ").append(ctgId).
                append("\n                   and flt_version_id <= ").append(CatalogMgr.LATEST_VERSION).
                append("\n                   and flt_next_version_id >= ").append(CatalogMgr.LATEST_VERSION).append(")").

                // have inheritanceKeyId info
                append("\n   AND EXISTS ( SELECT 1").
                append("\n                      FROM TCTG_CAA_CATALOG_ATTRIBUTES").
                append("\n                     WHERE CAA_CATALOG_ID = CTG_ID").
                append("\n                       AND CAA_NAME = 'INHERITANCE_KEY_NODE_ID'").
                append("\n                       AND ").append(SQLConstJava.isNotNull("CAA_VALUE")).
                append("\n                       and ").append(SQLConstJava.formatIntegerCast("CAA_VALUE")).append(" = ").append(inheritanceKeyNodeId).append(")").
                toString();

        // Rows come back as returned by the query, in no order; getContainerTargets sorts them by
        // name.
        String[][] cat_link = ctx.getDBContext().executeQuery(sql);
        return cat_link;
    }

    /**
     * Does target category tree have the correct container assignment for rules creation UI?
     */
    private static String[][] getAvailableDstCtrIds(AustinContext ctx, int ctgId, String rgmStr, boolean is_admin) throws AustinException {
        // This object-group condition is added again below for users who are not admins. Admins
        // get only the unconditional group filter.
        String admin_query_str = new StringBuffer().
                append("\n   AND ctr_object_group_id in (").
                append(rgmStr).append(")").
                toString();

        // A tree qualifies only if the source catalog's CATEGORY_TREE_ID attribute, cast to an
        // integer and at next version CatalogMgr.LATEST_VERSION, names that tree.
        String catalogCttQueryStr = new StringBuffer().
                append("\n   AND EXISTS (select 1").
                append("\n                 from tctg_caa_catalog_attributes").
                append("\n                where caa_company_id = ").append(ctx.getCompanyId()).
                append("\n                  AND caa_catalog_id = ").append(ctgId).
                append("\n                  AND caa_name = 'CATEGORY_TREE_ID'").
                append("\n                  AND ").append(SQLConstJava.formatIntegerCast("caa_value")).append(" = ctr_id").
                append("\n                  AND caa_next_version_id = ").append(CatalogMgr.LATEST_VERSION).append(")").
                toString();

        // A tree qualifies when it is not a collaboration area, its object group is in rgmStr, the
        // source catalog's CATEGORY_TREE_ID attribute names it, and it has an INHERITANCE_ON
        // attribute. Only that attribute's name is checked, not its value. Each row is {ctr_id,
        // ctr_name}.
        String sql =

                // root
                new StringBuffer().append("\nSELECT ctr_id,").

                append("\n       ctr_name").

                append("\n  FROM tctg_ctr_category_tree").

                append("\n WHERE ctr_company_id = ").append(ctx.getCompanyId()).

                // Collaboration Areas cannot be included in the list
                append("\n   AND ctr_type != 'COLLABORATION_AREA'").

                append("\n   AND ctr_object_group_id in (").
                append(rgmStr).append(")").

                append(is_admin ? "" : admin_query_str).

                append(catalogCttQueryStr).

                        append("\n   AND EXISTS ( select 1").
                append("\n                      from tctg_cta_categ_tree_attribute").
                append("\n                     where cta_company_id = ").append(ctx.getCompanyId()).
                append("\n                       and cta_cat_tree_id = ctr_id").
                append("\n                       and cta_name = 'INHERITANCE_ON')").

                toString();

        String[][] cat_ctr_link = ctx.getDBContext().executeQuery(sql);
        return cat_ctr_link;

    }

    /**
     * A test method.
     */
    public static void main(String[] args) throws AustinException {

        // Runs getContainerTargets for one catalog against an initialized context and prints the
        // rows.
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");

        String[][] res = ctx.getInheritanceRulesMgr().getContainerTargets(ctx.getCatalogMgr().getCatalogById(3));
        System.out.println(" 17 [InheritanceRulesMgr.java] ret -> " + Debug.toStr(res));

        // Ends the JVM explicitly once the rows are printed.
        System.exit(0);
    }
}
