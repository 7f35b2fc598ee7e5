package cyvalor.interfaces;

import java.util.Iterator;

/**
 * Abstraction of an {@link ITrigoObjectSelection} result set for any class T implementing {@link ITrigoObject}.
 * This abstraction supplies access to the trigo_object_ids of the selection.
 *
 * Whatever type will actually be returned is whatever type is provided by the implementation of the {@link ITrigoObjectFactory}
 * used by the initial generation of this instance.  
 *
 * @see ITrigoObjectFactory
*/

public interface ITrigoObjectSet extends INamed
{
    /**
     * Default window fetch size.
     */
    public static final int TRIGO_OBJECT_SET_DEFAULT_FETCH_SIZE = 100;

    /**
     * Get an Iterator over the trigo_object_ids contained in the Selection for which this is an
     * ITrigoObjectList.  
     */

	public Iterator getIterator();

	/**
     * @return true if the trigoEntryList is empty
     */

	public boolean isEmpty();

	/**
     * @return true if the trigoEntryList is read only.
     */

	public boolean isReadOnly();


	/**
     * @return the number of trigo objects in the list.
     */

	public int getSize();

    /**
     * Treat the ITrigoObjectSet as a windowed data source.
     * @see TrigoIServiceContext.getFetchWindowSize()
     * @param size
     */
    public void setFetchSize(int size);
    
    /**
     * @return the id source for the set.
     */
    public IIdSource getIdSource();
}
