/*
 * Declares a stored selection of entries of one container. It resolves to entry ids or an
 * IEntrySet, carries identity and ownership fields, and can be validated, written with toDB or
 * deleted; getEntryIdSource exposes its IEntryIdSource.
 */
package cyvalor.interfaces;

import austin.context.AustinContext;
import austin.error.AustinException;

/**
 *    IEntrySelection <br>
 *<p>
 *       The interface <code>IEntrySelection</code> provides a generic
 *      API to a criteria used to select object from DMS db.<p>
 *<p>
 */

public interface IEntrySelection extends ITrigoObjectSelection {

    public int[] getEntryIds() throws AustinException;

    public String getTopWithClause() throws AustinException;

    public IEntrySet getEntrySet() throws AustinException;

    public String getType();

    public int getId();

    public String getName();

    public String getHiddenFlag();

    public IContainer getContainer();

    public int getContainerId();

    public int getVersionId();

    public int getCompanyId();

    public void setId( int id );

    public void setName( String name );

    /**
     * Both delete forms return an int; the overload adds an isDeleteAll flag.
     */
    public int delete()  throws AustinException;

    public int delete( boolean isDeleteAll )  throws AustinException;

    /**
     * Validation returns an int rather than a boolean or a message.
     */
    public int validate() throws AustinException;

    public void toDB() throws AustinException;

    public IEntryIdSource getEntryIdSource();

    public AustinContext getContext();

}
