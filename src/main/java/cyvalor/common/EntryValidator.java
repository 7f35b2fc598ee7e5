/*
 * Checks an entry's attribute tree against the checks enabled by the flags, which are set in the
 * constructor or copied from a container. validate runs the uniqueness, min/max occurrence and
 * collaboration-area lock or primary-key checks on the whole entry. It then walks the master node
 * down to its leaves and runs per-leaf validators, which are cached by entry node id. A caller may
 * first hand in the set of changed nodes for one entry id; the lock check uses that set only for a
 * matching item.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.NodeValidationErrEnum;
import austin.error.AustinException;
import austin.util.Checks;
import austin.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import alsanor.interfaces.IItem;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryValidator;
import cyvalor.interfaces.INode;
import cyvalor.validators.AttrTypeValidator;
import cyvalor.validators.MinMaxLengthValidator;
import cyvalor.validators.PatternValidator;
import cyvalor.validators.PossibleValueValidator;
import cyvalor.validators.ScriptValidator;
import cyvalor.validators.UniqueDataValidator;

public class EntryValidator
{
    /**
     * Set to true when any check is enabled; validate returns at once when it is false. It is
     * recomputed by the constructor and by recalculateValidateOptions.
     */
    boolean processAny = true;
    boolean processValidationRule;
    boolean processType;
    boolean processPossibleValues;
    boolean processOccur;
    boolean processLength;
    boolean processPattern;
    boolean processUnique;
    boolean processColAreaLocks;

    protected AustinContext m_ctx;
    /**
     * Maps the entry node id, as a string, to the list of validators built for that node. The
     * lists are not rebuilt when the flags change, so a cached list keeps the checks that were
     * enabled when it was built.
     */
    protected HashMap       m_hmNodeIdToValidators;
    /**
     * Together with the set below, holds changed nodes supplied for one entry.
     * Checks.ITEM_ID_DEFAULT_VALUE with a null set means none were supplied.
     */
    protected int           m_changedEntryNodesEntryId;
    protected HashSet       m_changedEntryNodesForEntry;

    public EntryValidator(AustinContext ctx, boolean processType, boolean processPossibleValues, boolean processValidationRule, boolean processOccur, boolean processLength, boolean processPattern, boolean processUnique, boolean processColAreaLocks)
    {
        m_ctx = ctx;
        m_hmNodeIdToValidators = new HashMap();
        m_changedEntryNodesForEntry = null;
        m_changedEntryNodesEntryId = Checks.ITEM_ID_DEFAULT_VALUE;
        this.processValidationRule = processValidationRule;
        this.processType           = processType;
        this.processPossibleValues = processPossibleValues;
        this.processOccur          = processOccur;
        this.processLength         = processLength;
        this.processPattern        = processPattern;
        this.processUnique         = processUnique;
        this.processColAreaLocks   = processColAreaLocks;

        processAny = this.processValidationRule  ||
                     this.processType            ||
                     this.processPossibleValues  ||
                     this.processOccur           ||
                     this.processLength          ||
                     this.processPattern         ||
                     this.processUnique          ||
                     this.processColAreaLocks;
    }

    /**
     * Copies every flag from the container's settings and recomputes processAny; the validator
     * cache is left as it is.
     */
    public void recalculateValidateOptions(IContainer container)
    {
      processType = container.bTypeValidation();
      processPossibleValues = container.bPossibleValueValidation();
      processValidationRule = container.bValidationRules();
      processOccur = container.bMinMaxOccurance();
      processLength = container.bMinMaxLength();
      processPattern = container.bPattern();
      processUnique = container.bUnique();
      processColAreaLocks = container.bColAreaLocks();

      processAny = processValidationRule || processType || processPossibleValues || processOccur || processLength || processPattern || processUnique || processColAreaLocks;

    }

    /**
     * The supplied set is used only if the next lock check sees an item with this id; otherwise it
     * is dropped.
     */
    public void setChangedEntryNodesForEntry(int changedEntryNodesEntryId,
                                             HashSet changedEntryNodesForEntry)
    {
        m_changedEntryNodesForEntry = changedEntryNodesForEntry;
        m_changedEntryNodesEntryId = changedEntryNodesEntryId;
    }

    /**
     * Each check is written as check() && result, so every enabled check still runs after an
     * earlier one fails and all errors are collected. The return value is the AND of all results.
     */
    public boolean validate(IEntry entry, List listValidationErrList)
    throws AustinException
    {
        String sPerfName = "EntryValidator::validate";
        m_ctx.getPerfLog().beginIteration(sPerfName);
        boolean result = true;

        // With no check enabled, the entry counts as valid, no errors are added and the perf
        // iteration is still closed.
        if (processAny == false)
        {
        	m_ctx.getPerfLog().endIteration(sPerfName);
            return result;
        }

        // A null list is replaced by a local one, so errors are lost to the caller but the
        // returned result still reflects them.
        if (listValidationErrList == null)
        {
           listValidationErrList = new ArrayList();
        }

        if (processUnique)
        {
            UniqueDataValidator dv = new UniqueDataValidator(m_ctx, entry);
            result = dv.isValid(listValidationErrList) && result;
        }

        if (processOccur)
        {
            result = validateMinMaxOccurance(entry.getMasterNode(), listValidationErrList) && result;
        }
        
        // With locks enabled, the primary key is checked inside the lock check and only when no
        // changed node is the key; otherwise it is always checked here.
        if (processColAreaLocks)
        {
            result = validateCollaborationAreaLocks(entry, listValidationErrList) && result;
        }
        else
        {
            result = validatePrimaryKey(entry, listValidationErrList) && result;
        }


        // The per-leaf validators run last and always run, whatever the earlier results.
        result = _validate(entry.getMasterNode(), listValidationErrList) && result;

        m_ctx.getPerfLog().endIteration(sPerfName);
        return result;
    }

    /**
     * Check if the entry has a primary key
     * @param entry the entry to validate
     * @param listValidationErrList the array of validation errors
     * @return wheter the primary key is valid
     */
    private boolean validatePrimaryKey(IEntry entry, List listValidationErrList)
    {
    	// The key value itself is ignored; only an AustinException from getPrimaryKey marks it as
    	// missing.
    	boolean result = true;
    	try
    	{
    		entry.getPrimaryKey();
    	}
    	catch (AustinException e)
    	{
    		listValidationErrList.add(new ValidationError(m_ctx, NodeValidationErrEnum.MISSING_PRIMARY_KEY_ENUM,
    			"Primary key is missing"));
    		result = false;
    	}
    	return result;
    }

    /**
     * Runs the validators only on a node that has a schema node, is not a grouping and has no
     * children. Any other node is handled by recursing into its children.
     */
    public boolean _validate(EntryNode entryNode, List listValidationErrList)
    throws AustinException
    {
        boolean result = true;
        ArrayList listChildren = entryNode.getChildren();
        if(entryNode.getNode() != null && !entryNode.getNode().isGrouping() && (listChildren == null || listChildren.size()==0) )
        {
            ArrayList listValidators = getValidators(entryNode);

            // Every validator runs even after one fails, and each failure adds its own error.
            for (int idx = 0, idxLen=listValidators.size(); idx < idxLen; ++idx)
            {
                IEntryValidator   entryValidator = (IEntryValidator)listValidators.get(idx);
                boolean            valid          = entryValidator.isValid(entryNode);
                if (valid == false)
                {
                    listValidationErrList.add(entryValidator.getValidationError());
                    result = false;
                }
            }
        }
        else
        {
            for (int idx = 0, idxLen=listChildren.size(); idx < idxLen; ++idx)
            {
                // The non-short-circuit &= keeps visiting the remaining children after a failure.
                result &= _validate((EntryNode)listChildren.get(idx), listValidationErrList);
            }
        }
        return result;
    }

    /**
     * Builds the list in the order length, type, possible values, pattern, script. A node without
     * a schema node gets an empty list, so nothing is validated for it.
     */
    public ArrayList getValidators(EntryNode entryNode)
    throws AustinException
    {
        ArrayList list = (ArrayList)m_hmNodeIdToValidators.get(entryNode.getId()+"");
        if (list==null)
        {
            list = new ArrayList();
            INode node = entryNode.getNode();
            if(null != node)
            {
              // The length check applies only to attribute types whose database type is VARCHAR2.
              boolean iBool = (processLength && AttrValue.getDbTypeFor(node.getAttrType()) == DbTypeEnum.VARCHAR2_ENUM);
              if(iBool)
              {
                  int  minLen = node.getMinLength();
                  int  maxLen = node.getMaxLength();

                  list.add(new MinMaxLengthValidator(m_ctx, minLen, maxLen));
              }
              if(processType)
              {
                  list.add(new AttrTypeValidator(m_ctx));
              }
              if(processPossibleValues)
              {
                  BasicTypeEnum typ = node.getAttrType();
                  // Possible values are checked only for string and number enumerations and lookup
                  // tables.
                  if(   typ == BasicTypeEnum.STRING_ENUMERATION_ENUM
                        || typ == BasicTypeEnum.NUMBER_ENUMERATION_ENUM
                        || typ == BasicTypeEnum.LOOKUP_TABLE_ENUM )
                  {
                      list.add(new PossibleValueValidator(m_ctx, node));
                  }
              }
              if(processPattern && node.hasPattern() == true)
              {
                  String pattern = node.getPattern();
                  list.add(new PatternValidator(m_ctx, pattern));
              }
              if(processValidationRule && node.isValidated()==true)
              {
                  String rule = node.getValidationRule();
                  list.add(new ScriptValidator(m_ctx, rule));
              }
            }
        }
        // The list is stored again even when it came from the cache; the same list is put back
        // under the same key.
        m_hmNodeIdToValidators.put(entryNode.getId()+"", list);
        return list;
    }

    /**
     * Check that no changed entry node is checked out, and that the primary key
     * is present when the primary key node has not changed
     * @param entry the entry to validate
     * @return true if the entry has no checked out changed nodes and no missing primary key
     */
    private boolean validateCollaborationAreaLocks(IEntry entry, List listValidationErrList)
    throws AustinException
    {
        // Entries that are not items pass without any check.
        boolean result = true;
        if (entry instanceof IItem)
        {

            IItem itm = (IItem)entry;

            HashSet changedNodes = null;

            // The preset set applies only to the item it was recorded for. For any other item the
            // preset is cleared and the item's own changed nodes are used.
            if (this.m_changedEntryNodesForEntry != null &&
                this.m_changedEntryNodesEntryId == itm.getId())
                changedNodes = this.m_changedEntryNodesForEntry;
            else
            {
                this.m_changedEntryNodesForEntry = null;
                this.m_changedEntryNodesEntryId = Checks.ITEM_ID_DEFAULT_VALUE;
                changedNodes = itm.getChangedEntryNodes();
            }

          boolean primaryKeyChanged = false;
          for (Iterator entryNodeIterator = changedNodes.iterator();entryNodeIterator.hasNext();)
          {
            EntryNode entryNode = (EntryNode) entryNodeIterator.next();
            // The flag accumulates across all changed nodes. The loop does not stop on a hit, so
            // every checked-out changed node reports its own error.
            primaryKeyChanged = (primaryKeyChanged || entryNode.getNode().isPrimaryKey());
            if (entry.isAttributeCheckedOut(entryNode.getId()))
            {
              listValidationErrList.add(new ValidationError(m_ctx, NodeValidationErrEnum.ATTRIBUTE_CHECKEDOUT_ENUM, entryNode));
              result = false;
            }
          }
          
          // For example, if only a description node changed, the key must still be present. If the
          // key node itself changed, this check is skipped.
          if (primaryKeyChanged == false)
          {
        	  try
        	  {
        		  entry.getPrimaryKey();
        	  }
          	  catch (AustinException e)
          	  {
          		  listValidationErrList.add(new ValidationError(m_ctx, NodeValidationErrEnum.MISSING_PRIMARY_KEY_ENUM,
          			"Primary key is missing"));
          		  result = false;
          	  }
                    
          }
          
        }
        
        return result;
    }

    /**
     * checks to see if the occurrences have been met
     */
    private boolean validateMinMaxOccurance(EntryNode entryNode, List listValidationErrList)
    {
        // Children that share an entry node id are occurrences of the same attribute, so counts
        // are keyed by that id.
        HashMap hmCountOfOccuranceOnChildren = new HashMap();
        boolean result = true;
        ArrayList listChildren = entryNode.getChildren();

        if(listChildren != null && listChildren.size() > 0)
        {
            for (int idx = 0, idxLen=listChildren.size(); idx < idxLen; ++idx)
            {
                EntryNode      childNode         = (EntryNode)listChildren.get(idx);
                boolean                bChildIsLeaf      = childNode.getNode().isLeaf();
                boolean                bChildIsSequence  = childNode.getNode().getAttrType()==BasicTypeEnum.SEQUENCE_ENUM ;

                // check if the node is a sequence node, and set count to 1
                if(bChildIsSequence)
                {
                    // A sequence child always counts as exactly 1, however many siblings share its
                    // id, because the put overwrites.
                    hmCountOfOccuranceOnChildren.put(childNode.getId() + "", Const.getIntegerConstForint(1));
                    continue;
                }

                // Non-leaf children always count; leaf children count only when they hold a value.
                // For example, two children with id 7, one filled and one empty, give a count of
                // 1.
                if(bChildIsLeaf == false || (bChildIsLeaf == true && childNode.hasValue()))
                {
                    Integer numInt = (Integer)hmCountOfOccuranceOnChildren.get(childNode.getId() + "");
                    if(numInt == null)
                    {
                        hmCountOfOccuranceOnChildren.put(childNode.getId() + "", Const.getIntegerConstForint(1));
                    }
                    else
                    {
                        hmCountOfOccuranceOnChildren.put(childNode.getId() + "", Const.getIntegerConstForint(numInt.intValue()+1));
                    }
                }
            }

            // The second pass checks each child against its count and then recurses. A repeated id
            // is therefore checked once per occurrence and can report the same error more than
            // once.
            for (int idx = 0, idxLen=listChildren.size(); idx < idxLen; ++idx)
            {
                EntryNode childNode = (EntryNode)listChildren.get(idx);
				String key = childNode.getId()+"";
                Integer count = (Integer)hmCountOfOccuranceOnChildren.get(key);
                if(count == null)
                {
                    // No counted occurrence means 0, for example when every leaf with that id is
                    // empty.
                    count = Const.INT_0;
                }
                // The recursion still runs after this node fails, so deeper errors are collected
                // too.
                result = minmaxValid(childNode, count.intValue(), listValidationErrList) && result;
                result = validateMinMaxOccurance(childNode, listValidationErrList) && result;
            }
        }
        return result;
    }

    /**
     * Checks the occurrence count of a node against its min/max occurrence;
     * -1 for either bound means no check.
     */
    private boolean minmaxValid(EntryNode entryNode, int occurance, List listValidationErrList)
    {
        try
        {
            int minOccuranceOfChild    = entryNode.getNode().getMinOccurrence();
            int maxOccuranceOfChild    = entryNode.getNode().getMaxOccurrence();

            // A bound of -1 on either side disables the check entirely, even if the other bound is
            // set.
            if(minOccuranceOfChild == -1 || maxOccuranceOfChild == -1)
            {
                return true;
            }
            // For example, with min 1 and max 3, a count of 2 passes, while a count of 0 or 4
            // falls through.
            if(occurance >= minOccuranceOfChild && occurance <= maxOccuranceOfChild)
            {
                return true;
            }
            else if(   occurance == 0
                    && minOccuranceOfChild == 1
                    && entryNode.getValue().didTypeConversionFail() == true)
            {
                return false;
            }
            // The same MIN_OCCURENCE error is reported whether the count is below the minimum or
            // above the maximum.
            listValidationErrList.add(new ValidationError(m_ctx, NodeValidationErrEnum.MIN_OCCURENCE_ENUM, entryNode));
        }
		catch(AustinException e)
		{
		    // treated as invalid
		}
		// Reached after an error is added, or when an AustinException was thrown; the exception
		// adds no error.
		return false;
    }

}
