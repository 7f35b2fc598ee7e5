/*
 * Shows one image that reflects a work entry's state. A static table maps each WorkEntryStateEnum
 * db value to a ResourceList image id. Setting the state property looks that image up through the
 * context and passes its src and alt to the inner PureImageWidget, which does all the rendering.
 * The errorAlt property replaces only the alt text. _init must build the inner widget before any
 * property is set, because _setProperty writes straight to it.
 */
package alsanor.widgets;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.HashMap;

import quaneza.widgets.AbstractWidget;
import quaneza.widgets.PureImageWidget;

public class EntryStatusIcon extends AbstractWidget {
    private static Logger logger = Logger.getLogger(EntryStatusIcon.class.getName());

    public static final IPropertyName PROPERTY_STATE = new PropertyName("state");
    public static final IPropertyName PROPERTY_ERROR_ALT = new PropertyName("errorAlt");

    public static final IWidgetName WIDGET_WICON = new WidgetName("wIcon", "ICN",
            "rendering/" + PureImageWidget.class.getSimpleName());


    private PureImageWidget wIcon;


    /**
     * Keys are state db values and values are image ids turned into Strings with "" +, because
     * _setProperty parses them back with StringUtils.checkInt. The map is static and is shared by
     * every instance.
     */
    private static HashMap m_hmStateImgMap = new HashMap();
    static {
        m_hmStateImgMap.put(WorkEntryStateEnum.NEW_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_NEW);
        m_hmStateImgMap.put(WorkEntryStateEnum.DB_SYNC_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_DB_SYNC);
        m_hmStateImgMap.put(WorkEntryStateEnum.VALIDATION_FAILED_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_VALIDATION_FAILED);
        m_hmStateImgMap.put(WorkEntryStateEnum.CHECKOUT_FAILED_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_ENTRY_LOCKED);
        m_hmStateImgMap.put(WorkEntryStateEnum.SAVE_FAILED_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_SAVE_FAILED);
        m_hmStateImgMap.put(WorkEntryStateEnum.DIRTY_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_DIRTY);
        m_hmStateImgMap.put(WorkEntryStateEnum.PROCESSING_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_PROCESSING);
        m_hmStateImgMap.put(WorkEntryStateEnum.RESERVE_FAILED_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_RESERVE_FAILED);
        m_hmStateImgMap.put(WorkEntryStateEnum.RELEASE_FAILED_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_RELEASE_FAILED);
        m_hmStateImgMap.put(WorkEntryStateEnum.MOVEOUT_FAILED_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_MOVEOUT_FAILED);
    }


    /**
     * Exposes the id of the inner image element, so outside code can address the rendered icon.
     */
    public String getIconImgEltId() {
        return wIcon.getImgEltId();
    }


    protected void _init()
    throws Exception
    {
        wIcon = (PureImageWidget) buildWidget(WIDGET_WICON);

        // Order matters: both properties write the inner widget's alt. Setting state last means
        // the image's own alt wins at start.
        setProperty(PROPERTY_ERROR_ALT, "");
        setProperty(PROPERTY_STATE, WorkEntryStateEnum.DB_SYNC_ENUM.db);
    }


    protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag)
    throws Exception
    {
        if (name.equals(PROPERTY_STATE))
        {
            // An unmapped state makes get return null. For that case DATA_ENTRY_IMAGE_DB_SYNC is
            // passed to checkInt as the default id, the same image the widget starts with.
            MessageBundle.Image img = m_ctx.getImage(StringUtils.checkInt((String) m_hmStateImgMap.get(value), ResourceList.DATA_ENTRY_IMAGE_DB_SYNC));
            wIcon.setProperty(PureImageWidget.PROPERTY_SRC, img.getSrc());
            wIcon.setProperty(PureImageWidget.PROPERTY_ALT, img.getAlt());
        }
        else if (name.equals(PROPERTY_ERROR_ALT))
        {
            // This only overrides the alt. Any later state change replaces it with the new image's
            // alt.
            wIcon.setProperty(PureImageWidget.PROPERTY_ALT, value);
         }
    }


    protected void _render(Writer writer)
    throws Exception
    {
        wIcon.render(writer, this);
    }
}
