package cyvalor.validators;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.NodeValidationErrEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.ArraySet;
import austin.util.Configuration;
import austin.util.StringUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ILookupTable;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IEntryValidator;
import cyvalor.interfaces.INode;

/**
 * m_cachedValues is filled on the first call and reused for every later entry, so one instance
 * should validate entries of one node only.
 */
@SuppressWarnings("rawtypes")
public class PossibleValueValidator implements IEntryValidator
{
  private Set                          m_cachedValues;
  private ValidationError              m_validErr;
  private static Logger                logger = Logger.getLogger(PossibleValueValidator.class.getName());
  private AustinContext                m_ctx;

  public PossibleValueValidator(AustinContext ctx, INode node)
  {
    m_ctx = ctx;

    m_cachedValues = null;
  }

  @Override
  public ValidationError getValidationError()
  {
    return m_validErr;
  }

  /*
   * Checks that the entry's value is among the enumeration, lookup or
   * rule generated values of its node. A processing error makes the
   * validation fail.
   */
  @Override
  public boolean isValid(EntryNode aNode)
  {
    m_validErr = null;
    boolean isValid = true;
    try
    {
      // If the value is null the test is not applicable, so its valid.
      if (aNode.hasValue() == false)
        return true;

      BasicTypeEnum facetType = aNode.getNode().getAttrType();

      // Get the values
      if (m_cachedValues==null || m_cachedValues.size()==0)
      {
        // get lookup values if applicable
        if (facetType == BasicTypeEnum.LOOKUP_TABLE_ENUM)
          m_cachedValues = getLookupValues(m_ctx, aNode.getNode());

        // get enumeration values if applicable
        if (facetType == BasicTypeEnum.STRING_ENUMERATION_ENUM || facetType == BasicTypeEnum.NUMBER_ENUMERATION_ENUM)
          m_cachedValues = getEnumerationValues(aNode.getNode());
      }

      AttrValue attrValue = aNode.getValue();

      //If enumeration/lookup values exists, check to see if the attr value is
      //present in the list.
      if (attrValue != null && m_cachedValues != null && m_cachedValues.size() != 0 &&
          !m_cachedValues.contains(attrValue.getValue()) )
       {
          m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.INVALID_VALUE_FOR_TYPE_ENUM,aNode);
          return false;
       }

      // if rule is defined for getting String Enumeration list, make sure the attrValue
      // is in the list
      if (attrValue != null && BasicTypeEnum.STRING_ENUMERATION_ENUM == facetType && null != aNode.getNode().getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db))
      {
          Set<Object> stringEnumerationRuleValues = PossibleValueValidator.getStringEnumerationRuleValues(m_ctx,aNode.getNode(),aNode);
          if (!stringEnumerationRuleValues.contains(attrValue.getValue()))
          {
            m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.INVALID_VALUE_FOR_TYPE_ENUM,aNode);
            return false;
          }
      }

      return isValid ;

    } catch (AustinException e)
    {
      e.printStackTrace();
      m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.INVALID_VALUE_FOR_TYPE_ENUM,aNode);
      return false;
    }
  }

  /*
   * This function converts it into a string set
   */
  public static Set getPossibleValuesAsString(AustinContext ctx,INode node, EntryNode entryNode) throws AustinException
  {
    Set aRetSet = new HashSet();
    Set enumSet = getPossibleValues(ctx, node,entryNode);
    if (node.getAttrType() == BasicTypeEnum.NUMBER_ENUMERATION_ENUM)
    {
      if (enumSet.size() > 0)
      {
        Iterator iter = enumSet.iterator();
        while (iter.hasNext())
        {
          aRetSet.add("" + iter.next());
        }
        return aRetSet;
      }
    } else
      aRetSet = enumSet;
    return aRetSet;
  }

  /*
   * This function returns the possible values for the node
   */
  public static Set getPossibleValues(AustinContext ctx, INode node, EntryNode entryNode) throws AustinException
  {
    BasicTypeEnum facetType = node.getAttrType();
    Set aSet = new HashSet();

    // get enumeration values if applicable
    if (facetType == BasicTypeEnum.STRING_ENUMERATION_ENUM || facetType == BasicTypeEnum.NUMBER_ENUMERATION_ENUM)
    {
      aSet = getEnumerationValues(node);
      if (aSet.size() == 0)
       aSet = getStringEnumerationRuleValues(ctx, node, entryNode);
    }

    // get lookup values if applicable
    if (BasicTypeEnum.LOOKUP_TABLE_ENUM == facetType)
      aSet = getLookupValues(ctx, node);

    return aSet;
  }

  /**
   * Return the set of values produced by running the string enumeration rule
   * @throws AustinException
   */
  @SuppressWarnings("unchecked")
  static private Set<Object> getStringEnumerationRuleValues(AustinContext ctx, INode node, EntryNode entryNode) throws AustinException
  {
    BasicTypeEnum facetType = node.getAttrType();
    String strEnumRule = node.getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db);
    Set<Object> set = new HashSet<>();
    // Determine the entryId for current record
    int entryId = null!=entryNode?entryNode.getEntry().getId():-1;
    // get enumeration values if applicable
    if (BasicTypeEnum.STRING_ENUMERATION_ENUM == facetType && strEnumRule != null )
    {
      boolean doIt = true;
      // The value set is keyed per node id, while the entry id key is one key shared by all nodes.
      String cacheKey = ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db+"_"+node.getId();
      // Check if RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM is already set for the current entry id
      String rerun_each = (String) ctx.getSessionContext().getFromSession(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db+"_ENTRY_ID");
      if (null!=rerun_each && rerun_each.equals(entryId+"") ) {
          set = (Set<Object>) ctx.getSessionContext().getFromSession(cacheKey);
          // If there is a value in the cache, do not calculate set again
          if (null!=set)
            doIt = false;
      }
      if (doIt) {
        Script genEnumRule = Script.getScript(ctx,new StringReader(strEnumRule),false);
        // Pass the entry and entry node to the script context
        HashMap schemaMap = new HashMap();
        if (null!=entryNode) {
          schemaMap.put(entryNode.getEntry().getScriptContextType().db,entryNode.getEntry());
          schemaMap.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db,entryNode.getEntry());
          schemaMap.put(ScriptContextEnum.CURRENT_ENTRY_NODE_ENUM.db,entryNode);
         }
        schemaMap.put(ScriptContextEnum.RULE_RESULT_ENUM.db, new HashMap());
        // Check to see if we need to rerun this script
        String rerun = StringUtils.checkString(Configuration.getValue(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db),"true");
        Boolean rerunSet = new Boolean(rerun.equals("true")?true:false);
        schemaMap.put(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db, rerunSet);
        genEnumRule.run(ctx, "STRING ENUMERATION RULE []", schemaMap);
        HashMap map = (HashMap) schemaMap.get(ScriptContextEnum.RULE_RESULT_ENUM.db);
        rerunSet = ((Boolean) schemaMap.get(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db));
        ArrayList rs = ScriptUtils.buildStringArrayListFromHashMap(map);
        set = new ArraySet(rs);
        // Save values in session context unless the rule reruns for each occurrence
        if (!rerunSet) {
          ctx.getSessionContext().saveIntoSession(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db+"_ENTRY_ID",entryId+"");
          ctx.getSessionContext().saveIntoSession(cacheKey, set);
        }
        // If the rule reruns for each occurrence, flush from session cache
        else {
          ctx.getSessionContext().flushSessionCacheByType(ScriptContextEnum.RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM.db+"_ENTRY_ID");
          ctx.getSessionContext().flushSessionCacheByType(cacheKey);
        }
      }
    }
    return set;
  }

  /*
   * This function returns the possible values for a given enumeration
   */
  static private  Set getEnumerationValues(INode node) throws AustinException
  {
    BasicTypeEnum facetType = node.getAttrType();
    // get enumeration values if applicable
    Set set = new HashSet();
    if (facetType == BasicTypeEnum.STRING_ENUMERATION_ENUM)
      set = node.getAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db);
    if (facetType == BasicTypeEnum.NUMBER_ENUMERATION_ENUM)
    {
      set = node.getAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db);
      Set newSet = new HashSet(set.size());
      Iterator iter = set.iterator();
      double d;

      // Values that do not parse as numbers are dropped. For example, {"1","x","2.5"} gives {1.0,
      // 2.5}.
      while (iter.hasNext())
      {
        try
        {
          d = Double.parseDouble((String) iter.next());
          newSet.add(new Double(d));
        } catch (NumberFormatException e)
        {
        }
      }
      return newSet;
    }
    return set;
  }

  /*
   * This function returns the values of a lookup table
   */
  static private  Set getLookupValues(AustinContext ctx, INode node) throws AustinException
  {
    BasicTypeEnum facetType = node.getAttrType();
    // get lookup values if applicable

    Set set = new HashSet();

    if (BasicTypeEnum.LOOKUP_TABLE_ENUM == facetType)
    {
      ILookupTable lkp = null;
      // A missing or non numeric table id becomes -1. A failed lookup is only logged and yields an
      // empty set.
      int id = StringUtils.checkInt(node.getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db), -1);
      try
      {
        lkp = ctx.getLkpMgr().getById(id, CatalogMgr.LATEST_VERSION);
      } catch (AustinException e1)
      {
        logger.debug("Attribute is associated with an invalid lookup table " + e1);
      }

      if (lkp != null)
      {
        String[] keys = lkp.getKeys();
        if (keys != null && keys.length > 0)
        {
          for (int i = 0; i < keys.length; i++)
            set.add(keys[i]);
        }
      }
    }
    return set;
  }
}
