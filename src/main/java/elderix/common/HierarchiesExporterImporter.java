/*
 * Moves category-tree hierarchies between the catalog and an XML document. On export, each
 * eligible tree becomes one HIERARCHY entity inside a Hierarchies section; on import, those
 * entities are read back and the matching tree is created or updated. _export walks the company's
 * trees and hands each one to writeHierarchyToXML. _import walks the HIERARCHY nodes and hands
 * each one to buildHierarchyFromXML, which returns false on any failure. Failed names go to the
 * inherited pending-object list, and importPendingObjects later rereads the file and calls _import
 * again with m_alPendingObj set, so only those names are retried.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.CategoryTreeAttributeEnum;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.ContainerAttributeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgAtgAttrGroup;
import austin.gendb.GenCtgAtgAttrGroupTable;
import austin.gendb.GenCtgCtrCategoryTreeTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.AustinReader;
import austin.util.Checks;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import alsanor.interfaces.ICategoryTree;

import cyvalor.common.DbContainer;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

import elderix.utils.ExportImportLogger;

/**
 * This class deals with exporting and importing the hierarchies used in
 * Trigo-Content.
 */
public class HierarchiesExporterImporter extends AbstractExporterImporter {

    /**
     * Class-wide logger used for stack traces; the messages shown to the user go through
     * expimpLogger instead.
     */
    private static Logger logger = Logger.getLogger(
            HierarchiesExporterImporter.class.getName());

    /**
     * Section name returned by getExportImportType; the per-entity name below is what _import
     * looks up as child nodes.
     */
    private static final String XML_HIERARCHIES = "Hierarchies";
    private static final String XML_HIERARCHY = "HIERARCHY";

    /**
     * Element names written by writeHierarchyToXML and read by buildHierarchyFromXML; renaming one
     * on only one side breaks the round trip for existing files.
     */
    private static final String XML_NAME = "Name";
    private static final String XML_ACG_NAME = "AccessControlGroup";
    private static final String XML_SPEC_NAME = "Spec";
    private static final String XML_DISPLAY_ATTRIBUTE = "DisplayAttribute";
    private static final String XML_PATH_ATTRIBUTE = "PathAttribute";
    private static final String XML_USE_INHERITANCE = "UseInheritance";
    private static final String XML_IS_ORGTREE = "IsOrgTree";
    private static final String XML_ATTR_GROUP = "AttributeGroup";
    private static final String XML_ENTRY_BUILD_SCRIPT = "EntryBuildScript";
    private static final String XML_PRE_PROC_SCRIPT = "PreProcessingScript";
    private static final String XML_POST_PROC_SCRIPT = "PostProcessingScript";
    private static final String XML_POST_SAVE_SCRIPT = "PostSaveScript";
    /**
     * Nested group for non-core tree attributes: each UserDefinedAttribute group holds repeated
     * Name/Value pairs, one pair per stored value.
     */
    private static final String XML_USER_DEFINED_ATTRIBUTES = "UserDefinedAttributes";
    private static final String XML_USER_DEFINED_ATTRIBUTE = "UserDefinedAttribute";
    private static final String XML_USER_DEFINED_ATTRIBUTE_NAME = "UserDefinedAttributeName";
    private static final String XML_USER_DEFINED_ATTRIBUTE_VALUE = "UserDefinedAttributeValue";
    /**
     * Written as the literal TRUE or FALSE; import treats only the exact uppercase TRUE as true.
     */
    private static final String XML_ITEMS_ONLY_ON_LEAVES = "ItemsOnlyOnLeaves";

    /**
     * Set at the start of _import, _export and importPendingObjects so the private helpers log to
     * the caller's logger.
     */
    private ExportImportLogger expimpLogger;
    /**
     * Names to retry; null means a first-pass import of every node. Once importPendingObjects sets
     * it, later _import calls on this instance filter by it and remove successes from the pending
     * list instead of queuing failures.
     */
    private ArrayList m_alPendingObj = null;

