/*
 * Offers the script types as a drop-down by building one DropDownWidget, filling its options with
 * every ScriptTypeEnum value plus a "*" wildcard, and rendering that sub-widget in its place. The
 * selected value is linked to the inner drop-down in both directions, while the enabled flag is
 * only forwarded to it.
 */
package selnovel.widgets;

import austin.enum_.gen.ScriptTypeEnum;
import austin.logger.Logger;

import java.io.Writer;
import java.util.HashMap;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.DropDownWidget;

public class ScriptTypesDropDown extends AbstractWidget {
	
	protected static Logger logger = Logger.getLogger(ScriptSearchWidget.class.getName());
	
	//----------------------------------------------------
	//	Property names
	
	// The selected value of the drop down  
	public static final IWidget.IPropertyName PROPERTY_SELECTED_VALUE = new IWidget.PropertyName("selectedValue");

	// Enabled
	public static final IWidget.IPropertyName PROPERTY_ENABLED = new IWidget.PropertyName("enabled");

	//----------------------------------------------------
	//	Sub-Widget names
	public static final IWidget.IWidgetName WIDGET_WTYPES = new IWidget.WidgetName("wTypes", "TYP", "rendering/DropDownWidget");

	//----------------------------------------------------
	//	Members
	
	protected DropDownWidget wTypes;
	
	//----------------------------------------------------
	//	Method implementations
	
	protected void _init() throws Exception {
		// Build sub-widgets
		wTypes = (DropDownWidget) buildWidget(WIDGET_WTYPES);
		// Options map the stored value to the shown label, so the selected value read back is a
		// type's db name or "*".
		wTypes.setProperty(DropDownWidget.PROPERTY_OPTIONS, getTypes());
		
		// Pulling and pushing the same property keeps this widget's selection and the drop-down's
		// in step whichever side changes.
		pullPropertyFromWidget(PROPERTY_SELECTED_VALUE, wTypes, DropDownWidget.PROPERTY_SELECTED_VALUE);
		pushPropertyToWidget(PROPERTY_SELECTED_VALUE, wTypes, DropDownWidget.PROPERTY_SELECTED_VALUE);
		pushPropertyToWidget(PROPERTY_ENABLED, wTypes, DropDownWidget.PROPERTY_ENABLED);
	}
	
	protected void _render(Writer out) throws Exception {
		wTypes.render(out, this);
	}
	
	
	protected HashMap getTypes() {
		HashMap hm = new HashMap();
		ScriptTypeEnum[] troScriptTypes = ScriptTypeEnum.getEnums();
		
		// Put a "Any" Type for no type specified
		hm.put("*", "* Any");
		
		// Put all available types
		for (int i = 0; i < troScriptTypes.length; i++) {
			// Keyed by db name and labelled through the context-aware toString, so a repeated db
			// name would replace the earlier entry.
			hm.put(troScriptTypes[i].db, troScriptTypes[i].toString(m_ctx));	
		}
		
		return hm;
	}
	

}
