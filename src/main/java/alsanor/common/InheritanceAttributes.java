package alsanor.common;

import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.enum_.gen.CategoryAttributeEnum;
import austin.error.AustinException;
import austin.util.DelimitedStringTools;
import austin.util.LinkedHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * Static helpers that decide which attribute nodes take part in inheritance, and that find shared
 * sub-specs.
 */
public class InheritanceAttributes {
    /**
     * Returns true, if the parameter <code>node</code> allows inheritance.
     *
     * Null, non-persisted and root nodes as well as non-grouping nodes
     * with a maximal occurrence higher than 1 do not allow inheritance.
     */
    public static boolean doesNodeAllowInheritance(INode aNode) throws AustinException {
        if (null == aNode) {
            return false;
        }
        if (aNode.isNonPersisted()) {
            return false;
        }
        if (aNode.isRoot()) {
            return false;
        }
        // Grouping nodes with more than one occurrence still pass here. They are handled as
        // multi-value inheritance.
        if ((!aNode.isGrouping())
            && aNode.getMaxOccurrence() > 1) {
            // inheritance is not possible, since multiple
            // values for this attribute are allowed
            return false;
        }
        return true;
    }

    /**
     * Returns true, if the parameter <code>node</code> is a grouping
     * with a maximal occurrence higher than 1.
     */
    public static boolean doesNodeAllowMultiValueInheritance(INode aNode) throws AustinException {
        // Unlike doesNodeAllowInheritance, this does not accept a null node.
        if (aNode.isGrouping()
            && aNode.getMaxOccurrence() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether the node or one of its ancestors allows multi-value
     * inheritance. Results are cached in the session.
     *
     * @param aContext
     *          The context object.
     * @param aContainer
     *          Container used to look up the node.
     * @param nodeId
     *          Integer id of the attribute node we are checking for
     *          inheritance.
     *
     */
    public static boolean hasMultiValueInheritance(AustinContext aContext,
                                                   IContainer aContainer, 
                                                   int nodeId) throws AustinException {
        // One map per session, keyed only by node id, so every container in the session shares it.
        // Entries are never removed here, so a result lasts for the rest of the session.
        String cacheKey = "MULTI_VALUE_INHERITANCE";  // key for hash map in session
        Map hMultiValueInheritance = (Map) aContext.getSessionContext().getFromSession(cacheKey);
        if (null == hMultiValueInheritance) {
            // An initial capacity of 128 entries.
            hMultiValueInheritance = new HashMap(4 * 32);
            aContext.getSessionContext().saveIntoSession(cacheKey, hMultiValueInheritance);
        }
        // Stored with "" + nodeId and read with nodeId + "". Both give the same string, e.g. 17
        // gives "17", so lookups hit.
        Boolean inheritance = (Boolean) hMultiValueInheritance.get((new StringBuffer().append(nodeId).append("")).toString());
        if (null == inheritance) {
            // A node not found in the container yields false, and that false is cached as well.
            INode aNode = aContainer.getCachedNodeById(nodeId);
            inheritance = new Boolean(_hasMultiValueInheritanceRec(aNode));
            hMultiValueInheritance.put((new StringBuffer().append("").append(nodeId)).toString(), inheritance);
        }

        return inheritance.booleanValue();
    }

    /**
     * Walks up the parents. It is true as soon as a non-root node is a grouping with more than one
     * occurrence. The root itself never counts, and recursion depth equals the node's depth.
     */
    private static boolean _hasMultiValueInheritanceRec(INode aNode) throws AustinException { 
        if ((aNode == null) 
            || (aNode.isRoot())) {
            return false;
        }

        if (doesNodeAllowMultiValueInheritance(aNode)) {
            return true;
        }

        if (aNode.getParent() != null) {
            return _hasMultiValueInheritanceRec(aNode.getParent());
        }

        return false;
    }
    
    /**
     * Returns ordered collection of attribute nodes with enabled inheritance.
     *
     * Nodes whose ids are contained in the exclude list are skipped, as are
     * nodes below a node allowing multi-value inheritance.
     *
     * @param aSpec the spec to return the list for.
     * @param excludeSpecList Collection of node ids to skip.
     * @return A <code>LinkedHashMap</code> containing the attribute node list.
     */
    public static LinkedHashMap getSharedNodesToShowForInheritanceForSpec(ISpec aSpec, 
                                                                          Collection excludeSpecList)
    throws AustinException {
    	LinkedHashMap linkedmap= new LinkedHashMap();
        HashSet multiValueInheritanceSet = new HashSet();      // for algo purposes
        boolean hasAncestor;

        // Descendants are only skipped if their multi-value ancestor was seen earlier. This relies
        // on ancestors preceding descendants in this list.
        Iterator iterator = aSpec.getOrderedAttributeNodeList(true).iterator();

        for(; iterator.hasNext(); ) {
            INode attributeNode = (INode) iterator.next();

            if ((excludeSpecList != null)
                && (excludeSpecList.contains((new StringBuffer().append("").append(attributeNode.getId())).toString()))) {
                continue;
            }
        
            hasAncestor = false;
            // A linear scan over every multi-value node accepted so far.
            for (Iterator iterh = multiValueInheritanceSet.iterator(); iterh.hasNext(); ) {
                if (attributeNode.isAncestor((INode) iterh.next())) {
                    hasAncestor = true;
                    break;
                }
            }

            if ((doesNodeAllowInheritance(attributeNode)) 
                && (!hasAncestor)) {

                // The multi-value grouping itself is shown. Only the nodes below it are dropped.
                if (doesNodeAllowMultiValueInheritance(attributeNode)) {
                    multiValueInheritanceSet.add(attributeNode);
                }

                // Keys are node id strings, and insertion order follows the spec's attribute
                // order.
                linkedmap.put((new StringBuffer().append("").append(attributeNode.getId())).toString(), attributeNode);
            }
        }
        
        return linkedmap;
    }

    /**
     * Returns a map from sub-spec id to name for sub-specs reachable from the given specs. It adds
     * to excludeSpecList the ids of nodes in those sub-specs that are not attached to any given
     * spec at this version. Null or empty aSpecIds returns an empty map and leaves excludeSpecList
     * untouched.
     */
    private static HashMap getSubSpecsForSpecIdsUPdateExcluded(AustinContext aContext, 
                                                               String aSpecIds,
                                                               int aVersionId,
                                                               Collection excludeSpecList)
    throws AustinException {
        HashMap hmSharedSpecs = new HashMap();
        if (aSpecIds == null 
            || "".equals(aSpecIds)) {
            return hmSharedSpecs;
        }

        // ids of the sub-specs found, used in the node query below
        String parent_specIds = "-1";

        // obtain list of sub-specs
        StringBuffer querySub = new StringBuffer();
        // A row is current for the version v when version_id <= v <= next_version_id. The same
        // window is applied to every table.
        querySub.append(new StringBuffer()
                        .append("\nselect spc_id, spc_name ").append("\n")
                        .append("  from spc, spa where spc_id ").append("\n")
                        .append("       in (select nod_spec_id from nod, noh ").append("\n")
                        .append("            where nod_id = noh_child_node_id ").append("\n")
                        .append("              and nod_version_id <= ").append(aVersionId).append("\n")
                        .append("              and nod_next_version_id >= ").append(aVersionId).append("\n")
                        .append("              and noh_version_id <= ").append(aVersionId).append("\n")
                        .append("              and noh_next_version_id >= ").append(aVersionId).append("\n")
                        .append("              and ").append(DelimitedStringTools.fixInStatementMaxExpression("noh_spec_id in", aSpecIds, false)).append("\n")
                        .append(") ").append("\n")
                        .append("        and spa_spec_id = spc_id ").append("\n")
                        .append("        and spa_value = 'SUB_SPEC' ").append("\n")
                        .append("        and spa_name = 'TYPE' ").append("\n")
                        .append("        and spa_version_id <= ").append(aVersionId).append("\n")
                        .append("        and spa_next_version_id >= ").append(aVersionId)
                        .toString());
        String[][] subSpecsWrapper = aContext.getDBContext().newQuery(querySub.toString())
                                       .execute();

        for (int i = 0; i < subSpecsWrapper.length; i++) {
            // Both the id and the name are taken from the query's string matrix.
            hmSharedSpecs.put((new StringBuffer().append("").append(subSpecsWrapper[i][0])).toString(), (new StringBuffer().append("").append(subSpecsWrapper[i][1])).toString());
            parent_specIds = (new StringBuffer().append(parent_specIds).append(", ").append(subSpecsWrapper[i][0])).toString();
        }

        // collect the nodes of the sub-specs that are not part of the given specs
        StringBuffer queryUserSystem = new StringBuffer();
        queryUserSystem.append(new StringBuffer()
                               .append("\nselect nod_id from nod ").append("\n")
                               .append(" where not exists (select 1 ").append("\n")
                               .append("                     from noh ").append("\n")
                               .append("                    where noh_child_node_id = nod_id ").append("\n")
                               .append("   and ").append(DelimitedStringTools.fixInStatementMaxExpression("noh_spec_id in", aSpecIds, false)).append("\n")
                               .append("                      and noh_version_id <=  ").append(aVersionId).append("\n")
                               .append("                      and noh_next_version_id >=  ").append(aVersionId).append("\n")
                               .append("                   ) ").append("\n")
                               .append("   and nod_version_id <=  ").append(aVersionId).append("\n")
                               .append("   and nod_next_version_id >=  ").append(aVersionId).append("\n")
                               .append("   and ").append(DelimitedStringTools.fixInStatementMaxExpression("nod_spec_id in", parent_specIds, false))
                               .toString());
        int[] nodes = (int[]) aContext.getDBContext().newQuery(queryUserSystem.toString())
                                .execute(Int1DProcessor.inst());

        for (int i = 0; i < nodes.length; i++) {
            // Ids are added as strings, matching the string comparison in
            // getSharedNodesToShowForInheritanceForSpec. excludeSpecList must be mutable.
            excludeSpecList.add((new StringBuffer().append(nodes[i]).append("")).toString());
        }

        return hmSharedSpecs;
    }
    
    /**
     * Returns the sub-specs (id to name) shared by the given catalog.
     *
     * @param aContext
     *          The context object.
     * @param aCatalog
     *          The catalog for shared spec retrieval.
     * @param excludeSpecList
     *          Collection that receives the ids of the nodes that
     *          should not be displayed.
     */
    public static HashMap getSharedSpecsNameIdForCatalog(AustinContext aContext, ICatalog aCatalog, Collection excludeSpecList) {
        // Any exception is rethrown as an unchecked exception, so callers can tell a failure from
        // a catalog without shared specs.
        HashMap subSpecs = new HashMap();
        try {
            // initial specs are the current catalog specs
            String xSpecIds = "-1";
            int versionId = aCatalog.getVersionId();
            
            if (null != aCatalog.getSpec()) {
                xSpecIds = (new StringBuffer().append(xSpecIds).append(", ").append(aCatalog.getSpec().getId())).toString();
            }
            // Category tree ids are held as strings. They are concatenated into the same "-1, a,
            // b" form.
            ArrayList categoryTreeListIds = aCatalog.getCategoryTreeListIds();
            String category_all = "-1";
            for (int k = 0; k < categoryTreeListIds.size(); k++) {
                category_all = (new StringBuffer().append(category_all).append(", ").append((String) categoryTreeListIds.get(k))).toString();
            }
            
            int[] specWrapper;
            
            // for each category present on the current catalog we take the associated spec
            StringBuffer querySpec = new StringBuffer();
            querySpec.append(new StringBuffer()
                             .append("\nselect distinct csm_spec_id ").append("\n")
                             .append("from tctg_csm_category_spec_map").append("\n")
                             .append("where ").append(DelimitedStringTools.fixInStatementMaxExpression("csm_cat_tree_id in", category_all, false)).append("\n")
                             .append("  and csm_version_id <= ").append(versionId).append("\n")
                             .append("  and csm_next_version_id >= ").append(versionId).append("\n")
                             .append("  and csm_filter_catalog_id in ( ").append(aCatalog.getId()).append(", ").append("-3").append(" ) ")
                             .toString());
            specWrapper = (int[]) aContext.getDBContext().newQuery(querySpec.toString())
                              .execute(Int1DProcessor.inst());

            // iterate through all specs belonging to current catalog and fill a string with ids
            // the ids will be used to select user-subspecs belonging to them.
            if (specWrapper != null) {
                for (int i = 0; i < specWrapper.length; i++) {
                    xSpecIds = (new StringBuffer().append(xSpecIds).append(", ").append(specWrapper[i])).toString();
                }
            }
            
            subSpecs = getSubSpecsForSpecIdsUPdateExcluded(aContext, 
                                                           xSpecIds, 
                                                           versionId, 
                                                           excludeSpecList);
            
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        
        return subSpecs;
    }

    /**
     * Returns the sub-specs (id to name) shared by the given category tree.
     *
     * @param aContext
     *          The context object.
     * @param aContainer
     *          Category tree container.
     * @param excludeSpecList
     *          Collection that receives the ids of the nodes that
     *          should not be displayed.
     */
    public static HashMap getSharedSpecsNameIdForCategoryTree(AustinContext aContext, 
                                                              IContainer aContainer,
                                                              Collection excludeSpecList) {
        // As for catalogs, exceptions are rethrown as unchecked exceptions.
        HashMap subSpecs = new HashMap();

        try {
            String xSpecIds = "-1";
            int versionId = aContainer.getVersionId();

            /////////////////////////////////////////////////////////////////
            // first obtain the specs associated to the category tree

            int[] specWrapper;

            if (null != aContainer.getSpec()) {
                xSpecIds = (new StringBuffer().append(xSpecIds).append(", ").append(aContainer.getSpec().getId())).toString();
            }
            
            StringBuffer querySpec = new StringBuffer();
            // Spec ids come from the category tree's spec attribute values. They are limited to
            // those that exist as specifications.
            querySpec.append(new StringBuffer()
                             .append("\nselect spc_id from tctg_spc_specification ").append("\n")
                             .append("where spc_id in (").append("\n")
                             .append("                  select distinct csa_value ").append("\n")
                             .append("                  from csa ").append("\n")
                             .append("                  where csa_cat_tree_id = ").append(aContainer.getId()).append("\n")
                             .append("                    and csa_version_id <= ").append(versionId).append("\n")
                             .append("                    and csa_next_version_id >= ").append(versionId).append("\n")
                             .append("                    and csa_name = '").append(CategoryAttributeEnum.CATEGORY_SPEC_ID_ENUM.db).append("' ").append("\n")
                             .append("                )")
                             .toString());
            specWrapper = (int[]) aContext.getDBContext().newQuery(querySpec.toString())
                              .execute(Int1DProcessor.inst());

            ////////////////////////////////////////////////////////
            // iterate through all specs belonging to the category tree and fill a string with their ids
            // the ids will be used to select user-subspecs belonging to them.
            if (specWrapper != null) {
                for (int i = 0; i < specWrapper.length; i++) {
                    xSpecIds = (new StringBuffer().append(xSpecIds).append(", ").append(specWrapper[i])).toString();
                }
            }

            subSpecs = getSubSpecsForSpecIdsUPdateExcluded(aContext, 
                                                           xSpecIds, 
                                                           versionId, 
                                                           excludeSpecList);

        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        return subSpecs;
    }

}
