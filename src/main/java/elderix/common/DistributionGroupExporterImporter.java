package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenDisDgpDistributionGroupTable;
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
import welvelix.common.DistributionGroup;

import elderix.utils.ExportImportLogger;

public class DistributionGroupExporterImporter extends AbstractExporterImporter
{	
	public static final String copyright =
			"Licensed Material - Property of Example Corp. , 0000-000. " +
			"(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication " +
			"or disclosure restricted by GSA ADP Schedule Contract with " +
			"Example Corp.";
	static Class distGroupExporterImporterClass;
	private static Logger logger =Logger.getLogger((distGroupExporterImporterClass == null ? (distGroupExporterImporterClass = loadClass("elderix.common.DistributionGroupExporterImporter")) : distGroupExporterImporterClass).getName()); 
    private static final String XML_DISTRIBUTION_GROUPS = "DistributionGroups";
	private static final String XML_DISTRIBUTION_GROUP = ExportTypeEnum.DISTRIB_GROUP_ENUM.db;
	private static final String XML_NAME = "Name";
    private static final String XML_DISTRIBUTIONS = "Distributions";
    private static final String XML_DISTRIBUTION_NAME = "Distribution";

    private ExportImportLogger expimpLogger;
    
    //this variable holds the names of the pending distribution groups to import
	private ArrayList m_alPendingObj = null;
	
	protected String getExportImportType(){
		return XML_DISTRIBUTION_GROUPS; 
	}

	protected String getEntityType(){
		return XML_DISTRIBUTION_GROUP;
	}

