/*
 * Builds the text of an import script from a spec's file type and ordered attributes, checks that
 * it parses, and stores it as a doc in the doc store with spec and generation attributes. generate
 * first resolves the file type and delimiter, preferring arguments over spec attributes. It then
 * emits a parser setup for that type, a read loop that maps each column to an attribute path, and
 * item building and saving. generateDefault and getScriptPath derive the same path from the spec
 * name, and main drives either mode inside one DB transaction.
 */
package austin.interpreter.generation;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.locale.ResourceList;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * Generates an import script for a spec and stores it in the doc store.
 * Only attributes are mapped; associations are not handled.
 */
public class GenerateImportScript {
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/generation/GenerateImportScript.java#1 $";
	private static final String cvsTagName = "$Name$";
	
	/**
	 * Written to the GENERATED doc attribute of every doc that generate stores.
	 */
	public static final String VALUE_FOR_GENERATED_FIELD = "yes";
	
	protected AustinContext m_ctx;
	protected ISpec m_spec;
	private int m_specmap_id;
	
	public GenerateImportScript(AustinContext ctx, ISpec spec)
	{
		m_ctx = ctx;
		m_spec = spec;
	}

	/**
	 * The two-argument constructor leaves m_specmap_id at 0.
	 */
	public GenerateImportScript(AustinContext ctx, ISpec spec, int spec_map_id)
	{
		m_ctx = ctx;
		m_spec = spec;
		m_specmap_id = spec_map_id;
	}

	/**
	 * Gerenerate a default import script without knowing the values of fileType and delim <br>
	 * This creates the script in the doc store
	 * <br>
	 * @return the generated script path
	 */
	public String generateDefault() throws AustinException
	{
		// Passing null for fileType and delim makes generate read both from the spec's attributes.
		String scriptPath = m_ctx.getMessage(ResourceList.INTERPRETER_INFO_GENERATED_IMPORT_SCRIPT, new Object[] { DirectoriesEnum.CTG_IMPORT_SCRIPTS_DIR_ENUM.str + m_spec.getName()});
		this.generate(scriptPath, null, null);
		return scriptPath;
	}

	/**
	 * Returns the path the the script
	 * <br>
	 * @return the script path
	 */
	public String getScriptPath()
	{
		// Uses the same message and arguments as generateDefault, so it names the doc that method
		// writes; change both together.
		String scriptPath = m_ctx.getMessage(ResourceList.INTERPRETER_INFO_GENERATED_IMPORT_SCRIPT, new Object[] { DirectoriesEnum.CTG_IMPORT_SCRIPTS_DIR_ENUM.str + m_spec.getName()});
		return scriptPath;
	}
	
	/**
	 * Gerrenerate an import script based on doc attributes. <br>
	 * This script must be stored in the doc store
	 * <br>
	 * @param scriptName : the doc store document path (ex : /scripts/catalogs/import/spec_name)
	 * @param fileType : the expected file type
	 * @param delim : if fileType == delimited then the delimiter expected (ex : TAB)
	 */
	public void generate(String scriptName, String fileType, String delim) throws AustinException
	{
		StringBuffer scriptSB = new StringBuffer();

		//determine inputs, maybe override by params
		if (null == fileType)
		{
			// An explicit fileType argument wins; otherwise a spec without the attribute throws
			// before any text is stored.
			fileType = m_spec.getAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db);
			if (null == fileType)
			{
				throw new AustinException(m_ctx.getMessage(ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_FILE_TYPE, null));
			}
		}
		// 0 is the fallback, so a spec without the ignore-header attribute skips no lines; a value
		// of 2 emits two skip calls.
		int nNbOfLinesToIgnore = StringUtils.checkInt(m_spec.getAttributeValue(SpecAttributeEnum.IGNORE_HEADER_ENUM.db), 0);

