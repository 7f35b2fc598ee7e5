/*
 * Checks one input item, a map from attribute path to raw value, against the terminal spec of a
 * spec map and returns the values converted per attribute type, or null when the item is rejected.
 * validate loads per-item fields, finds the item id path through the spec map's attribute map,
 * then runs each attribute in the spec's ordered path list through validateAttribs, which chains
 * min-occurrence, length, type and pattern checks. Any check that calls logError sets m_errItem,
 * which stops the loop and skips later checks; warnings only log. On rejection the original input
 * line is written to the error-lines stream. All per-item state lives in fields that each validate
 * call overwrites.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecMapType;
import austin.error.AustinException;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.logger.Logger;
import austin.util.Separator;
import austin.util.StringUtils;
import austin.util.TwoWayMap;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.regexp.RE;

import alsanor.interfaces.ISpecMap;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;
import cyvalor.validators.PossibleValueValidator;

public class ValidateMappedAttribs {

    private static Logger logger =
        Logger.getLogger(ValidateMappedAttribs.class.getName());

	/**
	 * Placeholder shown in messages when the spec map gives no item id path or the item has no
	 * value there.
	 */
	private static final String sNULL_ITEM_ID = "????";
	//Streams to report errors to
	Writer m_err;
	Writer m_wrn;
	/**
	 * Receives the original input line of each rejected item, written by logErrorLine.
	 */
	Writer m_errLines;

	String m_sOriginalLine;
	/**
	 * Row number as text, "0" when no line count was given; the log methods compare it with "0" to
	 * pick their message layout.
	 */
	String m_sFileRowNo;

	//Spec Info
	ISpecMap m_spcmap;
	SpecMapType m_spcmapType;
	ISpec m_trmSpec;
	ISpec m_ctgSpec;
	/**
	 * Set true by logError and logErrorLine, reset at the start of each validate; every check in
	 * validateAttribs runs only while it is false.
	 */
	boolean m_errItem;

	//Attribute map of the spec map
	TwoWayMap m_hmAttrMap;

	//Various counts
	ScriptStats m_stats;

	//ItemId information
	String m_sItemId;

/**
 * Returns a map from attribute path to typed value, or null when any check rejected the item.
 */
public Object validate(
		HashMap hmItem,
		AustinContext ctx,
		Writer err,
		Writer wrn,
		Writer errLines,
		String sOriginalLine,
		Integer lineCount,
		ISpecMap spcmap,
		ScriptStats stats) throws AustinException
{
	HashMap processedValues = new HashMap();
	HashMap toreturn = new HashMap();

	
	
	m_err = err;
	m_wrn = wrn;
	m_errLines = errLines;
	m_sOriginalLine = sOriginalLine;  
	// A null lineCount becomes "0", e.g. 17 gives "17".
	m_sFileRowNo = new StringBuffer().append("").append(null==lineCount?0:lineCount.intValue()).toString();

    m_spcmap = spcmap;
	m_spcmapType = SpecMapType.getEnumFromDbName(m_spcmap.getType());
	// These lookups switch on m_spcmapType, so it must be set first; getItemIdPathInTrmSpc below
	// needs m_trmSpec, m_ctgSpec and m_hmAttrMap already filled.
	m_trmSpec = getTerminalSpecFromSpecMap();
    m_ctgSpec = getCatalogSpecFromSpecMap();
    m_hmAttrMap = m_spcmap.getAttributeMap();
    m_stats = stats;

    // ITEM ID

    String sItemIdPath = getItemIdPathInTrmSpc();
    if (null == sItemIdPath)
    {
        m_sItemId = sNULL_ITEM_ID;
    }
    else
    {
        // The item's value under the id path is used as its id in messages; a missing value falls
        // back to the placeholder.
        m_sItemId =(String)hmItem.get(sItemIdPath);
        m_sItemId = (null == m_sItemId)?sNULL_ITEM_ID:m_sItemId;
    }
	m_errItem = false;

    try
    {
		//validate each attribute value

		ArrayList al = m_trmSpec.getOrderedAttributePathList();
		// Stops at the first rejected attribute, so later attributes are never read.
		for (int i=0; i < al.size() && ! m_errItem; i++)
		{
			String sAttrPath = (String)al.get(i);
			Object obj = hmItem.get(sAttrPath);
            // A missing or null value becomes "", so the checks see an empty string rather than
            // null; e.g. an Integer 5 becomes "5".
            String sAttrVal = (null != obj)?new StringBuffer().append("").append(obj).toString():"";
            String validValue =  StringUtils.checkString(validateAttribs(ctx, m_trmSpec, sAttrPath, sAttrVal),"");

            processedValues.put(sAttrPath,validValue);
    	}

        // Second pass converts each validated string through AttrValue using the node's basic
        // type; when the item was rejected this still runs, but the result is discarded at the
        // return.
        toreturn = new HashMap(processedValues.size());

        Set s = processedValues.entrySet();
        Iterator it = s.iterator();

        while (it.hasNext())
        {
        	Map.Entry m = (Map.Entry)it.next();
            //add attrvalue to map
            String attrPath = (String)m.getKey();
            String val = (String)m.getValue();

            BasicTypeEnum basicTypeEnum = m_trmSpec.getINode(attrPath).getAttrType();
            toreturn.put(attrPath,new AttrValue(val,basicTypeEnum).getValue());

        }


    }
    catch(Exception e)
    {
    	//	Write out the exception type before sending an error message to file
    	logger.error(  "exception", e  );

		// Any exception, including the unknown-type exception from validateType, rejects the item
		// through logError.
		logError(" An error occured when reading the data for that item. "
			+"This item has been ignored and will not be processed.");
    }
	finally
	{
        // Only a rejected item has its original line written out.
        if (m_errItem)
        {
		    logErrorLine();
        }
	}

	return m_errItem?null:toreturn;
}

