/*
 * Makes the inherited item multi-edit use the category multi-edit grid by overriding its single
 * grid-name getter.
 */
package alsanor.widgets;

import austin.logger.Logger;

import quaneza.interfaces.IWidget;

public class CategoryMultiEdit extends ItemMultiEdit
{
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/alsanor/widgets/CategoryMultiEdit.java#1 $";
    private static final String cvsTagName = "$Name:  $";
    private static Logger logger = Logger.getLogger(CategoryMultiEdit.class.getName());

    //widget names
    public static final IWidget.IWidgetName WIDGET_WMULTIEDITGRID = new IWidget.WidgetName("wMultiEditGrid", "MEG", "content/CategoryMultiEditGrid");

    protected IWidget.IWidgetName getMultiEditGridWN() { return WIDGET_WMULTIEDITGRID; }
}
