/*
 * Runs a multi-edit grid over categories. Its header entry is a blank category made by the work
 * list's category tree. Its columns are parent path and level, followed by the view's attributes.
 * Cells in category display-name or common-attribute columns are answered from the row's
 * WorkEntryHolder, and all other cells are handled by the parent grid.
 */
package alsanor.widgets;

import austin.enum_.gen.CategoryCommonAttrsEnum;
import austin.error.AustinException;
import austin.logger.Logger;

import alsanor.interfaces.ICategoryTree;

import quaneza.interfaces.ICellWidget;
import quaneza.interfaces.IWidget;

public class CategoryMultiEditGrid extends ItemMultiEditGrid
{
	private static Logger logger = Logger.getLogger (CategoryMultiEditGrid.class.getName ());

	// **** Initialization ************************************************
	//

	protected void buildEntryForHeader ()
		throws AustinException
	{
		// The cast needs the work list's container to be an ICategoryTree; any other container
		// type makes this throw a ClassCastException.
		m_entryForHeader = ((ICategoryTree) getWorkListHolder ().getContainer ()).newCategory ("", "", true); // create fake category
	}

	protected void updateGridCols ()
		throws AustinException
	{
		// Nothing is built until the holder, its container and the view are all set, so early
		// calls leave the columns unchanged.
		if (m_wWorkListHolder == null || m_wWorkListHolder.getContainer () == null || m_ctgView == null)
			return;

		// Existing columns are cleared first so that repeated calls rebuild the list rather than
		// add to it.
		clearCols ();
		int i = 0;

		String strSpacer = "<img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=25 align=absmiddle>";

		// The two fixed columns take indexes 0 and 1, so view attribute columns start at index 2.
		addGridCol (i, CategoryCommonAttrsEnum.PARENT_PATH_ENUM.toString (m_ctx), false, CategoryCommonAttrsEnum.PARENT_PATH_ENUM.db, strSpacer, 128); i++;
		addGridCol (i, CategoryCommonAttrsEnum.LEVEL_ENUM.toString (m_ctx), false, CategoryCommonAttrsEnum.LEVEL_ENUM.db, strSpacer, 128); i++;
		addColsForViewAttributes (i);
	}

	// **** Widget Implementation *****************************************
	//

	protected Object getCellProperty (int iColNum, int iRowNum, IWidget.IPropertyName ipProperty)
		throws Exception
	{
		// Column and row maps are keyed by the number as a decimal string, so column 3 is looked
		// up as "3".
		String strAttrId = (String) m_hmColIds.get ("" + iColNum);

		if (WorkEntryHolder.isCategoryLocalizedDisplayName (strAttrId) || WorkEntryHolder.isCategoryCommonAttribute (strAttrId))
		{
			WorkEntryHolder wehHolder = (WorkEntryHolder) m_hmWorkEntryHolders.get ("" + iRowNum);

			// The value is turned into a string by concatenation, so a null value becomes "null".
			// ENABLED gives "true" when the attribute is not read-only, and any other property
			// gives null.
			if (ipProperty.equals (ICellWidget.PROPERTY_VALUE))
				return "" + wehHolder.getEntryAttrValue (strAttrId);

			else if (ipProperty.equals (ICellWidget.PROPERTY_SELECTID))
				return "";

			else if (ipProperty.equals (ICellWidget.PROPERTY_ENABLED))
				return "" + !wehHolder.isReadOnly (strAttrId);

			else
				return null;
		}
		else
			return super.getCellProperty (iColNum, iRowNum, ipProperty);
	}
}
