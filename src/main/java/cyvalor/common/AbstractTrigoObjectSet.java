package cyvalor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IIdSource;
import cyvalor.interfaces.ITrigoObject;
import cyvalor.interfaces.ITrigoObjectSet;

/**
 * This object wraps getting and retrieving objects from persistent storage.
 * Basically it is designed to bridge the gap between the amenities of an in memory
 * collection, while taking advantage of the db infrastructure (hence db paging)
 * and being able to be handled much like an in memory object.
 */
abstract public class AbstractTrigoObjectSet implements ITrigoObjectSet {

    private static final String cvsHeader = "$Header: //depot/dev/main/src/java/cyvalor/common/AbstractTrigoObjectSet.java#20 $";
    private static final String cvsTagName = "$Name$";

    protected AustinContext m_ctx;

    private static Logger logger = Logger.getLogger(AbstractTrigoObjectSet.class.getName());

    protected IIdSource m_idSource;
    // should implement Serializable because an in memory array list does
    protected ITrigoObject[] m_trigoObjects;
    protected Object[] m_trigoObjectArray;
    /**
     * This is the same value AbstractVersioned.isLatest treats as the latest version.
     */
    protected int m_version_id = CatalogMgr.LATEST_VERSION;
    /**
     * Read from configuration each time an instance is created, not once per class.
     */
    protected int m_fetchSize = StringUtils.checkInt(Configuration.getValue("max_fetch_value"), 100);
    //by default our objects are not read-only to avoid unintended consequences
    private boolean m_readOnly = false;
    boolean m_iterator_gotten = false;
    private boolean m_local = false;

    public AbstractTrigoObjectSet(AustinContext ctx, IIdSource ids, boolean readOnly) {
        m_ctx = ctx;
        m_idSource = ids;
        m_readOnly = readOnly;
    }

    public AbstractTrigoObjectSet() {
        // used by on the fly objects
    }

    protected abstract void fetchTrigoObjects(int startIndex, int endIndex) throws AustinException;

    protected void setLocalTrigoObjectsAndPopulateTrigoObjectIds(ITrigoObject[] trigoObjects) {
        m_local = true;
        m_trigoObjects = trigoObjects;
        // The id source is built from the same array, so getSize always matches its length.
        m_idSource = new ArrayIdSource(m_trigoObjects);
    }

    public IIdSource getIdSource() {
        return m_idSource;
    }

    public String getName() {
        // Impl this
        return "AbstractTrigoObjectSet";
    }

    public String getType() {
        // Impl this
        return "AbstractTrigoObjectSet";
    }

    public int getSize() {
        try {
            return m_idSource.size();
        } catch (AustinException e) {
            // this should never fail
            throw new RuntimeException();
        }
    }

    public boolean isEmpty() {
        return (this.getSize() == 0 ? true : false);
    }

    protected void setReadOnly(boolean readOnly) {
        m_readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return m_readOnly;
    }

    public Iterator getIterator() {
        return new AbstractTrigoObjectSetIterator();
    }

    public int getFetchSize() {
        return m_fetchSize;
    }

    public void setFetchSize(int i) {
        m_fetchSize = i;
    }

    protected void sortTrigoObjectIds() {
        // The sort runs at most once, and never for local sets. m_trigoObjects must be non-null
        // here, or building the list throws NullPointerException.
        if (!m_local && !m_iterator_gotten) {
            m_iterator_gotten = true;
            ArrayList<ITrigoObject> al = new ArrayList<ITrigoObject>(Arrays.asList(m_trigoObjects));
            Collections.sort(al, new ITrigoObject.CompareITrigoObject());
            m_trigoObjects = al.toArray(new ITrigoObject[0]);
        }
    }

    public class AbstractTrigoObjectSetIterator implements Iterator {

        int fetchCnt = 0;
        int start = 0;
        int index = 0;
        /**
         * The fetch size is copied when the iterator is created, so a later setFetchSize only
         * affects new iterators.
         */
        int fetchSize = m_fetchSize;
        Object nextTrigoObject = null;

        public boolean hasNext() {
            return (fetchCnt < getSize() ? true : false);
        }

        public Object next() {
            if (hasNext()) {
                // When the whole object array is held, it is read directly and paging is never
                // used.
                if (m_trigoObjects != null) {
                    return m_trigoObjects[fetchCnt++];
                } else {
                    // fetch the next page when nothing is loaded yet or the current page is used up
                    if (m_trigoObjectArray == null || index == m_trigoObjectArray.length || fetchCnt == 0) {
                        // !!! fix so there can be paging with a sort
                        try {
                            // Each page request runs from fetchCnt and is capped at the set size.
                            // For example, with 250 ids and a fetch size of 100, the pages are 0
                            // to 100, 100 to 200 and 200 to 250. The implementation must leave the
                            // page in m_trigoObjectArray, starting at index 0.
                            fetchTrigoObjects(fetchCnt, Math.min(fetchCnt + fetchSize, getSize()));
                            index = 0;
                        } catch (AustinException e) {
                            e.printStackTrace();
                            // Iterator.next cannot declare AustinException, so it is rethrown
                            // unchecked after the stack trace is printed.
                            throw new RuntimeException();
                        }
                    }
                    nextTrigoObject = null;
                    // A null or empty page makes next return null instead of throwing, and
                    // fetchCnt still advances.
                    if (m_trigoObjectArray != null && m_trigoObjectArray.length > 0) {
                        nextTrigoObject = m_trigoObjectArray[index];
                    }
                    fetchCnt++;
                    index++;
                    return nextTrigoObject;
                }
            }
            throw new NoSuchElementException();
        }

        public void remove() {
            // we should be able to remove these
            throw new UnsupportedOperationException();
        }

    }

}
