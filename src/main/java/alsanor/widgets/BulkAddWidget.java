/*
 * Toolbar control that adds a user-chosen number of new entries to a work list. It renders a
 * four-character count box and an Add button side by side in a table. The button is handed to the
 * inherited work-list action handling, and this widget listens for its clicks. It overrides the
 * hooks that validate the count and the user's rights, that supply a confirmation message, and
 * that apply the action by passing the count to the WorkListHolder.
 */
package alsanor.widgets;

import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.Configuration;
import austin.util.StringUtils;

import java.io.Writer;

import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;
import quaneza.widgets.TextBoxWidget;

public class BulkAddWidget extends WorkListActionWidget {
    private static Logger logger = Logger.getLogger(BulkAddWidget.class.getName());
    public static final IWidgetName WIDGET_WNBTOADD = new WidgetName("wNbToAdd", "NTA",
            "rendering/TextBoxWidget");
    public static final IWidgetName WIDGET_WADD = new WidgetName("wAdd", "ADD",
            "rendering/ImageButtonWidget");
    public static final IPropertyName PROPERTY_COLLABORATION_AREA = new PropertyName("sourceCatalog");
    public static final IPropertyName PROPERTY_WORKFLOW_STEP = new PropertyName("workflowStep");
    protected TextBoxWidget wNbToAdd;
    protected ImageButtonWidget wAdd;
    
    /**
     * Initial count shown in the box; applyAction reads the box, not this field.
     */
    protected int m_nbToAdd = 1;
    protected void _init() throws Exception {
        wNbToAdd = (TextBoxWidget) buildWidget(WIDGET_WNBTOADD);
        wNbToAdd.setProperty(TextBoxWidget.PROPERTY_SIZE, 4);
        wNbToAdd.setProperty(TextBoxWidget.PROPERTY_VALUE, m_nbToAdd);                                      
        wAdd = (ImageButtonWidget) buildWidget(WIDGET_WADD);
        wAdd.setProperty(ImageButtonWidget.PROPERTY_LABEL, "<u>A</u>dd");
        wAdd.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "[A]dd New Items");
        wAdd.setProperty(IActionWidget.PROPERTY_ACCESSKEY,  "A");                
        wAdd.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wAdd.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "b1bbcc");
        wAdd.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "b1bbcc");
        wAdd.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "b1bbcc");
        wAdd.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "b1bbcc");
        wAdd.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        // The button is given to the parent before super._init runs, so it is already known when
        // the parent initialises.
        setWorkListActionWidget(wAdd);
        super._init();        
    }
    protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
        // Enabling or disabling is passed to both children; other properties fall through to the
        // parent.
        if (propertyName.equals(PROPERTY_ENABLED)) {
            wAdd.setProperty(PROPERTY_ENABLED, value);
            wNbToAdd.setProperty(PROPERTY_ENABLED, value);
        } else
          super._setProperty(propertyName, value, flag);        
    }
    protected void _render(Writer wWriter) throws Exception {
        wWriter.write("<table border=0 cellspacing=0 cellpadding=0>");
        wWriter.write("<tr>");
        wWriter.write("<td>");
        wNbToAdd.render(wWriter, this);
        wWriter.write("</td>");
        wWriter.write("<td>");
        wWriter.write("&nbsp;");
        wWriter.write("</td>");
        wWriter.write("<td>");
        wAdd.render(wWriter, this);
        wWriter.write("</td>");
        wWriter.write("</tr>");
        wWriter.write("</table>");                     
    }
    protected String buildAlertMsgForInvalidWorkList() throws Exception {
        // Negative values, including anything that reads as the default -1, are rejected; zero
        // passes this check.
        int value = wNbToAdd.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, -1);
        if (value < 0) {
            return "Please specify a positive number.";
        }
        // The upper limit comes from configuration, with 5000 passed to checkInt as the default. A
        // configured value below 1 also falls back to 5000: for example, 0 gives 5000, while 12000
        // lets counts up to 12000 pass.
        int maxNbToAdd = StringUtils.checkInt(Configuration.getValue("worklist_initial_size_limit"), 5000);            
        if (maxNbToAdd < 1) maxNbToAdd = 5000;
        if (wNbToAdd.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, -1) > maxNbToAdd) {
            return "Please specify a number less than " + maxNbToAdd + ".";
        }
        WorkListHolder workListHolder = getWorkListHolder();
        if (workListHolder != null) {
            IContainer ctnr = workListHolder.getContainer();
            // Adding is allowed inside a collaboration area, with add-items access on the
            // container's object group, or when the holder allows adding for actionable entries. A
            // null return means the request is valid.
            if (ctnr.isCollaborationArea() ||
                m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__add_items, ctnr.getObjectGroupId()) ||
                workListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__add_items)) {
                return null;
            }
            return "You do not have sufficient privileges to add items.";
        }
        // With no holder there are no rights to check, so the count alone decides.
        return null;                             
     }
   protected String buildConfirmMsg() throws Exception {
     // A null message means no confirmation is asked.
     return null;
   }
   protected void applyAction() throws Exception {
        WorkListHolder workListHolder = getWorkListHolder();      
        if (workListHolder != null) {            
            // The box is read with default 0; without a holder nothing is added.
            workListHolder.addNewEntries(wNbToAdd.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, 0));
        }           
   }
}
