/*
 * Runs one script save of an item: it evaluates its single operand to get the item, chooses a
 * database action, and then either hands the item to the merge set in the variables map or writes
 * it to the database at once. The merge set is used only when its catalog id equals the item's
 * catalog id. Validation errors gathered along the way go to the error and error-line writers
 * taken from the variables map. They are returned as a map built from the error list, or null when
 * the list is empty. The perf-log iteration opened at the start is closed before each return.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import alsanor.common.Item;
import alsanor.common.ItemMergeSet;
import alsanor.interfaces.IItem;

import cyvalor.common.ValidationError;

public class SaveCtgItemOperation extends COperation
{
   /**
    * These fields are reloaded from the variables map on every _invoke call so that
    * logValidationError can reach the same writers, stats and script line.
    */
   Writer lineWriter;
   Writer errWriter;
   ScriptStats stats;
   String errLine;


   IOperation m_iopItemObj;
   /**
    * The logger is keyed by the Item class name, not by this operation's class.
    */
   private static Logger logger = Logger.getLogger(Item.class.getName());
   
   /**
    * The first operand is the expression that yields the item to save.
    */
   protected void _init(ArrayList alOpers) throws AustinException
   {
      m_iopItemObj = (IOperation)alOpers.get(0);
   }
   
   protected Object _invoke(HashMap variables) throws AustinException
   {
      lineWriter = (Writer)variables.get(ScriptContextEnum.ERR_LINES_ENUM.db);
      errWriter = (Writer)variables.get(ScriptContextEnum.ERR_ENUM.db);
      stats = (ScriptStats)variables.get(ScriptContextEnum.SCRIPT_STATS_ENUM.db);
      errLine = (String)variables.get(ScriptContextEnum.LINE_ENUM.db);
      AustinContext ctx = (AustinContext)getVariable(variables, ScriptContextEnum.CTX_ENUM.db);
      String perfStatIter = "Script::run::SaveCtgItemOperation";
      ctx.getPerfLog().beginIteration(perfStatIter);

      // For example, a null action or -1 becomes DatabaseActionEnum.UPDATE, while 0 or any higher
      // value is passed through unchanged.
      Integer action = (Integer)getVariable(variables,ScriptContextEnum.ACTION_ENUM.db);
      
      // Default save action when none (or a negative one) is set
      int saveAction = ((null==action)||(action.intValue() < 0)) ? DatabaseActionEnum.UPDATE : action.intValue();

      // The operand's result is cast to Item, so any other kind of result fails here with a
      // ClassCastException.
      Item itemObj = (Item) m_iopItemObj.invoke(variables);
      
      ItemMergeSet mergeSet = (ItemMergeSet)getVariable(variables,
                                                        ScriptContextEnum.ITEM_MERGE_SET_ENUM.db);
      boolean resultValue = false; // Save failed.
      int nRows = 0;
      ArrayList allCatalogNames = new ArrayList();

      // Check if this category operation should be allowed
      List flexibleResultsMessages = new ArrayList();

      ArrayList validationErrors = new ArrayList();
      ArrayList categories = itemObj.getCategories();
      List parentCategoryIds = itemObj.getParentCategoryIds();
      // An item that names parent categories but has no categories is rejected before any write or
      // merge is attempted.
      if (categories.isEmpty() && !parentCategoryIds.isEmpty())
      {
         ValidationError error = new ValidationError(ctx,
            "Save disallowed because the parent category is not saved or does not exist");
         validationErrors.add(error);
         logValidationError(ctx, itemObj, validationErrors, this.errLine);
         ctx.getPerfLog().endIteration(perfStatIter);
         // The list always holds exactly one error at this point, so a map is always returned on
         // this path.
         return (validationErrors.size()>0)?ScriptUtils.buildHashMapFromArray(validationErrors):null;
      }


      // On the merge-set path the item is only queued with its script line and toDB is not called,
      // so validationErrors stays empty and the method returns null.
      if (mergeSet != null && mergeSet.getCatalog() != null && mergeSet.getCatalog().getId() == itemObj.getCatalogId())
      {
         mergeSet.addItem(itemObj, (String)variables.get(ScriptContextEnum.LINE_ENUM.db));
      }
      else
      {
         // toDB may add entries to validationErrors; return codes 0, 2 and 3 count as failure and
         // every other code counts as success.
         int ret = itemObj.toDB(saveAction, validationErrors, SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
         if((ret == 0)||
            (ret == 2)||
            (ret == 3))
         {
            resultValue = false;
         }
         else
         {
            resultValue = true;
         }

         // Errors are logged only when toDB reported some.
         if (validationErrors.size() != 0)
         {
            logValidationError(ctx, itemObj, validationErrors, this.errLine);
         }
      }
         
      ctx.getPerfLog().endIteration(perfStatIter);
      return (validationErrors.size()>0)?ScriptUtils.buildHashMapFromArray(validationErrors):null;
   }

   /**
    * Builds one message listing every validation error and writes it to the error log under the
    * item's HTML-escaped primary key. It then writes the script line to the error-lines log, and
    * both writes update the stats.
    */
   private void logValidationError(AustinContext ctx, 
                                   IItem itemObj, 
                                   List validationErrors, 
                                   String sLine )
   {
      try
      {

         // Errors are appended with no separator between them, so errors A and B give "(Attributes
         // failing validation: AB)".
         StringBuffer errorMsgDetail = new StringBuffer(100);
         errorMsgDetail.append("(Attributes failing validation: ");
         for (Iterator iter = validationErrors.iterator(); 
              iter.hasNext(); )
         {
            ValidationError ve = (ValidationError)iter.next();
            // When ctx is null, each error is rendered with the context it carries.
            errorMsgDetail.append(ve.toString(ctx!=null?ctx:ve.getContext()));
         }
         errorMsgDetail.append(")");
  
         StringBuffer sbErr = new StringBuffer("Validation");
         sbErr.append(" of this item's attributes' values failed. Item has been left unmodified. ");
         sbErr.append(errorMsgDetail.toString());
                                                                                               
         // Add an error to the error log
         ScriptLog.writeError(stats, errWriter, StringUtils.escapeForHTML(itemObj.getPrimaryKey()), sbErr.toString());
                                                                                               
         // Add the error line to the error lines log
         ScriptLog.writeErrorLine(stats, lineWriter, sLine);
      }
      catch(Exception ex)
      {
         // Any exception from building or writing the messages is caught here, so a logging
         // failure never reaches the script.
         logger.error("Error writing log for saveCtgItem script save");
      }
   }
   
}
