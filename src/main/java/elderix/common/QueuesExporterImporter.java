/*
 * Exports the current company's message queues to XML and imports them back, creating a queue or
 * updating an existing queue of the same name. _export walks the company's queue records, and
 * writeQueueToXML writes each selected queue as an entity with Name, Description, Protocol and
 * ScriptPath. _import reads Queue nodes and applies each one with buildQueueFromXML. A failed
 * queue is added to m_envPendingObjects. importPendingObjects fills m_alPendingObj with the
 * pending names and reruns _import on the archive file. While m_alPendingObj is non-null, _import
 * only handles the listed names and removes entries that succeed instead of adding new ones.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.MsgQueueProtocolEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMquQueue;
import austin.gendb.GenQueMquQueueTable;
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

import welvelix.interfaces.IMsgQueue;

import elderix.utils.ExportImportLogger;

/**
 * Queue Exporter/Importer.
 */

public class QueuesExporterImporter extends AbstractExporterImporter
{
    public static final String copyright = "Licensed Material - Property of Example Vendor , 0000-X00. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";


    private static Logger logger = Logger.getLogger(QueuesExporterImporter.class.getName());

    /**
     * Name of the export/import type. The per-entity element name comes from the queue enum value
     * in XML_QUEUE.
     */
    private static String XML_QUEUES = "Queues";
    private static String XML_QUEUE = ExportTypeEnum.QUEUE_ENUM.db;
    private static final String XML_NAME = "Name";
    private static final String XML_DESCRIPTION = "Description";
    private static final String XML_PROTOCOL = "Protocol";
    private static final String XML_SCRIPT_PATH = "ScriptPath";
    private static final String XML_SCRIPT = "Script";




    /**
     * Set at the start of _export, _import and importPendingObjects. writeQueueToXML and
     * buildQueueFromXML log through it.
     */
    private ExportImportLogger expimpLogger;
    /**
     * Null during a normal import. importPendingObjects sets it to the list of pending queue
     * names, and _import then uses it as a name filter and as the progress total.
     */
    private ArrayList m_alPendingObj = null;


    /* (non-Javadoc)
     * @see elderix.common.AbstractExporterImporter#getEntityType()
     */
    protected String getEntityType() {
        return XML_QUEUE;
    }

    /* (non-Javadoc)
     * @see elderix.common.AbstractExporterImporter#getExportImportType()
     */
    protected String getExportImportType() {
        return XML_QUEUES;
    }


    /**
     * Exports Queues .
     * @param  austinctx Context
     * @param  wrtr Writer
     * @param  entSet Set of Queues names
     * @param expimpLogger export import logger
     * @see elderix.common.AbstractExporterImporter#_export
     */
    protected void _export(AustinContext austinctx, Writer wrtr, Collection entSet,
    		ExportImportLogger expimpLogger) throws AustinException
    {
        // Stored before any helper runs, because writeQueueToXML logs its errors through the
        // field.
        this.expimpLogger  = expimpLogger;
        IMsgQueue queue = null;

        try {

            // The entry "*" selects every queue of the company, and the other names in the set are
            // then not checked.
            boolean blAllSelected = entSet.contains("*");
            GenQueMquQueue[] queueArray = null;
            String sQueueName = null;
            int count = 1, nCount = 0;

            // Stays true unless at least one queue is written successfully below.
            abortXML = true;

            queueArray = GenQueMquQueueTable.getByCompany(austinctx, austinctx.getCompanyId());

            if ( queueArray == null || (queueArray != null && queueArray.length == 0))
             {
            	expimpLogger.logInfo(
						austinctx, "No " + XML_QUEUES + " defined");

                return;
             }

            else
            {
            	// The progress total is the number of requested names, not the number found. For
            	// example, requesting 3 names of which 2 exist logs 1 of 3 and 2 of 3.
            	nCount = ( blAllSelected ?  queueArray.length
            			: entSet.size() ) ;

            	for ( int i=0; i<queueArray.length; i++ )
                {

                    if ( blAllSelected || entSet.contains(queueArray[i].getName() ) )
                    {
                        sQueueName = queueArray[i].getName();
                        // A queue record is exported only if the queue manager also resolves its
                        // name. Otherwise it is skipped without a message.
                        queue = austinctx.getQueueMgr().getMsgQueueByName( sQueueName );

                        if( queue != null )
                        {
                            austinctx.getPerfLog().beginIteration( XML_QUEUE +
                                " Export: [" + sQueueName + "]" );

                            // Only a successful write clears abortXML and advances the progress
                            // counter.
                            if(writeQueueToXML(austinctx, wrtr, queue)){
                                abortXML = false;
                                expimpLogger.logMessage( austinctx, "exported [" + sQueueName + "]",
                                                             count++, nCount);
                            }

                             austinctx.getPerfLog().endIteration( XML_QUEUE +
                                " Export: [" + sQueueName + "]" );

                        }
                   }
                }

                // report requested names that have no matching queue
                if ( !blAllSelected )
                {
                     // Each requested name is looked up again in the queue manager, and names it
                     // cannot resolve are reported as invalid.
                     for ( Iterator itr = entSet.iterator(); itr.hasNext(); )
                        {

                            String sName = (String) itr.next();
                            queue = null;

                            try
                            {
                               // The try has no catch, so if this lookup throws, the finally block
                               // still reports the name as invalid and the exception then ends the
                               // whole export in the outer catch.
                               queue = austinctx.getQueueMgr().getMsgQueueByName( sName );
                            }

                            finally
                            {
                                if( queue == null )
                                {
                                    expimpLogger.logError ( austinctx, "Invalid " + XML_QUEUE +
                                                            " name [" + sName
                                                            + "]" );
                                }
                            }
                        }
                    }
            } //end else
        } // end try

        catch ( Exception e ) {
            // Any exception ends the export with one generic error, and the queues not yet reached
            // are not written.
            expimpLogger.logError(austinctx, "exporting [" + XML_QUEUES + "]" );
            logger.debug("exporting [" + XML_QUEUES + "]"  , e );
        }
    }

