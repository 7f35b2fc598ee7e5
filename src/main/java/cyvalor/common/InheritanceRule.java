package cyvalor.common;

import austin.context.AustinContext;
import austin.context.interfaces.IDBContext;
import austin.db.QueryXML;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgRulInheritanceRuleTable;
import austin.util.Checks;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.INamed;

/**
 * An inheritance rule: the entries of its source container (a catalog or a category tree) inherit
 * the values of the attributes in its attribute groups. The entries of a category tree inherit from
 * their parent categories; the items of a catalog inherit, in the order of the rule's targets, from
 * the categories they are in (category tree targets) or from the item with the same inheritance
 * key (catalog targets).
 *
 * Stored in tctg_rul_inheritance_rule (a catalog source keeps the default tree id, a tree source the
 * default catalog id), its targets in tctg_tar_inheritance_targets, its attribute groups in
 * tctg_rgm_rule_group_map, and one flat row per group and target in tctg_flt_inh_flat_targets.
 */
public class InheritanceRule implements INamed {

    /**
     * A rule that cannot be saved as it is.
     */
    public static class ValidationException extends AustinException {
        public ValidationException(String msg) {
            super(msg);
        }
    }

    /**
     * One container the source inherits from.
     */
    public static class InheritanceTarget {
        private int m_containerId;
        private ContainerTypeEnum m_type;

        public InheritanceTarget(int containerId, ContainerTypeEnum type) {
            m_containerId = containerId;
            m_type = type;
        }

        public int getContainerId() {
            return m_containerId;
        }

        public ContainerTypeEnum getContainerType() {
            return m_type;
        }

        public String getTargetName(AustinContext ctx) throws AustinException {
            if (ContainerTypeEnum.CATALOG_ENUM == m_type)
                return ctx.getCatalogMgr().getCatalogNameById(m_containerId);
            return ctx.getCatalogMgr().getCategoryTreeNameById(m_containerId);
        }
    }

    private AustinContext m_ctx;
    private int m_id = -1;
    private String m_name;
    private int m_sourceId;
    private ContainerTypeEnum m_sourceType;
    private int m_collabId = -1;
    /** attribute group ids, as strings */
    private ArrayList m_groups = new ArrayList();
    private ArrayList m_targets = new ArrayList();

    /**
     * A new rule for the entries of a container.
     */
    public InheritanceRule(AustinContext ctx, String name, int sourceId, ContainerTypeEnum sourceType) {
        m_ctx = ctx;
        m_name = name;
        m_sourceId = sourceId;
        m_sourceType = sourceType;
    }

