package alsanor.interfaces;

import austin.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgTab;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;

/**
 * A view of a catalog or category tree: the attribute groups it shows, with a permission each
 * (viewable or editable), laid out in tabs.
 */
public interface ICtgView {

    public int getViewId();
    public String getName();
    public IContainer getContainer();
    public boolean isSystemView();

    //  attribute groups and permissions
    public HashMap getHmAttrGroupHolder();
    public int[] getListofAttrGroupIds();
    public String[] getAttribPaths() throws AustinException;
    public int[] getCatSpecAttribIds() throws AustinException;
    public String[] getCatSpecAttribPaths() throws AustinException;
    public boolean isPermissionAvailable( int nodeId );
    public boolean isEditable( INode node, IEntry entry ) throws AustinException;

    //  tabs
    public ArrayList getTabs();
    public CtgTab getTabByName( String tabName );
    public void addCtgTab( CtgTab tab );
    public void insertCtgTabAt( CtgTab tab, Integer index );
    public void removeCtgTabAt( Integer index );
    public void tabsToDB() throws AustinException;

    public boolean toDB( int action ) throws AustinException;
}
