/*
 * Runs a loop body over every item of one or more item sets. With three operands, the first names
 * a catalog whose item set is fetched. With two, the item sets come from the script's items
 * variable. Fetch options from script variables are applied to each set, and the sets' iterators
 * are then walked one after another. Each item is bound to the loop variable named by the
 * GetOperation operand before the body runs. When a progress object is present, it receives the
 * share of items visited across all sets.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;
import austin.util.IProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;
import alsanor.interfaces.IItemSet;

import cyvalor.interfaces.ITrigoObjectSet;

public class ForEachCtgItemOperation extends COperation {
  
   IOperation m_iopCtgName = null;
   IOperation m_iopItemObj = null;
   IOperation m_iop = null;
   
   protected void _init(ArrayList al) throws AustinException {

      // Any operand count other than two or three leaves all fields null. _invoke then throws
      // NullPointerException when it reads the loop variable name.
      if (al.size() == 2){
         m_iopItemObj = (IOperation) al.get(0);
         m_iop = (IOperation) al.get(1);
      }else if (al.size() == 3){
         m_iopCtgName     = (IOperation) al.get(0);
         m_iopItemObj     = (IOperation) al.get(1);
         m_iop            = (IOperation) al.get(2);
      }
   }
  
   protected Object _invoke(HashMap hmVar) throws AustinException {
      
      AustinContext myContext = (AustinContext)getVariable(hmVar,
                                                         ScriptContextEnum.CTX_ENUM.db);
      String setElementName = ((GetOperation) m_iopItemObj).getObjName();
      
      IProgress progress = (IProgress) getVariable(hmVar, ScriptContextEnum.PROGRESS_ENUM.db);
      
      IItemSet[] ctgItemsArray = null;
      
      if (null != m_iopCtgName){
         String ctgName = (String)m_iopCtgName.invoke(hmVar);
         // A catalog already in the script context is reused when its name matches. A different
         // name is looked up at that catalog's version, so the loop stays on the same version.
         // With no catalog in the context, the name is looked up without a version.
         ICatalog existingCtg = (ICatalog)getVariable(hmVar, ScriptContextEnum.CTG_ENUM.db);
         ICatalog ctg = null;
         if (existingCtg == null){
            ctg = myContext.getCatalogMgr().getCatalogByName(ctgName);
         }else{
            if (existingCtg.getName().equals(ctgName)){
               ctg = existingCtg;
            }else{
               ctg = (myContext.getCatalogMgr()).getCatalogByNameVersion(ctgName,
                                                              existingCtg.getVersionId());
            }
         }
         
         // The read-only setting is false unless the script has set the flag.
         Boolean isReadOnlyFlag = (Boolean) getVariable(hmVar,
                                     ScriptContextEnum.ALL_ITEMSET_READONLY_ENUM.db);
         boolean isReadOnly = false;
         if (null != isReadOnlyFlag)
            isReadOnly = isReadOnlyFlag.booleanValue();
         
         ctgItemsArray = new IItemSet[1];
         ctgItemsArray[0] = ctg.getItemSet(isReadOnly);
         
      }else{
         ctgItemsArray = (IItemSet[])getVariable(hmVar, ScriptContextEnum.ITEMS_ENUM.db);
      }
      // Each fetch option is applied only when its variable is set, and the set's own setting is
      // left in place otherwise.
      Boolean isCatSpecific = (Boolean) getVariable(hmVar,
                                          ScriptContextEnum.ALL_ITEMSET_FETCH_CATEGORY_SPECIFIC_ATTRIB_ENUM.db);
      
      if (null != ctgItemsArray){
         for (int i = 0; i < ctgItemsArray.length; i++){
            if (null != isCatSpecific){
               ctgItemsArray[i].setFetchCategorySpecificAttributes(isCatSpecific);   
            }
            
            Boolean isFetchLnkedItems = (Boolean) getVariable(hmVar,
                              ScriptContextEnum.ALL_ITEMSET_FETCH_LINKED_ITEM_ENUM.db);
            
            if (null != isFetchLnkedItems){
               ctgItemsArray[i].setFetchLinkedItems(isFetchLnkedItems);   
            }
         }
      }
     
      // A missing or empty array ends the operation before any stack frame is pushed.
      if (null == ctgItemsArray || ctgItemsArray.length == 0)
         return null;

      int i = 0;
      int totalItemCount = 0;
      int itemCount = 0;
      
      Iterator [] iterArray = new Iterator[ctgItemsArray.length];
      for (i = 0; i < ctgItemsArray.length; i++){
         ITrigoObjectSet ctgItemsSet = (ITrigoObjectSet)ctgItemsArray[i];
         iterArray[i] = ctgItemsSet.getIterator();
         // The total across all sets is the progress denominator. For example, sets of 30 and 70
         // items give 100, so the 25th item reports 25 percent.
         totalItemCount = totalItemCount + ctgItemsSet.getSize();
      }
      
      int currentIndex = 0;
      int lastIndex = iterArray.length - 1;
      
      Iterator iter = iterArray[currentIndex];
      
      Object obj;

      pushStackFrame(hmVar);
      
      for (;;){
         try{
            // When the current iterator is exhausted, the loop advances to the next one. It stops
            // only when the last iterator is exhausted.
            if (iter.hasNext() == false){
               if (currentIndex == lastIndex){
                  break;
               }else{
                  currentIndex++;
                  iter = iterArray[currentIndex];
                  // an empty set is skipped by checking again
                  if (!iter.hasNext())
                     continue;
               }
            }
            myContext.getPerfLog().beginIteration("Script::run::ForEachCtgItemOperation");
            
            itemCount++;
            // Multiplying by 100 before the integer division keeps whole percents. For example,
            // item 1 of 3 gives 100/3 = 33.
            if(null != progress && totalItemCount > 0)
               progress.setPercentCompleted(100 * itemCount/totalItemCount);

            obj = iter.next();
            // Each element is cast to IItem, so a set that yields any other type throws
            // ClassCastException here.
            setVariable(hmVar, setElementName, (IItem)obj);
            m_iop.invoke(hmVar);
            
            myContext.getPerfLog().endIteration("Script::run::ForEachCtgItemOperation");
         }catch (ReturnBreakContinueException ex) {
            if (ex.isReturn())
               throw ex;

            if (!ex.isBreak()) {
               if (ex.isContinue()) {
                  // Just continue
               }
            }
            else
               break;
         }
      }
      
      return null;
   }
}
