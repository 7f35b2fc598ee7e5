/*
 * Shows a lock icon only while the state property is ACTIVE_LOCKED. That state loads the locked
 * image's source and alt text from the context into a child image widget and sets the locked flag.
 * Any other state only clears the flag, and render then writes nothing. The error-alt property
 * sets the child's alt text directly, and every render invalidates the widget so it is redrawn
 * each time.
 */
package alsanor.widgets;

import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.PureImageWidget;

public class ActiveLockStatusIcon extends AbstractWidget {
    private static Logger logger = Logger.getLogger(ActiveLockStatusIcon.class.getName());
    public static final IPropertyName PROPERTY_STATE = new PropertyName("state");	
    public static final IPropertyName PROPERTY_ERROR_ALT = new PropertyName("errorAlt");	
    public static final IWidgetName WIDGET_WICON = new WidgetName("wIcon", "ICN",
            "rendering/PureImageWidget");
    private PureImageWidget wIcon;
    private boolean m_locked = false;
    
    
    public static final String ACTIVE_LOCKED = "ACTIVE_LOCKED";
    public static final String ACTIVE_UNLOCKED = "ACTIVE_UNLOCKED";
    
    /**
     * Returns the id of the child img element; it is available only after _init has built the
     * icon.
     */
    public String getIconImgEltId() { return wIcon.getImgEltId(); }
    
    protected void _init() throws Exception {        
    	wIcon = (PureImageWidget) buildWidget(WIDGET_WICON);
    	setProperty(PROPERTY_ERROR_ALT, "");
    	setProperty(PROPERTY_STATE, ACTIVE_UNLOCKED);    	
    }
    
    protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag) throws Exception {
    	if (name.equals(PROPERTY_STATE)) {
    		    // The state must be non-null. It is compared by string value, so any string other
    		    // than ACTIVE_LOCKED, ACTIVE_UNLOCKED included, counts as unlocked.
    		    if (value.equals(ACTIVE_LOCKED)) {
                    MessageBundle.Image img = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_ENTRY_ACTIVE_LOCKED);            
                    wIcon.setProperty(PureImageWidget.PROPERTY_SRC, img.getSrc());
                    wIcon.setProperty(PureImageWidget.PROPERTY_ALT, img.getAlt());
                    m_locked = true;
                }	
                else {
                	m_locked = false;
                }                                                                                                                      
    	} else 
    	if (name.equals(PROPERTY_ERROR_ALT)) {
    		wIcon.setProperty(PureImageWidget.PROPERTY_ALT, value);        	              	
    	}
    }
    
    protected void _render(Writer wWriter) throws Exception {
        if (m_locked) {
        	wIcon.render(wWriter, this);
        	invalidate();
        } else {                                    
        	invalidate();                             
        }    	
    }
}
