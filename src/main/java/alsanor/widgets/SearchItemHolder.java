package alsanor.widgets;

import austin.error.AustinException;

import alsanor.common.EntireCatalogEntrySelection;
import alsanor.common.ItemWorkEntryList;
import alsanor.common.StaticItemSelection;
import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntrySelection;
import cyvalor.interfaces.IWorkEntryList;

/**
 * Search holder over a catalog. Several methods cast getContainer() to ICatalog, so another
 * container type fails with ClassCastException.
 */
public class SearchItemHolder extends SearchEntryHolder
{
    protected IEntry buildSearchEntry() throws AustinException
    {
        return ((ICatalog) getContainer()).newItem();
    }

    protected IWorkEntryList buildWorkList() throws AustinException
    {
        return new ItemWorkEntryList(m_ctx, getContainer());
    }

    /**
     * a_entries is not used; the list is built from the container and the criteria only.
     */
    protected IWorkEntryList buildWorkList(IEntrySelection a_entries, IEntryIdSource a_criteria) throws AustinException
    {
        return new ItemWorkEntryList(m_ctx, getContainer(), a_criteria);
    }

    protected IEntrySelection buildBaseSelection() throws AustinException
    {
        return new EntireCatalogEntrySelection(m_ctx, (ICatalog) getContainer());
    }

    /**
     * The saved selection holds the ids of the work list's entries as a static item selection on
     * the same catalog.
     */
    protected IEntrySelection buildSelectionToSave(IWorkEntryList a_workList) throws AustinException
    {
        StaticItemSelection selection = new StaticItemSelection(m_ctx, (ICatalog) getContainer());
        int[] aIds = a_workList.getEntryIds().toArrayInt();
        for (int i = 0; i < aIds.length; i++)
            selection.addItemId(aIds[i]);
        return selection;
    }
}
