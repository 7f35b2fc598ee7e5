/*
 * Imports maps from a list file whose lines name map XML files, uploading each one to the database
 * through DatabaseUploader inside its own transaction. importEnv reads the list twice: the first
 * pass counts the entries for progress reporting, and the second imports each entry through
 * importObjects. A map that fails to import is recorded in the shared EnvObjectContainer under the
 * maps type. importPendingObjects later retries those entries with the same importObjects path.
 * The expimpLogger field is stored by importEnv and read by the other two methods, so importEnv
 * must run first.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import alsanor.impexp.DatabaseUploader;

import elderix.interfaces.IEnvImporter;
import elderix.utils.ExportImportLogger;

/**
 * @postconditions: Maps are imported using the DatabaseUploader's uploader
 *                  functionality
 */
public class MapsImporter implements IEnvImporter
{
    /**
     * Set on each importEnv call and used by importObjects and importPendingObjects for their
     * error and progress messages.
     */
    private ExportImportLogger expimpLogger;


    private static final Logger logger =
        Logger.getLogger( MapsImporter.class.getName() );


   	/* (non-Javadoc)
	 * @see elderix.interfaces.IEnvImporter#importEnv
	 */

    public void importEnv( AustinContext austinctx, ArrayList alFiles,
			   EnvObjectContainer pending,
			   ExportImportLogger expimpLogger )
    	    throws AustinException
	{
            this.expimpLogger = expimpLogger;
            // Starts at 1 and is post-incremented after each logged success, so the first imported
            // map is reported as 1 of totalRows.
            int recsInserted = 1;
            int totalRows = 0;

            // With no list file, this call only retries entries that are already pending, and
            // nothing is logged here as the start of a "Maps" action.
            if ( alFiles == null || alFiles.size() == 0 )
                {
                    importPendingObjects( austinctx, pending );
                    return;
                }

            expimpLogger.logStartAction( austinctx, "import of Maps" );

            // Only the first element is used. It is a text file with one map file per line, and
            // its parent path is the base directory for every listed entry.
            String sFileName =  (String)alFiles.get( 0 );
            FileInputStream fis = null;

            try
                {
                    fis = new FileInputStream(sFileName);
                    String sPath = StringUtils.getParentPath( sFileName );
                    BufferedReader br =
                        new BufferedReader( new InputStreamReader( fis ) );

                    // first pass only counts the listed map files
                    while ( StringUtils.checkString( br.readLine(), "" )
                               != "" )
                        totalRows++;

                    // The counting pass has consumed the stream, so it is closed here and the file
                    // is opened again below.
                    fis.close();
                    br.close();


                    // Reopening starts the import pass at the first line again, with the same stop
                    // rule as the counting loop, so the progress positions line up with totalRows.
                    fis = new FileInputStream(sFileName);
                    br = new BufferedReader( new InputStreamReader( fis ) );
                    String s = null;

                    // Reading ends at end of file or at the first blank line, so entries after a
                    // blank line are neither counted nor imported.
                    while ( ( s = br.readLine() ) != null && ( StringUtils.checkString( s, "" ) != "") )
                        {
                            // Used only in the log text. ".xml" is removed and the result trimmed,
                            // so an entry "Orders.xml" is logged as "imported [Orders]".
                            String strName = StringUtils.getNameFromPath( s );
                            strName = StringUtils.replaceString( strName,
                            ".xml" , "" ).trim();
                            // The path passed on is the list file's parent path, a "/", and the
                            // entry as returned by getNameFromPath.
                            if ( importObjects( austinctx,
                                                sPath + "/" +
                                                StringUtils.getNameFromPath( s ),
                                                pending) )
                                       {
                                      expimpLogger.logMessage(austinctx, "imported [" + strName + "]",
                                                                  recsInserted++,totalRows);
                                       }
                            else
                                {
                                    // The path and name are rebuilt the same way as for the import
                                    // call, so this pending entry points at the file that was just
                                    // tried.
                                    String sFilePath = sPath + "/"
                                        + StringUtils.getNameFromPath( s );
                                    String sObjName =
                                        StringUtils.getNameFromPath
                                        ( sFilePath );
                                    sObjName = StringUtils.replaceString
                                        ( sObjName, ".xml",
                                          "" ).trim();

                                    PendingImportObjInfo obj =
                                        new PendingImportObjInfo
                                        ( sFilePath, sObjName );

                                    pending.addObject
                                        ( ExportTypeEnum.MAPS_ENUM.db, obj );

                                }
                        }
                    // Reached even when some maps were deferred to the pending list, because a
                    // failed map does not end the action as failed.
                    expimpLogger.logSuccessEndAction( austinctx,
                                                  "import of Maps" );
                }

            catch ( Exception e )
                {
                    // Any exception from opening or reading the list file, or from an import step,
                    // stops the loop, so later entries are neither imported nor recorded as
                    // pending.
                    e.printStackTrace( System.err );
                    logger.error( "the error was logged " + e );
                    expimpLogger.
                       logFailedEndAction( austinctx,
                                           ExportTypeEnum.MAPS_ENUM.db);
                }
            finally
                {
                    // Closes the current stream on every path, including after an exception
                    // partway through either pass.
                    if ( fis != null )
                        {
                            try { fis.close(); } catch ( IOException ioe ) { }
                        }
                }

	}


