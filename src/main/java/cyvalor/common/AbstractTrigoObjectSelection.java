package cyvalor.common;

import austin.context.AustinContext;
import austin.db.SelectFromWhere;
import austin.error.AustinException;
import austin.logger.Logger;

import cyvalor.interfaces.IIdSource;
import cyvalor.interfaces.ITrigoObjectSelection;
import cyvalor.interfaces.ITrigoObjectSet;

abstract public class AbstractTrigoObjectSelection implements ITrigoObjectSelection {

    private static Logger logger = Logger.getLogger(AbstractTrigoObjectSelection.class.getName());

    /**
     * This public field is not set here. getCompanyId throws NullPointerException until it is
     * assigned.
     */
    public AustinContext m_ctx;

    public AustinContext getContext() {
        return m_ctx;
    }

    /**
     * @return companyID
     */
    public int getCompanyId() {
        return getContext().getCompanyId();
    }

    /** 
     * PEN's can have their own SQL where clauses
     */
    abstract public SelectFromWhere toSqlQuery() throws AustinException;

    /** 
     * PEN's can have their own SQL processes
     */
    public String toSql(boolean count_only) throws AustinException {
        SelectFromWhere sfw = toSqlQuery();
        // A subclass may return no query. Both the count and full forms then return null, so
        // callers must check.
        if (null == sfw) {
            return null;
        }
        if (count_only) {
            return sfw.getCountQuery();
        } else {
            return sfw.getQuery();
        }
    }

    /** 
     * The id source implies the trigo object set
     */
    abstract public ITrigoObjectSet getTrigoObjectSet(boolean readOnly) throws AustinException;

    public IIdSource getIdSource() {
        return getTrigoObjectSet(false).getIdSource();
    }

    /**
     * You can also get ids directly since they will (should) always fit in memory
     */
    public int[] getTrigoObjectIdList() throws AustinException {
        // All ids are loaded into one array.
        return getIdSource().getIds();
    }

}
