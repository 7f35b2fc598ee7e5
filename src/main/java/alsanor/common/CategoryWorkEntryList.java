/*
 * Keeps the editable list of one category tree's categories, with marks, new-entry flags and
 * dirtiness inherited from AbstractWorkEntryList. New rows become new categories placed under
 * given parents or the root. Deletion runs per marked category through the tree's own save and
 * keeps rows whose save reports errors. Cut and copy re-parent marked categories under chosen
 * targets, and refuse any target that would put a category under itself or a descendant. The
 * container is always read as the category tree, and the entry sets and single entries are fetched
 * from it through the catalog manager.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;

import cyvalor.common.AbstractWorkEntryList;
import cyvalor.common.EntryPopulator;
import cyvalor.common.WorkEntry;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntryProcessingFormatter;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IWorkEntry;

/**
 * The work list of the categories of a category tree (the twin of ItemWorkEntryList): new
 * categories go under the given parent categories, cut and copy move or link the marked
 * categories under other categories of the tree.
 */
public class CategoryWorkEntryList
   extends AbstractWorkEntryList
{
   public CategoryWorkEntryList(AustinContext ctx, IContainer ctr)
   { super(ctx, ctr); }

   public CategoryWorkEntryList(AustinContext ctx, IContainer ctr, IEntryIdSource idSource)
      throws AustinException
   { super(ctx, ctr, idSource); }

   /**
    * Every range is reported clonable; no category is inspected.
    */
   public boolean areMarkedClonable(int start, int end) throws AustinException
   { return true; }

   /**
    * The first reason why a marked stored category cannot be deleted, null when all can.
    */
   public String areMarkedDeletable(int start, int end) throws AustinException
   {
      // The range is half-open, start inclusive and end exclusive; new marked rows are skipped
      // because they have no stored category to check.
      for (int i = start; i < end; i++)
      {
         IWorkEntry workEntry = shallowGet(i);
         if (workEntry.isMarked() && !workEntry.isMarkedNew())
         {
            String reason = ((ICategory)get(i).getEntry()).checkCanDelete();
            if (reason != null)
               return reason;
         }
      }
      return null;
   }

   public void deleteMarked(int start, int end, ArrayList errorList, boolean undoAll) throws AustinException
   {
      // Walks from end - 1 down to start so that remove(i) never shifts a row that is still to be
      // visited.
      for (int i = end - 1; i >= start; i--)
      {
         IWorkEntry workEntry = shallowGet(i);
         if (!workEntry.isMarked())
            continue;
         // A marked new row has nothing stored and is just removed; a stored one is synced,
         // deleted and saved through its tree.
         if (!workEntry.isMarkedNew())
         {
            sync(i);
            ICategory category = (ICategory)workEntry.getEntry();
            category.delete();
            ArrayList categoryErrors = new ArrayList();
            // Saves the whole tree as an UPDATE with a DELETE save event; errors go into a fresh
            // list for this category only.
            getCategoryTree().toDB(DatabaseActionEnum.UPDATE, categoryErrors, SaveEventTypeEnum.DELETE_ENUM);
            // On errors the category is told about them, they are added to the caller's list, and
            // the row stays in the list instead of being removed.
            if (categoryErrors.size() > 0)
            {
               category.notifyValidated(categoryErrors);
               errorList.addAll(categoryErrors);
               continue;
            }
         }
         remove(i);
      }
   }

   public void addNewEntries(int num, IEntry entry) throws AustinException
   {
      ArrayList entries = new ArrayList();
      if (entry != null)
        entries.add(entry);
      addNewEntries(num, entries);
   }

   /**
    * Appends num new categories (without a code yet) after the current end, each a child of
    * every given category (of the root when none is given).
    */
   public void addNewEntries(int num, ArrayList entries) throws AustinException
   {
      // The size is taken once so that new row i lands at total + i, appending in creation order.
      int total = size();
      ICategoryTree tree = getCategoryTree();
      for (int i = 0; i < num; i++)
      {
         // Each new category starts with an empty code and "/" as its second argument.
         ICategory newCategory = tree.newCategory("", "/");
         // With no parents given, the root adopts the category; otherwise every listed category
         // adds it as a child, so two parents give one category with two parents.
         if (entries.isEmpty())
            tree.getRootCategory().addChild(newCategory);
         for (int j = 0; j < entries.size(); j++)
            ((ICategory)entries.get(j)).addChild(newCategory);
         // Populates the new category before its master node fills its non-persisted values, and
         // only then wraps it as a work entry flagged new.
         new EntryPopulator(m_ctx, false, false, false, false, true).populateEntry(newCategory, null);
         newCategory.getMasterNode().populateAllNonPersisted();
         add(total + i, new WorkEntry(newCategory, true, true));
      }
   }

   /**
    * Puts the marked categories under the given categories of the tree; a cut takes them from
    * their present parents. A category never goes under itself or one of its descendants: such
    * targets are returned.
    */
   public HashSet cutCopyCategoriesForMarked(int start, int end, ICategoryTree tree,
                    ArrayList categoryLocalIdsList, boolean cut) throws AustinException
   {
      // Collects targets refused for some marked category; a target refused for one category may
      // still be accepted for another.
      HashSet refused = new HashSet();
      ArrayList targets = new ArrayList();
      // Ids are validated by Checks.checkCategoryId; a lookup returning null is kept here and
      // skipped in the loop below.
      for (int i = 0; i < categoryLocalIdsList.size(); i++)
         targets.add(tree.getCategory(Checks.checkCategoryId((String)categoryLocalIdsList.get(i))));

      for (int i = start; i < end; i++)
      {
         if (!shallowGet(i).isMarked())
            continue;
         ICategory category = (ICategory)get(i).getEntry();
         // Marked categories of another tree are skipped, since targets come from this tree.
         if (category.getCategoryTreeId() != tree.getId())
            continue;
         ArrayList accepted = new ArrayList();
         for (Iterator it = targets.iterator(); it.hasNext();)
         {
            ICategory target = (ICategory)it.next();
            if (target == null)
               continue;
            // Example: moving A under its child B, B's parents include A, so isBelow finds A and B
            // is refused; A under A is refused by the id test.
            if (target.getId() == category.getId() || isBelow(tree, target, category.getId()))
               refused.add(target);
            else
               accepted.add(target);
         }
         // A category with no accepted target keeps its parents, even for a cut.
         if (accepted.isEmpty())
            continue;
         // Marked dirty only when it will actually change.
         shallowGet(i).markEntryDirty();
         if (cut)
         {
            // Copies the parent collection before removing, because removeChild may change the map
            // being read.
            ArrayList parents = new ArrayList(category.getParents().values());
            for (int p = 0; p < parents.size(); p++)
               ((ICategory)parents.get(p)).removeChild(category);
         }
         for (int t = 0; t < accepted.size(); t++)
         {
            ICategory target = (ICategory)accepted.get(t);
            // Skips targets that already hold the category, so a copy onto an existing parent adds
            // no duplicate link.
            if (!target.getChildrenIds().contains(category.getId()))
               target.addChild(category);
         }
      }
      return refused;
   }

   /** whether the category lies below the one with the id **/
   private static boolean isBelow(ICategoryTree tree, ICategory category, int ancestorId) throws AustinException
   {
      // Depth-first walk up all parents (a category can have several), searching for ancestorId.
      ArrayList todo = new ArrayList(category.getParents().values());
      HashSet seen = new HashSet();
      while (!todo.isEmpty())
      {
         ICategory parent = (ICategory)todo.remove(todo.size() - 1);
         if (parent.getId() == ancestorId)
            return true;
         // The seen set expands each ancestor only once, so shared ancestors are not walked twice
         // and a parent loop cannot make the walk endless.
         if (seen.add(new Integer(parent.getId())))
            todo.addAll(parent.getParents().values());
      }
      return false;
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
      // Category lists use the same XML formatter class as item lists.
      return new XmlItemProcessingFormatter(m_ctx, m_container);
   }

   protected IEntrySet getEntrySet(int[] ids) throws AustinException
   {
      return m_ctx.getCatalogMgr().getCategorySet(getCategoryTree(), ids);
   }

   protected IEntrySet buildEntrySet(ArrayList entries)
   {
      try
      {
         return m_ctx.getCatalogMgr().getCategorySet(getCategoryTree(), (ICategory[])entries.toArray(new ICategory[0]));
      }
      catch (AustinException ae)
      {
         // A failure to build the set yields null instead of an exception.
         return null;
      }
   }

   protected IEntry getEntryFromDb(int id) throws AustinException
   {
      return getCategoryTree().getCategory(id);
   }

   private ICategoryTree getCategoryTree()
   {
      // The container is assumed to be a category tree; any other container fails here with a
      // ClassCastException.
      return (ICategoryTree)m_container;
   }
}