     /**
       * Build the Queues from the Nodes.
       * @param austinctx
       * @param node
       * @param expimpLogger export import logger
       */

     protected void _import( AustinContext austinctx, AustinNode node , ExportImportLogger expimpLogger ) throws AustinException {
        // The logger is stored first because buildQueueFromXML reports its save errors through
        // this field.
        this.expimpLogger  = expimpLogger;
        int nSize = 0;
        int totalRows = 1;

        // Only the Queue child nodes of the given node are read. A null result is treated as an
        // unreadable archive.
        AustinNode[] an = node.getNodes( XML_QUEUE, false );

        if ( an == null )
        {
            logger.error("Error importing " + XML_QUEUES + ". Invalid XML file [" + m_sFileName + "]");
            expimpLogger.logError( austinctx, "reading Archive file" );
            return;

        }

        // During a pending retry, the total is the number of pending names rather than the number
        // of nodes in the file.
        if (m_alPendingObj != null)
            nSize = m_alPendingObj.size();
        else
            nSize  = an.length;

        for ( int i = 0; i < an.length; i++ )
          {
            String sQueueName = an[ i ].getValue( XML_NAME );

            // In a normal run every node is imported. In a retry, only nodes whose name is in the
            // pending list are imported.
            if ( m_alPendingObj == null || m_alPendingObj.contains( sQueueName ) )
            {
                austinctx.getPerfLog().beginIteration( XML_QUEUE +
                      " Import: [" + sQueueName + "]" );

                // On success during a retry, the pending entry is removed. On failure in a normal
                // run, a new pending entry is added. A failure during a retry adds nothing, so the
                // existing entry stays pending.
                if( buildQueueFromXML( austinctx, an[ i ], XML_QUEUE) )
                {
                   if (  m_alPendingObj != null )
                        m_envPendingObjects.removeObjectFromList( XML_QUEUE, new
                            PendingImportObjInfo( m_sFileName, sQueueName ) );

                    // totalRows starts at 1 and counts only successful imports, so progress reads
                    // 1 of nSize, 2 of nSize, and so on.
                    expimpLogger.logMessage( austinctx, "imported [" + sQueueName + "]",
                                 totalRows++, nSize);
                }
                else
                if (m_alPendingObj == null)
                       m_envPendingObjects.addObject( XML_QUEUE, new
                           PendingImportObjInfo( m_sFileName, sQueueName ) );


                austinctx.getPerfLog().endIteration( XML_QUEUE +
                      " Import: [" + sQueueName + "]" );

           }
         }
    }


