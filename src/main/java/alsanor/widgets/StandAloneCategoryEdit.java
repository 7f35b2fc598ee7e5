/*
 * Reuses the standalone item editor for categories by overriding its three widget-name hooks. As a
 * result, the parent's _init and pane switching build the category single edit, multi edit and
 * bottom bar instead of the item ones.
 */
package alsanor.widgets;

import austin.logger.Logger;

import quaneza.interfaces.IWidget;

public class StandAloneCategoryEdit extends StandAloneItemEdit {

    private static Logger logger = Logger.getLogger(StandAloneCategoryEdit.class.getName());

    public static final IWidget.IWidgetName WIDGET_WSINGLEEDIT = new IWidget.WidgetName("wSingleEdit", "SED", "content/CategorySingleEdit");

    public static final IWidget.IWidgetName WIDGET_WMULTIEDIT = new IWidget.WidgetName("wMultiEdit", "MED", "content/CategoryMultiEdit");

    public static final IWidget.IWidgetName WIDGET_WDATAENTRYBOTTOMBAR = new IWidget.WidgetName("wDataEntryBottomBar", "DBB", "content/CategoryDataEntryBottomBar");

    protected IWidget.IWidgetName getSingleEditWN() {
        return WIDGET_WSINGLEEDIT;
    }

    protected IWidget.IWidgetName getMultiEditWN() {
        return WIDGET_WMULTIEDIT;
    }

    protected IWidget.IWidgetName getDataEntryBottomBarWN() {
        return WIDGET_WDATAENTRYBOTTOMBAR;
    }

    /**
     * Resolves a class by name and rethrows ClassNotFoundException as the unchecked
     * NoClassDefFoundError with the same message.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
