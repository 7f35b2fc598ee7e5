/*
 * Checks that an entry node's value, read as a string, has a length within an inclusive minimum
 * and maximum. A failure records a LENGTH_ENUM error, which getValidationError returns until the
 * next isValid call clears it.
 */
package cyvalor.validators;

import austin.context.AustinContext;
import austin.enum_.gen.NodeValidationErrEnum;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IEntryValidator;

@SuppressWarnings("rawtypes")
public class MinMaxLengthValidator implements IEntryValidator
{
  int     m_min  = Integer.MIN_VALUE;
  int     m_max  = Integer.MAX_VALUE;
  ValidationError m_validErr;
  AustinContext m_ctx;

  public MinMaxLengthValidator(AustinContext ctx, int min, int max)
  {
    m_ctx = ctx;
    // A bound of -1 means no limit on that side, so the field keeps its int extreme and never
    // fails that test.
    if (min != -1)
      m_min = min;
    if (max != -1)
      m_max = max;
  }

  @Override
  public boolean isValid(EntryNode aNode)
  {
    m_validErr = null;
    AttrValue attrValue = aNode.getValue();
    String val = (attrValue==null)?null:attrValue.toString();
    // A null value counts as length -1. With min 0 it fails because -1 < 0, but with no minimum it
    // passes.
    int length = (val != null)?val.length():-1;

    if (length < m_min || length > m_max)
    {
      m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.LENGTH_ENUM,aNode);
      return false;
    }
    else
      return true;
  }

  @Override
  public ValidationError getValidationError()
  {
    return m_validErr;
  }
}
