/*
 * The two constructors set up the two directions: one takes a parsed XML root for toDB, the other
 * an existing rule for toXML. toDB reads the header action, looks up the rule by name at the
 * latest version, and either deletes it or rebuilds its targets and attribute groups from the XML
 * before inserting or updating it. toXML writes a rule back out, replacing container and group ids
 * with names. containerId resolves names to ids for both the source and the targets.
 */
package alsanor.impexp;

import austin.context.AustinContext;
import austin.enum_.gen.BridgeTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.error.AustinException;
import austin.util.AustinNode;
import austin.util.Checks;
import austin.util.Companies;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;

import alsanor.common.CatalogMgr;

import cyvalor.common.AttrGroup;
import cyvalor.common.InheritanceRule;
import cyvalor.interfaces.INamed;

/**
 * Moves an inheritance rule between the database and its XML form:
 * <pre>
 * &lt;TrigoXML&gt;
 *   &lt;Header&gt;&lt;Type&gt;INHERITANCE_RULE&lt;/Type&gt;&lt;Action&gt;Create|Update|Delete&lt;/Action&gt;
 *     &lt;CompanyName/&gt;&lt;RuleName/&gt;&lt;SourceName/&gt;&lt;SourceType&gt;CATALOG|CATEGORY_TREE&lt;/SourceType&gt;&lt;/Header&gt;
 *   &lt;Targets&gt;&lt;Target&gt;&lt;Name/&gt;&lt;Type/&gt;&lt;/Target&gt;...&lt;/Targets&gt;
 *   &lt;AttrGroups&gt;&lt;AttrGroup&gt;name&lt;/AttrGroup&gt;...&lt;/AttrGroups&gt;
 * &lt;/TrigoXML&gt;
 * </pre>
 * Containers and attribute groups are named, so a rule moves between environments.
 */
public class InheritanceRuleBridge implements IBridge {

    private AustinContext m_ctx;
    private AustinNode m_root;
    private HashMap m_attribs;
    private InheritanceRule m_rule;

    public InheritanceRuleBridge(AustinContext ctx, AustinNode root, HashMap attribsMap) {
        m_ctx = ctx;
        m_root = root;
        m_attribs = attribsMap;
    }

    public InheritanceRuleBridge(AustinContext ctx, InheritanceRule rule) {
        m_ctx = ctx;
        m_rule = rule;
    }

    /**
     * A type equal to the catalog db value is looked up as a catalog; any other value is taken as
     * a category tree. The id is checked with the matching validity check, so an unknown name
     * fails here with its type and name in the message.
     */
    private int containerId(String name, String type) throws AustinException {
        int id = ContainerTypeEnum.CATALOG_ENUM.db.equals(type)
            ? m_ctx.getCatalogMgr().getCatalogIdByName(name)
            : m_ctx.getCatalogMgr().getCategoryTreeIdByName(name);
        if (!(ContainerTypeEnum.CATALOG_ENUM.db.equals(type) ? Checks.isCatalogIdValid(id) : Checks.isCategoryTreeIdValid(id)))
            throw new AustinException("No " + type + " named [" + name + "]");
        return id;
    }

