/*
 * Holds one lock request, either on an entity identified by type and numeric id or on an item
 * object, together with a lock type and a flag the lock manager can set once the lock is taken.
 * toString(AustinContext) turns the request into a readable busy message, looking up the locked
 * record's name or key in the database for the entity types it knows.
 */
package norvano.common;

import austin.context.AustinContext;
import austin.enum_.gen.LockObjectEnum;
import austin.gendb.GenCtgCatCategoryTable;
import austin.gendb.GenCtgCtgCatalogTable;
import austin.gendb.GenCtgCtrCategoryTreeTable;
import austin.gendb.GenCtgItmItemTable;
import austin.logger.Logger;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.IItem;

import cyvalor.common.DbContainer;
import cyvalor.common.DbEntry;

/**
  * Describes a lock on an entity or an item.
  */
public class LockInfo {
	// Logger
	private static Logger logger = Logger.getLogger(LockInfo.class.getName());

    /**
     * Null when the object was built from an item; toString uses that null to pick the item
     * message.
     */
    private LockObjectEnum entityType;
    private int entityId;
    private int lockType;
    /**
     * Starts false; only setAcquired changes it.
     */
    private boolean acquired = false;
    private IItem item;
    
    /**
     * Values meant for lockType; the constructors accept any int without checking.
     */
    public static final int READ_LOCK = 0;
    public static final int WRITE_LOCK = 1;
    
    public LockInfo(int entityId, LockObjectEnum entityType, int lockType) {
        this.entityId = entityId;
        this.entityType = entityType;
        this.lockType = lockType;
    }
    
    /**
     * Leaves entityId at 0 and entityType null, so the getters return those defaults for item
     * locks.
     */
    public LockInfo(IItem item, int lockType) {
        this.item = item;
        this.lockType = lockType;
    }

    public void setAcquired(boolean acquired) {
        this.acquired = acquired;
    }
    
    public boolean getAcquired() {
        return acquired;
    }
    
    public int getEntityId() {
	return entityId;
    }

    public LockObjectEnum getEntityType() {
	return entityType;
    }

    public int getLockType() {
	return lockType;
    }
    
    /**
     * Builds the message for the company of the given context; each lookup below passes that
     * company id except the category tree lookup, which takes only the entity id.
     */
    public String toString(AustinContext context) {
        String msg;
	int companyId = context.getCompanyId();
	try {
	    if (entityType != null) {
		// Matched on the numeric code of entityType; codes other than CATALOG, CATEGORY_TREE, ITEM, CATEGORY and CATEGORY_PATH fall back
		// to Object.toString. A null lookup result drops the name or key from the message.
		switch (entityType.num) {
		    case LockObjectEnum.CATALOG:
            		DbContainer dbc = GenCtgCtgCatalogTable.getById(context, companyId, entityId);
	    		if (dbc != null)
			    msg = "Lock Busy for catalog [" + dbc.getName() + "]";
			else
			    msg = "Lock Busy for catalog";
			break;
		    case LockObjectEnum.CATEGORY_TREE:
            		dbc = GenCtgCtrCategoryTreeTable.getById(context, entityId);
	    		if (dbc != null)
			    msg = "Lock Busy for hierarchy [" + dbc.getName() + "]";
			else
			    msg = "Lock Busy for category tree";
			break;
		    case LockObjectEnum.CATEGORY:
			// The same CatalogMgr.LATEST_VERSION value is passed for both version arguments, here and in the cases
			// below.
			DbEntry dbe = GenCtgCatCategoryTable.getByCatIdVersion(context, companyId, entityId, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION);
			if (dbe != null)
			    msg = "Lock Busy for category [" + dbe.getPrimaryKey() + "]";
			else
			    msg = "Lock Busy for category";
			break;
		    case LockObjectEnum.CATEGORY_PATH:
	    		dbe = GenCtgCatCategoryTable.getByCatIdVersion(context, companyId, entityId, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION);
            		if (dbe != null)
			    msg = "Path Lock Busy for category  [" + dbe.getPrimaryKey() + "]";
			else
			    msg = "Path Lock Busy for category";
			break;
		    case LockObjectEnum.ITEM:
	    		dbe = GenCtgItmItemTable.getByIdVersion(context, companyId, entityId, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION);
            	    if (dbe != null)
			    msg = "Lock Busy for item [" + dbe.getPrimaryKey() + "]";
		    else
			    msg = "Lock Busy for item";
		    break;
		    default:
		    	    // Falls back to Object.toString, giving the class name and hash code rather
		    	    // than a busy message.
		    	    msg = super.toString();
		    break;
		}
	    }  else {
	        // A null item here throws a NullPointerException, which the catch below turns into a
	        // message.
	        msg = "Primary Key [" + item.getPrimaryKey() + "] is locked"; 
	    }
	} catch (Exception e) {
	    // Any exception from the lookups or the item is reported in the returned text instead of
	    // being thrown.
	    msg = "Generic Eror " + e;  
	}
	return msg;
    }
}
