/*
 * Puts a Specs button inside a popup that hosts a spec picker, and applies the picked specs to the
 * marked entries of a work list holder. _init builds the button, picker and popup, and subscribes
 * this widget asynchronously to the button's clicked property and the picker's done property, so
 * both events reach _onchange. A click checks how many entries are marked and primes the picker.
 * Done then reads the picker's choices and calls the holder's cut/copy method for either
 * standalone or sub-entry specs. The holder must be set through the work list holder property
 * before either event fires.
 */
package alsanor.widgets;

import austin.error.AustinException;
import austin.logger.Logger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import quaneza.interfaces.IActionWidget;
import quaneza.interfaces.IClosableWidget;
import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.ImageButtonWidget;
import quaneza.widgets.PopupWidget;

public class SpecPickerButton extends AbstractWidget {

    private static Logger logger = Logger.getLogger(SpecPickerButton.class.getName());

    public static final IWidget.IPropertyName PROPERTY_ENABLED = new IWidget.PropertyName("enabled");

    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");

    public static final IWidget.IWidgetName WIDGET_WSPECPICKER = new IWidget.WidgetName("wSpecPicker", "SPK", "content/SpecPickerWidget");

    public static final IWidget.IWidgetName WIDGET_WPOPUP = new IWidget.WidgetName("wPopup", "POP", "rendering/PopupWidget");

    public static final IWidget.IWidgetName WIDGET_WBUTTON = new IWidget.WidgetName("wButton", "BUT", "rendering/ImageButtonWidget");

    /**
     * Set only through PROPERTY_WORKLIST_HOLDER and read on every click and done event.
     */
    private WorkListHolder m_wWorkListHolder = null;

    private SpecPickerWidget wSpecPicker;

    private ImageButtonWidget wButton;

    private PopupWidget wPopup;

