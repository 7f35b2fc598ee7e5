package cyvalor.validators;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.NodeValidationErrEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;
import cyvalor.interfaces.IEntryValidator;
import cyvalor.interfaces.INode;

/**
 * Keeps only the error of its latest isValid call, so read getValidationError before validating
 * another entry with the same instance.
 */
@SuppressWarnings("rawtypes")
public class AttrTypeValidator implements IEntryValidator
{

  private ValidationError m_validErr;
  private AustinContext   m_ctx;

  public AttrTypeValidator(AustinContext ctx)
  {
    m_ctx = ctx;
  }

  @Override
  public ValidationError getValidationError()
  {
    return m_validErr;
  }

  /**
   * EXCEPTION CASES
   * 1. If TYPE CONVERSION error it would take precedence over any other type of attribute related error.
   */
  @Override
  public boolean isValid(EntryNode aNode)
  {
    // Cleared first so that a passing entry reports no error left over from an earlier entry.
    m_validErr = null;
    try
    {
      austin.enum_.Enum attrType = aNode.getNode().getAttrType();
      AttrValue attrValue = aNode.getValue();

      // If there is a type conversion error ensure to flag that.
      if (attrValue != null)
        if (attrValue.didTypeConversionFail())
        {
          // A conversion failure on a relationship is reported as RELATIONSHIP_ENUM, and on any other
          // type as TYPE_ENUM. It returns before the period and type checks run.
          if (BasicTypeEnum.RELATIONSHIP == attrType.num)
            m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.RELATIONSHIP_ENUM,aNode);
          else
            m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.TYPE_ENUM,aNode);
          return false;
        }

      // Check that the period end date falls after the start date
      INode node = aNode.getNode();
      if (node != null && node.getParent() != null && node.getParent().getAttrType() != null && node.getParent().getAttrType().num == BasicTypeEnum.PERIOD)
      {
        AttrValue startDateValue = aNode.getParent().getEntryNode("START_DATE").getValue();
        AttrValue endDateValue = aNode.getParent().getEntryNode("END_DATE").getValue();

        // after() is strict, so an end date equal to the start date is also rejected. A missing or
        // unconverted date skips this check.
        if (!startDateValue.didTypeConversionFail() && !endDateValue.didTypeConversionFail())
        if (endDateValue.getValueDate() != null  &&
            startDateValue.getValueDate() != null &&
          !endDateValue.getValueDate().after(startDateValue.getValueDate()))   {
          m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.INVALID_PERIOD_ENUM,aNode);
          return false;
        }
      }

      //---------------------------------------------------------
      // Now that the non pattern type validations are done, do the type specific validation
      // The type specific validations are only done if value is on the entry node
      String value = "";
      if (attrValue != null)
        value = attrValue.toString();
      // Null and empty values skip every type specific check and pass.
      if (value != null && StringUtils.isEmpty(value) == false)
      switch (attrType.num)
      {
        case BasicTypeEnum.IMAGE :
        case BasicTypeEnum.THUMBNAIL_IMAGE : {
          // Validate image name to have .JPG or .GIF or .PNG
          try
          {
            // A value shorter than four characters makes substring throw, and the catch turns that
            // into a type error. For example, "a.p" gives a start index of -1.
            String ext = value.substring(value.length() - 4);
            if (ext.equalsIgnoreCase(".JPG")  == false &&
                ext.equalsIgnoreCase(".GIF")  == false &&
                ext.equalsIgnoreCase(".PNG")  == false)
            {
              m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.TYPE_ENUM,aNode);
              return false;
            }
          }
          catch (java.lang.IndexOutOfBoundsException e)
          {
            m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.TYPE_ENUM,aNode);
            return false;
          }
        }
        break;

        case BasicTypeEnum.IMAGE_URL :
        case BasicTypeEnum.THUMBNAIL_IMAGE_URL :
        case BasicTypeEnum.URL :
        try
        {
          if (value.startsWith("http://") == false  &&
              value.startsWith("https://") == false &&
              value.startsWith("ftp://") == false)
          {
            m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.TYPE_ENUM,aNode);
            return false;
          }
        }
        catch (java.lang.IndexOutOfBoundsException e)
        {
          m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.TYPE_ENUM,aNode);
          return false;
        }
        break;

        case BasicTypeEnum.FLAG :
        // Only true or false, in any letter case, passes. Values like "1" or "yes" fail.
        if (value.equalsIgnoreCase("TRUE") == false &&
            value.equalsIgnoreCase("FALSE") == false)
        {
          m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.TYPE_ENUM,aNode);
          return false;
        }
        break;

        case BasicTypeEnum.BINARY :
        if (StringUtils.checkValidChars(value, "!@$%^&()=+") == false)
        {
          m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.TYPE_ENUM,aNode);
          return false;
        }
        break;

        // The following types do not have any type specific validation
      case BasicTypeEnum.CATEGORY :
      case BasicTypeEnum.CURRENCY :
      case BasicTypeEnum.DATE :
      case BasicTypeEnum.GROUPING :
      case BasicTypeEnum.INTEGER :
      case BasicTypeEnum.LOOKUP_TABLE :
      case BasicTypeEnum.NUMBER :
      case BasicTypeEnum.NUMBER_ENUMERATION :
      case BasicTypeEnum.PASSWORD :
      case BasicTypeEnum.PERIOD :
      case BasicTypeEnum.RELATIONSHIP :
      case BasicTypeEnum.SEQUENCE :
      case BasicTypeEnum.STRING :
      case BasicTypeEnum.STRING_ENUMERATION :
        break;

        // Every type number without its own case lands here and fails, so a new type needs a case
        // above.
        default : {
          m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.TYPE_ENUM,aNode);
          return false;
        }
      }
      return true;
    }
    catch (AustinException e)
    {
      // Any framework error during the checks is reported as a type error instead of being thrown.
      e.printStackTrace();
      m_validErr = new ValidationError(m_ctx,NodeValidationErrEnum.TYPE_ENUM,aNode);
      return false;
    }
  }
}
