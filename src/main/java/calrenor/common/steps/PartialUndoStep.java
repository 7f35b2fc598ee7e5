/*
 * Restores selected attributes of collaboration-area entries from their source entries. For each
 * entry in the event's set, a mapping row gives the source entry id. The source is then read from
 * the area's source container, either a catalog item or a category. Only the attributes for this
 * step's node ids are copied onto the local entry, which is then saved. The same entry set is
 * returned.
 */
package calrenor.common.steps;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCemCollEntryMapping;
import austin.gendb.GenWflCemCollEntryMappingTable;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

import cyvalor.common.AbstractEntry;
import cyvalor.common.EntryNode;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowEvent;

public class PartialUndoStep extends AutomatedStep
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/steps/PartialUndoStep.java#2 $";
   private static final String cvsTagName = "$Name$";

   public PartialUndoStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException
   {
      super(ctx, wfl, name);
   }
   
   /**
    * Returns evtEntries itself, after the local entries have been changed and saved in place.
    */
   public IEntrySet getEntrySetForMoveOut(IWorkflowEvent wflEvent, IEntrySet evtEntries, IStepAtPath evtPath) throws AustinException {  
      ICollaborationArea localCa = wflEvent.getCollaborationArea();
      // These node ids limit which attributes copyAttributes takes from the source entry.
      ArrayList nodesToCopy = getNodeIds();
      IContainer curCa = localCa.getContainer();
      IContainer mainCa = localCa.getSrcContainer();
      
      int mainEntryId = -1;
      // the following loop applies the undo to all the entries in that step
      Iterator it = evtEntries.getIterator();
      while (it.hasNext()) {
         IEntry curEntry = (IEntry)it.next();
         //get mapping
         GenWflCemCollEntryMapping cem = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx,localCa.getCompanyId(),localCa.getId(),curEntry.getId());
         // A missing mapping aborts the whole call. Entries earlier in the iteration have already
         // been saved by then.
         if (cem == null)
            throw new AustinException("Cannot find a row in the CEM table for entry id: "+curEntry.getId());
      //   copy from the source entry to the local entry
           
         if (localCa.isContainerTypeCatalog()) {
        	    IItem localItem = (IItem)curEntry;
        	    IItem mainItem = null;
        	    
        	    // When the source id equals the default item id, the entry is skipped and left
        	    // unchanged.
        	    if (cem.getSrcEntryId() != Checks.ITEM_ID_DEFAULT_VALUE) {            
        	       IEntry undoItem = ((ICatalog)mainCa).getItemById(cem.getSrcEntryId());
        	       // A source item that can no longer be found is logged and skipped, and the loop
        	       // goes on.
        	       if (undoItem==null) {
        	          logger.debug("srcEntry: "+cem.getSrcEntryId()+" not found.");
        	          continue;
        	       }
        	       try
        	       {
        	          TreeSet newAttribs=filterNodes(undoItem.getAttributeSet());
        	          localItem.copyAttributes(undoItem, nodesToCopy);
        	          //save the updated entry
        	          int val =  localItem.toDB(DatabaseActionEnum.UPDATE, SaveEventTypeEnum.CA_WORKFLOW_ENUM);

        	          if (val == -1) {
        	             logger.debug("CA item : "+localItem.getId()+" not modified.");
        	          }
        	          
        	          
        	       }
        	       catch(AustinException e)
        	       {
        	         // Copy and save failures are logged per entry, so one bad entry does not stop
        	         // the others.
        	         logger.error(e);
        	       }
        	    }
        	 } else {
        	    ICategory localCat = (ICategory)curEntry;
        	    ICategory mainCat = null;

        	    // This branch compares against the category default id, not the item default.
        	    if (cem.getSrcEntryId() != Checks.CATEGORY_ID_DEFAULT_VALUE) {                    
        	       IEntry undoCat = ((ICategoryTree)mainCa).getCategory(cem.getSrcEntryId());
        	       if (undoCat==null) {
        	          continue;
        	       }
        	       try
        	       {
        	          TreeSet newAttribs=filterNodes(undoCat.getAttributeSet());
        	          localCat.copyAttributes(undoCat, nodesToCopy);
        	          // The category is flagged before the save, and that save runs on its whole
        	          // category tree rather than on the category alone.
        	          localCat.markForAttribUpdate();
        	          //save the updated category tree
        	          localCat.getCategoryTree().toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
        	       }
        	       catch(AustinException e)
        	       {
        	         logger.error(e);
        	       }
        	    }
        	 }
      }
      return evtEntries;
   }
   
   /**
    * Keeps only the attribute nodes whose node is in getNodes(). For example, with getNodes() =
    * [A, C] and attributes for A, B and C, the result holds the entries for A and C.
    */
   private TreeSet filterNodes(TreeSet origAttribs)
   {
      ArrayList nodesToCopy = getNodes();
      // Uses the existence comparator, so the returned set orders entries by that comparator, not
      // by the input set's order.
      TreeSet newAttribs=new TreeSet(AbstractEntry.NodeExistenceComparator.inst);

      Iterator itOrig=origAttribs.iterator();
      
      while(itOrig.hasNext())
      {
         EntryNode curEn=(EntryNode)itOrig.next();
         if(nodesToCopy.contains(curEn.getNode()))
            newAttribs.add(curEn);
      }
      
      return newAttribs;
   }  
}