    protected void _init() throws Exception {
        this.wButton = (ImageButtonWidget)buildWidget(WIDGET_WBUTTON);
        this.wButton.setProperty(ImageButtonWidget.PROPERTY_LABEL, "S<u>p</u>ecs");
        this.wButton.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "Add/Replace S[P]ecs");
        this.wButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "P");
        this.wButton.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
        this.wButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "cccccc");
        this.wButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "d4d4d4");
        this.wButton.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_DOWN, "b4b4b4");
        this.wButton.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "cccccc");
        this.wButton.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "cccccc");
        // Clicks arrive asynchronously in _onchange, where the changed path is matched against the
        // button's clicked property.
        this.wButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        // The option keys are the values the button reports as its selected value: "true" stands
        // for cut (replace) and "false" for copy (add), and _onchange reads that value as the
        // boolean bCut.
        HashMap map = new HashMap();
        map.put("true", "Cut (replace item category specs or standalone specs)");
        map.put("false", "Copy (add item category specs or standalone specs)");
        this.wButton.setProperty(IActionWidget.PROPERTY_OPTIONS, map);
        this.wSpecPicker = (SpecPickerWidget)buildWidget(WIDGET_WSPECPICKER);
        // Done events from the picker also reach _onchange, which is how a finished selection gets
        // applied.
        this.wSpecPicker.addAsyncListenerForProperty(this, IClosableWidget.PROPERTY_DONE);
        this.wPopup = (PopupWidget)buildWidget(WIDGET_WPOPUP);
        // The button is handed to the popup together with the picker as its content, which is why
        // _render draws only the popup.
        this.wPopup.setContent("Specs", this.wSpecPicker, this.wButton);
        this.wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT, "400");
        this.wPopup.setProperty(PopupWidget.PROPERTY_WIDTH, "600");
        // Goes through _setProperty, which forwards the value to wPopup, so this call must stay
        // after the popup is built.
        setProperty(PROPERTY_ENABLED, true);
    }

    /**
     * Enabled is forwarded to the popup rather than stored, and the holder is kept for _onchange.
     * Any other property name is ignored.
     */
    protected void _setProperty(IWidget.IPropertyName a_wPropName, Object a_wPropValue, IWidget.ISetPropertyFlag flag) throws Exception {
        if (a_wPropName.equals(PROPERTY_ENABLED)) {
            this.wPopup.setProperty(PopupWidget.PROPERTY_ENABLED, a_wPropValue);
        } else if (a_wPropName.equals(PROPERTY_WORKLIST_HOLDER)) {
            this.m_wWorkListHolder = (WorkListHolder)a_wPropValue;
        }
    }

    protected void _onchange(String a_sProperty) throws AustinException {
        // The changed path is first resolved relative to the picker. If it is not the picker's
        // done property, it is resolved against the button and checked for clicked.
        IPropertyName sProperty = this.wSpecPicker.computeRelativePath(a_sProperty);
        if (sProperty.equals(IClosableWidget.PROPERTY_DONE)) {
            ArrayList specIds = this.wSpecPicker.getSelectedSpecsIds();
            // Cut or copy comes from the option the user picked on the button, so done applies the
            // same mode that was in effect at click time.
            boolean bCut = this.wButton.getPropertyAsBoolean(IActionWidget.PROPERTY_SELECTED_VALUE);
            // Spec type "1" takes the standalone path. Any other value applies sub-entry specs,
            // which also use the children and cousins flags.
            if (this.wSpecPicker.getPropertyAsString(SpecPickerWidget.PROPERTY_SPECTYPE).equals("1")) {
                this.m_wWorkListHolder.cutCopyStandAloneSpecsForMarked(specIds, bCut);
            } else {
                boolean bAddToAllChilds = this.wSpecPicker.getPropertyAsBoolean(SpecPickerWidget.PROPERTY_ADDTOCHILDREN);
                boolean bAddToCousins = this.wSpecPicker.getPropertyAsBoolean(SpecPickerWidget.PROPERTY_ADDTOCOUSINS);
                // The container restriction is passed as a one-element list that holds the
                // picker's string value.
                ArrayList selectedEntries = new ArrayList();
                selectedEntries.add(this.wSpecPicker.getPropertyAsString(SpecPickerWidget.PROPERTY_RESTICTTOCONTAINER));
                this.m_wWorkListHolder.cutCopySubEntrySpecsForMarked(specIds, bCut, bAddToAllChilds, bAddToCousins, selectedEntries);
            }
        } else if (this.wButton.computeRelativePath(a_sProperty).equals(IActionWidget.PROPERTY_CLICKED)) {
            boolean bCut = this.wButton.getPropertyAsBoolean(IActionWidget.PROPERTY_SELECTED_VALUE);
            // Clearing the picker when the button is clicked drops the previous selection before
            // it is shown again.
            this.wSpecPicker.clear();
            int markedCnt = this.m_wWorkListHolder.countMarked();
            // With nothing marked, an alert is set and the popup is cancelled, so the picker is
            // never applied to an empty marking.
            if (markedCnt == 0) {
                this.wButton.setProperty(IActionWidget.PROPERTY_ALERT, "You must select at least one Item/Category.");
                this.wPopup.setProperty(PopupWidget.PROPERTY_CANCEL_POPUP, Boolean.valueOf(true));
            } else if (bCut && markedCnt == 1) {
                WorkEntryHolder holder = this.m_wWorkListHolder.getWorkEntryHolder(this.m_wWorkListHolder.getActiveIndex());
                // If the holder at the active index is null, the picker simply stays cleared.
                if (holder != null) {
                    this.wSpecPicker.setProperty(SpecPickerWidget.PROPERTY_SELECTED_ENTRY, holder.getEntry());
                }
            }
        }
    }

    /**
     * Only the popup is rendered, because the button and picker were handed to it in _init.
     */
    protected void _render(Writer a_out) throws Exception {
        this.wPopup.render(a_out, this);
    }
}
