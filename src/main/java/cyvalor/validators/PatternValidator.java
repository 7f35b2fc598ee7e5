/*
 * Checks an entry node's value against the regular expression its own node supplies, compiled with
 * the Jakarta Regexp RE class. A mismatch or any exception is recorded as a PATTERN_ENUM error,
 * which getValidationError returns until the next isValid call clears it.
 */
package cyvalor.validators;

import austin.context.AustinContext;
import austin.enum_.gen.NodeValidationErrEnum;
import austin.util.StringUtils;

import org.apache.regexp.RE;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IEntryValidator;
import cyvalor.interfaces.INode;

@SuppressWarnings("rawtypes")
public class PatternValidator implements IEntryValidator
{
  String          m_sPattern;
  ValidationError m_validErr;
  private AustinContext  m_ctx;

  public PatternValidator(AustinContext ctx, String sPattern)
  {
    m_ctx = ctx;
    m_sPattern = sPattern;
  }

  @Override
  public boolean isValid(EntryNode aNode)
  {
    m_validErr = null;
    String s, sPattern = null;
    INode node = aNode.getNode();
    try
    {
      // Nodes without a pattern always pass.
      if (node.hasPattern())
      {
        sPattern = node.getPattern();
        AttrValue attrValue = aNode.getValue();
        s = (attrValue==null)?null:attrValue.toString();
        // A null value becomes "", and the empty string skips the match below, so absent or empty
        // values always pass.
        s = StringUtils.checkString(s, "");
        // The pattern is compiled again on every call.
        RE exp = new RE(sPattern);

        if ("".equals(s) == false && exp.match(s) == false)
        {
          m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.PATTERN_ENUM,aNode);
          return false;
        }
      }
      return true;
    }
    catch (Exception e)
    {
      // Any exception, such as a pattern that fails to compile, is reported as a pattern error.
      m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.PATTERN_ENUM,aNode);
      return false;
    }
  }

  @Override
  public ValidationError getValidationError()
  {
    return m_validErr;
  }
}
