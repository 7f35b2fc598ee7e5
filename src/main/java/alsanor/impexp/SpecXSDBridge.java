/*
 * Creates a new catalog spec from an XML Schema file. The constructor validates the name and type,
 * plus the file type for file and market specs. It then resolves the schema file, unzipping an
 * archive into a temporary directory when an inner path is given, opens a reader in the detected
 * encoding and builds a ParseXMLSchema whose root node is made from the new spec. toDB refuses a
 * name already used in the company, parses the schema and inserts the spec. main runs the same
 * steps from command-line parameters inside a database transaction; toXML is not supported.
 */
package alsanor.impexp;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.AustinReader;
import austin.util.Const;
import austin.util.DelimitedStringTools;
import austin.util.FileUtils;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.io.File;
import java.util.HashMap;

import org.w3c.dom.Document;

import alsanor.impexp.xml_schema.ParseXMLSchema;
import alsanor.impexp.xml_schema.impl.trigo.TrigoXSDNode;

import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INamed;

public class SpecXSDBridge implements IBridge {
    private AustinContext m_ctx;
    private AustinReader m_reader;
    private IMutableSpec m_spec;
    /**
     * m_fileSpecFileType is applied as the FILE_TYPE attribute only for file and market specs;
     * m_primaryKeyPath is applied only to primary specs.
     */
    private String m_filename, m_specName, m_specType, m_fileSpecFileType, m_primaryKeyPath;
    private ParseXMLSchema m_parser;

	private static Logger logger = Logger.getLogger(SpecXSDBridge.class.getName());

    public SpecXSDBridge(AustinContext ctx,
    String fileName,
    String specName,
    String specType,
    String primaryKeyPath,
    String maxAncestors,
    String topLevelNamespace,
    String topLevelName,
    String archiveFilePath,
    String fileSpecFileType)
    {
        // The parser depth is 1 plus maxAncestors, so "3" gives 4; a missing or non-numeric value
        // leaves it at 1 through the empty catch below.
        int maxNodeLevel = 1;
        m_ctx = ctx;
        m_specName = specName;
        m_specType = specType;
        m_primaryKeyPath = primaryKeyPath;
        m_spec = m_ctx.getCatalogMgr().newSpec();
        m_spec.setXSDImport (true);

        m_fileSpecFileType = fileSpecFileType;
        // These checks run outside the try, so their exceptions reach the caller unwrapped and
        // before any reader is opened.
        if ((m_specName == null) || m_specName.equals (""))
            throw new AustinException ("Spec Name cannot be empty.");
        if (StringUtils.isEmpty (m_specType))
            throw new AustinException ("Spec Type must be defined.");
		m_spec.setName (m_specName);
		m_spec.setType (m_specType);

		if (m_spec.getSpecType () == SpecTypeEnum.FILE_SPEC_ENUM || m_spec.getSpecType () == SpecTypeEnum.MKT_SPEC_ENUM)
		{
			if (null == m_fileSpecFileType)
				throw new AustinException ("File Type must be defined.");

			m_spec.setAttributeValue (SpecAttributeEnum.FILE_TYPE_ENUM.db,m_fileSpecFileType);
		}

        try
        {
            // With an archive path, fileName names the zip and archiveFilePath a file inside it:
            // a.zip with schemas/s.xsd is read from schemas/s.xsd under the temporary directory.
            if (archiveFilePath == null)
                m_filename = fileName;
            else
            {
                String tmpDir = FileUtils.newTempDirectory (m_ctx).toString();
                FileUtils.unzip (fileName, tmpDir);
                m_filename = (new File (tmpDir, archiveFilePath)).toString();
            }
            try
            {
				// The encoding detected for the file wins; Const.CHARSET_VALUE is the fallback
				// given to checkString.
				m_reader = new AustinReader (m_filename, StringUtils.checkString (XMLDBBridgeFactory.getXMLFileEncoding (m_filename), Const.CHARSET_VALUE));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new AustinException ("Could not read file" + m_filename, e);
            }

            try
            {
                maxNodeLevel += new Integer(maxAncestors).intValue();
            }
            catch (Exception e)
            {
                // keep the default level when max_ancestors is missing or invalid
            }

            // The parser's root node is created from m_spec, the same object toDB later inserts.
            m_parser = new ParseXMLSchema (new TrigoXSDNode (m_ctx, m_spec, m_specName).createRootNode(), maxNodeLevel, topLevelNamespace, topLevelName);
        }
        catch (Exception e)
        {
            // Any failure in the try, including the already wrapped read error, closes the reader
            // and is wrapped again.
            closeReader ();
            throw new AustinException (e);
        }
    }