    public int getId() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }

    /**
     * The type of the rule's source container (ContainerTypeEnum db name).
     */
    public String getType() {
        return m_sourceType == null ? null : m_sourceType.db;
    }

    public int getSourceId() {
        return m_sourceId;
    }

    public ContainerTypeEnum getSourceType() {
        return m_sourceType;
    }

    // ------------------------------------------------------------------ groups and targets

    public void addGroup(int attrGroupId) {
        if (!m_groups.contains(attrGroupId + ""))
            m_groups.add(attrGroupId + "");
    }

    public boolean removeGroup(int attrGroupId) {
        return m_groups.remove(attrGroupId + "");
    }

    /**
     * The ids of the rule's attribute groups, as strings.
     */
    public List getAttrGroups() {
        return m_groups;
    }

    public void addTarget(int containerId, ContainerTypeEnum type) {
        m_targets.add(new InheritanceTarget(containerId, type));
    }

    public void resetTarget() {
        m_targets.clear();
    }

    /**
     * The targets (InheritanceTarget), the first one first.
     */
    public ArrayList getTargets() {
        return m_targets;
    }

    public int getTargetSize() {
        return m_targets.size();
    }

    // ------------------------------------------------------------------ reading

    public static InheritanceRule getByIdVersion(AustinContext ctx, int id, int version) throws AustinException {
        String[][] r = ctx.getDBContext().executeQuery(QueryXML.RUL_GET_BY_ID, new int[] { ctx.getCompanyId(), id, version, version }, null);
        return (r == null || r.length == 0) ? null : read(ctx, r[0], version);
    }

    public static InheritanceRule getByNameVersion(AustinContext ctx, String name, int version) throws AustinException {
        if (name == null)
            return null;
        String[][] r = ctx.getDBContext().executeQuery(QueryXML.RUL_GET_BY_NAME, new int[] { ctx.getCompanyId(), version, version }, new String[] { name });
        return (r == null || r.length == 0) ? null : read(ctx, r[0], version);
    }

    /**
     * The latest rules of the company.
     */
    public static ArrayList getAll(AustinContext ctx) throws AustinException {
        String[][] r = ctx.getDBContext().executeQuery(QueryXML.RUL_GET_ALL, new int[] { ctx.getCompanyId(), CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION }, null);
        ArrayList al = new ArrayList();
        for (int i = 0; r != null && i < r.length; i++)
            al.add(read(ctx, r[i], CatalogMgr.LATEST_VERSION));
        return al;
    }

    private static InheritanceRule read(AustinContext ctx, String[] row, int version) throws AustinException {
        int ctg = StringUtils.checkInt(row[2], Checks.CATALOG_ID_DEFAULT_VALUE);
        int ctr = StringUtils.checkInt(row[3], Checks.CATEGORY_TREE_ID_DEFAULT_VALUE);
        boolean catalog = ctg != Checks.CATALOG_ID_DEFAULT_VALUE;
        InheritanceRule rule = new InheritanceRule(ctx, row[1], catalog ? ctg : ctr,
                                                   catalog ? ContainerTypeEnum.CATALOG_ENUM : ContainerTypeEnum.CATEGORY_TREE_ENUM);
        rule.m_id = Integer.parseInt(row[0]);
        rule.m_collabId = StringUtils.checkInt(row[4], -1);
        int[] args = new int[] { ctx.getCompanyId(), rule.m_id, version, version };
        String[][] t = ctx.getDBContext().executeQuery(QueryXML.TAR_GET, args, null);
        for (int i = 0; t != null && i < t.length; i++) {
            int dctg = StringUtils.checkInt(t[i][0], Checks.CATALOG_ID_DEFAULT_VALUE);
            if (dctg != Checks.CATALOG_ID_DEFAULT_VALUE && dctg > 0)
                rule.addTarget(dctg, ContainerTypeEnum.CATALOG_ENUM);
            else
                rule.addTarget(StringUtils.checkInt(t[i][1], -1), ContainerTypeEnum.CATEGORY_TREE_ENUM);
        }
        String[][] g = ctx.getDBContext().executeQuery(QueryXML.RGM_GET, args, null);
        for (int i = 0; g != null && i < g.length; i++)
            rule.addGroup(Integer.parseInt(g[i][0]));
        return rule;
    }

    // ------------------------------------------------------------------ writing

    private int srcCtg() {
        return ContainerTypeEnum.CATALOG_ENUM == m_sourceType ? m_sourceId : Checks.CATALOG_ID_DEFAULT_VALUE;
    }

    private int srcCtr() {
        return ContainerTypeEnum.CATALOG_ENUM == m_sourceType ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : m_sourceId;
    }

    /**
     * Checks the rule: it has a name not used by another rule; a category tree rule has no targets;
     * a catalog rule has targets, and none of them is its source.
     */
    public void validate() throws ValidationException, AustinException {
        if (StringUtils.isEmpty(m_name))
            throw new ValidationException("The inheritance rule has no name");
        InheritanceRule other = getByNameVersion(m_ctx, m_name, CatalogMgr.LATEST_VERSION);
        if (other != null && other.getId() != m_id)
            throw new ValidationException("Inheritance Rule with that name already exists");
        if (ContainerTypeEnum.CATALOG_ENUM == m_sourceType) {
            if (m_targets.isEmpty())
                throw new ValidationException("The catalog rule " + m_name + " has no targets");
            for (Iterator it = m_targets.iterator(); it.hasNext();) {
                InheritanceTarget t = (InheritanceTarget)it.next();
                if (t.getContainerId() <= 0)
                    throw new ValidationException("The rule " + m_name + " has an unknown target");
                if (t.getContainerType() == m_sourceType && t.getContainerId() == m_sourceId)
                    throw new ValidationException("The rule " + m_name + " cannot inherit from its own source");
            }
        } else if (!m_targets.isEmpty()) {
            throw new ValidationException("Can only set targets on catalog rules");
        }
    }

    /**
     * Saves (INSERT, UPDATE: a new rule is inserted) or deletes (DELETE) the rule at the current
     * version.
     */
    /** counts the rules written in this program; containers read their rules again when it moves */
    static volatile int s_changes = 0;

    public void toDB(DatabaseActionEnum action) throws ValidationException, AustinException {
        s_changes++;
        IDBContext db = m_ctx.getDBContext();
        boolean own = !db.inTransaction();
        if (own)
            db.useTransaction();
        try {
            int version = m_ctx.getCatalogMgr().getCurrentVersion();
            if (DatabaseActionEnum.DELETE_ENUM == action) {
                if (m_id > 0) {
                    close(version, false);
                    db.executeUpdate(QueryXML.FLT_DELETE_FOR_RULE, new int[] { m_ctx.getCompanyId(), m_id }, null);
                }
            } else {
                validate();
                if (m_id <= 0)
                    m_id = GenCtgRulInheritanceRuleTable.getSequence(m_ctx);
                else
                    close(version, true);
                int company = m_ctx.getCompanyId();
                db.executeUpdate(QueryXML.RUL_INSERT, new int[] { company, m_id, srcCtg(), srcCtr(), m_collabId, version, CatalogMgr.LATEST_VERSION },
                                 new String[] { m_name });
                for (int i = 0; i < m_targets.size(); i++) {
                    InheritanceTarget t = (InheritanceTarget)m_targets.get(i);
                    boolean ctg = ContainerTypeEnum.CATALOG_ENUM == t.getContainerType();
                    db.executeUpdate(QueryXML.TAR_INSERT, new int[] { company, m_id,
                        ctg ? t.getContainerId() : Checks.CATALOG_ID_DEFAULT_VALUE,
                        ctg ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : t.getContainerId(), i, version, CatalogMgr.LATEST_VERSION }, null);
                }
                for (Iterator it = m_groups.iterator(); it.hasNext();)
                    db.executeUpdate(QueryXML.RGM_INSERT, new int[] { company, m_id, Integer.parseInt((String)it.next()),
                        srcCtg(), srcCtr(), version, CatalogMgr.LATEST_VERSION }, null);
                flatten(version);
            }
            if (own)
                db.commit();
        } catch (RuntimeException e) {
            if (own)
                db.rollback();
            throw e;
        }
    }

    /**
     * Closes the rule's open rows; rows written earlier in the same version are dropped first.
     */
    private void close(int version, boolean replacing) throws AustinException {
        IDBContext db = m_ctx.getDBContext();
        int[] atVersion = new int[] { m_ctx.getCompanyId(), m_id, version, CatalogMgr.LATEST_VERSION };
        int[] closing = new int[] { version - 1, m_ctx.getCompanyId(), m_id, CatalogMgr.LATEST_VERSION };
        db.executeUpdate(QueryXML.RUL_DELETE_AT_VERSION, atVersion, null);
        db.executeUpdate(QueryXML.RUL_CLOSE, closing, null);
        db.executeUpdate(QueryXML.TAR_DELETE_AT_VERSION, atVersion, null);
        db.executeUpdate(QueryXML.TAR_CLOSE, closing, null);
        db.executeUpdate(QueryXML.RGM_DELETE_AT_VERSION, atVersion, null);
        db.executeUpdate(QueryXML.RGM_CLOSE, closing, null);
    }

    /**
     * Rewrites the flat rows of the rule: one per attribute group and target (a category tree rule
     * has one per group, the tree itself as target), in target order.
     */
    private void flatten(int version) throws AustinException {
        IDBContext db = m_ctx.getDBContext();
        int company = m_ctx.getCompanyId();
        db.executeUpdate(QueryXML.FLT_DELETE_FOR_RULE, new int[] { company, m_id }, null);
        ArrayList targets = m_targets;
        if (ContainerTypeEnum.CATEGORY_TREE_ENUM == m_sourceType) {
            targets = new ArrayList();
            targets.add(new InheritanceTarget(m_sourceId, ContainerTypeEnum.CATEGORY_TREE_ENUM));
        }
        for (Iterator g = m_groups.iterator(); g.hasNext();) {
            int group = Integer.parseInt((String)g.next());
            for (int i = 0; i < targets.size(); i++) {
                InheritanceTarget t = (InheritanceTarget)targets.get(i);
                boolean ctg = ContainerTypeEnum.CATALOG_ENUM == t.getContainerType();
                db.executeUpdate(QueryXML.FLT_INSERT, new int[] { company, m_id, srcCtg(), srcCtr(), group,
                    ctg ? t.getContainerId() : Checks.CATALOG_ID_DEFAULT_VALUE,
                    ctg ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : t.getContainerId(),
                    ctg ? t.getContainerId() : srcCtg(), i, 0, -1, version, CatalogMgr.LATEST_VERSION }, null);
            }
        }
    }

    /**
     * Rewrites the flat rows of every rule of the company.
     */
    public static void flattenRules(AustinContext ctx) throws AustinException {
        int version = ctx.getCatalogMgr().getCurrentVersion();
        for (Iterator it = getAll(ctx).iterator(); it.hasNext();)
            ((InheritanceRule)it.next()).flatten(version);
    }

    /**
     * Deletes the rules with the given ids.
     */
    public static void delete(AustinContext ctx, ArrayIdSource ids) throws AustinException {
        int[] a = ids.getIds();
        for (int i = 0; i < a.length; i++) {
            InheritanceRule rule = getByIdVersion(ctx, a[i], CatalogMgr.LATEST_VERSION);
            if (rule != null)
                rule.toDB(DatabaseActionEnum.DELETE_ENUM);
        }
    }

    public String toString() {
        return "InheritanceRule " + m_name + " [" + m_id + "]";
    }
}