/////////////////////////////////////////////////////////////////////////
//////////////////////// LOCAL ROUTINES /////////////////////////////////
/////////////////////////////////////////////////////////////////////////
protected ISpec getTerminalSpecFromSpecMap() throws AustinException
{
	// FILE_SPEC_CATALOG_SPEC_MAP and FILE_SPEC_CATALOG_MAP take the terminal spec from the source
	// side, CATALOG_SPEC_MARKET_SPEC_MAP and CATALOG_MARKET_SPEC_MAP from the destination, and
	// CATALOG_CATALOG_MAP has none. getCatalogSpecFromSpecMap uses the opposite side.
	ISpec trmSpec = null;
	switch (m_spcmapType.num)
	{
	case SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP:
	case SpecMapType.FILE_SPEC_CATALOG_MAP:
		trmSpec = (m_spcmap.getSrcObject()).getSpec();
		break;
	case SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP:
	case SpecMapType.CATALOG_MARKET_SPEC_MAP:
		trmSpec = (m_spcmap.getDstObject()).getSpec();
		break;
	case SpecMapType.CATALOG_CATALOG_MAP:
		trmSpec = null;
		break;
	default:
		throw new AustinException("Invalid specmap type");
	}
	return trmSpec;
}

protected ISpec getCatalogSpecFromSpecMap() throws AustinException
{
	ISpec ctgSpec = null;
	switch (m_spcmapType.num)
	{
	case SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP:
	case SpecMapType.FILE_SPEC_CATALOG_MAP:
		ctgSpec = (m_spcmap.getDstObject()).getSpec();
		break;
	case SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP:
	case SpecMapType.CATALOG_MARKET_SPEC_MAP:
		ctgSpec = (m_spcmap.getSrcObject()).getSpec();
		break;
	case SpecMapType.CATALOG_CATALOG_MAP:
		ctgSpec = null;
		break;
	default:
		throw new AustinException("Invalid specmap type");
	}
	return ctgSpec;
}

/**
 * Attribute map entries are "objectId|attrId" strings. The catalog primary key is looked up
 * forwards for FILE_SPEC_CATALOG_SPEC_MAP and FILE_SPEC_CATALOG_MAP, in reverse for
 * CATALOG_SPEC_MARKET_SPEC_MAP and CATALOG_MARKET_SPEC_MAP, and the first reverse match is used. The
 * sAfter part names a terminal node, e.g. key "5|12" mapped to "3|40" gives node 40's path.
 * Returns null when there is no mapping or no such node.
 */
