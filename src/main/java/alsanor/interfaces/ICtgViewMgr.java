package alsanor.interfaces;

import austin.context.interfaces.IManager;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenSecCviCtgView;

import cyvalor.interfaces.IContainer;

/**
 * The manager of catalog and category tree views behind AustinContext.getCtgViewMgr(): finds,
 * caches, stores the default of, and deletes views, and gives the access privileges of the user.
 */
public interface ICtgViewMgr extends IManager {

    public ICtgView getById( IContainer container, int viewId, CatalogViewEnum viewType, boolean useCache ) throws AustinException;
    public ICtgView getByName( IContainer container, String viewName, CatalogViewEnum viewType ) throws AustinException;
    public ICtgView getDefault( IContainer container, CatalogViewEnum viewType ) throws AustinException;
    public GenSecCviCtgView getDefaultDbView( SessionBeanEnum containerType, int containerId ) throws AustinException;
    public void setDefault( IContainer container, ICtgView view ) throws AustinException;
    public void setDefault( SessionBeanEnum containerType, int containerId, int viewId ) throws AustinException;
    public int delById( int viewId ) throws AustinException;
    public ICtgAccessPrv getCAPByCtgUser( IContainer container ) throws AustinException;
    public void cleanCacheForAttrGroup( int attrGroupId );
    public void cleanCacheForCtg( SessionBeanEnum containerType, int containerId );
}
