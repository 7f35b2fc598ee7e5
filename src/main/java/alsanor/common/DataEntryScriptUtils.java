package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

import sollaro.util.SvcUtils;

import alsanor.interfaces.ICatalog;

import selnovel.interfaces.IDoc;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;

public class DataEntryScriptUtils {

	// logger instance
	private static Logger logger = Logger.getLogger(DataEntryScriptUtils.class.getName());

	// info for companies
	private static HashMap m_hmInfo = new HashMap();

	// map key prefixes
	private final static String PREFIX_CTG       = "CTG::";
	/**
	 * Keys are the prefix plus the container name, so a catalog and a hierarchy with the same name
	 * get separate script lists.
	 */
	private final static String PREFIX_HIERARCHY = "HIERARCHY::";

	
	/**
	 * ScriptInfoHolder
	 *
	 */
	public static class ScriptInfoHolder {
		
		// script functions
		private final static String FUNCTION_NAME_GETURL     = "getURL";
		private final static String FUNCTION_NAME_GETCONTENT = "getContent";
		
		// script types
		private final static String TYPE_URL     = "url";
		private final static String TYPE_CONTENT = "content";
		
		// type of script
		private String m_sType = null;
		
		// title of script
		private String m_sTitle = null;
		
		// path of script
		private String m_sScriptPath = null;
		
		// additional parameters (e.g. for the iframe tag)
		private String m_sExtra = null;
		
		/**
		 * Constructor.
		 * 
		 * @param sType       (either DataEntryScriptUtils.ScriptInfoHolder.TYPE_URL or DataEntryScriptUtils.ScriptInfoHolder.TYPE_CONTENT)
		 * @param sTitle      title of script
		 * @param sScriptPath path of script
		 * @param sExtra      additional parameters (e.g. for the iframe tag)
		 */
		public ScriptInfoHolder(String sType, String sTitle, String sScriptPath, String sExtra) {
			m_sType = sType;
			m_sTitle = sTitle;
			m_sScriptPath = sScriptPath;
			m_sExtra = sExtra;
		}
		
		/** Returns the type of the script. */
		public String getType() {
			return m_sType;
		}
		
		/** Returns the title of the script. */
		public String getTitle() {
			return m_sTitle;
		}
		
		/** Returns the script path of this holder. */
		public String getScriptPath() {
			return m_sScriptPath;
		}
		
		/** Returns the additional parameters for this holder. */
		public String getExtra() {
			return m_sExtra;
		}
		
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			return "ScriptInfoHolder (" + m_sType + ", " + m_sTitle + ", " + m_sScriptPath + ", " + m_sExtra + ")";
		}
		
