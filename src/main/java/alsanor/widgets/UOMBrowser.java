/*
 * Shows an embedded frame that loads a UOM browser page for the entry selected in a work list. The
 * entry arrives through a chain of pulled properties: the work list holder's active holder becomes
 * the work entry holder, and that holder's entry becomes this widget's entry. The body builds the
 * frame source from a configurable base URL plus the company code, the container name and the
 * primary key. Whether the widget is viewable depends on a user setting read from the security
 * context.
 */
package alsanor.widgets;

import austin.enum_.gen.UserSettingEnum;
import austin.util.Configuration;
import austin.util.StringUtils;

import java.io.Writer;
import java.net.URLEncoder;

import cyvalor.interfaces.IEntry;

import quaneza.interfaces.IWidget;

public class UOMBrowser extends ExpandableInfoWidget {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/alsanor/widgets/UOMBrowser.java#1 $";

    private static final String cvsTagName = "$" + "Name" + "$";

    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");

    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder");

    public static final IWidget.IPropertyName PROPERTY_ENTRY = new IWidget.PropertyName("entry");

    private IEntry m_entry = null;

    protected WorkListHolder m_wWorkListHolder;

    protected void _init() throws Exception {
        super._init();
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        setProperty(PROPERTY_ENTRY, null);
        // Order matters here: the work entry holder is pulled from the work list holder first, and
        // only then is the entry pulled from that work entry holder.
        pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
        pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
    }

    protected void _setProperty(IWidget.IPropertyName a_wPropName, Object a_wPropValue, IWidget.ISetPropertyFlag flag) throws Exception {
        if (a_wPropName.equals(PROPERTY_ENTRY)) {
            // Setting the entry invalidates the widget so the frame is rebuilt for it. A null
            // entry renders an empty body.
            this.m_entry = (IEntry)a_wPropValue;
            invalidate();
        } else if (a_wPropName.equals(PROPERTY_WORKLIST_HOLDER)) {
            this.m_wWorkListHolder = (WorkListHolder)a_wPropValue;
        } else {
            // All other properties are passed on to the parent widget.
            super._setProperty(a_wPropName, a_wPropValue, flag);
        }
    }

    protected String getTitle() {
        return "UOM Browser";
    }

    protected void _renderBody(Writer a_out) throws Exception {
        // When no URL is configured, the built-in invoker path is used. It already carries a query
        // string, which is why every parameter below is appended with &.
        String src = StringUtils.checkString(Configuration.getValue("uom_browser_url"), "/utils/invoker.jsp?script=productHierarchyBrowser&action=displayHierarchy&bUserOutput=false");
        String comp_code = this.m_ctx.getSecurityContext().getEffCmpCode();
        if (this.m_entry == null) {
            return;
        }
        // The container name and primary key are URL-encoded before they are appended, while the
        // company code is appended as is. For example, a key "A B" is sent as "A+B".
        String ctgName = this.m_entry.getContainer().getName();
        ctgName = URLEncoder.encode(ctgName);
        String itemName = this.m_entry.getPrimaryKey();
        itemName = URLEncoder.encode(itemName);
        src = src + "&company_code=" + comp_code;
        src = src + "&itemCtgName=" + ctgName;
        src = src + "&itemPrimaryKey=" + itemName;
        String frameTxt = "<IFRAME id='uomframe' frameborder=0 height='100' width='100%' scrolling='no' src='" + src + "' style='visibility: visible'></IFRAME>";
        a_out.write(frameTxt);
    }

    protected void _setProperty(IWidget.IPropertyName a_wPropName, Object a_wPropValue) {
    }

    public boolean isViewable() {
        boolean viewable;
        try {
            // Any exception while reading the setting hides the browser, and the false passed to
            // checkBoolean is the default for the value.
            String value = this.m_ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.SHOW_UOM_BROWSER_ENUM.db, "DEFAULT_INSTANCE");
            viewable = StringUtils.checkBoolean(value, false);
        } catch (Exception ex) {
            viewable = false;
        }
        return viewable;
    }
}
