package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenDisDstMktDistribution;
import austin.gendb.GenDisDstMktDistributionTable;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.AustinReader;
import austin.util.XMLUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import welvelix.common.Distribution;

import elderix.utils.ExportImportLogger;

public class DistributionsExporterImporter extends AbstractExporterImporter
{	
	static Class distributionsExporterImporterClass;
	private static Logger logger =Logger.getLogger((distributionsExporterImporterClass == null ? (distributionsExporterImporterClass = loadClass("elderix.common.DistributionsExporterImporter")) : distributionsExporterImporterClass).getName());
	private static final String XML_DISTRIBUTIONS = "Distributions";
	private static final String XML_DISTRIBUTION = ExportTypeEnum.DISTRIB_ENUM.db;
	private static final String XML_NAME = "Name";
	private static final String XML_DIST_TYPE = "DistributionType";
    private static final String XML_DEST_TYPE = "DestinationType";
	private static final String XML_EMAIL = "Email";
	private static final String XML_HOST_NAME = "HostName";
	private static final String XML_USER_ID = "UserId";
	private static final String XML_PASSWORD = "Password";
	private static final String XML_PATH = "Path";
	private static final String XML_FROM = "From";
	private static final String XML_TO = "To";
	private static final String XML_SUBJECT = "Subject";
	private static final String XML_LOCAL_PATH = "LocalPath";
    
    private ExportImportLogger expimpLogger;
    
    //this variable holds the names of the pending distributions to import
	private ArrayList m_alPendingObj = null;
	
	protected String getExportImportType(){
		return XML_DISTRIBUTIONS; 
	}

	protected String getEntityType(){
		return XML_DISTRIBUTION;
	}

	protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger)
		throws AustinException
	{
        this.expimpLogger = expimpLogger;
        
		String sDistName = null;
		
        int iCount = 0, iNumImported = 1; 
        AustinNode[] xmlDistNodes = null;
        
		if ((xmlDistNodes = root.getNodes(XML_DISTRIBUTION, false)) == null){
            this.expimpLogger.logError(context,  "importing "+XML_DISTRIBUTIONS+". Invalid XML file ["+m_sFileName+"]");
        	return;
        }
        if(m_alPendingObj != null)
	        iCount = m_alPendingObj.size();
        else
        	iCount = xmlDistNodes.length; 
		for(int k = 0; k < xmlDistNodes.length; k++){
			sDistName = xmlDistNodes[k].getValue(XML_NAME);
	        if(m_alPendingObj == null || m_alPendingObj.contains(sDistName)){
				
	        	// Report perf load into perf log
	            context.getPerfLog().beginIteration("Distribution Import: ["+sDistName+"]");

	            if(buildDistFromXML(context, xmlDistNodes[k]) == true){
	            	//If we are in pending we need to remove the successfully imported object from the list
	            	if(m_alPendingObj != null)
	            		m_envPendingObjects.removeObjectFromList(ExportTypeEnum.DISTRIB_ENUM.db, new PendingImportObjInfo(m_sFileName, sDistName));
                    
                    this.expimpLogger.logMessage(context,  "imported ["+sDistName+ "]", iNumImported++, iCount);
	            }else{
		            //if we are not in pending then we need to add the object to the pending list
		            if(m_alPendingObj == null)
		            	m_envPendingObjects.addObject(ExportTypeEnum.DISTRIB_ENUM.db, new PendingImportObjInfo(m_sFileName, sDistName));
	            }
	            
	            // Report perf load into perf log
	            context.getPerfLog().endIteration("Distribution Import: ["+sDistName+"]");
	        }
		}
	}

	protected void _export(AustinContext context, Writer output, Collection exportList, ExportImportLogger expimpLogger)
		throws AustinException
	{
        this.expimpLogger = expimpLogger;
		
		try{
 		    abortXML = true;

            boolean exportAll = exportList.contains("*");
			Distribution dist = null;
            Distribution[] distributions = Distribution.getByCompany(context, context.getCompanyId());

			//If no distributions are defined, there is nothing to export and we are done.
            if (distributions == null || (distributions != null && distributions.length == 0))
            {
                this.expimpLogger.logInfo(context, "No Distributions defined");
				return;
			}
            
            int iNumExported = 1;
            int iSkipped = 0;
            int iTotal = exportAll ? distributions.length : exportList.size();
                    
			for(int cnt = 0; cnt < distributions.length; cnt++){
                if(exportAll || exportList.contains(distributions[cnt].getName())){
                    // Report perf load into perf log
                    context.getPerfLog().beginIteration("Distribution Export: ["+distributions[cnt].getName()+"]");
                    
                    if(writeDistToXML(context, output, distributions[cnt]) == true){
                        abortXML = false;
                        
                        this.expimpLogger.logMessage(context,  "exported ["+distributions[cnt].getName()+"]", iNumExported++, iTotal);
                    }
                    
                    // Report perf load into perf log
                    context.getPerfLog().endIteration("Distribution Export: ["+distributions[cnt].getName()+"]");
	          }
            }        
            //if we are not exporting all
            if(!exportAll){
                //now we still need to check if there are no invalid list names specified by the user
                Iterator iter = exportList.iterator();
                while(iter.hasNext()){
                    String sDistName = (String) iter.next();
                    dist = null;
                    try{
	                    dist = Distribution.getByName(context, sDistName);
                    }finally{
                        if(dist == null){
                            this.expimpLogger.logError(context,  "Invalid Distribution name ["+sDistName+"]");
                        }
                    }
                }
            }                    
			
		}catch(Exception ex){
            this.expimpLogger.logError(context, "exporting ["+XML_DISTRIBUTIONS+"]");
			logger.error("ERROR exporting ["+XML_DISTRIBUTIONS+"]",ex);
		}
	}

	/**
     * This function writes XML output for one distributions
     *
     * @param context The AustinContext to use
     * @param output A Writer to write to
     * @param dist A distribution to output
     * @return boolean
     */
	private boolean writeDistToXML(AustinContext context, Writer output, Distribution dist){
		try{
            String sDistName = dist.getName();
            String sDistType = dist.getDistributionType();
            String sDestType = dist.getDestinationType();
            String sEmail = dist.getEmail();
            String sHostName = dist.getHostname();
            String sUserId = dist.getUserid();
            String sPassword = dist.getPassword();
            String sPath = dist.getPath();
            String sFrom = dist.getFrom();
            String sTo = dist.getTo();
            String sSubject = dist.getSub();
            String sLocalPath = dist.getLocalPath();
            
			writeEntityHeader(output);
            writeEntityAttribute(output, XML_NAME, sDistName);
            writeEntityAttribute(output, XML_DIST_TYPE, sDistType);
            writeEntityAttribute(output, XML_DEST_TYPE, sDestType);
            writeEntityAttribute(output, XML_EMAIL, sEmail);
            writeEntityAttribute(output, XML_HOST_NAME, sHostName);
            writeEntityAttribute(output, XML_USER_ID, sUserId);
            writeEntityAttribute(output, XML_PASSWORD, sPassword);
            writeEntityAttribute(output, XML_PATH, sPath);
            writeEntityAttribute(output, XML_FROM, sFrom);
            writeEntityAttribute(output, XML_TO, sTo);
            writeEntityAttribute(output, XML_SUBJECT, sSubject);
            writeEntityAttribute(output, XML_LOCAL_PATH, sLocalPath);
            
			writeEntityFooter(output);
		}catch(IOException ex){
            expimpLogger.logError(context, "exporting ["+dist.getName()+"]");
			logger.error("ERROR exporting ["+dist.getName()+"]",ex);
			return false;
		}
		return true;
	}

	/**
     * This function imports XML output for one distributions
     *
     * @param context The AustinContext to use
     * @param distNode A distribution node used for reading values
     * @return boolean
     */
	private boolean buildDistFromXML(AustinContext context, AustinNode distNode){
		// Read attrs from xml
        String sDistName = distNode.getValue(XML_NAME, false);
		String sDistType = distNode.getValue(XML_DIST_TYPE, false);
        String sDestType = distNode.getValue(XML_DEST_TYPE, false);
		String sEmail = distNode.getValue(XML_EMAIL, false);
		String sHostName = distNode.getValue(XML_HOST_NAME, false);
		String sUserId = distNode.getValue(XML_USER_ID, false);
		String sPassword = distNode.getValue(XML_PASSWORD, false);
		String sPath = distNode.getValue(XML_PATH, false);
		String sFrom = distNode.getValue(XML_FROM, false);
		String sTo = distNode.getValue(XML_TO, false);
		String sSubject = distNode.getValue(XML_SUBJECT, false);
		String sLocalPath = distNode.getValue(XML_LOCAL_PATH, false);
		Distribution dist = null;
		GenDisDstMktDistribution genDistribution = null;
		boolean bNew = false;
		try{
			dist = Distribution.getByName(context, sDistName);
            
            //create a new distribution if none exists with this name
			if(dist == null){
                bNew = true;
                dist = new Distribution();
            }
            
            dist.setCompanyId(context.getCompanyId());
			dist.setName(sDistName);
			dist.setType(sDistType);
            dist.setDestinationType(sDestType);
			dist.setEmail(sEmail);
			dist.setHostname(sHostName);
			dist.setUserid(sUserId);
			dist.setPassword(sPassword);
			dist.setPath(sPath);
			dist.setFrom(sFrom);
			dist.setTo(sTo);
			dist.setSub(sSubject);
			dist.setLocalPath(sLocalPath);
            
			if(bNew){
				dist.commitToDb(context);
            }else{
                genDistribution = GenDisDstMktDistributionTable.getByName(context, context.getCompanyId(), sDistName);
                
    			genDistribution.setType(sDistType);
    			genDistribution.setDestination(sDestType);
    			genDistribution.setEmail(sEmail);
    			genDistribution.setHostname(sHostName);
    			genDistribution.setUserid(sUserId);
    			genDistribution.setPassword(sPassword);
    			genDistribution.setPath(sPath);
    			genDistribution.setFrom(sFrom);
    			genDistribution.setTo(sTo);
    			genDistribution.setSub(sSubject);
    			genDistribution.setLocalpath(sLocalPath);
                GenDisDstMktDistributionTable.update(context, genDistribution);
            }
            dist = null;
		}
		catch(AustinException ex){
			context.getDBContext().rollback();
            expimpLogger.logError(context, "importing ["+sDistName+"]");
			logger.error("ERROR importing ["+sDistName+"]",ex);
			return false;
		}
		return true;
	}

	/**
     * This is a public method used to import pending objects into the system
     * It first retreives all pending objects to import by calling envPendingObjects.getObjIterator 
     * It then reads the file of the first pending object and calls _import with the list of names to import
     * 
     * @param context The AustinContext to use
     * @param envPendingObjects EnvObjectContainer
     * @param expimpLogger ExportImportLogger
     */
    public void importPendingObjects(AustinContext context, EnvObjectContainer envPendingObjects, ExportImportLogger expimpLogger) 
    	throws AustinException
	{
        Iterator iterPendingObjToImport;
		PendingImportObjInfo fileData;
        AustinReader rd ;
		int cnt = 0;
        
        this.expimpLogger = expimpLogger;

		try{   
        	//first we will get the pending objects that we need to import
        	if((iterPendingObjToImport = envPendingObjects.getObjIterator(ExportTypeEnum.DISTRIB_ENUM.db)) == null)
        		return;
        	
        	//now we will create our list of objects to import
        	m_alPendingObj = new ArrayList();
        	String sImportFile = null;
        	
	        //all objects should come from the same file - we are assuming that
        	//if there are 2 distributions pending in 2 different files we will always import both no matter what.
           	while(iterPendingObjToImport.hasNext()){
           		fileData = (PendingImportObjInfo) iterPendingObjToImport.next();
           		m_alPendingObj.add(fileData.sObjName);
               	if(cnt == 0)
               		sImportFile = fileData.sFilePath;
               	cnt++;
			}
			
           	//now we need to get the xml of the objects and call _import
            rd = new AustinReader(sImportFile);
			AustinNode node = new AustinNode(XMLUtils.read(rd, false).getDocumentElement());
            

			_import(context, node, expimpLogger);
		}catch(IOException ioEx){
            this.expimpLogger.logError(context, "importing Pending Distributions");
		}catch(AustinException amEx){
	  		throw amEx;
		}
	}
    /**
     * @param className a classId
     */
	static Class loadClass(String className) {
	  try { 
	    return Class.forName(className);
	  } catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	  }
	}

}