		/**
		 * Executes a script for the given entry. If the type of the script is url,
		 * the url is returned, else the content is returned.
		 * 
		 * @param entry
		 * @return the script result or null if a problem occured running the script
		 */
		private String executeScriptForEntry(IEntry entry) {
			
			// final result
			String sResult = null;
			
			try {
				
				// execute script
				AustinContext ctx        = entry.getContext();
				IDoc          doc        = ctx.getDocStoreMgr().get(m_sScriptPath);
				boolean       bJSPLike   = "true".equals(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
				Script        script     = Script.getScript(ctx, doc.getContentReader(), bJSPLike);
				Object        rawResult  = null;
				String        sFunction  = null;
				
				// detect function to run
				if(TYPE_URL.equals(m_sType)) {
					sFunction = FUNCTION_NAME_GETURL;
				}
				else if(TYPE_CONTENT.equals(m_sType)) {
					sFunction = FUNCTION_NAME_GETCONTENT;
				}
				else {
					logger.error("invalid script type '" + m_sType + "' for script '" + m_sScriptPath + "'");
					return null;
				}
				
				// run function
				if(script.hasFunction(sFunction) == false) {
					logger.error("function '" + sFunction + "' not defined");
					return null;
				}
				
				// The script function receives the entry as its only argument.
				ArrayList params = new ArrayList(1);
				params.add(entry);
				
				HashMap scriptlocals = new HashMap();
				
				try {
					rawResult = script.runFunction(ctx, scriptlocals, sFunction, params);
				}
				catch(AustinException ex) {
					logger.error("error running function '" + sFunction + "' for script '" + m_sScriptPath + "'");
					return null;
				}
				
				// parse result
				sResult = rawResult == null ? null : rawResult.toString();
				
			}
			catch(AustinException ex) {
				logger.error("script '" + m_sScriptPath + "' not defined");
				return null;
			}
			
			// done
			return sResult;
		}
		
		/**
		 * Returns an iframe tag with the result of executing the script as its src
		 * or a div tag containing the result of the script as its content.
		 * 
		 * @param entry
		 * @return the generated tag or null if a problem occured running the script
		 */
		public String getIFrameForEntry(IEntry entry) {
			
			if(null == entry) {
				return null;
			}
			
			// execute script
			String sScriptResult = executeScriptForEntry(entry);
			if(null == sScriptResult) {
				return null; // cancel generation of iframe if problem occured
			}
			
			// final result
			String sIFrame = null;
			
			// construct iframe from info
			if(TYPE_URL.equals(m_sType)) {
				
				// The script result becomes the iframe src, and m_sExtra is inserted as given
				// among the attributes.
				sIFrame = "<iframe frameborder=0 width='100%' " +
				m_sExtra +
				" src='" +
				sScriptResult +
				"'></iframe>";
				
			}
			else if(TYPE_CONTENT.equals(m_sType)) {
				
				// For content scripts, the result is placed inside the div.
				sIFrame = "<div width='100%' " +
				m_sExtra +
				">" +
				sScriptResult +
				"</div>";
				
			}
			else {
				return null;
			}
			
			// done
			return sIFrame;
			
		}
		
	} // Class:ScriptInfoHolder
	

	
	/**
	 * Static initialisation block.
	 */
	static {
		
		// Runs once, when the class loads. A failure is only printed, so the map stays empty or
		// partly filled, and every lookup then returns null.
		try {
			
			// find file to read
			String file = SvcUtils.findFileInEtc("data_entry_properties.xml");
			
			FileReader fr = new FileReader(file);
			
			// parse xml
			AustinNode doc;
			try {
				doc = new AustinNode(XMLUtils.read(fr, false));
			}
			finally {
				fr.close();
			}
			
			// fill map
			ArrayList alHashMaps = new ArrayList();
			AustinNode companies[] = doc.getNodes("company", false);
			
			if(null != companies && companies.length > 0)
			{
				for(int i=0; i < companies.length; i++)
				{
					int iVisibleScripts = 0;
					
					AustinNode node         = companies[i];
					String     companyCode  = node.getValue("@code");
					HashMap    hmCompInfo   = new HashMap();
					
					// convert catalog scripts
					AustinNode catalogs[] = node.getNodes("catalog", false);
					AustinNode hierarchies[] = node.getNodes("hierarchy", false);
					
					parseContainerNodes(hmCompInfo, catalogs,    PREFIX_CTG);
					parseContainerNodes(hmCompInfo, hierarchies, PREFIX_HIERARCHY);
					
					// done, map filled with info for this company
					if(!hmCompInfo.isEmpty()) {
						// A company is stored only if at least one of its catalogs or hierarchies
						// defines scripts.
						m_hmInfo.put(companyCode, hmCompInfo);
					}
					
				}
			}
			
		}
		catch(Exception ex) {
			// print stack trace
			ex.printStackTrace();
		} // catch
		
	}
	
	
	/**
	 * Parses the given nodes containing containerdata for specific attributes.
	 * 
	 * @param hmCompInfo information for the given company
	 * @param containers
	 * @param sContainerPrefix prefix for the map key, e.g. "CTG::"
	 * @throws AustinException
	 */
	private static void parseContainerNodes(HashMap hmCompInfo, AustinNode containers[], String sContainerPrefix) throws AustinException {
		
		AustinNode container = null;
		AustinNode script = null;
		
		for(int j = 0; null != containers && j < containers.length; j++)
		{
			container = containers[j];
			String sCtgName = container.getValue("@name");
			
			// get scripts for this container
			AustinNode scripts[] = container.getNodes("script", false);
			
			// if no scripts are defined, don't add this catalog to the map
			if(null == scripts || scripts.length < 1) {
				continue;
			}
			
			// collect infos for each script
			ArrayList     alScripts = new ArrayList();
			ScriptInfoHolder sih = null;
			
			// add list of scriptinfos to map
			hmCompInfo.put(sContainerPrefix + sCtgName, alScripts);
			
			// parse scripts for this catalog
			for(int k = 0; k < scripts.length; k++)
			{
				
				script        = scripts[k];
				String sType  = script.getValue("type");
				String sPath  = script.getValue("path");
				String sTitle = script.getValue("title");
				String sExtra = StringUtils.checkString(script.getValue("extra", false), "");
				
				// add info to list
				sih = new ScriptInfoHolder(sType, sTitle, sPath, sExtra);
				alScripts.add(sih);
				
			} // for(k)
			
		} // for(j)
	}
	


	/**
	 * Find the script infos for a catalog or category tree.
	 *
	 * @param container
	 * @return
	 */
	public static ArrayList getScriptInfoHolderForContainer(IContainer container) {
		
		if(null == container) {
			return null;
		}
		
		// get company code
		String sCompanyCode = container.getContext().getSecurityContext().getEffCmpCode();
		
		// search for the script infos of this company
		HashMap hmInfos = (HashMap)m_hmInfo.get(sCompanyCode);
		if(null == hmInfos) {
			return null;
		}
		
		// get container scripts
		String sCtgName = container.getName();
		// Lookup must use the same prefixes as parseContainerNodes: catalogs under "CTG::", and
		// any other container under "HIERARCHY::".
		String sContainerName = (container instanceof ICatalog) ? PREFIX_CTG + sCtgName : PREFIX_HIERARCHY + sCtgName;
		ArrayList alScripts = (ArrayList)hmInfos.get(sContainerName);
		
		return alScripts;
		
	}
	
	
	
}
