/*
 * Holds the work entries of one catalog's items and carries out list-level actions on the entries
 * that are marked within a [start, end) index range. It deletes marked entries, appends new
 * populated items, and copies or moves marked items into categories of a category tree. Item sets,
 * items read by id and the XML processing formatter are all obtained for the container, which is
 * cast to a catalog.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.MultiTypeList;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;
import alsanor.interfaces.IItemSet;

import cyvalor.common.AbstractWorkEntryList;
import cyvalor.common.EntryNode;
import cyvalor.common.EntryPopulator;
import cyvalor.common.WorkEntry;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntryProcessingFormatter;
import cyvalor.interfaces.IEntrySelection;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IWorkEntry;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IWorkflow;

// ------------------------------------------------------------------------------------------------------------------
// ItemWorkEntryList  class
// ------------------------------------------------------------------------------------------------------------------

public class ItemWorkEntryList
   extends AbstractWorkEntryList
{
   private static Logger logger = Logger.getLogger(ItemWorkEntryList.class.getName());

   public ItemWorkEntryList(AustinContext ctx)
   { super(ctx); }

   public ItemWorkEntryList(AustinContext ctx, IContainer ctr)
   { super(ctx, ctr); }

   public ItemWorkEntryList(AustinContext ctx, IEntrySelection selection) throws AustinException
   { super(ctx, selection); }
     
   public ItemWorkEntryList(AustinContext ctx, IContainer ctr, IEntryIdSource idSource)
      throws AustinException
   { super(ctx, ctr, idSource); }
   
   /**
    * Every range is reported as clonable; no check is made.
    */
   public boolean areMarkedClonable(int start, int end) throws AustinException
   { return true; }
    
   /**
    * A null result means nothing blocks the deletion.
    */
   public String areMarkedDeletable(int start, int end) throws AustinException
   {
      return null; // no checks needed
   }
 
   public void deleteMarked(int start, int end, ArrayList errorList, boolean undoAll) throws AustinException
   {
      IWorkEntry workEntry;
      // The loop walks backwards so that remove(i) only shifts entries that have already been
      // handled; with marked entries at 2 and 4, removing 4 first leaves 2 at its index.
      for (int i = end - 1; i >= start; i--)
      {
         workEntry = shallowGet(i);
         if (workEntry.isMarked())
         {
            // Entries marked new are only removed from the list; the database delete runs only for
            // the others.
            if (!workEntry.isMarkedNew())
            {
        	    sync(i);
        	    IEntry entryToSave = workEntry.getEntry();
        	    // The error count before the delete separates this entry's errors from earlier
        	    // ones. If any were added, only those are passed to notifyValidated and the entry
        	    // stays in the list; otherwise it is removed.
        	    int errCount = errorList.size();
        	    ((IItem)entryToSave).toDB(DatabaseActionEnum.DELETE, errorList, SaveEventTypeEnum.DELETE_ENUM);
        	    if(errorList.size() > errCount){
        	        entryToSave.notifyValidated(new ArrayList(errorList.subList(errCount, errorList.size())));
        	    }else{
        	    	remove(i);
        	    }
            }
            else
               remove(i);
         }
      }
   }

   /**
    * Single-category form: a null entry gives an empty list, so the new items get no category.
    */
   public void addNewEntries(int num, IEntry entry) throws AustinException
   {
      ArrayList entries = new ArrayList();
      if (entry != null)
        entries.add(entry);
      addNewEntries(num, entries);
   }

   public void addNewEntries(int num, ArrayList entries) throws AustinException
   {
      IItem   newItem;
      int     newIdx;
      // The size is read once, so the new entries go to indexes total, total+1 and so on; with 3
      // entries and num 2 they land at 3 and 4.
      int     total = size();

      for (int i = 0; i < num; i++)
      {
        // Each new item is added to every given category, populated by EntryPopulator, has its
        // non-persisted master nodes filled, and is wrapped in a WorkEntry with both flags set to
        // true.
        newItem = ((ICatalog)getContainer()).newItem();
		for (int j = 0; j < entries.size(); j++)
			newItem.addToCategoryMapAndCCMCategories((ICategory)entries.get(j));
		new EntryPopulator(m_ctx,false, false, false, false, true).populateEntry(newItem, null);
        newItem.getMasterNode().populateAllNonPersisted();
        add(total + i, new WorkEntry(newItem, true, true));
      }
   }

   /**
    * Returns the categories left out because the tree allows items only on leaves and the category
    * has children; marked items are not placed in them.
    */
   public HashSet cutCopyCategoriesForMarked(int start, int end, ICategoryTree tree,
                    ArrayList categoryLocalIdsList, boolean cut) throws AustinException
   {
      // collect the target categories and their item specs
      AbstractCollection specSet = new HashSet();
      HashSet nonLeafSet = new HashSet();
      ArrayList categories = new ArrayList();

      for (int cat_id, i = 0; i < categoryLocalIdsList.size(); i++)
      {
         // The target categories are resolved once, before the marked entries are visited, and the
         // item spec ids of the accepted categories are pooled in specSet.
         ICategory category = tree.getCategory(Checks.checkCategoryId((String)categoryLocalIdsList.get(i)));

         // if items may only go on leaves and the category has children,
         // it is added to the non-leaf set and not to the paste category list
         if (tree.itemsOnlyOnLeaves() && category.hasChildren())
            nonLeafSet.add(category);
         else
         {
            categories.add(category);
            specSet.addAll(category.getItemSpecIds());
         }
      }

      for (int i = start; i < end; i++)
      {
         if (shallowGet(i).isMarked())
         {
            IItem item = (IItem)get(i).getEntry();
              
            boolean recategorize = false;
            //get the workflow from the collaboration area
            ICollaborationArea collArea = null;
            // An item may be recategorized if it allows it itself or if the workflow of the
            // collaboration area that holds this container has any step that can recategorize.
            if (getContainer().isCollaborationArea()) {
                collArea = m_ctx.getWorkflowMgr().getCollaborationAreaByContainer(getContainer());
            }
            if (null != collArea) {
                IWorkflow wf = collArea.getWorkflow();
                if (wf != null) recategorize = wf.canAnyStepRecategorize();
            }

            if (item.canRecategorize() || recategorize)
            {
                // This list holds the spec ids of the target categories that the item does not
                // have yet; after the item is moved or copied, the entry node at the root of each
                // such spec is populated, if the item has one.
                MultiTypeList collectionTmp2Multitype = new MultiTypeList();
                collectionTmp2Multitype.addAll(specSet);
                collectionTmp2Multitype.removeAll(item.getCategorySpecIdsList());

               // when cutting or when there are categories to paste into,
               // mark the entry dirty to force a refresh
               if (cut || categories.size() > 0)
                  shallowGet(i).markEntryDirty();

               // a cut moves the item to the categories, a copy adds them
               if (cut)
                  item.recategorizeToCategoriesWithinCtr(tree, categories);
               else
                  item.addToCategoryMapAndCCMCategories(categories);

               Iterator iter = collectionTmp2Multitype.iterator();
               while (iter.hasNext())
               {
                  int specId = ((Integer)iter.next()).intValue();
                  int rootNodeId = m_ctx.getCatalogMgr().getSpecById(specId).getRootNode().getId();

                  EntryPopulator populator = new EntryPopulator(m_ctx, false, false, false, false, true);
                  EntryNode entryNode = item.getEntryNode(rootNodeId, 0);
                  if (entryNode != null)
                     populator.populateEntryNode(entryNode);
               }
            }
         }
      }
      return nonLeafSet;
   }

   public void cutCopyStandAloneSpecsForMarked(int start, int end, ArrayList specLocalIdsList, boolean cut)
                      throws AustinException
   {
   }

   public void cutCopySubEntrySpecsForMarked(int start, int end, ArrayList specLocalIds, boolean fromLocalSpecs,
                                             boolean fromStandAloneSpecs, boolean cut, ArrayList standAloneSpecLocalIds) throws AustinException
   {}

   public IEntryProcessingFormatter newProcessingFormatter() throws AustinException
   {
      return new XmlItemProcessingFormatter(m_ctx, getCatalog());
   }

   protected IEntrySet getEntrySet(int[] ids) throws AustinException
   {
      IEntrySet set = m_ctx.getCatalogMgr().getItemSet(getCatalog(), ids, false);
      return set;
   }
   
   protected IEntrySet buildEntrySet(ArrayList entries)
   {
      IItemSet set = null;
      try
      {
         // An AustinException here is caught and ignored, so the method returns null in that case.
         set = m_ctx.getCatalogMgr().getItemSet(getCatalog(), (IItem[])entries.toArray(new IItem[0]), false);
      }
      catch (AustinException ae)
      {}

      return set;
   }
   
   protected IEntry getEntryFromDb(int id) throws AustinException
   {
      return getCatalog().getItemById(id);
   }
   
   /**
    * The container is cast to ICatalog, so this list is only meant to hold a catalog's items.
    */
   private ICatalog getCatalog()
   {
      return (ICatalog)m_container;
   }
}
