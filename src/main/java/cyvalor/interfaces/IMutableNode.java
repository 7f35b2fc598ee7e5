package cyvalor.interfaces;

import austin.enum_.gen.NodeTypeEnum;
import austin.error.AustinException;
import austin.locale.AustinMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

// Node with setters to change values such as order and name.
public interface IMutableNode extends INode   {
    public void setOwningSpecId( int i );

    /**
     * setOrder places the node by number. The move methods shift it by one place or relative to
     * another node.
     */
    public void setOrder( int i );

    public void moveUp();

    public void moveDown();

    public void moveBefore( INode i );

    public void moveAfter( INode i );

    public void setId( int i );

    /**
     * The boolean result tells callers whether the value went in. retainOrder only exists on the
     * three-argument form.
     */
    public boolean addToAttributeValues( String key, String val, boolean retainOrder ) throws AustinException;
    public boolean addToAttributeValues( String key, String val ) throws AustinException;

    /**
     * resetAttribute and deleteAttribute are separate operations on a named attribute; do not use
     * one for the other.
     */
    public  void resetAttribute( String name );

    public  void deleteAttribute( String name );

    public void setAttributes( HashMap hm ) ;

    /**
     * Takes a HashSet, so duplicates collapse and insertion order is lost.
     * IMutableSpec.setAttributeValues takes an ArrayList instead.
     */
    public void setAttributeValues( String key, HashSet al );

    public AustinMessage validate() throws AustinException;

    public void setEditable( boolean b );

    public void setLink( boolean b );

    public void setLocalized( boolean b );

    public void setUnique( boolean b );

    public  void setLocale( Locale loc );

    public void setCascade( boolean bCascade );

    public void setHidden( boolean b );

    public void setNonPersisted( boolean b );

    /**
     * Writes the node: action is DatabaseActionEnum.INSERT, UPDATE or DELETE; returns an int.
     */
    public int toDB( int action ) throws AustinException;

    public void removeChild( INode child );

    public  void removeChildren();

    public void setProcessed( boolean bProcessed );

     /**
     * To set a normal string spec node attribute using a string attribute path.
     * Only works for currently supported attribute path.
     **/
    public boolean setAttrValueUsingRelativePathAttr( String attrPathAttr, String value )
            throws AustinException;

   /**
    * setParent and addChild are separate calls: one sets the child's parent, the other adds to the
    * parent's children.
    */
   public void setParent( INode toParent ) ;

    public void setNodeType( NodeTypeEnum nodeType);

    public void addChild( IMutableNode child );

    public void setSpec( ISpec toSpec );

    public void setName( String s ) throws AustinException ;
}
