/*
 * Serializes the current company's web service definitions into XML entities, including the WSDL
 * and implementation-script documents held in the document store, and rebuilds them from such XML.
 * Export reads the company's rows, resolves each selected name to a WebService and hands it to
 * writeWbsToXML, which writes one entity through the inherited header, attribute and footer
 * writers. Import walks the WebService nodes and calls buildWbsFromXML for each one; a failed
 * build is queued as a pending object keyed by file and entity name. importPendingObjects later
 * re-reads each queued file and reruns _import with m_alPendingObj limiting which names are
 * processed, removing each name from the queue once it is saved.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenWbsWbsWebservice;
import austin.gendb.GenWbsWbsWebserviceTable;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.AustinReader;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Document;

import welvelix.common.WebService;

import selnovel.interfaces.IDoc;

import elderix.utils.ExportImportLogger;

/**
 * This Class contains Routines to Export and Load WebServices Definition as XML
 *
 */
public class WebServicesExporterImporter extends AbstractExporterImporter {
    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. " +
        "(C) Copyright Example Corp 2000, 2004" +
        " - All Rights Reserved." +
        " US Government Users Restricted Rights - Use, duplication or disclosure" +
        " restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Gets the developer-facing error and debug output with stack traces; messages meant for the
     * user of the export or import go through expimpLogger instead.
     */
    private static Logger logger
            = Logger.getLogger(WebServicesExporterImporter.class.getName());
    //entity specific XML related Constants
    private static String XML_WEBSERVICES = "WebServices";
    /**
     * Element name of one entity, taken from the export type enum; the same value keys the
     * pending-object queue and labels every perf-log iteration.
     */
    private static String XML_WEBSERVICE = ExportTypeEnum.WEBSERVICE_ENUM.db;
    /**
     * Tag names shared by writeWbsToXML and buildWbsFromXML; renaming one on only one side stops
     * that field from round-tripping.
     */
    private static final String XML_NAME = "Name";
    private static final String XML_DESCRIPTION = "Description";
    private static final String XML_PROTOCOL = "Protocol";
    private static final String XML_STYLE = "Style";
    private static final String XML_WSDL_PATH = "WSDLPath";
    private static final String XML_WSDL = "WSDL";
    private static final String XML_IMPL_SCRIPT_PATH = "ImplementationScriptPath";
    private static final String XML_IMPL_SCRIPT = "ImplementationScript";
    private static final String XML_STORE_REQUESTS = "StoreRequests";
    private static final String XML_STORE_RESPONSES = "StoreResponses";
    private static final String XML_DEPLOYED = "Deployed";

    /**
     * Overwritten at the start of _export, _import and importPendingObjects; the private helpers
     * log through it, so it must be set before they run.
     */
    private ExportImportLogger expimpLogger;
    //names of the pending objects to import, null for a normal import
    private ArrayList m_alPendingObj = null;

    /**
    * Get the Entity Type for this Exporter e.g. "Account", "Costcenter"...etc
    *
    */
    protected String getEntityType() {
        // The same value is used by _import to select nodes, so the element name written and the
        // one read always match.
        return XML_WEBSERVICE;
    }

    /**
    * Get the Export Type for this Exporter e.g. "Accounts", "Costcenters"...etc
    *
    */
    protected String getExportImportType() {
        return XML_WEBSERVICES;
    }

