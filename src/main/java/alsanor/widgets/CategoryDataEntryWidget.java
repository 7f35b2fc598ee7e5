/*
 * Supplies category widget names for the rich search, single edit, multi edit and bottom bar to
 * the inherited item data-entry widget. Apart from these names, the inherited behaviour is left as
 * it is.
 */
package alsanor.widgets;

import austin.logger.Logger;

import quaneza.interfaces.IWidget;

public class CategoryDataEntryWidget extends ItemDataEntryWidget
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/alsanor/widgets/CategoryDataEntryWidget.java#1 $";
    private static final String cvsTagName = "$Name:  $";
    private static Logger logger = Logger.getLogger(CategoryDataEntryWidget.class.getName());

    //widget names
    public static final IWidget.IWidgetName WIDGET_WRICHSEARCH = new IWidget.WidgetName("wRichSearch", "RSR", "content/CategoryRichSearch");
    public static final IWidget.IWidgetName WIDGET_WSINGLEEDIT = new IWidget.WidgetName("wSingleEdit", "SED", "content/CategorySingleEdit");
    public static final IWidget.IWidgetName WIDGET_WMULTIEDIT = new IWidget.WidgetName("wMultiEdit", "MED", "content/CategoryMultiEdit");
    public static final IWidget.IWidgetName WIDGET_WDATAENTRYBOTTOMBAR = new IWidget.WidgetName("wDataEntryBottomBar", "DBB", "content/CategoryDataEntryBottomBar");

    /**
     * These four getters are the class's only overrides, and each returns one of the constants
     * declared above.
     */
    protected IWidget.IWidgetName getSingleEditWN() {return WIDGET_WSINGLEEDIT;}
    protected IWidget.IWidgetName getMultiEditWN() {return WIDGET_WMULTIEDIT;}
    protected IWidget.IWidgetName getRichSearchWN() { return WIDGET_WRICHSEARCH; }
    protected IWidget.IWidgetName getDataEntryBottomBarWN() { return WIDGET_WDATAENTRYBOTTOMBAR; }
}
