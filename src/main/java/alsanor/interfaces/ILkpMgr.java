/*
 * Finds lookup tables by name or id, at a given version or without one. It gives a changeable
 * table by name and creates new tables from a name, a spec and a key type.
 */
package alsanor.interfaces;

import austin.context.interfaces.IManager;
import austin.error.AustinException;

import cyvalor.interfaces.ISpec;

/**
 * The manager of lookup tables (catalogs of type lookup table) behind AustinContext.getLkpMgr().
 */
public interface ILkpMgr extends IManager {

    /**
     * Each lookup can give a named version; the one-argument overloads leave the version out.
     */
    public ILookupTable getByName( String name, int version ) throws AustinException;
    public ILookupTable getByName( String name ) throws AustinException;
    public ILookupTable getById( int id, int version ) throws AustinException;
    public ILookupTable getById( int id ) throws AustinException;
    public IMutableLookupTable getMutableByName( String name ) throws AustinException;
    public IMutableLookupTable newLookupTable( String name, ISpec spec, String keyType ) throws AustinException;
}
