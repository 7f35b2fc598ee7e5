/*
 * Runs a validation rule script against an entry node's value; the script is parsed once in the
 * constructor. isValid fills a context map with writers, the entry, the node and the value, runs
 * the script, and reads a Boolean result back from the same map. A parse error, a false or missing
 * result, or an exception during the run becomes a VALIDATION_RULE_ENUM error carrying a message.
 * On success, the script's captured output is appended to the entry's script results.
 */
package cyvalor.validators;

import austin.context.AustinContext;
import austin.enum_.gen.NodeValidationErrEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptUtils;
import austin.util.Const;

import java.io.PrintWriter;
import java.io.StringReader;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IEntryValidator;

@SuppressWarnings("rawtypes")
public class ScriptValidator implements IEntryValidator
{
  Script     m_sc;
  ValidationError m_validErr;
  AustinContext m_ctx;
  AustinException m_parseErr;

  public ScriptValidator(AustinContext ctx,String script)
  {
    m_ctx     = ctx;

    //
    // Parse the text into script object.
    //
    StringReader reader = new StringReader(script);
    // A script that fails to parse leaves m_sc null, and the parse error is kept so that every
    // non null value then fails validation.
    try
    {
      m_sc = Script.getScript(m_ctx, reader,false);
    } catch (AustinException e)
    {
      m_sc = null;
      m_parseErr = e;
    }
  }

  @Override
  public boolean isValid(EntryNode aNode)
  {
    m_validErr = null;
    try
    {
      HashMap schemaMap = new HashMap();
      StringBuffer outputBuffer = new StringBuffer();
      // The script's error stream writes into outputBuffer. That text becomes the error message
      // when the rule fails, or is appended to the entry's results when it passes.
      PrintWriter printWriter = ScriptUtils.getPrintWriter(outputBuffer, "NONE", "VALIDATION RULE");
      schemaMap.put(ScriptContextEnum.ERR_ENUM.db,printWriter);
      schemaMap.put(ScriptContextEnum.OUT_ENUM.db, Const.SYSTEM_ERR_PW);
      schemaMap.put(ScriptContextEnum.WRN_ENUM.db, Const.SYSTEM_ERR_PW);
      schemaMap.put(aNode.getEntry().getScriptContextType().db, aNode.getEntry());
      schemaMap.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, aNode.getEntry());
      schemaMap.put(ScriptContextEnum.CURRENT_ENTRY_NODE_ENUM.db, aNode);
      AttrValue attrValue = aNode.getValue();
      // A parse error only fails entries that have a non-null value; null values still pass.
      if (m_parseErr != null && null!=attrValue && !attrValue.isNull())
      {
        m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.VALIDATION_RULE_ENUM,aNode,"\n Exception Parsing Script "+m_parseErr+" \n");
        return false;
      }
      // The rule is only run when the entry has a non null value.
      if (m_sc != null && null!=attrValue && !attrValue.isNull())
      {
        schemaMap.put(ScriptContextEnum.RULE_VALUE_ENUM.db,attrValue.getValue());
        m_sc.run(m_ctx,"VALIDATION RULE []", schemaMap);
        // The script reports its verdict by storing a Boolean under the RULE_RESULT key of the
        // same map.
        Boolean result = (Boolean) schemaMap.get(ScriptContextEnum.RULE_RESULT_ENUM.db);
        // A rule that sets no result counts as failing.
        if (result == null)
          result = false;
        if (result == false)
        {
          m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.VALIDATION_RULE_ENUM,aNode,outputBuffer.toString());
          return false;
        }
      }
      // Also reached for null values and unparsed scripts, so a header with an empty output
      // section is still appended.
      StringBuffer scriptResults = aNode.getEntry().getScriptResults();
      scriptResults.append("\n\n Script output for VALIDATION RULE defined by : "+aNode.getNode().getPath()+" \n");
      scriptResults.append( "----------------------------------------------------------\n");
      scriptResults.append(outputBuffer.toString());

      return true;
    } catch (AustinException e)
    {
      // The exception text is passed along as the error message.
      String errMessage = "\n Exception Evaualting Script "+e+" \n";
      m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.VALIDATION_RULE_ENUM,aNode,errMessage);
      return false;
    }
  }

  @Override
  public ValidationError getValidationError()
  {
    return m_validErr;
  }
}