    /**
     * Gets the Export Import object type (Taxonomies, Forms, ...)
     *
     * @return String
     */
    protected String getExportImportType() {
        return XML_HIERARCHIES;
    }

    /**
     * Gets the Export Import entity type (TAXONOMY, FORM, ...)
     *
     * @return String
     */
    protected String getEntityType() {
        return XML_HIERARCHY;
    }

    /**
     * Imports Hierarchies from the node which contains them.
     *
     * @param context AustinContext
     * @param node AustinNode
     * @param expimpLogger ExportImportLogger
     * @exception AustinException 
     */
    protected void _import(AustinContext context, AustinNode node,
            ExportImportLogger expimpLogger) throws AustinException {
        this.expimpLogger = expimpLogger;
        int importCount = 1;
        int importSize = 0;

        // When getNodes returns null the file is reported as invalid through expimpLogger and the
        // method returns without throwing.
        AustinNode[] nodes = node.getNodes(XML_HIERARCHY, false);

        if (nodes == null) {
            String eMsg = "importing "
                    + XML_HIERARCHIES + ". Invalid XML file ["
                    + m_sFileName + "]";

            this.expimpLogger.logError(context, eMsg);

            return;
        }

        // The progress total is the number of names being retried in pending mode, otherwise the
        // node count; e.g. a file with 10 hierarchies retrying 2 reports progress out of 2.
        if (m_alPendingObj != null) {
            importSize = m_alPendingObj.size();
        } else {
            importSize = nodes.length;
        }
        for (int i = 0; i < nodes.length; i++) {
            String name = nodes[i].getValue(XML_NAME);

            // In pending mode, nodes whose name is not in the retry list are skipped entirely,
            // with no perf-log iteration.
            if ((m_alPendingObj == null) || m_alPendingObj.contains(name)) {
                context.getPerfLog().beginIteration("Hierarchy Import: ["
                        + name + "]");
                // importCount advances only on success, so the logged counter counts imported
                // hierarchies, not nodes visited.
                if (buildHierarchyFromXML(context, nodes[i])) {
                    if (m_alPendingObj != null) {
                        m_envPendingObjects.removeObjectFromList(
                                ExportTypeEnum.HIERARCHY_ENUM.db,
                                new PendingImportObjInfo(m_sFileName, name));
                    }
                    this.expimpLogger.logMessage(context,
                            "imported [" + name + "]",
                            importCount++,
                            importSize);
                } else {
                    // A first-pass failure queues the name with this file's path for a later
                    // retry; a failure during a retry leaves the existing entry in place.
                    if (m_alPendingObj == null) {
                        m_envPendingObjects.addObject(
                                ExportTypeEnum.HIERARCHY_ENUM.db,
                                new PendingImportObjInfo(m_sFileName, name));
                    }
                }
                // The label must match the beginIteration label above so the perf log pairs the
                // two calls.
                context.getPerfLog().endIteration("Hierarchy Import: ["
                        + name + "]");
            }
        }
    }