    /**
     * writes queue to XML
     * @param  austinctx Context
     * @param  wrtr Writer
     * @param  queueObj  msg queue object
     */
    private boolean writeQueueToXML(AustinContext austinctx, Writer wrtr, IMsgQueue queueObj) {

        // A null name, description or script path is written as an empty string. The protocol is
        // written as its db string value.
        try {

            String sQueueName =  StringUtils.checkString( queueObj.getName(),  "");
            String sDescription =  StringUtils.checkString(  queueObj.getDesc(), "" );
            String sProtocol =  StringUtils.checkString(  queueObj.getProtocol().db, "" );
            String sSync = StringUtils.checkString( queueObj.getSyncScriptPath(),"");


            // The attributes are written under the same tag names that buildQueueFromXML reads
            // back.
            writeEntityHeader( wrtr );
            writeEntityAttribute( wrtr, XML_NAME, sQueueName );
            writeEntityAttribute( wrtr, XML_DESCRIPTION, sDescription );
            writeEntityAttribute( wrtr, XML_PROTOCOL, sProtocol );
            writeEntityAttribute( wrtr, XML_SCRIPT_PATH, sSync );
            writeEntityFooter( wrtr );
            return true;
       } catch ( IOException e ) {
        	// On a write failure the method returns false, so _export neither counts the queue nor
        	// clears abortXML.
        	expimpLogger.logError(austinctx, "exporting [" + queueObj.getName()  + "]");
        }
          return false;

    }

    /**
     * Creates the queue, or updates it when a queue with the same name
     * already exists.
     * @param austinctx Context
     * @param an
     * @param sType
     */
    private boolean buildQueueFromXML(AustinContext austinctx, AustinNode an, String sType)
    {
            // Missing values become empty strings before they are used to create or update the
            // queue.
            String sQueueName = StringUtils.checkString( an.getValue( XML_NAME ), "" );
            String sDescription = StringUtils.checkString( an.getValue( XML_DESCRIPTION ), "" );
            String sProtocol = StringUtils.checkString( an.getValue( XML_PROTOCOL ), "" );
            String sSync = StringUtils.checkString( an.getValue( XML_SCRIPT_PATH ), "" );

        IMsgQueue msg = null;

    	try{

            msg = austinctx.getQueueMgr().getMsgQueueByName( sQueueName );

            if(msg != null)
            {
                // An existing queue keeps its id and is overwritten with the values from the
                // archive. A new queue is created only when no queue of that name exists.
                int queueId = msg.getQueueId();
                 austinctx.getQueueMgr().updateMsgQueue(queueId,sQueueName, sDescription,
                                   MsgQueueProtocolEnum.getEnumFromStrValue(austinctx,sProtocol),
                                             sSync);
            }
            else
                austinctx.getQueueMgr().createMsgQueue( sQueueName, sDescription,
                                   MsgQueueProtocolEnum.getEnumFromStrValue(austinctx,sProtocol),
                                             sSync);


            // The change is committed before success is reported, so a queue counts as imported
            // only after the commit succeeds.
            austinctx.getDBContext().commit();
            return true;


        }

        catch (Exception e)
        {
        	 // Any failure, including an unknown protocol string or a failed commit, is logged and
        	 // turns into a false result, which lets _import record or keep the queue as pending.
        	 expimpLogger.logError(austinctx, " Queue [" + sQueueName+"] Could not be Saved" );
        	 logger.debug(" Queue [" + sQueueName+"] Could not be Saved " +  e);
            return false;

        }


    }



    /** Imports pending objects
     *  @param austinctx context
     *  @param  pending pending objects
     *  @param logger export import logger
    */

     public void importPendingObjects(  AustinContext austinctx,
                                        EnvObjectContainer pending ,
                                        ExportImportLogger logger )
             throws AustinException
    {

    	// Assigned before _import runs, so messages from the import helpers go to this logger.
    	expimpLogger = logger;

	try {

		     Iterator ir = pending.getObjIterator( XML_QUEUE );

                     // Returns without importing when the container holds no queue entries.
                     if ( ir == null ) return;


                     // Setting the list switches _import into retry mode, where it filters by name
                     // and removes entries that succeed.
                     m_alPendingObj = new ArrayList();

                     PendingImportObjInfo obj;
                     String sFileName = null;
                     int count = 0;

                     while ( ir.hasNext() )
                     {
                        obj = (PendingImportObjInfo) ir.next();
                        m_alPendingObj.add( obj.sObjName );

                        // Only the first entry's file path is kept, so every pending queue name is
                        // looked up in that one archive file.
                        if( count == 0 )
                           sFileName = obj.sFilePath;
                        count++;

                     }

                        // The whole archive is parsed again, and _import selects the pending
                        // queues by name from all of its Queue nodes.
                        AustinReader austinreader = new AustinReader( sFileName );
                       _import(  austinctx,new AustinNode(XMLUtils.read( austinreader, false )
                                .getDocumentElement()), logger );
	}

	catch (IOException e)
        {
            // Only I/O errors are handled here. Other exceptions from parsing or importing reach
            // the caller.
            expimpLogger.logError(austinctx, "importing Pending " + XML_QUEUES );
        }


    }
}