		//generate import loop
		if (fileType.equals(SpecFileTypeEnum.GENERATED_DURING_FEED_ENUM.db))
		{
			// nothing to generate for specs generated during feed
			return;
		}
		else if (fileType.equals(SpecFileTypeEnum.EXCEL_ENUM.db))
		{
			// For Excel, header rows are skipped through parser.splitLine, so the skip calls must
			// follow the parser's creation; the blank line is added only when some rows were
			// skipped.
			scriptSB.append("book = new ExcelBook();\n");
			scriptSB.append("sheet = book.getExcelSheet(0);\n");
			scriptSB.append("parser = new ExcelParser(sheet);\n\n");
			for (int i = 0; i < nNbOfLinesToIgnore; i++)
			{
				scriptSB.append("parser.splitLine();\n");
			}
			if (0 != nNbOfLinesToIgnore)
			{
				scriptSB.append("\n");
			}
		}
		else
		{
			int i;
			// For text formats the header lines are consumed on the reader `in` before any parser
			// wraps it.
			for (i = 0; i < nNbOfLinesToIgnore; i++)
			{
				scriptSB.append("in.nextLine();\n");
			}

			if (fileType.equals(SpecFileTypeEnum.DELIMITED_ENUM.db))
			{
				if (null == delim)
				{
					// An explicit delim argument wins; the spec attribute is read only when it is
					// null, and its absence throws.
					delim = m_spec.getAttributeValue(SpecAttributeEnum.DELIMITER_ENUM.db);
					if (null == delim)
					{
						throw new AustinException(m_ctx.getMessage(ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_FILE_DELIMITER, null));
					}
				}
				// escapeStringCst is applied so the delimiter can sit inside the quoted string
				// literal of the generated script.
				scriptSB.append("parser = newDelimParser(in, \"" + StringUtils.escapeStringCst(delim) + "\");\n");
			}
			else if (fileType.equals(SpecFileTypeEnum.TAB_DELIMITED_ENUM.db))
			{
				scriptSB.append("parser = newDelimParser(in, \"\\t\");\n");
			}
			else if (fileType.equals(SpecFileTypeEnum.CSV_ENUM.db))
			{
				scriptSB.append("parser = newCSVParser(in);\n");
			}
			else if (fileType.equals(SpecFileTypeEnum.FIXEDWIDTH_ENUM.db))
			{
				scriptSB.append("parser = newFixedWidthParser(in, ");
				// One width per attribute in spec order; lengths 10, 5 and 8 give "parser =
				// newFixedWidthParser(in, 10, 5, 8);".
				ArrayList nodeList = m_spec.getOrderedAttributeNodeList();
				for (i = 0; i < nodeList.size(); i++)
				{
					if (i > 0)
					{
						scriptSB.append(", ");
					}
					INode node = (INode) nodeList.get(i);
					int nLen = node.getLength();
					scriptSB.append(nLen);
				}
				scriptSB.append(");\n");
			}
			else if (fileType.equals(SpecFileTypeEnum.XML_ENUM.db))
			{
				System.err.println("XML Import Script not yet implemented.");
			}
			else
			{
				// Any file type not matched above stops generation with an error naming that type.
				throw new AustinException(m_ctx.getMessage(ResourceList.INTERPRETER_ERROR_UNABLE_TO_GENERATE_SCRIPT_FOR_FILE_TYPE, new Object[] {fileType}));
			}
		}

		// The emitted loop ends when splitLine returns null, treated as end of input.
		scriptSB.append("bDone = false;\n");
		scriptSB.append("while(!bDone)\n");
		scriptSB.append("{\n");
		scriptSB.append("    attrs = parser.splitLine();\n");
		scriptSB.append("    bDone = (null == attrs);\n");
		scriptSB.append("    if (!bDone)\n");
		scriptSB.append("    {\n");
		scriptSB.append("        itemAttrs = [];\n");

		// Column index and list position are the same number, so the attribute at position 2 is
		// filled from attrs[2].
		ArrayList attrPathList = m_spec.getOrderedAttributePathList();
		int nAttrPath;
		for (nAttrPath = 0; nAttrPath < attrPathList.size(); nAttrPath++)
		{
			String path = (String) attrPathList.get(nAttrPath);
			INode node = m_spec.getINode(path);
			austin.enum_.Enum type = node.getAttrType();
			String format = node.getAttributeValue(SchemaFacetEnum.DATE_FORMAT_ENUM.db);

			// A date attribute with a date format facet also gets a catchError block that assigns
			// the reformatted value instead.
			scriptSB.append("        itemAttrs[\"" + StringUtils.escapeStringCst(path) + "\"] = attrs[" + nAttrPath + "];\n");
			// if this attribute is a date to be reformated
			if ((null != type) && (type.num == BasicTypeEnum.DATE) && (null != format))
			{
				// on error, retry with the date format of the attribute
				scriptSB.append("        catchError(e)\n");
				scriptSB.append("        {\n");
				scriptSB.append("            itemAttrs[\"" + StringUtils.escapeStringCst(path) + "\"] = reformatDate(attrs[" + nAttrPath + "], \"" + StringUtils.escapeStringCst(format) + "\");\n");
				scriptSB.append("        }\n");
			}
		}