    /**
     * Creates, updates or deletes the rule the XML describes; returns it (null after a delete).
     */
    public INamed toDB() throws AustinException {
        AustinNode header = m_root.getNode("Header");
        // A missing Action means Create. An action that is none of Create, Update or Delete passes
        // both checks below, so the rule is inserted when it is new and updated when it exists.
        String action = StringUtils.checkString(header.getValue("Action", false), "Create");
        String name = header.getValue("RuleName");
        InheritanceRule existing = InheritanceRule.getByNameVersion(m_ctx, name, CatalogMgr.LATEST_VERSION);
        if ("Delete".equals(action)) {
            if (existing == null)
                throw new AustinException("No inheritance rule named [" + name + "]");
            existing.toDB(DatabaseActionEnum.DELETE_ENUM);
            return null;
        }
        // Create requires that no rule has this name, and Update requires that one does.
        if ("Create".equals(action) && existing != null)
            throw new AustinException("Inheritance Rule with that name already exists");
        if ("Update".equals(action) && existing == null)
            throw new AustinException("No inheritance rule named [" + name + "]");
        String sourceType = StringUtils.checkString(header.getValue("SourceType", false), ContainerTypeEnum.CATALOG_ENUM.db);
        ContainerTypeEnum type = ContainerTypeEnum.CATALOG_ENUM.db.equals(sourceType)
            ? ContainerTypeEnum.CATALOG_ENUM : ContainerTypeEnum.CATEGORY_TREE_ENUM;
        // An existing rule keeps its source; SourceName and SourceType are resolved only when a
        // new rule is built.
        InheritanceRule rule = (existing != null) ? existing
            : new InheritanceRule(m_ctx, name, containerId(header.getValue("SourceName"), type.db), type);
        // Targets and groups are cleared and then rebuilt from the XML, so the stored rule ends up
        // with exactly the ones listed, not a merge with the old ones.
        rule.resetTarget();
        AustinNode[] targets = m_root.getNodes("Targets/Target", false);
        // A missing Targets element yields null and the loop runs zero times, which leaves the
        // rule with no targets.
        for (int i = 0; targets != null && i < targets.length; i++) {
            String ttype = StringUtils.checkString(targets[i].getValue("Type", false), ContainerTypeEnum.CATALOG_ENUM.db);
            rule.addTarget(containerId(targets[i].getValue("Name"), ttype),
                           ContainerTypeEnum.CATALOG_ENUM.db.equals(ttype) ? ContainerTypeEnum.CATALOG_ENUM : ContainerTypeEnum.CATEGORY_TREE_ENUM);
        }
        // The loop walks a copy of the group list while it removes each group; the ids are held as
        // strings and parsed back to numbers.
        for (Iterator it = new java.util.ArrayList(rule.getAttrGroups()).iterator(); it.hasNext();)
            rule.removeGroup(Integer.parseInt((String)it.next()));
        AustinNode[] groups = m_root.getNodes("AttrGroups/AttrGroup", false);
        for (int i = 0; groups != null && i < groups.length; i++) {
            // The first group name that does not resolve throws before rule.toDB, so nothing is
            // written to the database for this rule.
            int id = AttrGroup.getIdByName(m_ctx, groups[i].getValue());
            if (!Checks.isAttrGroupIdValid(id))
                throw new AustinException("No attribute collection named [" + groups[i].getValue() + "]");
            rule.addGroup(id);
        }
        // The rule is inserted when none existed and updated otherwise; m_rule keeps it, so toXML
        // on the same bridge exports what was stored.
        rule.toDB(existing == null ? DatabaseActionEnum.INSERT_ENUM : DatabaseActionEnum.UPDATE_ENUM);
        m_rule = rule;
        return rule;
    }

    public Document toXML() throws AustinException {
        Document dom = XMLUtils.createDocument("TrigoXML");
        AustinNode root = new AustinNode(dom);
        root.setValue("Header/Type", BridgeTypeEnum.INHERITANCE_RULE_ENUM.db);
        // An export always says Create, so importing it where a rule of that name already exists
        // fails unless the action is changed to Update.
        root.setValue("Header/Action", "Create");
        root.setValue("Header/CompanyName", Companies.getCmpNameFromId(m_ctx, m_ctx.getCompanyId()));
        root.setValue("Header/RuleName", m_rule.getName());
        boolean catalog = ContainerTypeEnum.CATALOG_ENUM == m_rule.getSourceType();
        root.setValue("Header/SourceName", catalog ? m_ctx.getCatalogMgr().getCatalogNameById(m_rule.getSourceId())
                                                   : m_ctx.getCatalogMgr().getCategoryTreeNameById(m_rule.getSourceId()));
        root.setValue("Header/SourceType", m_rule.getSourceType().db);
        for (Iterator it = m_rule.getTargets().iterator(); it.hasNext();) {
            InheritanceRule.InheritanceTarget t = (InheritanceRule.InheritanceTarget)it.next();
            // Each target gets its own Target node holding its name and its container type's db
            // value, the pair that toDB later resolves back through containerId.
            AustinNode tn = root.setValue("Targets/Target#+");
            tn.setValue("Name", t.getTargetName(m_ctx));
            tn.setValue("Type", t.getContainerType().db);
        }
        for (Iterator it = m_rule.getAttrGroups().iterator(); it.hasNext();)
            root.setValue("AttrGroups/AttrGroup#+", AttrGroup.getNameById(m_ctx, Integer.parseInt((String)it.next())));
        return dom;
    }
}
