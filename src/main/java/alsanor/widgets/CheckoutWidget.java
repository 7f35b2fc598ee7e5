/*
 * Renders a checkout button with a popup and a drop-down of collaboration area names, and checks
 * out the marked work-list entries into the chosen area. During _init the button is configured,
 * and the container and refresh flag are pulled from the work-list holder. Each change to either
 * of those rebuilds the drop-down. On click, applyAction reads the selected option: the new-area
 * option opens the setup popup, and a real area name is resolved, pushed to the holder and then
 * checked out. Validation refuses an empty selection and unsaved entries.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;

import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import cyvalor.interfaces.IContainer;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.ImageButtonWidget;
import quaneza.widgets.ImageButtonWithPopupWidget;

import calrenor.common.CollaborationArea;
import calrenor.interfaces.ICollaborationArea;

public class CheckoutWidget extends WorkListActionWidget {
   /**
    * The class object is loaded once by name and cached in checkoutWidgetClass; that field has no
    * initializer, so the value stored here is kept after static initialization.
    */
   private static Logger logger = Logger.getLogger((CheckoutWidget.checkoutWidgetClass == null ? (checkoutWidgetClass = loadClass("alsanor.widgets.CheckoutWidget")) : CheckoutWidget.checkoutWidgetClass).getName());

   // Properties:
   public static final IWidget.IPropertyName PROPERTY_CONTAINER = new IWidget.PropertyName("container");
   public static final IWidget.IPropertyName PROPERTY_ENABLED = new IWidget.PropertyName("enabled");
   public static final IWidget.IPropertyName PROPERTY_COLLABORATION_AREA = new IWidget.PropertyName("sourceCatalog");
   public static final IWidget.IPropertyName PROPERTY_REFRESH_CALLED = new IWidget.PropertyName("refreshCalled");

   // Widget property names:
   public static final IWidget.IWidgetName WIDGET_WBUTTON = new IWidget.WidgetName("wButton", "BUT", "rendering/ImageButtonWithPopupWidget");

   private ICollaborationArea m_collaborationArea;
   private ImageButtonWithPopupWidget wButton;
   /**
    * Option value that applyAction treats as a no-op; buildDropDown never adds it to the options.
    */
   private static final String NO_SELECTION = "NO SELECTION";
   /**
    * Always added to the drop-down and selected by default; choosing it opens the setup popup
    * instead of checking out, and it exempts the user from the empty-selection check.
    */
   public static final String NEW_SELECTION = "... New ...";

   protected void _init() throws Exception {
      wButton = (ImageButtonWithPopupWidget)buildWidget(WIDGET_WBUTTON);
      wButton.setProperty(ImageButtonWidget.PROPERTY_LABEL, "<u>C</u>heckout");
      wButton.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "[C]heckout Items");
      wButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "C");
      wButton.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
      wButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "cccccc");
      wButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "d4d4d4");
      wButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_DOWN, "b4b4b4");
      wButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "cccccc");
      wButton.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "cccccc");
      wButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
      // The popup script opens the collaboration area setup page with doit=new_col_area;
      // applyAction shows it when the new-area option is chosen.
      wButton.setProperty(ImageButtonWithPopupWidget.PROPERTY_POPUP, new StringBuffer().append("openTrigoPopupWin(\"").append(Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP)).append("?doit=new_col_area").append("\", 423, 574);").toString());
      setWorkListActionWidget(wButton);
      // Both calls go through _setProperty: the flag is forwarded to the button, and the null area
      // hits the null guard there, so nothing is looked up.
      setProperty(PROPERTY_ENABLED, true);
      setProperty(PROPERTY_COLLABORATION_AREA, null);
      // These pulls tie this widget to the holder's properties, so a container change or a refresh
      // reaches _setProperty and rebuilds the drop-down.
      pullPropertyFromWidget(PROPERTY_CONTAINER, WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
      pullPropertyFromWidget(PROPERTY_REFRESH_CALLED, WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_REFRESH_CALLED);
      super._init();
   }

   protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag flags) throws Exception {
      if (name.equals(PROPERTY_ENABLED))
         wButton.setProperty(IActionWidget.PROPERTY_ENABLED, value);
      else if (name.equals(PROPERTY_COLLABORATION_AREA)) {
         if (null != value) {
            // The value is an area name, as chosen in the drop-down; the resolved area is kept
            // here and also handed to the holder when one exists.
            m_collaborationArea = m_ctx.getWorkflowMgr().getCollaborationAreaByName((String)value);
            if (null != getWorkListHolder()) {
               getWorkListHolder().setProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA, m_collaborationArea);
            }
         }
      } else if (name.equals(PROPERTY_CONTAINER) || name.equals(PROPERTY_REFRESH_CALLED))
         buildDropDown();
      else
         super._setProperty(name, value, flags);
   }

   protected void _render(Writer out) throws Exception {
      wButton.render(out, this);
   }


   protected String buildConfirmMsg() throws Exception {
      return null;
   }

   protected String buildAlertMsgForInvalidWorkList() throws Exception {
      // There are 2 failure conditions
      String selectedItems = wButton.getPropertyAsString(IActionWidget.PROPERTY_SELECTED_VALUE);

      WorkListHolder holder = getWorkListHolder();
      if (null != holder) {
         // Example: no marked entries with a real area name selected gives this message; with the
         // new-area option selected the check is skipped, so a new area can be set up with nothing
         // marked.
         if (0 == holder.countMarked() && !NEW_SELECTION.equals(selectedItems)) {
            return "You must select at least one entry.";
         }
      }

      // Any non-null summary is prefixed to the unsaved-entries refusal; a null summary means the
      // work list is accepted.
      String summary = summarizeCounts();
      return (null != summary) ? new StringBuffer().append(summary).append("You cannot do a checkout while there are unsaved entries").toString() : null;
   }

   protected void applyAction() throws Exception {
      String selectedItem = wButton.getPropertyAsString(IActionWidget.PROPERTY_SELECTED_VALUE);
      boolean popup = wButton.getPropertyAsBoolean(ImageButtonWithPopupWidget.PROPERTY_SHOWPOPUP);

      if (NEW_SELECTION.equals(selectedItem)) {
         wButton.setProperty(ImageButtonWithPopupWidget.PROPERTY_SHOWPOPUP, "true");
      } else if (NO_SELECTION.equals(selectedItem)) {
      } else {
         // Setting the area first resolves the name and pushes the area to the holder, so checkout
         // runs against the chosen area.
         setProperty(PROPERTY_COLLABORATION_AREA, selectedItem);
         WorkListHolder holder = getWorkListHolder();
         if (null != holder) (holder).checkout();
      }
   }

   public void buildDropDown() throws AustinException {

      // Without a container there is nothing to list, so the existing options are left as they
      // are.
      if (getProperty(PROPERTY_CONTAINER) == null) return;
      IContainer curCont = (IContainer)getProperty(PROPERTY_CONTAINER);
      Set collaborationAreaSet = CollaborationArea.getNamesBySrcContainerForUser(m_ctx, curCont);
      // Each name maps to itself, so key and value match and duplicate names collapse into one
      // option.
      Map m = new HashMap();
      Iterator itr = collaborationAreaSet.iterator();
      for (; itr.hasNext(); ) {
         Object value = itr.next();
         m.put(value, value);
      }
      String defaultOption = NEW_SELECTION;
      m.put(NEW_SELECTION, NEW_SELECTION);
      wButton.setProperty(IActionWidget.PROPERTY_OPTIONS, m);
      // Each rebuild resets the selection to the new-area option, even if an area was chosen
      // before.
      wButton.setProperty(IActionWidget.PROPERTY_SELECTED_VALUE, defaultOption);
   }

   static Class checkoutWidgetClass;

   /**
    * Wraps a missing class as NoClassDefFoundError, so the static logger initializer can call this
    * without handling a checked exception.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
