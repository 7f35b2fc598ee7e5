package alsanor.widgets;

/**
 * The attribute editor of the rich search: the attributes of the search view, whose values are
 * the search values of the search entry.
 */
public class SearchEntryNodeWidget extends EntryNodeWidget
{
    protected void _init() throws Exception
    {
        super._init();
        setProperty(PROPERTY_SEARCH_MODE, true);
    }
}