    /**
   * Writes the selected web services of the current company as XML.
   *
   * @param  context
   * @param  writer
   * @param  objects   names of the web services to export, or "*" for all
   * @param p_expimpLogger
   *
   * @throws  AustinException
   */
    protected void _export(
        AustinContext context,
        Writer writer,
        Collection objects,
        ExportImportLogger p_expimpLogger)
        throws AustinException {
        // Set before anything else, because the empty-company branch and writeWbsToXML both log
        // through it.
        this.expimpLogger = p_expimpLogger;
        GenWbsWbsWebservice[] dbEntities = null;
        try {
            // A "*" anywhere in the collection selects every service, even if specific names are
            // listed beside it.
            boolean isAll = objects.contains("*");
            dbEntities = null;
            // abortXML is inherited state; it is cleared only after at least one entity has been
            // written, so it stays true when nothing matches or the company has no services.
            abortXML = true;
            dbEntities = null;

            // Only the current company's rows are candidates, so a requested name that belongs to
            // no row of this company is never exported.
            dbEntities =
                GenWbsWbsWebserviceTable.getByCompany(
                    context,
                    context.getCompanyId());
            //If some dbEntities exist Proceed Further
            if ((dbEntities == null)
                || ((dbEntities != null) && (dbEntities.length == 0))) {
                // An empty company is reported as information, not as an error, and the method
                // returns with abortXML still true.
                expimpLogger.logInfo(
                    context,
                    "No " + XML_WEBSERVICES + " defined");
                return;
            }

            String entityName;
            WebService wbsWebservice;

            //loop through each entity and write to XML
            int total = isAll ? dbEntities.length : objects.size();
            // index counts only successful writes and total is the progress denominator; with
            // objects {"A","B","Missing"}, total is 3 while at most two "exported" messages
            // appear.
            int index = 1;
            for (int i = 0; i < dbEntities.length; i++) {
                //If it is for all OR if name is in the object list
                if (isAll || objects.contains(dbEntities[i].getName())) {
                    //Start the Entity Export
                    entityName = dbEntities[i].getName();
                    // The row name is resolved again to a full WebService; when that lookup
                    // returns null the entity is skipped without any message.
                    wbsWebservice =
                        WebService.getWebServiceByName(context, entityName);
                    if (wbsWebservice != null) {

                        // Begin and end use the identical label so the perf log can pair them
                        // around one entity.
                        context.getPerfLog().beginIteration(
                            XML_WEBSERVICE + " Export: [" + entityName + "]");

                        // A false result means an IOException was already logged inside
                        // writeWbsToXML; abortXML and index then stay unchanged.
                        if (writeWbsToXML(context, writer, wbsWebservice)){
                            abortXML = false;
                            expimpLogger.logMessage(
                                context,
                                "exported [" + entityName + "]",
                                index++,
                                total);
                        }
                        wbsWebservice = null;

                        context.getPerfLog().endIteration(
                            XML_WEBSERVICE + " Export: [" + entityName + "]");
                    }
                }

                //print some warnings if name does not exist
                if (!isAll) {
                    // For a selected-names export, each requested name is looked up again and an
                    // error is logged for any name that resolves to no web service.
                    Iterator itr = objects.iterator();
                    while (itr.hasNext()) {
                        String objName = (String) itr.next();
                        wbsWebservice = null;
                        // The finally block logs the invalid-name error even when the lookup
                        // throws; the exception then continues to the outer catch.
                        try {
                            wbsWebservice =
                                WebService.getWebServiceByName(
                                    context,
                                    objName);
                        } finally {
                            if (wbsWebservice == null)
                                expimpLogger.logError(
                                    context,
                                    "Invalid "
                                        + XML_WEBSERVICE
                                        + " name ["
                                        + objName
                                        + "]");
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception ends the whole export at that point; the user sees a short message and
            // the trace goes to the class logger.
            expimpLogger.logError(
                context,
                "Error exporting [" + XML_WEBSERVICES + "]");
            logger.error(
                "ERROR exporting [" + XML_WEBSERVICES + "]",
                ex);
        }

    }

    /**
    * Imports the web services found in the XML document.
    *
    * @param  context
    * @param  xmlDocument
    * @param  p_expimpLogger
    *
    * @throws  AustinException
    */
    protected void _import(
        AustinContext context,
        AustinNode xmlDocument,
        ExportImportLogger p_expimpLogger)
        throws AustinException {
        // Set first because every branch below, including the helpers, logs through it.
        this.expimpLogger = p_expimpLogger;
        int entityIndex = 0;
        int objNo = 1;
        AustinNode entities[] = null;

        entities = xmlDocument.getNodes(XML_WEBSERVICE, false);

        // No WebService nodes at all is treated as an unreadable archive; m_sFileName is the
        // inherited name of the file being read.
        if (entities == null) {
            logger.error(
                "Error importing " + XML_WEBSERVICES + ". Invalid XML file [" + m_sFileName + "]");
            expimpLogger.logError(
                context,
                "reading Archive file");
            return ;
        }
        // The progress denominator is the number of names queued for this file in pending mode,
        // otherwise the number of nodes; with three nodes and two queued names it is 2.
        int numEntity;
        if (m_alPendingObj != null) {
            numEntity = m_alPendingObj.size();
        } else {
            numEntity = entities.length;
        }

        for (entityIndex = 0; entityIndex < entities.length; entityIndex++) {
            String entityName = entities[entityIndex].getValue(XML_NAME);
            // A normal import takes every node, while pending mode takes only nodes whose Name is
            // in m_alPendingObj.
            if (m_alPendingObj == null
                || (m_alPendingObj != null
                    && m_alPendingObj.contains(entityName) == true)) {
                context.getPerfLog().beginIteration(
                    XML_WEBSERVICE + " Import: [" + entityName + "]");

                // On success a pending-mode entry leaves the queue; on failure a normal import
                // queues the entity, but a failure in pending mode adds nothing, so the name keeps
                // its existing queue entry.
                if (buildWbsFromXML(
                    context,
                    entities[entityIndex],
                    XML_WEBSERVICE) == true) {
                    if (m_alPendingObj != null) {
                        // The removal is given a new PendingImportObjInfo built from the same file
                        // name and entity name the entry was queued with.
                        m_envPendingObjects.removeObjectFromList(
                            XML_WEBSERVICE,
                            new PendingImportObjInfo(m_sFileName, entityName));
                    }
                    expimpLogger.logMessage(
                        context,
                        "imported [" + entityName + "]",
                        objNo++,
                        numEntity);
                } else {
                    if (m_alPendingObj == null) {
                        m_envPendingObjects.addObject(
                            XML_WEBSERVICE,
                            new PendingImportObjInfo(m_sFileName, entityName));
                    }
                }
                context.getPerfLog(
                    ).endIteration(
                    XML_WEBSERVICE + " Import: [" + entityName + "]");
            }
        }
    }

    /**
     * This function is to write the web service xml
     *         
     * @param context
     * @param writer
     * @param webService
     * @return true if the web service was written
     */
    private boolean writeWbsToXML(AustinContext context, Writer writer, WebService webService) {
        try {
            
            
            // Every field is passed through StringUtils.checkString with an empty default before
            // writing.
            String sName         = StringUtils.checkString(webService.getName(), "");
            String sDescr        = StringUtils.checkString(webService.getDesc(), "");
            String sProtocol     = StringUtils.checkString(webService.getProtocol(), "");
            String sStyle        = StringUtils.checkString(webService.getStyle(), "");
            String sWsdlPath     = StringUtils.checkString(webService.getWsdlDocPath(), "");
            String sScriptPath   = StringUtils.checkString(webService.getImplScriptPath(), "");
            // The store flags and the deployed state are turned into text by string concatenation
            // before the check.
            String sSRequests    = StringUtils.checkString(webService.getStoreIncoming()+"", "");
            String sSResponses   = StringUtils.checkString(webService.getStoreOutgoing()+"", "");
            String sDeployed     = StringUtils.checkString(webService.isDeployed()+"", "");

            // The two document bodies are fetched from the document store by their paths;
            // exceptions other than IOException are not caught here and end the whole export in
            // _export's catch.
            String sScript = StringUtils.checkString(context.getDocStoreMgr().get(sScriptPath).getContent(), "");
            String sWSDL = StringUtils.checkString(context.getDocStoreMgr().get(sWsdlPath).getContent(), "");

            // Document bodies go out as CDATA so markup inside the WSDL or script is kept as text
            // rather than parsed as XML; import reads fields by tag name, so their order matters
            // only to people reading the file.
            writeEntityHeader(writer);
            writeEntityAttribute(writer, XML_NAME, sName) ;
            writeEntityAttribute(writer, XML_DESCRIPTION, sDescr) ;
            writeEntityAttribute(writer, XML_PROTOCOL, sProtocol) ;
            writeEntityAttribute(writer, XML_STYLE, sStyle) ;
            writeEntityAttribute(writer, XML_WSDL_PATH, sWsdlPath) ;
            writeEntityAttributeWithCDATA(writer, XML_WSDL, sWSDL) ;
            writeEntityAttribute(writer, XML_IMPL_SCRIPT_PATH, sScriptPath) ;
            writeEntityAttributeWithCDATA(writer, XML_IMPL_SCRIPT, sScript) ;
            writeEntityAttribute(writer, XML_STORE_REQUESTS, sSRequests) ;
            writeEntityAttribute(writer, XML_STORE_RESPONSES, sSResponses) ;
            writeEntityAttribute(writer, XML_DEPLOYED, sDeployed) ;
            writeEntityFooter(writer);
        } catch (IOException e) {
            // Returning false keeps the caller from counting this entity or clearing abortXML.
            expimpLogger.logError(context, "exporting [" + webService.getName() + "]");
            return false;
        }
        return true;
    }

    /**
     * This function is to build the web service from xml
     *         
     * @param context
     * @param entity
     * @param entityType
     * @return true if the web service was saved
     */    
    private boolean buildWbsFromXML(AustinContext context, AustinNode entity, String entityType) {        
        // Values are read with defaults of empty text and false through StringUtils.checkString
        // and checkBoolean.
        String sName         = StringUtils.checkString(entity.getValue(XML_NAME), "");
        String sDescr        = StringUtils.checkString(entity.getValue(XML_DESCRIPTION), "");
        String sProtocol     = StringUtils.checkString(entity.getValue(XML_PROTOCOL), "");
        String sStyle        = StringUtils.checkString(entity.getValue(XML_STYLE), "");
        String sWsdlPath     = StringUtils.checkString(entity.getValue(XML_WSDL_PATH), "");
        String sWSDL         = StringUtils.checkString(entity.getValue(XML_WSDL), "");
        String sScriptPath   = StringUtils.checkString(entity.getValue(XML_IMPL_SCRIPT_PATH), "");
        String sScript       = StringUtils.checkString(entity.getValue(XML_IMPL_SCRIPT), "");
        boolean isSRequest   = StringUtils.checkBoolean(entity.getValue(XML_STORE_REQUESTS), false);
        boolean isSresponses = StringUtils.checkBoolean(entity.getValue(XML_STORE_RESPONSES), false);
        boolean isDeployed   = StringUtils.checkBoolean(entity.getValue(XML_DEPLOYED), false);
            
        // These flags record whether this call created each document, so a failed save deletes
        // only documents it created; a document that already existed keeps its new content.
        boolean wsdlCreated = false;
        boolean scriptCreated = false;
        // A null result means the path has no document yet, so one is created before its content
        // is set.
        IDoc wsdlDoc = context.getDocStoreMgr().get(sWsdlPath, false);
        if (wsdlDoc == null) {
            wsdlDoc = context.getDocStoreMgr().create(sWsdlPath);           
            wsdlCreated = true ;            
        }        
        // Document content is written before the web service is saved, so the service never points
        // at a path with nothing stored there.
        wsdlDoc.setContent(sWSDL);
        
        IDoc sciptDoc = context.getDocStoreMgr().get(sScriptPath, false);
        if (sciptDoc == null) {
            sciptDoc = context.getDocStoreMgr().create(sScriptPath);           
            scriptCreated = true ;            
        }        
        sciptDoc.setContent(sScript);
        
        // The lookup by name decides between update and create; an existing service has every
        // field overwritten from the XML.
        WebService wbsWebservice = WebService.getWebServiceByName(context, sName);        
        if(wbsWebservice != null)
        {
            expimpLogger.logInfo(context, " WebService ["+sName+"] already exists. Overwriting the same Service");
            wbsWebservice.setName(sName);
            wbsWebservice.setDesc(sDescr);
            wbsWebservice.setProtocol(sProtocol);
            wbsWebservice.setStyle(sStyle);
            wbsWebservice.setWsdlDocPath(sWsdlPath);
            wbsWebservice.setImplScriptPath(sScriptPath);
            wbsWebservice.setStoreIncoming(isSRequest);
            wbsWebservice.setStoreOutgoing(isSresponses);
            wbsWebservice.setDeployed(isDeployed);
        }else{
            // createWebService takes the WSDL path before protocol and style, which differs from
            // the order of the tags.
            wbsWebservice = WebService.createWebService(context, 
                                                       sName,
                                                       sDescr,
                                                       sWsdlPath,
                                                       sProtocol,
                                                       sStyle,
                                                       sScriptPath,
                                                       isSRequest,
                                                       isSresponses,
                                                       isDeployed);
        }        
        try{
            // Only the save is guarded; exceptions from the document-store steps above propagate
            // out of _import.
            wbsWebservice.save();
        }catch(Exception e) {
            expimpLogger.logError(context, " WebService ["+sName+"] Could not be Saved");
            logger.debug(" WebService ["+sName+"] Could not be Saved " + e);
            // Rollback removes only the documents this call created, so a service that failed to
            // save leaves no new orphan documents behind.
            if (wsdlCreated && wsdlDoc != null) {
                context.getDocStoreMgr().delete(sWsdlPath);   
            }
            if (scriptCreated && sciptDoc != null){
                context.getDocStoreMgr().delete(sScriptPath);
            }
            return false;
        }
        return true;
    }

    /**
     * Functionality to import Pending Objects
     *
     * @param context
     * @param p_EnvObject
     * @param p_expimpLogger
     * @throws AustinException
     */
    public void importPendingObjects(
        AustinContext context,
        EnvObjectContainer p_EnvObject,
        ExportImportLogger p_expimpLogger)
        throws AustinException {
        // Set before the loop because _import and its helpers log through the same field.
        this.expimpLogger = p_expimpLogger;
        AustinReader austinReader;
        Document xmlDocument;
        PendingImportObjInfo pendingInfo;
        Iterator pendingObjIterator;
        String sFilePath = null;

        try {
            // A null iterator means nothing of this type is queued, so there is nothing to retry.
            pendingObjIterator = p_EnvObject.getObjIterator(XML_WEBSERVICE);
            if (pendingObjIterator == null) {
                return;
            }
            // A non-null list switches _import into pending mode; it is not reset afterwards, so a
            // later _import on this instance still filters by the last file's names.
            m_alPendingObj = new ArrayList();
            ArrayList pendingInfos = new ArrayList();
            ArrayList filePaths = new ArrayList();

            // All entries are copied out before any import runs, because _import removes entries
            // from the same container while it works.
            while (pendingObjIterator.hasNext()) {
                pendingInfo = (PendingImportObjInfo) pendingObjIterator.next();
                pendingInfos.add(pendingInfo);
                // Each distinct file path is read once, and only the entries queued from that
                // file are searched in it.
                if (!filePaths.contains(pendingInfo.sFilePath)) {
                    filePaths.add(pendingInfo.sFilePath);
                }
            }
            // With queued entries (a.xml, X), (b.xml, Y) and (a.xml, Z), a.xml is read once with
            // names [X, Z] and b.xml once with [Y].
            for (int f = 0; f < filePaths.size(); f++) {
                sFilePath = (String) filePaths.get(f);
                m_alPendingObj = new ArrayList();
                for (int p = 0; p < pendingInfos.size(); p++) {
                    pendingInfo = (PendingImportObjInfo) pendingInfos.get(p);
                    if (sFilePath.equals(pendingInfo.sFilePath)) {
                        m_alPendingObj.add(pendingInfo.sObjName);
                    }
                }
                // Must be set before _import, which uses it in its error message and in the
                // PendingImportObjInfo it queues or removes.
                m_sFileName = sFilePath;
                austinReader = new AustinReader(sFilePath);
                // Only IOException is caught below; an AustinException from _import leaves this
                // method at once, skipping the remaining files.
                xmlDocument = XMLUtils.read(austinReader, false);
                _import(
                    context,
                    new AustinNode(xmlDocument.getDocumentElement()),
                    p_expimpLogger);
            }
        } catch (IOException fileExcep) {
            // A file that cannot be read stops the retry loop, and files later in the list are not
            // imported.
            expimpLogger.logError(
                context,
                "importing Pending " + XML_WEBSERVICES);
        }

    }
}
