package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.EntryProcessorTypeEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

import cyvalor.common.AbstractEntrySet;
import cyvalor.common.AbstractSaveEntryProcessor;
import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.IWorkEntryList;

import calrenor.common.ColAreaHistory;
import calrenor.common.events.EnterStepsEvent;
import calrenor.common.steps.FixitStep;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

// ------------------------------------------------------------------------------------------------------------------
// ItemSaveEntryProcessor  class
// ------------------------------------------------------------------------------------------------------------------

public class ItemSaveEntryProcessor
      extends AbstractSaveEntryProcessor
{
   private static Logger logger = Logger.getLogger(ItemSaveEntryProcessor.class.getName());  
          
   public ItemSaveEntryProcessor(AustinContext ctx, IWorkEntryList workEntryList,
              int low, int high, DatabaseActionEnum action, ICollaborationArea colArea, IStepAtPath stepAtPath, String comment)
      throws AustinException
   {
      super(ctx, workEntryList, low, high, action, colArea, stepAtPath, comment);
   }

   public String getRunnableName()
   {
      return new StringBuffer().append("ItemSaveEntryProcessor for [")
                               .append(_workEntryList.getContainer().getName()).append("] @ ")
                               .append(System.currentTimeMillis()).toString();
   }

   public String getType()
   { return EntryProcessorTypeEnum.ITEM_SAVE_ENUM.db; }

   /**
    * Validates and stores one item. Every failure goes into errorList and returns early, so
    * nothing is written for a rejected item.
    */
   protected void _saveEntry(IEntry entry, List errorList) throws AustinException
   {
      IItem item = (IItem)entry;
      ArrayList itemSpecsToSave  = new ArrayList();
      ArrayList rootNodeIdsToSave  = new ArrayList();

      // A new item in a collaboration area is rejected when its primary key already exists in the
      // area's source catalog, before anything is stored.
      if (item.isNew() && item.getContainer().isCollaborationArea())
      {
         IContainer container = item.getContainer();
         ICollaborationArea colArea = _ctx.getWorkflowMgr().getCollaborationAreaByContainer(container);
         ICatalog sourceCatalog = (ICatalog)colArea.getSrcContainer();
         IItem entryInSource = (IItem)sourceCatalog.getEntryByPrimaryKey(item.getPrimaryKey());
         if (entryInSource != null)
         {
            errorList.add(new ValidationError(_ctx, new StringBuffer().append("Item already exists in [")
                                                                      .append(sourceCatalog.getName()).append("]").toString()));
            return;
         }
      }
      
      ArrayList categoriesToSave     = item.getCategories();
      List parentCategoryIds = item.getParentCategoryIds();

      // The item names parent categories, but none of them resolved to a category object. Saving
      // is refused rather than storing it without categories.
      if (categoriesToSave.isEmpty() && !parentCategoryIds.isEmpty())
      {
         errorList.add(new ValidationError(_ctx, "The parent category does not exist or has been deleted"));
         return;
      }

      // toSave indicates that entry is new
      boolean toSave = item.getId() == -1 ? true : false;

      // get the catalog to which this item belongs
      IContainer catalog = item.getCatalog();
      
      // check if this is a existing item in a collaboration area
      // if it is, then set all attributes except the special
      // nodes attributes to the value of the same attributes in the
      // item stored in the DB, and log the changed attributes
      if (!toSave && catalog.isCollaborationArea() && m_wflStepAtPath != null)
      {
         // if the step that is currently being executed is a fixit step
         // the changes are saved as is and just logged in the history;
         // all other steps revert the non-special attributes back to
         // their values in the DB
         if (!(m_wflStep instanceof FixitStep))
         {
            // All processed attributes except the current step's node ids take their stored
            // values, so only the step's own attributes keep the user's edits. Example: attributes
            // {A,B,C} and step nodes {B}: A and C are reverted and B is kept.
            IEntry dbItem = ((Item)item).getLatestDatabaseVersion();
            ArrayList specialAttrIds =  m_wflStep.getNodeIds();
            ArrayList normalAttrIds  = new ArrayList();
            normalAttrIds.addAll( item.getCatalog().getAttributesToProcess());
            normalAttrIds.removeAll( specialAttrIds );
            item.copyAttributes(dbItem, normalAttrIds);
         }
         // Runs for every step, including fixit steps whose edits are kept unchanged.
         logChangedAttributesXML(item);
      }

      // persist in DB
      int action = toSave ? DatabaseActionEnum.INSERT_ENUM.num : DatabaseActionEnum.UPDATE_ENUM.num;
      // An id of -1 means the item was never stored, so it is inserted. Otherwise it is updated.
      item.toDB(action, errorList, SaveEventTypeEnum.DATA_ENTRY_ENUM);

      // check the new item out into the collaboration area
      if (toSave && catalog.isCollaborationArea() && errorList.size() <= 0)
      {
         ICollaborationArea colArea = _ctx.getWorkflowMgr().getCollaborationAreaByContainer(catalog);
         ICatalog sourceCatalog = (ICatalog)colArea.getSrcContainer();

         // see if this item has a match in the source catalog
         IItem entryInSource = (IItem)sourceCatalog.getEntryByPrimaryKey(item.getPrimaryKey());

         boolean checkoutSuccess = true;
         EnterStepsEvent evt = null; // stays null unless the event is posted

         // if there was no match then record the entry in the CEM table
         if (null == entryInSource)
         {
            // There is no source item to check out against, so only the CEM record is written,
            // with Checks.ITEM_ID_DEFAULT_VALUE as the last argument.
            colArea.insertIntoCem(colArea.getId(), item.getId(), sourceCatalog.getId(), Checks.ITEM_ID_DEFAULT_VALUE);         	
         }
         else // there was match then do an intelligent checkout (targeted)
         {
            // Its result alone decides whether the enter-steps event is posted below.
            checkoutSuccess = colArea.targetedCheckout(item, entryInSource); 
         }
          
         // post enterstepsevent if checkout successful
         if (checkoutSuccess){
         	// The event carries only this item and targets only the current step path.
         	IEntry[] entries = new IEntry[]{item};
         	IEntrySet wfEntry = AbstractEntrySet.getEntrySet(_ctx,catalog,entries);
            IStepAtPath[] stepPathIds = new IStepAtPath[]{m_wflStepAtPath};
         	evt = new EnterStepsEvent(_ctx, colArea, wfEntry, "", null, stepPathIds );
            _ctx.getWorkflowMgr().postEvent(evt);
         }
         
         // evt is logged as null when checkout failed.
         logger.debug(new StringBuffer().append("CollaborationArea checkout, status=").append(checkoutSuccess)
                                        .append(", evt=").append(evt).toString());
      }
   }

   /**
    * logs the changed item fields in the collaboration area history
    */
   private void logChangedAttributesXML(IEntry entry) throws AustinException
   {
      // Requires m_wflStepAtPath to be non-null; the only caller checks this first.
      IItem item = (IItem)entry;
      String changedNodesXml = buildItemDifferencesXML(item);

      // prepare the data map
      HashMap dataMap = new HashMap();
      ArrayList tmp = new ArrayList();
      tmp.add(changedNodesXml);
      dataMap.put("ENTRY_DIFFERENCES", tmp);

      String commentString = getComment();
      // The comment is added only when it is non-empty, so history entries without one have no
      // COMMENT key.
      if ( null != commentString && commentString.length() > 0 )
      {
        tmp = new ArrayList();
        tmp.add( getComment() );
        dataMap.put( "COMMENT", tmp );
      }

      // log the event in history
      ColAreaHistory.logColAreaEntryEvent(_ctx, ColAreaEventTypeEnum.SAVEENTRY_ENUM, item.getPrimaryKey(), item.getCatalog().getName(), 
         m_wflStepAtPath.getWorkflow().getName(), m_wflStepAtPath.getPathAsText(), dataMap);
   }

   /**
    * Each changed entry node becomes one Node element. The old value comes from the original entry
    * and the new value from the current one. An empty change set yields a root element with no
    * Node children.
    */
   private String buildItemDifferencesXML(IEntry entry) throws AustinException
   {
      IItem item = (IItem)entry;
      // Format output into an XML structure like this:
      //<?xml version="1.0" encoding="UTF-8"?>
      //<EntryDifferencesXML>
      //    <Node>
      //        <Path>node path</Path>
      //        <OldValue>Test 1</OldValue>
      //        <NewValue>Test2</NewValue>
      //    </Node>
      //</EntryDifferencesXML>

      HashSet changedEntryNodeObjs = item.getChangedEntryNodes();
      IItem origEntry = (IItem)item.getOriginalEntry();
      
      StringBuffer sb = new StringBuffer();
      //append xml header and root tag 
      sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      sb.append("<EntryDifferencesXML>\n");
      for (Iterator i = changedEntryNodeObjs.iterator(); i.hasNext();)
      {
         EntryNode entryNode = (EntryNode)i.next();
         INode changedNode = entryNode.getNode();
         AttrValue attrValue = entryNode.getValue();
         AttrValue dbVal = origEntry.getAttributeValue(changedNode.getId());
         String nodePathName = changedNode.getName();
         //now append each node
         sb.append("\t<Node>\n");
         sb.append(new StringBuffer().append("\t\t<Path>").append(StringUtils.escapeForHTML(String.valueOf(changedNode.getPath()))).append("</Path>\n").toString());
         sb.append(new StringBuffer().append("\t\t<OldValue>").append(StringUtils.escapeForHTML(String.valueOf(dbVal))).append("</OldValue>\n").toString());
         sb.append(new StringBuffer().append("\t\t<NewValue>").append(StringUtils.escapeForHTML(String.valueOf(attrValue))).append("</NewValue>\n").toString());
         sb.append("\t</Node>\n");
      }
      //close root tag
      sb.append("</EntryDifferencesXML>\n");
      return sb.toString();
   }
   
   // the primary key serves as the lock id; empty if it cannot be read
   protected String getUniqueIdForLock(IEntry entry)
   {
      IItem item = (IItem) entry;
      String id = "";
      try { id = item.getPrimaryKey(); } catch (AustinException ae) { id = ""; }
      return id;
   }
   
   // ------------------------------------------------------------------------------------------------------------------
   // UnitTest01  class
   // ------------------------------------------------------------------------------------------------------------------

   public static class UnitTest01 extends TestCase
   {
      private AustinContext _ctx;

      public UnitTest01(String name)
      { super(name); }

      protected void setUp()
      {
         _ctx = new AustinContext();
         _ctx.getSecurityContext().validate("Admin", "PASSWORD_PLACEHOLDER", "trigo");
      }

      protected void tearDown()
      {
      }

      public void testSingleRun()
      {
         try
         {
            IContainer ctr = _ctx.getCatalogMgr().getCatalogByName("big ass");
         }
         catch (Exception ex)
         { Assert.fail(new StringBuffer().append("").append(ex).toString()); }
      }
   }
}