    /**
     * The duplicate check uses the name within the current company and runs before any parsing.
     */
    public INamed toDB()
    {
        if (null != m_ctx.getCatalogMgr().getSpecByName (m_specName, m_ctx.getCompanyId()))
        {
            closeReader ();
            throw new AustinException (m_ctx.getMessage (ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC, new Object[] {m_specName}));
        }

         try
         {
			m_parser.createTree (m_filename, m_reader);
		 }
		 catch (Exception e)
		 {
			e.printStackTrace ();

			// A parse failure with a message is rethrown carrying only that text; one without a
			// message is wrapped whole.
			if (e.getMessage () != null)
				throw new AustinException (e.getMessage ());
			else
				throw new AustinException (e);
		 }

		 m_spec.setCompanyId (m_ctx.getCompanyId());

		 // Only primary specs take the primary key path; for other types the argument is ignored.
		 if (SpecTypeEnum.PRIMARY_SPEC_ENUM.db.equals (m_specType))
		 	m_spec.setPrimaryKeyAttributePath (m_primaryKeyPath);
		 m_spec.toDB(DatabaseActionEnum.INSERT);
     	 return m_spec;
     }

     /**
      * Close errors are logged, not thrown, and the field is cleared so a second call does
      * nothing.
      */
     private void closeReader()
     {
        try
        {
            if (m_reader != null)
                m_reader.close ();
        }
        catch (Exception e)
        {
            logger.error ("Could not close reader for " + m_filename, e);
        }
        m_reader = null;
     }

     public Document toXML()
     {
     	throw new AustinException ("XML Schema Export not implemented here.");
     }

     /**
      * Parameters come from TestUtils.parseInputParameters under the keys listed by printUsage.
      * The import commits only when the constructor and toDB succeed; any exception rolls back,
      * the context is cleaned up in every case, and the process exits with 0 even after a failure.
      */
     public static void main(String[] args)
     {
        AustinContext ctx = new AustinContext ();

        // No arguments, or a lone --help, print the usage and exit with 0 through printUsage.
        if ((0 == args.length) || ((args.length == 1) && ("--help".equals (args[0]))))
        	printUsage (0);
			ctx.getDBContext().useTransaction();
			try
			{
				HashMap hm = TestUtils.parseInputParameters (args);

				String companyCode = StringUtils.checkString ((String)hm.get ("company_code"), null);
				String fileSpecFileType = StringUtils.checkString ((String)hm.get ("file_type"), null);
				String fileName = StringUtils.checkString ((String)hm.get ("file_name"), null);
				String specName = StringUtils.checkString ((String)hm.get ("spec_name"), null);
				String specType = StringUtils.checkString ((String)hm.get ("spec_type"), null);
				String primaryKeyPath = StringUtils.checkString ((String)hm.get ("primary_key_path"), null);
				String maxAncestors = StringUtils.checkString ((String)hm.get ("max_ancestors"), null);
				String topLevelNamespace = StringUtils.checkString ((String)hm.get ("top_level_namespace"), null);
				String topLevelName = StringUtils.checkString ((String)hm.get ("top_level_name"), null);
				String archiveFilePath = StringUtils.checkString ((String)hm.get ("archive_file_path"), null);

				if (fileName == null && archiveFilePath == null)
					throw new AustinException ("No file specified for import");

				if (null == companyCode)
					throw new AustinException ("Import failed No company specified");

				if (null == specName)
					throw new AustinException ("No name specified for spec");

				// The effective company is then chosen by code; an unknown code prints a message
				// and skips the import, leaving nothing committed.
				ctx.getSecurityContext().setCompanyId (1);
				if (!ctx.getSecurityContext().setEffCmpUsingCode (companyCode))
					System.err.println ("--- Unknown company code <" + companyCode + ">");
				else
				{
					new SpecXSDBridge (ctx, fileName, specName, specType, primaryKeyPath, maxAncestors, topLevelNamespace, topLevelName, archiveFilePath, fileSpecFileType).toDB();
					ctx.getDBContext().commit();
					System.out.println ("Spec " + specName + " was uploaded completely from file " + fileName);
				}

		    }
		    catch(Exception e)
		    {
		    	ctx.getDBContext().rollback();
		    	e.printStackTrace();
		    }
		    finally
		    {
		        ctx.getDBContext().cleanUp();
		    }
            System.exit(0);
    }

    /**
     * Lists the accepted file and spec types as their enum database names joined by |, then ends
     * the process with the given code, so it never returns.
     */
    public static void printUsage(int code)
    {
        System.out.println ("Usage:" +
                            "\n\t-company_code=aaa " +
                            "\n\t-file_name=aaa " +
                            "\n\t-file_type=[" + DelimitedStringTools.arrayToDelim (SpecFileTypeEnum.dbNames, "|" ) + "] " +
                            "\n\t-spec_name=aaa " +
                            "\n\t-spec_type=[" + DelimitedStringTools.arrayToDelim (SpecTypeEnum.dbNames, "|") + "] " +
                            "\n\t-primary_key_path=aaa " +
                            "\n\t-max_ancestors=aaa " +
                            "\n\t[-top_level_namespace=aaa] " +
                            "\n\t[-top_level_name=aaa]" +
                            "\n\t--help");
        System.exit (code);
    }
}