		// In the emitted script a null result from validateMappedAttribs skips building and saving
		// that row's item.
		scriptSB.append("        itemValidatedAttrs = validateMappedAttribs(itemAttrs);\n");
		scriptSB.append("        if (null != itemValidatedAttrs)\n");
		scriptSB.append("        {\n");
		scriptSB.append("            item = buildCtgItem();\n");
		scriptSB.append("            item.setCtgItemMappedAttribs(itemValidatedAttrs);\n");
		// A second pass over the same ordered list, so attrs indexes match the first pass.
		for (nAttrPath = 0; nAttrPath < attrPathList.size(); nAttrPath++)
		{
			String path = (String) attrPathList.get(nAttrPath);
			// The type is compared by reference against CATEGORY_ENUM.
			if (BasicTypeEnum.CATEGORY_ENUM == m_spec.getINode(path).getAttrType())
			{
				// A category attribute without a category delimiter facet aborts generation before
				// the doc is created.
				if (null == m_spec.getINode(path).getAttributeValue(SchemaFacetEnum.CATEGORY_DELIMITER_ENUM.db))
				{
					throw new AustinException(m_ctx.getMessage(ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_CATEGORY_DELIMITER, null));
				}
				// The category is built from the raw column value, and the item is mapped to it
				// before saveCtgItem.
				scriptSB.append("            category = getCategoryTreeByName().buildCategory(attrs[" + nAttrPath + "]);\n");
				scriptSB.append("            item.mapCtgItemToCategory(category);\n");
			}
		}
		scriptSB.append("            item.saveCtgItem();\n");
		scriptSB.append("        }\n");
		scriptSB.append("    }\n");
		scriptSB.append("}\n");

		// The text is parsed before the doc is created, so a check that throws leaves the doc
		// store untouched.
		Script.getScript(m_ctx, new StringReader(scriptSB.toString()), false); // check validity
		IDoc doc = m_ctx.getDocStoreMgr().create(scriptName, false);

		// The spec id is stored as a string.
		doc.setAttribute(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db, m_spec.getId() + "");
		doc.setAttribute(DocAttrsEnum.ATTR_SPEC_NAME_ENUM.db, m_spec.getName());
		doc.setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, "false");
		doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);
		doc.setContent(scriptSB.toString());

		// Set after the content, marking the stored doc as generated with
		// VALUE_FOR_GENERATED_FIELD.
		doc.setAttribute(DocAttrsEnum.GENERATED_ENUM.db, VALUE_FOR_GENERATED_FIELD);
	}

	/**
	* Main
	*/
	public static void main(String args[])
	{
		AustinContext ctx = new AustinContext();
		// printUsage calls System.exit, so no transaction is started when no arguments or only
		// --help are given.
		if ((0 == args.length) || ((1 == args.length) && ("--help".equals(args[0]))))
		{
			printUsage(0);
		}

		ctx.getDBContext().useTransaction();
		try
		{
			HashMap params = TestUtils.parseInputParameters(args);
			// Company code, spec name and path fall back to defaults; file type and delimiter stay
			// null when absent, so generate reads them from the spec.
			String sCompanyCode = StringUtils.checkString((String) params.get("company_code"), "trigo");
			String sSpecName = StringUtils.checkString((String) params.get("spec_name"), "");
			String scriptPath = StringUtils.checkString((String) params.get("new_script_path"), "/tmp/script");
			String sFileType = (String) params.get("file_type");
			String sDelimiter = (String) params.get("delimiter");
			// Only the exact string "true" selects default mode, which ignores the path, file type
			// and delimiter.
			boolean bDefault = ("true".equals(StringUtils.checkString((String) params.get("default"), "false")));
			// Company 1 is set first, then the effective company is switched by code.
			ctx.getSecurityContext().setCompanyId(1);
			if (!ctx.getSecurityContext().setEffCmpUsingCode(sCompanyCode))
			{
				System.err.println ("--- Unknown company code <" + sCompanyCode + ">");
			}
			else
			{
				ISpec spec = ctx.getCatalogMgr().getSpecByName(sSpecName, ctx.getCompanyId());
				if (null == spec)
				{
					System.err.println ("--- Unknown spec <" + sSpecName + ">");
				}
				else
				{
					GenerateImportScript gen = new GenerateImportScript(ctx, spec);
					if (bDefault)
					{
						gen.generateDefault();
						System.out.println("+++ Generated default script for <" + sSpecName + ">");
					}
					else
					{
						gen.generate(scriptPath, sFileType, sDelimiter);
						System.out.println("+++ Generated script <" + scriptPath + ">");
					}
				}
			}
			// Also reached after an unknown company or spec, where nothing was written.
			ctx.getDBContext().commit();
		} 
		catch(Exception e)
		{
			// Any exception, including errors from generate, rolls back the whole transaction.
			ctx.getDBContext().rollback();
			e.printStackTrace();
		}
		finally
		{
			ctx.getDBContext().cleanUp();
		}		
		// The exit status is 0 even after a rollback.
		System.exit(0);
	}

	/**
	 * Print usage
	 * <br>
	 * @param nExitValue
	 */
	public static void printUsage(int nExitValue)
	{
		System.out.println("Usage:\n-spec_name=xxx [-new_script_path=yyy -file_type=f -delimiter=d] [-default=true]\n--help");
		System.exit(nExitValue);
	}
}