protected String getItemIdPathInTrmSpc() throws AustinException
{
	Integer intItemId = null;
	// Returns before m_ctgSpec is used, because this map type has no catalog spec.
	if (SpecMapType.CATALOG_CATALOG_MAP == m_spcmapType.num)
	{
		return null;
	}
	int intCatItemId = m_ctgSpec.getPrimaryKeyAttribute();
	switch (m_spcmapType.num)
	{
	case SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP:
	case SpecMapType.FILE_SPEC_CATALOG_MAP:
		{
			String keyval = (m_spcmap.getDstObject()).getId()+"|"+intCatItemId;
			String tmp = (String)m_hmAttrMap.get(keyval);
			if (null != tmp)
			{
				Separator s = new Separator(tmp,"|");
				Integer itmp = new Integer(s.sBefore);
				intItemId = new Integer(s.sAfter);
			}

		}
		break;
	case SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP:
	case SpecMapType.CATALOG_MARKET_SPEC_MAP:
			Object[] tmp2 = m_hmAttrMap.reverseGet((m_spcmap.getSrcObject()).getId()+"|"+intCatItemId);
			if (tmp2 != null)
			{
				if (tmp2.length > 0)
				{
					String tmp = (String)tmp2[0];
					Separator s = new Separator(tmp,"|");
					Integer itmp = new Integer(s.sBefore);
					intItemId = new Integer(s.sAfter);
				}
			}
		break;
	case SpecMapType.CATALOG_CATALOG_MAP:
		intItemId = null;
		break;
	default:
		throw new AustinException("Invalid specmap type");
	}

    //Translate int code to string path
    if (null == intItemId)
    {
        return null;
    }
    else
    {
        // The integer after the bar is a node id in the terminal spec; its path is the key used in
        // the item map.
        INode inode = m_trmSpec.getINode(intItemId.intValue());
        if (null != inode)
        {
            return inode.getPath();
        }
        else
            return null;
    }

}

/**
 * Writes an error tagged with the item id alone when the row is "0", otherwise as "A12 (Row
 * Number: 17)", and marks the item rejected so remaining checks are skipped.
 */
protected void logError(String err) throws AustinException
{
	String sRowDisplay = sNULL_ITEM_ID;
	if ( m_sFileRowNo.equals("0") )
	{
		sRowDisplay = StringUtils.checkString(m_sItemId);
	}
	else
	{
		sRowDisplay = new StringBuffer(StringUtils.checkString(
			m_sItemId)).append(
		" (" + "Row Number: ").append(m_sFileRowNo).append(")").toString();
	}

	//Write out the building blocks to the error stream
	ScriptLog.writeError(m_stats, m_err, sRowDisplay, err);

	//Set the item error flag
	m_errItem = true;
}



/**
 * Uses the opposite layout to logError: row "0" gives " (Row Number: 0), ItemId=A12", any other
 * row gives " (Row Number: 17)", followed by a space and the original input line.
 */
protected void logErrorLine() throws AustinException
{
	String sRowDisplay = sNULL_ITEM_ID;
	if ( m_sFileRowNo.equals("0") )
	{
		sRowDisplay = new StringBuffer(" (Row Number: ").append(m_sFileRowNo).append("), ItemId=").append(
			StringUtils.checkString(m_sItemId)).toString();
	}
	else
	{
		sRowDisplay = new StringBuffer(" (Row Number: ").append(m_sFileRowNo).append(")").toString();
	}

	//Write out the line in diagnostic style format
	ScriptLog.writeErrorLine(m_stats, m_errLines,
			new StringBuffer(sRowDisplay).append(" ").append(
			m_sOriginalLine ).toString());

	//Set the item error flag
	m_errItem = true;
}

/**
 * Same row layout as logError, but leaves m_errItem unchanged, so the item is still processed.
 */
