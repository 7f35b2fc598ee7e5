package cyvalor.interfaces;

import austin.error.AustinException;
import austin.locale.AustinMessage;

import java.util.ArrayList;

// spec with setters to change its definition
public interface IMutableSpec extends ISpec   {

    /** sets spec id
     **/
    public void setId( int i );

    public void setName( String s ) throws AustinException;

    public void setType( String type );

    public void setCompanyId( int id );

// asserting that attributeName does not contain dot paths
    public void setAttributeValue( String attributeName, String value );

 // asserting that attributeName does not contain dot paths
    public void addToAttributeValues( String attributeName, String value );

// asserting that attributeName does not contain dot paths
    public void setAttributeValues( String attributeName, ArrayList values );

// asserting that attributeName does not contain dot paths
    public void deleteAttribute( String attributeName );

    public void setLocalized( boolean b );

    /**
     * Path-based counterpart to the plain setters above. The boolean reports whether the value was
     * set.
     */
    public boolean setAttrValueUsingPathAttr( String attributeName, String value )
    throws AustinException ;

    /**
     * Locales come as an ArrayList here, whereas IAttrGroup uses a Set.
     */
    public void setLocales( ArrayList locales );

    /**
     * Writes the spec: action is DatabaseActionEnum.INSERT, UPDATE or DELETE, like IMutableNode.toDB.
     */
    public int toDB( int action ) throws AustinException;

    /**
     * addNode inserts an existing node and reports success as a boolean. newNode builds one from a
     * type string; addSubNode returns a node.
     */
    public boolean addNode( IMutableNode node )
    throws AustinException ;

    public void removeNode( String name )
    throws AustinException ;

    public IMutableNode newNode( String type )
    throws AustinException ;

    public IMutableNode addSubNode( IMutableNode node )   throws AustinException ;

    public AustinMessage validate() throws AustinException ;

    // sets the attribute path of the spec's primary key
    public void setPrimaryKeyAttributePath( String path );  
      
    public void setXSDImport( boolean xsdImport ); 
}
