/*
 * Wraps one stored document as a named file. setFilePath fetches the document from the doc store,
 * downloads a local copy under /tmp and loads the spec whose id the document carries as an
 * attribute. The name, ignore-header and file-semantics values come from document attributes,
 * while the file type and delimiter come from the spec. doc and m_spec start out null, so
 * setFilePath must run before those getters; setSpec can stand in for the spec part only.
 */
package austin.austinBeans;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.INamed;
import cyvalor.interfaces.ISpec;

public class FileBean implements INamed {
private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/austinBeans/FileBean.java#1 $";
private final static String cvsTagName = "$Name:  $";
	



	public AustinContext ctx;
	public ISpec m_spec;


	public String getType() { return "File"; } 
	public String getName() {
		// An AustinException from the attribute lookup gives null instead of propagating.
		try {
			return doc.getAttribute("fileName");
		} catch (AustinException ae) {
			return null;
		}
	}
	
	public String getFileType() throws AustinException { return m_spec.getAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db); } 
	public String getDelimiter() throws AustinException { return m_spec.getAttributeValue(SpecAttributeEnum.DELIMITER_ENUM.db); } 
	public String getIgnoreHeader() throws AustinException { return doc.getAttribute(DocAttrsEnum.IGNORE_HEADER_ENUM.db); } 
  public String getFileSemantics() throws AustinException { return doc.getAttribute(DocAttrsEnum.FILE_SEMANTICS_ENUM.db); }

	public String getFullName() throws AustinException { return filePath; }
	public String getFSFullName() throws AustinException { return fs_fullname; }

	
	private String filePath;
	private String fs_fullname;
	private IDoc doc;


	public FileBean(AustinContext ctx) 
	{
		this.ctx = ctx;
	}
	
	// Downloads the document at the given path into /tmp and loads its spec
	public void setFilePath(String filename) throws AustinException
	{
		this.filePath = filename;
		// Only the last path element is kept, so "a/b/x.csv" lands at /tmp/x.csv, and two paths
		// ending in the same file name map to the same local file.
		fs_fullname = "/tmp/" + StringUtils.getNameFromPath(filename);
		doc = ctx.getDocStoreMgr().get(filename);
		ctx.getDocStoreMgr().download(doc,fs_fullname);
		// The spec id attribute must parse as an int; the lookup runs only after the download
		// succeeds.
		m_spec =  ctx.getCatalogMgr().getSpecById(Integer.parseInt(doc.getAttribute(DocAttrsEnum.SPEC_ID_ENUM.db)));
	}

	public ISpec getSpec()
		throws AustinException
	{
		return m_spec;
	}
	
	public void setSpec(ISpec spec) 
		throws AustinException
	{
		m_spec = spec;
	}
}
