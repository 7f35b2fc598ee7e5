/*
 * Declares a named, stored map from the attributes of one spec-driven object to those of another.
 * It holds its pairs as a list and can give them as a two-way map or as an ordered list of paths,
 * and toDB writes it.
 */
package alsanor.interfaces;

import austin.error.AustinException;
import austin.util.TwoWayMap;

import java.util.ArrayList;

import cyvalor.interfaces.ISpecDriven;
import cyvalor.interfaces.IUnique;

/**
 * A map from the attributes of one spec-driven object (a spec, catalog, ...) to those of another.
 */
public interface ISpecMap extends IUnique {

    public void setId( int id );
    public void setName( String name );
    public int getCompanyId();
    public ISpecDriven getSrcObject();
    public ISpecDriven getDstObject();
    public ArrayList getMap();
    public void setMap( ArrayList map );
    /**
     * A pair is added either by object id and attribute path as text, or by int object and node
     * ids.
     */
    public void addMapping( String srcObjectId, String srcPath, String dstObjectId, String dstPath ) throws AustinException;
    public void addMapping( int srcObjectId, int srcNodeId, int dstObjectId, int dstNodeId ) throws AustinException;
    public TwoWayMap getAttributeMap() throws AustinException;
    /**
     * Looked up by the destination attribute's path.
     */
    public String getScriptByDstNode( String dstPath ) throws AustinException;
    public ArrayList getOrderedMappedSpecAttributePathList() throws AustinException;
    public void toDB( int action ) throws AustinException;
}