protected void logWarning(String wrn) throws AustinException
{
	String sRowDisplay = sNULL_ITEM_ID;
	if ( m_sFileRowNo.equals("0") )
	{
		sRowDisplay = StringUtils.checkString(m_sItemId);
	}
	else
	{
		sRowDisplay = new StringBuffer(
			StringUtils.checkString(m_sItemId)).append(
				" (Row Number: ").append(m_sFileRowNo).append(")").toString();
	}

	ScriptLog.writeWarning(m_stats, m_wrn, sRowDisplay, wrn);
}

/**
 * A MinOccurrence of -1 counts as 0 and sequence attributes are exempt; a required empty value
 * takes the spec default with a warning, or rejects the item when the default is empty too, e.g.
 * min 1, value "", default "EA" gives "EA".
 */
protected String validateMinOccurence(ISpec spec, String attrPath, String str) throws AustinException
{
	INode inode = spec.getINode(attrPath);
	int nMinOccurrence = (inode.getMinOccurrence() == -1)
		?0: inode.getMinOccurrence();
	String defval = inode.getDefaultValue();
	String retStr = str;
	if (
		(BasicTypeEnum.SEQUENCE_ENUM != inode.getAttrType()) 
			&& 
		(nMinOccurrence > 0)
		&&
		((str == null) || (str.equals("")))
		)
	{
		if ((defval != null) && (!defval.equals("")))
		{
			logWarning(new StringBuffer().append("").append(attrPath).append(" has a MinOccurrence of ").append(
				nMinOccurrence).append(".").append(
				" However, an empty value was received for the attribute. ").append(
				" The attribute value has been set to the default value of '").append(
				defval).append("'.").toString());
			retStr = defval;
		}
		else
		{
			logError(new StringBuffer().append("").append(attrPath).append(" has a MinOccurrence of ").append(
				nMinOccurrence).append(".").append(
				" However, an empty value was received for the attribute, and the "
				+ "default value was empty as well. ").append(
				" This item has been ignored and will not be processed.").toString());
			// The null return is safe because m_errItem is now set and validateAttribs skips every
			// later step.
			retStr = null;
		}
	}
	return retStr;
}

/**
 * A length of -1 means no limit on that side. Checks apply only to attributes whose db type is
 * VARCHAR2. Too short is an error, and that includes an empty optional value when the minimum is
 * positive. Too long is cut with a warning, e.g. max 10 keeps the first 10 of 14 chars.
 */
protected String validateLength(ISpec spec, String attrPath, String attrValue) throws AustinException
{
	INode inode = spec.getINode(attrPath);
	int min = (inode.getMinLength() == -1)
		?Integer.MIN_VALUE: inode.getMinLength();
	int max = (inode.getMaxLength() == -1)
		?Integer.MAX_VALUE: inode.getMaxLength();

	// attrValue is not null here: validate passes "" for missing values, and the only null from
	// validateMinOccurence comes with m_errItem set, which skips this call.
	int nlen = attrValue.length();
	String str = attrValue;

	// length limits only apply to string-stored attributes
	if (AttrValue.getDbTypeFor(
		spec.getINode(attrPath).getAttrType()).num == DbTypeEnum.VARCHAR2)
	{
		if( nlen < min )
		{
			logError(new StringBuffer().append("").append(attrPath).append(" has a length of ").append(nlen).append(".").append(
				" However a minimum length of ").append(min).append(
				" was set in the spec as the minimum length of this attribute. ").append(
				" This item has been ignored and will not be processed.").toString());
			str = null;
		}
		else if( nlen > max )
		{
			logWarning( new StringBuffer().append("").append(attrPath).append(" has a max length of ").append(max).append(
				" as set in the spec.").append(
				" However, the length of the value received for this attribute was ").append(
				nlen).append(". ").append(
				" The attribute value has been truncated to the attribute length from the spec.").toString());
			// Keeps the first max characters, e.g. max 10 on a 14-character value.
			str = str.substring(0, max);
		}
	}
	return str;

}

/**
 * Reads the PATTERN facet of the node and tests the value with an org.apache.regexp RE; a pattern
 * that fails to compile also rejects the item instead of skipping the check.
 */