        /**
         * Uploads one map file in its own transaction and returns whether it was stored. On
         * success the matching pending entry is removed. On an upload failure a pending entry is
         * added. On an exception only a false result is returned.
         */
        private boolean importObjects( AustinContext austinctx,
                                       String sFileName, EnvObjectContainer pending )
        {
            boolean blForce = false;
            String sActionMessage = null;

            String sMapName = StringUtils.getNameFromPath( sFileName );
            sMapName = StringUtils.replaceString( sMapName,
                     ".xml", "" ).trim();

            // Every path below ends with commit or rollback, and the finally block then always
            // calls cleanUp, so no transaction stays open between maps.
            austinctx.getDBContext().useTransaction();

            try
                {
                    DatabaseUploader.logErrors(true);

                    if ( DatabaseUploader.toDB( austinctx, sFileName, blForce,
                         sActionMessage, true, true ) )
                        {
                            austinctx.getDBContext().commit();
                            // Removal is attempted only if entries of the maps type exist. The
                            // entry to remove is built from the same path and name as the ones
                            // used when it was added.
                            if( pending.containsObjectsOfType( ExportTypeEnum.MAPS_ENUM.db ) )
                               {
                                 PendingImportObjInfo objToRemove = null;
                                 objToRemove = new PendingImportObjInfo( sFileName, sMapName);
                                 pending.removeObjectFromList( ExportTypeEnum.MAPS_ENUM.db,objToRemove);
                               }
                    return true;
                        }
                    else
                        {
                            austinctx.getDBContext().rollback();

                            // The uploader's error text is copied to the import log only if it
                            // contains "exp_imp". Other failures are only rolled back and recorded
                            // as pending.
                            String sMsg = DatabaseUploader.getErrorMessage();

                            if ( sMsg.indexOf( "exp_imp" ) != -1 )
                                expimpLogger.logError
                                    ( austinctx, "importing [" + sMapName
                                          + "]. " +  sMsg.substring( 7, sMsg.length() ) );

                            // Records the map so that importPendingObjects can try it again later.
                            if ( sMapName != null && sFileName != null )
                                {
                                    PendingImportObjInfo obj = new
                                        PendingImportObjInfo( sFileName, sMapName );
                                    pending.addObject( ExportTypeEnum.MAPS_ENUM.db, obj );

                                }

                    return false;

                        }

                }
            catch ( Exception e )
                {
                    // Unlike an upload that merely returns false, an exception adds no pending
                    // entry, so the map is not retried.
                    austinctx.getDBContext().rollback();
                    logger.error( "Import of Map [" + sMapName + "] failed", e );
                    return false;
                }

            finally
                {
                    austinctx.getDBContext().cleanUp();
                }

        }


      /**
       * Retries every pending map entry through importObjects and logs each success with its
       * position in the list. Failed retries are not logged here.
       */
      public void importPendingObjects( AustinContext austinctx,
                                        EnvObjectContainer pending )
             throws AustinException
        {
            ArrayList listObjects = pending.
                   getObjList( ExportTypeEnum.MAPS_ENUM.db );

            expimpLogger.logStartAction( austinctx, "Import of pending Maps" );
            PendingImportObjInfo obj = null;
            // Read once before the loop, so the reported total stays fixed even though
            // importObjects adds and removes entries during the retries.
            int totalRows = listObjects == null ? 0 : listObjects.size();


            for ( int i = 0; listObjects != null &&
                      i < listObjects.size(); i++ )
                {
                    obj = (PendingImportObjInfo)listObjects.get( i );

                    // Position i+1 is reported as the progress value, so with 3 pending maps the
                    // second one is logged as 2 of 3.
                    if ( importObjects( austinctx, obj.sFilePath, pending ) )
                    {
                       String strMapName = StringUtils.getNameFromPath( obj.sFilePath );
                       strMapName  = StringUtils.replaceString( strMapName,
                                          ".xml" , "" ).trim();
                       expimpLogger.logMessage(austinctx, "imported [" + strMapName + "]", i+1, totalRows);
                    }

                }
            expimpLogger.logSuccessEndAction( austinctx,
                                          "Import of pending Maps" );
        }

}
