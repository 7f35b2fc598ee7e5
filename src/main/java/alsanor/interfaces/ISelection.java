/*
 * Declares a stored selection of items within a catalog that can report its item ids, SQL text or
 * an item set, and can be saved or deleted.
 */
package alsanor.interfaces;

import austin.error.AustinException;

import alsanor.common.ItemIdSource;

public interface ISelection
{
	int[] getItemList()  throws AustinException;
    String toSql() throws AustinException;
    String getTopWithClause() throws AustinException;
    IItemSet getItemSet(boolean asRefsFlag) throws AustinException;

	String getType();
    int getId();
    String getName();
    String getHiddenFlag();

    ICatalog getCatalog();
    int getCatalogId();
    int getVersionId();
    int getCompanyId();

    void setId(int id);
    void setName(String name);
    void setObjectGroupId(int objectGroupId);
    int getObjectGroupId() throws AustinException;

    int delete()  throws AustinException;
    /**
     * Takes an explicit cascade flag; the one-argument-free delete above has no such flag, and
     * both return an int.
     */
    int delete(boolean cascadeDelete)  throws AustinException;
    void toDB() throws AustinException;

    public ItemIdSource getItemIdSource();

    // retrieve the actual Selection object
    public ISelection getSelection();

}
