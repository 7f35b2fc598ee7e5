package alsanor.interfaces;

import austin.error.AustinException;

import java.util.HashMap;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;

/**
 * The access privileges of one role on a container: for each attribute group whether it may be
 * seen and edited.
 */
public interface ICtgAccessPrv {

    public int getRoleId();
    public IContainer getContainer();
    public boolean isPermissionAvailable( int iAttrGroupId );
    public boolean isPermissionAvailable( INode node );
    public boolean isEditable( int iAttrGroupId );
    public boolean isEditable( INode node );
    public HashMap getHmAttrGroupHolder();
    public boolean toDB( int operation ) throws AustinException;
}
