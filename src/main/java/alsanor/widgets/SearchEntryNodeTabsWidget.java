/*
 * Keeps the tabs widget's view bound to the search view of its linked work entry holder.
 */
package alsanor.widgets;

public class SearchEntryNodeTabsWidget extends EntryNodeTabsWidget
{
	protected void pullView()
	{
		pullPropertyFromWidget(EntryNodeTabsWidget.PROPERTY_VIEW, EntryNodeTabsWidget.PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_SEARCH_VIEW); 
	}
}
