package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.MultiTypeList;

import java.util.Iterator;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IIdSource;

/**
 * Abstract base class of ItemIdSources.
 */
public abstract class ItemIdSource implements IIdSource {
   /**
    * NodeType specification used for sorting (e.g. attribute or attributegroup)
    */
   protected DbTypeEnum _nodeType = DbTypeEnum.INVALID_TYPE_ENUM;
   /**
    * NodeId specification used for sorting.
    */
   protected int _nodeId = -1;
   /**
    * Sorting order used for sorting.
    */
   protected SortingOrderEnum _sortOrder = SortingOrderEnum.UNDEFINED_ENUM;
   /**
    * Catalog in which Items are stored.
    */
   protected ICatalog _ctg;
   /**
    *   Context in which to perform the search.
    */
   protected AustinContext _ctx;

   /**
    * The SQL statement used to retrieve the IDs of items.
    */
   protected String _sql = null;

   /**
    * The context from which to retrieve the IIdSource.
    */
   public AustinContext getContext() {
      return _ctx;
   }

   /**
    * @param nodeId    Id of the node on which the ordering is defined
    * @param nodeType  NodeTypeEnum of the node on which the ordering is defined
    * @param order     SortingOrderEnum specifying ordering (e.g. ascending)
    * 
    */
   public void setSortParameters(int nodeId, DbTypeEnum nodeType,
         SortingOrderEnum order) {
      // Nothing is validated here, and an UNDEFINED order still leaves sorting undefined even when
      // a node id is given.
      _nodeType = nodeType;
      _nodeId = nodeId;
      _sortOrder = order;
   }

   public SortingOrderEnum getSortingOrder() {
      return _sortOrder;
   }

   public int getSortingNodeId() {
      return _nodeId;
   }

   /**
    * @param ctx    Context in which to perform the search.
    * @param ctg    Catalog from which items should be retrieved.
    */
   public ItemIdSource(AustinContext ctx, ICatalog ctg) {
      _ctx = ctx;
      _ctg = ctg;
   }

   /**
    * @return  The current catalog
    */
   public ICatalog getCatalog() {
      return _ctg;
   }

   public boolean isSortOrderDefined() {
      // Sorting applies only after setSortParameters supplies a defined order. The defaults are
      // node id -1 and INVALID_TYPE_ENUM.
      return _sortOrder != SortingOrderEnum.UNDEFINED_ENUM;
   }

   /**
    * Return number of items held by this IdSource.
    *
    * @return  number of items held by this IdSource
    */
   public abstract int size() throws AustinException;

   /**
    * Get IDs of items. The first ID will start with startIndex, and at most
    * numberOfRows are returned. If there are less items, only those are returned.
    *
    * @param  startIndex     the starting point for fetching the IDs
    * @param  numRows        the number of IDs to fetch for one result view
    *
    * @return  IDs of the items
    */
   public abstract int[] getIds(int startIndex, int numRows)
         throws AustinException;

   /**
    * Eliminate IDs from ids which constitute selections that the current user doesn't have permission to view.
    * @param ctx  Context in which to perform the search.
    * @param idSource  ID source for get category id from it (with catalog obj).
    * @param ids Items which results isn't eliminate.
    * @return ids which result user has permission to view.
    */
   public static int[] getIdsFilteredWithSelectionACGs(AustinContext ctx,
         IIdSource idSource, int[] ids) {
      // True means the user lacks catalog-wide view access, so each id must pass its own selection
      // check.
      boolean accessViewItemsToSelectionMembers = false;
      // idSource must be an ItemIdSource. Any other IIdSource makes this cast throw
      // ClassCastException.
      ICatalog ctg = ((ItemIdSource) idSource).getCatalog();
      // only bother checking ACGs if there isnt root access
      //  already
      if (!ctx.getSecurityContext().hasAccessToObjectActionForUser(
            ctx.getSecurityContext().getUserId(), ctx.getCompanyId(),
            ObjectActionInfo.Catalog__view_items, ctg.getObjectGroupId())) {
         accessViewItemsToSelectionMembers = true;
      }

      MultiTypeList noSelectionsIds = new MultiTypeList();
      for (int i = 0; i < ids.length; i++) {
         int id = ids[i];
         // Without the flag, every id is kept unchecked. With it, each id costs one privilege
         // lookup against the catalog's current version.
         if (accessViewItemsToSelectionMembers) {
            // Only the SelectionMembers view-items privilege decides whether this id is kept.
            boolean hasEntrypriviliges = ((Boolean) CtgView
                  .entryAccessPrivileges(ctx, ctg.getId(),
                        Checks.CATEGORY_TREE_ID_DEFAULT_VALUE, true, id, ctg
                              .getVersionId()).get(new Integer(
                  ObjectActionInfo.SelectionMembers__view_items))).booleanValue();
            if (hasEntrypriviliges) {
               noSelectionsIds.addInt(id);
            }
         } else {
            noSelectionsIds.addInt(id);
         }
      }
      // Kept ids stay in input order, and refused ids are dropped, so the result can be shorter
      // than ids. For example, 5 ids with 2 refused give 3.
      return noSelectionsIds.toArrayInt();
   }

   /**
    * @param startIndex index of the first item to fetch
    * @param numRows number of items to fetch from the item set
    * @return Iterator over the set starting with the specified startIndex
    */
   public Iterator getItemIterator(int startIndex, int numRows)
         throws AustinException {
      // Only the requested page of ids is loaded into the ItemSet.
      return new ItemSet(_ctx, _ctg, getIds(startIndex, numRows), false)
            .getIterator();
   }

   /**
    * Return an array of ids
    * @return all IDs this source holds
    */
   public int[] getIds() throws AustinException {
      // Fetches everything in one page. For example, a size of 40 gives getIds(0, 40).
      return getIds(0, size());
   }

}
