package elderix.common;

/**
 * contains info about objects which will be imported in the future
 * Object info just archives relevant info about objects that were not imported yet
 **/

class PendingImportObjInfo
{
    public String sFilePath = null;
    public String sObjName = null;
    
    public PendingImportObjInfo( String sFilePath, String sObjName )
    {
        this.sFilePath = sFilePath;
        this.sObjName = sObjName;
    }
    
    /**
     * Only the object name is returned, so listings of pending objects show names without paths.
     */
    public String toString()
    {
        return sObjName;
    }
}
