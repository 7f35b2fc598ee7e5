/*
 * Shows a lock image only while its state property is LOCKED. _setProperty sets the child image's
 * source and alt text when the state becomes LOCKED, and _render draws that image only in the
 * locked state. The errorAlt property overrides the image's alt text.
 */
package alsanor.widgets;

import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;
import quaneza.widgets.PureImageWidget;

public class LockStatusIcon extends AbstractWidget {
    static private Logger logger = Logger.getLogger(LockStatusIcon.class.getName());

    public static final IWidget.IPropertyName PROPERTY_STATE = new IWidget.PropertyName("state");
    public static final IWidget.IPropertyName PROPERTY_ERROR_ALT = new IWidget.PropertyName("errorAlt");

    public static final IWidget.IWidgetName WIDGET_WICON = new IWidget.WidgetName("wIcon", "ICN", "rendering/PureImageWidget");

    public static final String LOCKED = "LOCKED";
    public static final String UNLOCKED = "UNLOCKED";

    private PureImageWidget wIcon;
    private boolean m_locked = false;

    public String getIconImgEltId(){
        return wIcon.getImgEltId();
    }

    protected void _init() throws Exception {
        wIcon = (PureImageWidget) buildWidget(WIDGET_WICON);
        setProperty(PROPERTY_ERROR_ALT, "");
        setProperty(PROPERTY_STATE, UNLOCKED);
    }

    /**
     * Any state value other than LOCKED, including UNLOCKED, clears the flag but leaves the
     * image's source and alt unchanged; a null state throws a NullPointerException from equals.
     */
    protected void _setProperty(IPropertyName propertyName, Object arg, ISetPropertyFlag flag) throws Exception {
        if (propertyName.equals(PROPERTY_STATE)) {
            if(arg.equals(LOCKED)){
                MessageBundle.Image loaderImg = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_LOCKED);
                wIcon.setProperty(PureImageWidget.PROPERTY_SRC, loaderImg.getSrc());
                wIcon.setProperty(PureImageWidget.PROPERTY_ALT, loaderImg.getAlt());
                m_locked=true;
            }else{
                m_locked = false;
            }
        } else if (propertyName.equals(PROPERTY_ERROR_ALT)) {
            wIcon.setProperty(PureImageWidget.PROPERTY_ALT, arg);
        }
    }

    /**
     * Both branches call invalidate, so the widget is marked for redraw after every render whether
     * or not the icon was drawn.
     */
    protected void _render(Writer w) throws Exception {
        if(m_locked){
            wIcon.render(w, this);
            invalidate();
        }else{
            invalidate();
        }
    }
}