    /**
     * Exports all the existing hierarchies.
     *
     * @param context AustinContext
     * @param writer Writer
     * @param vInput Collection
     * @param expimpLogger ExportImportLogger
     * @exception AustinException 
     */
    protected void _export(AustinContext context, Writer writer, Collection vInput,
            ExportImportLogger expimpLogger) throws AustinException {
        this.expimpLogger = expimpLogger;

        try {
            boolean bExportAll = false;
            // A "*" anywhere in the input selects every hierarchy; otherwise entries are matched
            // by exact name.
            if (vInput.contains("*")) {
                bExportAll = true;
            }

            // abortXML starts true and is cleared only when at least one hierarchy is written, so
            // an export where every tree is skipped or fails leaves it set.
            abortXML = true;

            DbContainer[] dbEntities =
                    GenCtgCtrCategoryTreeTable.getByCompany(
                    context, context.getCompanyId());

            // Null and empty results both end the export with an info message before any entity is
            // written.
            if ((dbEntities != null && dbEntities.length == 0) || dbEntities == null) {
                this.expimpLogger.logInfo(context,
                        "No " + XML_HIERARCHIES + " defined");
                return;
            }

            // In named mode the total is the requested name count, so skipped or unknown names
            // still count; e.g. requesting 3 names, one of them a default hierarchy, logs progress
            // 1/3 and 2/3.
            int exportCount = 1;
            int exportSize = 0;
            if (bExportAll) {
                exportSize = dbEntities.length;
            } else {
                exportSize = vInput.size();
            }

            for (int i = 0; i < dbEntities.length; i++) {
                if (bExportAll
                        || vInput.contains(dbEntities[i].getName())) {
                    // Each database row is resolved by id to the catalog tree, whose name, type
                    // and attributes drive the rest of the export.
                    ICategoryTree tree =
                            context.getCatalogMgr().getCategoryTreeById(dbEntities[i].getId());
                    // The two default hierarchies, by name, and every collaboration-area or
                    // organization tree type are never exported, even when named explicitly or
                    // selected by "*".
                    if (tree.getName().equals("Default Organization Hierarchy")
                            || tree.getName().equals("Default Lookup Table Hierarchy")
                            || tree.getCategoryTreeTypeEnum() == CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM
                            || tree.getCategoryTreeTypeEnum() == CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM) {
                        this.expimpLogger.logInfo(context,
                                "skipping export of [" + tree.getName() + "]");
                    } else {
                        context.getPerfLog().beginIteration("Hierarchy Export: ["
                                + dbEntities[i].getName() + "]");

                        // writeHierarchyToXML catches its own errors and returns false, so one bad
                        // tree is logged and the loop moves on to the next.
                        if (writeHierarchyToXML(context, writer, tree)) {
                            abortXML = false;
                            this.expimpLogger.logMessage(context,
                                    "exported [" + tree.getName() + "]",
                                    exportCount++, exportSize);
                        }
                        context.getPerfLog().endIteration("Hierarchy Export: ["
                                + dbEntities[i].getName() + "]");
                    }
                }
            }

            // Each requested name is looked up again only to report names that match no hierarchy;
            // this pass writes nothing.
            if (!bExportAll) {
                String sName = null;

                for (String name : (Collection<String>)vInput) {
                    sName = name;
                    ICategoryTree tree = null;
                    // The finally block logs the invalid-name error whenever tree is still null,
                    // including when the lookup threw. The rethrown exception then reaches the
                    // outer catch, which ends the loop.
                    try {
                        tree = context.getCatalogMgr().getCategoryTreeByName(sName);
                    } catch (AustinException ae) {
                        throw ae;
                    } finally {
                        if (tree == null) {
                            String eMsg = "Invalid Hierarchy name ["
                                    + sName + "]";

                            this.expimpLogger.logError(context, eMsg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a rethrown lookup failure, is logged here and swallowed, so
            // _export returns normally despite declaring AustinException.
            String eMsg = "exporting [" + XML_HIERARCHIES + "]";

            this.expimpLogger.logError(context, eMsg);

            logger.error("ERROR exporting [" + XML_HIERARCHIES + "]", e);
        }
    }

    /**
     * Writes the hierarchy data to be exported.
     *
     * @param context AustinContext
     * @param writer Writer
     * @param tree ICategoryTree
     */
    private boolean writeHierarchyToXML(AustinContext context,
            Writer writer, ICategoryTree tree) {

        try {
            String sName = tree.getName();

            // Inheritance is true only when the stored attribute equals Y in any case; null or any
            // other value exports false.
            boolean inheritance =
                    "Y".equalsIgnoreCase(tree.getAttributeValue(
                    CategoryTreeAttributeEnum.INHERITANCE_ON_ENUM.db));

            ISpec spec = null;
            GenSecObgObjectGroup acc = null;

            // The access-control group is exported by name, so the importing side must hold a
            // group with the same name.
            acc =
                    GenSecObgObjectGroupTable.getById(context,
                    tree.getObjectGroupId());

            String sObjGroupsName = acc.getName();

            spec = tree.getSpec();

            String sSpecName = spec.getName();

            // Path and display attributes are exported as spec node paths, which import resolves
            // with spec.getINode against the named spec.
            String sPathAttrName = tree.getPathAttribute().getPath();
            String sDispAttrName = tree.getDisplayAttribute().getPath();

            // The user-defined attribute group is stored as an id; further down it is turned into
            // a name so import can match it by name.
            String userDefinedAttributeGroupId = tree.getAttributeValue(
                    ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db);

            String sEntryBuildScript = tree.getAttributeValue(
                    ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db);

            String sPreProcessingScriptName = tree.getAttributeValue(
                    ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db);

            String sPostProcessingScriptName = tree.getAttributeValue(
                    ContainerAttributeEnum.SCRIPT_NAME_ENUM.db);

            String sPostSaveScriptName = tree.getAttributeValue(
                    ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db);

            // Copies every attribute except the core keys listed below, each with its full value
            // list, into hUserDefinedAttributes. E.g. the post-processing script key plus a key
            // colour with values red and blue leaves only colour.
            HashMap hAllAttributes = tree.getAttributes();

            HashMap hUserDefinedAttributes = new HashMap();

            for (String sKey: (Set<String>)hAllAttributes.keySet()) {
                ArrayList values = (ArrayList) hAllAttributes.get(sKey);

                //this if condition will weed out the core attributes 
                // contained in the map
                // See "ContainerAttributeEnum.java" for a definition 
                //of the names of all the core attributes
                if (!(  	sKey.equals(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db) ||
                                sKey.equals(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db) ||
                                sKey.equals(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db) ||
                                sKey.equals(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db) ||
                                sKey.equals(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db) ||
                                sKey.equals(ContainerAttributeEnum.CORE_ATTRIBUTE_GROUP_ENUM.db) ||
                                sKey.equals(ContainerAttributeEnum.SPEC_ID_ENUM.db) ||
                                sKey.equals(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db) ||
                                sKey.equals(CategoryTreeAttributeEnum.PATH_ATTRIBUTE_ENUM.db)  ||
                                sKey.equals(CategoryTreeAttributeEnum.ROOT_CATEGORY_ID_ENUM.db)  ||
                                sKey.equals(CategoryTreeAttributeEnum.ITEMS_ONLY_ON_LEAVES_ENUM.db)
                        )) {
                    hUserDefinedAttributes.put(sKey,values);
                }
            }

            // The UserDefinedAttributes group is written even when empty, because
            // buildHierarchyFromXML reads its children directly.
            writeEntityHeader(writer);

            writeEntityAttribute(writer, XML_NAME, sName);
            // Written as the Java boolean text true or false, which import parses with
            // StringUtils.checkBoolean.
            writeEntityAttribute(writer, XML_USE_INHERITANCE, inheritance+"");
            writeEntityAttribute(writer, XML_SPEC_NAME, sSpecName);
            writeEntityAttribute(writer, XML_ACG_NAME, sObjGroupsName);
            writeEntityAttribute(writer, XML_PATH_ATTRIBUTE, sPathAttrName);
            writeEntityAttribute(writer, XML_DISPLAY_ATTRIBUTE, sDispAttrName);

            //translate the group id to name
            String sUserDefinedAttrGroup = null;
            // The stored id passes through Checks.checkAttrGroupId before the lookup; a null
            // result omits the AttributeGroup element.
            GenCtgAtgAttrGroup attrGroup =
                    GenCtgAtgAttrGroupTable.getById(context,
                    Checks.checkAttrGroupId(userDefinedAttributeGroupId));

            if (null != attrGroup) {
                sUserDefinedAttrGroup = attrGroup.getName();
            }

            if ((sUserDefinedAttrGroup != null) && !(sUserDefinedAttrGroup.trim().equals(""))) {
                writeEntityAttribute(writer, XML_ATTR_GROUP, sUserDefinedAttrGroup);
            }

            // Script names are written only when non-blank; import reads them as optional values.
            if ((sEntryBuildScript != null)	&& !(sEntryBuildScript.trim().equals(""))) {
                writeEntityAttribute(writer, XML_ENTRY_BUILD_SCRIPT, sEntryBuildScript);
            }

            if ((sPreProcessingScriptName != null) && !(sPreProcessingScriptName.trim().equals(""))) {
                writeEntityAttribute(writer, XML_PRE_PROC_SCRIPT, sPreProcessingScriptName);
            }

            if ((sPostProcessingScriptName != null) && !(sPostProcessingScriptName.trim().equals(""))) {
                writeEntityAttribute(writer, XML_POST_PROC_SCRIPT, sPostProcessingScriptName);
            }

            if ((sPostSaveScriptName != null) && !(sPostSaveScriptName.trim().equals(""))) {
                writeEntityAttribute(writer, XML_POST_SAVE_SCRIPT, sPostSaveScriptName);
            }

            writeGroupHeader(writer, XML_USER_DEFINED_ATTRIBUTES);

            if ((hUserDefinedAttributes != null) && (hUserDefinedAttributes.size() != 0)) {
                for (String sAttrName: (Set<String>)hUserDefinedAttributes.keySet()) {
                    ArrayList values = (ArrayList) hUserDefinedAttributes.get(sAttrName);

                    // One group per attribute name, with the name repeated before every value.
                    // E.g. colour=[red, blue] writes Name colour, Value red, Name colour, Value
                    // blue. CDATA keeps markup characters in values from being parsed as XML.
                    writeGroupHeader(writer,XML_USER_DEFINED_ATTRIBUTE);
                    for (int i = 0; i < values.size(); i++) {
                        writeEntityAttributeWithCDATA(writer, XML_USER_DEFINED_ATTRIBUTE_NAME, sAttrName);
                        // Each value is cast to String, so a non-String element lands in the catch
                        // below and fails the whole tree.
                        writeEntityAttributeWithCDATA(writer, XML_USER_DEFINED_ATTRIBUTE_VALUE,(String) values.get(i));
                    }
                    writeGroupFooter(writer,XML_USER_DEFINED_ATTRIBUTE);
                }
            }
            writeGroupFooter(writer, XML_USER_DEFINED_ATTRIBUTES);

            // Written after the user-defined group, as uppercase TRUE or FALSE.
            if(tree.itemsOnlyOnLeaves()) {
                writeEntityAttribute(writer, XML_ITEMS_ONLY_ON_LEAVES, "TRUE");
            } else {
                 writeEntityAttribute(writer, XML_ITEMS_ONLY_ON_LEAVES, "FALSE");
            }

            writeEntityFooter(writer);

            return true;
        } catch (Exception sqe) {
            String eMsg = "exporting [" + tree.getName() + "]";

            expimpLogger.logError(context, eMsg);

            logger.error("Error exporting ["+ tree.getName()+"]", sqe);

            return false;
        }
    }

    /**
     * Create / Update hierarchy object.
     *
     * @param context AustinContext
     * @param hNode AustinNode
     */
    private boolean buildHierarchyFromXML(AustinContext context,
            AustinNode hNode) {
        // Scripts and the attribute group are read with getValue(..., false) because export omits
        // them when blank.
        String sName = hNode.getValue(XML_NAME);
        // false is the default handed to checkBoolean for UseInheritance.
        boolean inheritance = StringUtils.checkBoolean(hNode.getValue(XML_USE_INHERITANCE), false);
        String sObjGroupsName = hNode.getValue(XML_ACG_NAME);
        String sSpecName = hNode.getValue(XML_SPEC_NAME);
        String sPathAttrName = hNode.getValue(XML_PATH_ATTRIBUTE);
        String sDispAttrName = hNode.getValue(XML_DISPLAY_ATTRIBUTE);
        String sAttrGroupName = hNode.getValue(XML_ATTR_GROUP, false);
        String sEntryBuildScriptName = hNode.getValue(XML_ENTRY_BUILD_SCRIPT,
                false);
        String sPreProcessingScriptName = hNode.getValue(XML_PRE_PROC_SCRIPT,
                false);
        String sPostProcessingScriptName = hNode.getValue(XML_POST_PROC_SCRIPT,
                false);
        String sPostSaveScriptName = hNode.getValue(XML_POST_SAVE_SCRIPT,
                false);
        String itemsOnlyOnLeaves = hNode.getValue(XML_ITEMS_ONLY_ON_LEAVES);

        // Every imported hierarchy is typed as a plain category tree, whatever type it had in the
        // exported file.
        String sHierarchyType = CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db;

        ISpec spec = null;

        String nodeName;

        // Prerequisites are checked in order: spec, display node, path node, access group. The
        // first one missing logs an error and returns false before any tree is touched, so the
        // caller queues the name for a retry.
        spec = context.getCatalogMgr().getSpecByName(sSpecName, context.getCompanyId());

        if (null == spec) {
            String eMsg = "importing ["
                    + sName + "] spec not found: [" + sSpecName + "]";

            expimpLogger.logError(context, eMsg);

            return false;
        }

        INode dispAttrInode = spec.getINode(sDispAttrName);
        if (null == dispAttrInode) {
            String eMsg2 = "importing ["
                    + sName + "] node not found: [" + sDispAttrName + "]";

            expimpLogger.logError(context, eMsg2);

            return false;
        }

        INode pathAttrInode = spec.getINode(sPathAttrName);
        if (null == pathAttrInode) {
            String eMsg3 = "importing ["
                    + sName + "] node not found: [" + sPathAttrName + "]";

            expimpLogger.logError(context, eMsg3);

            return false;
        }


        GenSecObgObjectGroup acc =
                GenSecObgObjectGroupTable.getByName(context,
                sObjGroupsName, context.getCompanyId());

        if (null == acc) {
            String eMsg = "importing [" 
                    + sName + "] ACG not found: [" + sObjGroupsName + "]";

            expimpLogger.logError(context, eMsg);

            return false;
        } else {
            // An AustinException from the name lookup is only logged; the tree then counts as
            // absent and a new one is created.
            int iObjectGroupId = acc.getId();
            ICategoryTree categoryTree = null;
            try {
                categoryTree =
                        context.getCatalogMgr().getCategoryTreeByName(sName);
            } catch (AustinException ae) {
                logger.error("Error importing ["+sName+"] " + ae);
            }

            // Collects errors reported by toDB; if it is non-empty after saving, the import fails
            // even though nothing was thrown.
            ArrayList risErrors = new ArrayList();
            try {

                if (categoryTree != null) {
                    //Hierarchy exists in the system, update the object

                    categoryTree.setCategoryTreeType(sHierarchyType);

                    // Spec, display attribute, inheritance and access group are overwritten, but
                    // the path attribute of an existing tree is left as is; only newCategoryTree
                    // sets it.
                    categoryTree.setSpec(spec);

                    categoryTree.setDisplayAttribute(dispAttrInode);

                    categoryTree.setInheritanceOption(inheritance);

                    categoryTree.setObjectGroupId(iObjectGroupId);

                    // Script values are passed even when the file omits them, in which case the
                    // value handed over is null.
                    categoryTree.setAttributeValue(
                            ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db,
                            sEntryBuildScriptName);

                    categoryTree.setAttributeValue(
                            ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db,
                            sPreProcessingScriptName);

                    categoryTree.setAttributeValue(
                            ContainerAttributeEnum.SCRIPT_NAME_ENUM.db,
                            sPostProcessingScriptName);

                    categoryTree.setAttributeValue(
                            ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db,
                            sPostSaveScriptName);

                    // Each UserDefinedAttribute group gives one setAttributeValue call per
                    // Name/Value pair, in file order, with checkString given "" as default.
                    // Attributes already on the tree but absent from the file are not removed
                    // here.
                    AustinNode node = hNode.getNode(XML_USER_DEFINED_ATTRIBUTES);

                    AustinNode[] attrNodes = node.getNodes(XML_USER_DEFINED_ATTRIBUTE,
                            false);

                    if ((attrNodes != null) && (attrNodes.length != 0)) {
                        for (int i = 0; i < attrNodes.length; i++) {
                            node = attrNodes[i];

                            AustinNode tempNode1 = node.getNode(XML_USER_DEFINED_ATTRIBUTE_NAME);

                            AustinNode tempNode2 = node.getNode(XML_USER_DEFINED_ATTRIBUTE_VALUE);

                            nodeName = tempNode1.getValue();
                            categoryTree.setAttributeValue(
                                    StringUtils.checkString(nodeName, ""),
                                    StringUtils.checkString(tempNode2.getValue(), ""));
                        } //end for
                    }

                    // A named attribute group that cannot be found returns false before toDB, so
                    // none of the changes above are saved.
                    if ((sAttrGroupName != null)	&& !sAttrGroupName.trim().equals("")) {

                        GenCtgAtgAttrGroup attrGrpObj = null;

                        //get the attribute group id using its name
                        attrGrpObj = GenCtgAtgAttrGroupTable.getByName(context, context.getCompanyId(),
                                sAttrGroupName);
                        if (null == attrGrpObj) {
                            String eMsg = "importing [" 
                                    + sName + "]. Attribute Collection " + 
                                    "" + sAttrGroupName + 
                                    " not found.";

                            expimpLogger.logError(context, eMsg);

                            return false;
                        }

                        // Stored as the numeric id in string form, the same form that export reads
                        // and translates back to a name.
                        int iAttrGroupId = attrGrpObj.getId();

                        //store the attribute group id
                        categoryTree.setAttributeValue(
                                ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db,
                                "" + iAttrGroupId);
                }

                // Only the exact string TRUE enables leaf-only items; any other value, including
                // lowercase true, disables it.
                if(itemsOnlyOnLeaves.equals("TRUE")) {
                    categoryTree.itemsOnlyOnLeaves(true);
                } else {
                    categoryTree.itemsOnlyOnLeaves(false);
                }

                // Saved with UPDATE here and with INSERT in the create branch, both tagged as an
                // import-tool save.
                categoryTree.toDB(DatabaseActionEnum.UPDATE, risErrors, SaveEventTypeEnum.IMPORT_EXPORT_TOOL_ENUM);
            } else { //Hierarchy doesn't exist, create it

                // The new tree gets spec, display and path nodes, inheritance and access group at
                // construction; the remaining settings mirror the update branch.
                categoryTree =
                        context.getCatalogMgr().newCategoryTree(context, sName, sHierarchyType, spec,
                        dispAttrInode, pathAttrInode, inheritance, iObjectGroupId);

                categoryTree.setAttributeValue(
                        ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db,
                        sEntryBuildScriptName);

                categoryTree.setAttributeValue(
                        ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db,
                        sPreProcessingScriptName);

                categoryTree.setAttributeValue(
                        ContainerAttributeEnum.SCRIPT_NAME_ENUM.db,
                        sPostProcessingScriptName);

                categoryTree.setAttributeValue(
                        ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db,
                        sPostSaveScriptName);

                // Same pair-by-pair attribute copy as in the update branch.
                AustinNode node = hNode.getNode(XML_USER_DEFINED_ATTRIBUTES);

                AustinNode[] attrNodes = node.getNodes(XML_USER_DEFINED_ATTRIBUTE, false);

                if ((attrNodes != null)
                && (attrNodes.length != 0)) {
                    for (int i = 0; i < attrNodes.length; i++) {
                        node = attrNodes[i];

                        AustinNode tempNode1 = node.getNode(XML_USER_DEFINED_ATTRIBUTE_NAME);

                        AustinNode tempNode2 = node.getNode(XML_USER_DEFINED_ATTRIBUTE_VALUE);

                        nodeName = tempNode1.getValue();

                        categoryTree.setAttributeValue(StringUtils.checkString(nodeName, ""),
                                StringUtils.checkString(tempNode2.getValue(), ""));
                    } //end for
                }

                if ((sAttrGroupName != null)
                && !sAttrGroupName.trim().equals("")) {

                    GenCtgAtgAttrGroup attrGrpObj = null;

                    //get the attribute group id using its name
                    attrGrpObj = GenCtgAtgAttrGroupTable.getByName(context, context.getCompanyId(),
                            sAttrGroupName);
                    // As in the update branch, a missing group returns false before INSERT, so no
                    // tree is created.
                    if (null == attrGrpObj) {
                        String eMsg = "importing [" 
                                + sName + "]. Attribute Collection " + 
                                "" + sAttrGroupName + 
                                " not found.";

                        expimpLogger.logError(context, eMsg);

                        return false;
                    }

                    int iAttrGroupId = attrGrpObj.getId();

                    //store the attribute group id
                    categoryTree.setAttributeValue(
                            ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db,
                            "" + iAttrGroupId);
            }

            if(itemsOnlyOnLeaves.equals("TRUE")) {
                categoryTree.itemsOnlyOnLeaves(true);
            } else {
                categoryTree.itemsOnlyOnLeaves(false);
            }

            // Errors reported by the insert go to risErrors and are checked after the try.
            categoryTree.toDB(DatabaseActionEnum.INSERT, risErrors, SaveEventTypeEnum.IMPORT_EXPORT_TOOL_ENUM);
            
        }
    } catch (AustinException ae) {
        // Lookup or save failures inside the try are logged with a stack trace and reported as
        // false, so the caller can queue a retry.
        String eMsg = "importing ["
                + sName + "]";


        expimpLogger.logError(context, eMsg);

        logger.error("ERROR importing ["+sName+"]", ae);
        return false;
    }

    // Reached after a save that threw nothing; any collected error still fails the import. The
    // individual entries of risErrors are not logged.
    if (risErrors.size() > 0) {
        String eMsg = "importing ["
                + sName + "]";


        expimpLogger.logError(context, eMsg);

        return false;
    }
}

// True only when spec, nodes and group all resolved, the save threw nothing and reported no
// errors.
return true;
	}

/**
 * Import Pending Hierarchies List
 *
 * @param context AustinContext
 * @param pendingObj EnvObjectContainer
 * @param expimpLogger ExportImportLogger
 * @exception AustinException 
 */
public void importPendingObjects(AustinContext context, EnvObjectContainer pendingObj,
        ExportImportLogger expimpLogger)
throws AustinException {
    this.expimpLogger = expimpLogger;

    try {
        // A null iterator means no hierarchies are pending, so no file is read.
        Iterator itrAttrSpecs =
                pendingObj.getObjIterator(ExportTypeEnum.HIERARCHY_ENUM.db);
        if (itrAttrSpecs == null) {
            return ;
        }

        // Replaces any earlier retry list; from here on, this instance's _import runs in pending
        // mode.
        m_alPendingObj = new ArrayList();

        String sTempFile = null;
        int size = 0;

        while (itrAttrSpecs.hasNext()) {
            PendingImportObjInfo oTemp = (PendingImportObjInfo) itrAttrSpecs.next();

            m_alPendingObj.add(oTemp.sObjName);

            // Only the first entry's file path is kept, so every pending hierarchy is looked up in
            // that single file.
            if (size == 0) {
                sTempFile = oTemp.sFilePath;
            }
            size++;
        }

        // The reader is closed in the finally block whether parsing and import succeed or throw.
        AustinReader is = new AustinReader(sTempFile);

        try {
            AustinNode rootNode =
                    new AustinNode(XMLUtils.read(is, false).getDocumentElement());

            // _import now filters nodes by m_alPendingObj and removes each retried name that
            // succeeds from the pending list.
            _import(context, rootNode, expimpLogger);
        } finally {
            is.close();
        }
    } catch (IOException ie) {
        // Only IOException is caught and logged; an AustinException thrown by _import propagates
        // to the caller.
        String eMsg = "importing Pending "
                + XML_HIERARCHIES;

        this.expimpLogger.logError(context, eMsg);
    }
}
}