	protected void _import(AustinContext context, AustinNode root, ExportImportLogger expimpLogger)
		throws AustinException
	{
        this.expimpLogger = expimpLogger;
        
		String sDistGrpName = null;
		
        int iCount = 0, iNumImported = 1; 
        AustinNode[] xmlDistNodes = null;
        
		if ((xmlDistNodes = root.getNodes(XML_DISTRIBUTION_GROUP, false)) == null){
            this.expimpLogger.logError(context,  "importing "+XML_DISTRIBUTION_GROUPS+". Invalid XML file ["+m_sFileName+"]");
        	return;
        }
        if(m_alPendingObj != null)
	        iCount = m_alPendingObj.size();
        else
        	iCount = xmlDistNodes.length; 
		for(int k = 0; k < xmlDistNodes.length; k++){
			sDistGrpName = xmlDistNodes[k].getValue(XML_NAME);
	        if(m_alPendingObj == null || m_alPendingObj.contains(sDistGrpName)){
				
	        	// Report perf load into perf log
	            context.getPerfLog().beginIteration("Distribution Group Import: ["+sDistGrpName+"]");

	            if(buildDistGrpFromXML(context, xmlDistNodes[k], sDistGrpName) == true){
	            	//If we are in pending we need to remove the successfully imported object from the list
	            	if(m_alPendingObj != null)
	            		m_envPendingObjects.removeObjectFromList(XML_DISTRIBUTION_GROUP, new PendingImportObjInfo(m_sFileName, sDistGrpName));
                    
                    this.expimpLogger.logMessage(context,  "imported ["+sDistGrpName+ "]", iNumImported++, iCount);
	            }else{
		            //if we are not in pending then we need to add the object to the pending list
		            if(m_alPendingObj == null)
		            	m_envPendingObjects.addObject(XML_DISTRIBUTION_GROUP, new PendingImportObjInfo(m_sFileName, sDistGrpName));
	            }
	            
	            // Report perf load into perf log
	            context.getPerfLog().endIteration("Distribution Group Import: ["+sDistGrpName+"]");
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
			DistributionGroup distgroup = null;
            DistributionGroup[] distributionGroups = DistributionGroup.getByCompany(context);

			//If no distribution group are defined, there is nothing to export and we are done.
            if (distributionGroups == null || (distributionGroups != null && distributionGroups.length == 0))
            {
                this.expimpLogger.logInfo(context, "No Distribution Groups defined");
				return;
			}
            
            int iNumExported = 1;
            int iSkipped = 0;
            int iTotal = exportAll ? distributionGroups.length : exportList.size();
                    
			for(int cnt = 0; cnt < distributionGroups.length; cnt++){
                if(exportAll || exportList.contains(distributionGroups[cnt].getDistributionGroupName())){
                    // Report perf load into perf log
                    context.getPerfLog().beginIteration("Distribution Group Export: ["+distributionGroups[cnt].getDistributionGroupName()+"]");
                    
                    if(writeDistGrpToXML(context, output, distributionGroups[cnt]) == true){
                        abortXML = false;
                        
                        this.expimpLogger.logMessage(context,  "exported ["+distributionGroups[cnt].getDistributionGroupName()+"]", iNumExported++, iTotal);
                    }
                    
                    // Report perf load into perf log
                    context.getPerfLog().endIteration("Distribution Group Export: ["+distributionGroups[cnt].getDistributionGroupName()+"]");
	          }
            }        
            //if we are not exporting all
            if(!exportAll){
                //now we still need to check if there are no invalid list names specified by the user
                Iterator iter = exportList.iterator();
                while(iter.hasNext()){
                    String sDistName = (String) iter.next();
                    distgroup = null;
                    try{
	                    distgroup = DistributionGroup.getByName(context, sDistName);
                    }finally{
                        if(distgroup == null){
                            this.expimpLogger.logError(context,  "Invalid Distribution name ["+sDistName+"]");
                        }
                    }
                }
            }
            
		}catch(Exception ex){
            this.expimpLogger.logError(context, "exporting ["+XML_DISTRIBUTION_GROUPS+"]");
			logger.error("ERROR exporting ["+XML_DISTRIBUTION_GROUPS+"]",ex);
		}

	}

	/**
     * This function writes distribution groups XML
     */
	private boolean writeDistGrpToXML(AustinContext context, Writer output, DistributionGroup distributionGrp){
		try{
            String sDistGrpName = distributionGrp.getDistributionGroupName();
			writeEntityHeader(output);
            writeEntityAttribute(output, XML_NAME, sDistGrpName);
            writeGroupHeader(output, XML_DISTRIBUTIONS);
            Distribution[] dists = distributionGrp.getDistributions(context);
            for (int i = 0; i < dists.length; i++)
            {
                writeEntityAttribute(output, XML_DISTRIBUTION_NAME, dists[i].getDistributionName());
            }
            writeGroupFooter(output, XML_DISTRIBUTIONS);
            
			writeEntityFooter(output);
		}catch(IOException ex){
            expimpLogger.logError(context, "exporting ["+distributionGrp.getDistributionGroupName()+"]");
			logger.error("ERROR exporting ["+distributionGrp.getDistributionGroupName()+"]",ex);
			return false;
		}
		return true;
	}

	/**
     * @param context The AustinContext to use
     * @param distGrpNode  the XML node of the distribution group
     * @param sDistGrpName  the name of the distribution group
     * @return boolean false if a referenced distribution does not exist or the import failed
     */
    private boolean buildDistGrpFromXML(AustinContext context, AustinNode distGrpNode, String sDistGrpName){

        DistributionGroup distGroup = null;

		try{
            if(GenDisDgpDistributionGroupTable.getByName(context, context.getCompanyId(), sDistGrpName)== null){
                distGroup = new DistributionGroup(context);
		        distGroup.setDistributionGroupName(sDistGrpName);
            }else{
                distGroup = DistributionGroup.getByName(context, sDistGrpName);
                distGroup.clearList();
            }
			
			AustinNode[] xmlDistNodes = null; 
            AustinNode node = null; 
			Distribution dist = null;
            
            node = distGrpNode.getNode(XML_DISTRIBUTIONS);
            
            xmlDistNodes = node.getNodes(XML_DISTRIBUTION_NAME);
            
			for(int cnt = 0; cnt < xmlDistNodes.length; cnt++){
				dist = Distribution.getByName(context, xmlDistNodes[cnt].getValue());
                
                //if the distribution does not exist
                if(dist == null)
                	return false;
                distGroup.addDistribution(dist.getDistributionId());
			}
            
            distGroup.commitToDb(context);
		}
		catch(AustinException ex){
            expimpLogger.logError(context, "Error importing Selection ["+sDistGrpName+"]");
            logger.debug("Error importing Selection ["+sDistGrpName+"]", ex);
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
        int cnt = 0;
     	
        this.expimpLogger = expimpLogger;

		try{   
        	//first we will get the pending objects that we need to import
        	if((iterPendingObjToImport = envPendingObjects.getObjIterator(XML_DISTRIBUTION_GROUP)) == null)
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
            AustinReader xmlInput = new AustinReader(sImportFile);
			AustinNode node = new AustinNode(XMLUtils.read(xmlInput, false).getDocumentElement());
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