protected void validatePattern(ISpec spec, String attrPath, String attrValue) throws AustinException
{
	//check pattern facet
	String pattern = 
		spec.getINode(attrPath).getAttributeValue(SchemaFacetEnum.PATTERN_ENUM.db);
	if (pattern != null)
	{
		try
		{
			RE re = new RE(pattern);
			if (!re.match(attrValue))
			{
				logError(new StringBuffer().append("").append(attrPath).append(" has a pattern of [").append(pattern).append("].").append(
					" However, the value received did not match the pattern that was set in the "
					+ "spec for this attribute. ").append(
					" This item has been ignored and will not be processed.").toString());
			}
		}
		catch(Exception e)
		{
			logError(new StringBuffer().append("").append(attrPath).append(" has a pattern of [").append(pattern).append("].").append(
				" However, the pattern string was not a legal regular expression. ").append(
				" This item has been ignored and will not be processed.").toString());
		}
	}
}

/**
 * BINARY, CATEGORY, GROUPING, PASSWORD, PERIOD, SEQUENCE and STRING are not checked; an unknown
 * type throws, and validate turns that into a rejected item.
 */
protected void validateType(AustinContext ctx, ISpec spec, String attrPath, String attrValue) throws AustinException
{
	austin.enum_.Enum theEnum = spec.getINode(attrPath).getAttrType();
	switch (theEnum.num)
	{
		case BasicTypeEnum.BINARY:
		case BasicTypeEnum.CATEGORY:
		case BasicTypeEnum.GROUPING:
		case BasicTypeEnum.PASSWORD:
		case BasicTypeEnum.PERIOD:
		case BasicTypeEnum.SEQUENCE:
		case BasicTypeEnum.STRING:
			//no check for these types
			break;
		case BasicTypeEnum.CURRENCY:

			String sTmp = attrValue;
			// Currency drops one leading "$" and must then parse as a double, e.g. "$12.50" is
			// checked as "12.50"; the value is non-empty because validateAttribs skips empty
			// values.
			if (sTmp.substring(0, 1).equals("$"))
			{
				sTmp = sTmp.substring(1);
			}

			try
			{
				double d = (new Double(sTmp)).doubleValue();
			}
			catch(NumberFormatException e)
			{
				logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(".").toString());
			}

			break;
		case BasicTypeEnum.DATE:
			// A date passes if parseDate succeeds, or failing that checkDate or checkDateTime
			// returns a date; the item is rejected only when all three fail.
			try
			{
				Date d = ctx.getDateContext().parseDate(attrValue);
			}
			catch(Exception e)
			{
				Date d;
				d = ctx.getDateContext().checkDate(attrValue,null);
				if (d == null)
				{
					d = ctx.getDateContext().checkDateTime(attrValue,null);	
				}

				if (d == null)
				{
					logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(".").toString());
				}
			}
			break;
		case BasicTypeEnum.FLAG:

			// Flag values must be "TRUE" or "FALSE" in any letter case.
			if (
				(!attrValue.equalsIgnoreCase("TRUE")) &&
				(!attrValue.equalsIgnoreCase("FALSE"))
				)
			{
				logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(".").toString());
			}
			break;
		case BasicTypeEnum.IMAGE:
		case BasicTypeEnum.THUMBNAIL_IMAGE:
			try
			{
				// The last four characters must be ".JPG" or ".GIF" in any case; values shorter
				// than four characters throw and are rejected the same way, e.g. "a.gif" passes
				// and "gif" fails.
				String sExtension = attrValue.substring(
					attrValue.length()-4);
				if (
					(!sExtension.equalsIgnoreCase(".JPG")) &&
					(!sExtension.equalsIgnoreCase(".GIF"))
					)
				{
					logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(" (*.JPG, *.GIF - case insensitive).").toString());
				}
			}
			catch(IndexOutOfBoundsException e)
			{
				logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(" (*.JPG, *.GIF - case insensitive).").toString());
			}
			break;
		case BasicTypeEnum.IMAGE_URL:
		case BasicTypeEnum.THUMBNAIL_IMAGE_URL:
		case BasicTypeEnum.URL:
			try
			{
				if (
					(!attrValue.startsWith("http://")) &&
					(!attrValue.startsWith("https://")) &&
					(!attrValue.startsWith("ftp://"))
					)
				{
					logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(".").toString());
				}
			}
			catch(IndexOutOfBoundsException e)
			{
				logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(".").toString());
			}
			break;
		case BasicTypeEnum.INTEGER:
			try
			{
				// Parsed as a long, so "12.0" or a value with spaces is rejected.
				long n = Long.parseLong(attrValue);
			}
			catch(NumberFormatException e)
			{
				logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(".").toString());
			}
			break;
		case BasicTypeEnum.LOOKUP_TABLE:
		case BasicTypeEnum.STRING_ENUMERATION:
			Collection coll;
			// The value must equal one of the node's possible values exactly as a string.
			coll = PossibleValueValidator.getPossibleValues(
				ctx, spec.getINode(attrPath), null);

			boolean found = false;
			if (coll.contains(attrValue))
			{
				found = true;
			}

			if (!found)
			{
				logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(".").toString());
			}
			break;
		case BasicTypeEnum.NUMBER:
			try
			{
				// Accepted if it parses as an int or, failing that, as a double, e.g. "3.5".
				int nInt = Integer.parseInt(attrValue);
			}
			catch(NumberFormatException e)
			{
				try
				{
					double d = (new Double(attrValue)).doubleValue();
				}
				catch(NumberFormatException e4)
				{
					logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(".").toString());
				}
			}
			break;
		case BasicTypeEnum.NUMBER_ENUMERATION:
			// Double.MIN_VALUE is the value for unparsable input; when d equals it the search is
			// skipped and the item is rejected. Otherwise each possible value is converted with
			// checkDouble and compared with d.
			double d = StringUtils.checkDouble(attrValue, Double.MIN_VALUE);
			boolean found2 = false;
			if (Double.MIN_VALUE != d)
			{
				Iterator it = null;
				Collection            possibleValues = new HashSet();

				try{
					possibleValues = PossibleValueValidator.getPossibleValuesAsString(
						ctx, spec.getINode(attrPath), null);
				}
				catch(Throwable tt){
					// A lookup failure is only logged; possibleValues stays an empty set, so no
					// match is found and the item is rejected.
					AustinException Doc_Store_Exc_NotFound = new AustinException("getPossibleValuesAsString failed",tt);
					logger.error(  "exception", Doc_Store_Exc_NotFound  );
				}

				it = possibleValues.iterator();
				while(it.hasNext())
				{
					if (StringUtils.checkDouble(
						(String)(it.next()), Double.MIN_VALUE) == d)
					{
						found2 = true;
						break;
					}

				}

			}
			if (!found2)
			{
				logError(new StringBuffer().append(attrPath).append(" was not of type ").append(theEnum.toString(ctx)).append(".").toString());
			}

			break;
		default:
			throw new AustinException("Invalid attribute type");
	}
}

/**
 * Runs min-occurrence, then length, then type, then pattern, each only while no error is flagged;
 * the default fill and truncation from the first two steps are what the type and pattern checks
 * see.
 */
protected String validateAttribs(
	AustinContext ctx,
	ISpec spec,
	String attrPath,
	String attrValue) throws AustinException
{
	String str = attrValue;
	//Validate the required minOccurence

	// Note - This Does not work for Sequence attributes
	if(m_errItem == false)
	{
		str = validateMinOccurence(spec, attrPath, str);
	}

	//Validate the length
	if(m_errItem == false)
	{
		str = validateLength(spec, attrPath, str);
	}

	//Attempt to force the type of the value
	if(m_errItem == false)
	{
		// Empty values skip the type and pattern checks, so an optional attribute left empty
		// passes.
		if (str.length() > 0)
		{
			validateType(ctx, spec, attrPath, str);
		}
	}

	if(m_errItem == false)
	{
		if (str.length() > 0)
		{
			validatePattern(spec, attrPath, str);
		}
	}

	// Null when min-occurrence or length rejected the item; validate stores "" for it, and the
	// item is dropped anyway.
	return str;
}
}
