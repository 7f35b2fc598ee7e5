package alsanor.common;

/** Utility class that can be used to pass along a Catalog and Category Tree
 *  id combination.
 */
class SelectionContainerInfo
{
    /**
     * Plain holder with public fields. No validation is done on either id.
     */
    public int m_ctgId;
    public int m_ctrId;

    public SelectionContainerInfo( int ctgId, int ctrId )
    {
        setCtgId( ctgId );
        setCtrId( ctrId );
    }

    public int getCtgId() { return( m_ctgId ); }
    public void setCtgId( int ctgId ) { m_ctgId = ctgId; }

    public int getCtrId() { return( m_ctrId ); }
    public void setCtrId( int ctrId ) { m_ctrId = ctrId; }

    public String toString()
    {
        // Output is on one line, e.g. "<= ----------  SelectionContainerInfo\tctgId = 3\tctrId =
        // 7--------- =>".
        StringBuffer buf = new StringBuffer( "<= ----------  SelectionContainerInfo" );
        buf.append( "\tctgId = " + getCtgId() );
        buf.append( "\tctrId = " + getCtrId() );
        buf.append( "--------- =>" );
        return( buf.toString() );
    }
}
