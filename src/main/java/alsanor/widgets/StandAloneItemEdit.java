/*
 * Hosts either a single-entry or a multi-entry editor above a data entry bottom bar, all bound to
 * one work list holder. The active pane property decides which editor exists: 2 builds the multi
 * edit, and any other value builds the single edit. The other editor is freed, so at most one is
 * live, and wEdit points to it. Each switch also pushes the pane number back to the holder.
 * Subclasses change which widgets get built by overriding the three name getters.
 */
package alsanor.widgets;

import austin.logger.Logger;

import java.io.Writer;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

public class StandAloneItemEdit extends AbstractWidget {

    private static Logger logger = Logger.getLogger(StandAloneItemEdit.class.getName());

    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");

    public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE = new IWidget.PropertyName("activePane");

    public static final IWidget.IWidgetName WIDGET_WSINGLEEDIT = new IWidget.WidgetName("wSingleEdit", "SED", "content/ItemSingleEdit");

    public static final IWidget.IWidgetName WIDGET_WMULTIEDIT = new IWidget.WidgetName("wMultiEdit", "MED", "content/ItemMultiEdit");

    public static final IWidget.IWidgetName WIDGET_WDATAENTRYBOTTOMBAR = new IWidget.WidgetName("wDataEntryBottomBar", "DBB", "content/ItemDataEntryBottomBar");

    /**
     * Null until the holder property is set, and render writes nothing while it stays null.
     */
    private WorkListHolder m_wWorkListHolder;

    private ItemSingleEdit wSingleEdit;

    private ItemMultiEdit wMultiEdit;

    /**
     * The editor built by the latest pane switch, single or multi, and the one that render draws.
     */
    private IWidget wEdit;

    private ItemDataEntryBottomBar wDataEntryBottomBar;

    /**
     * Hooks used by _init and the pane switch, so subclasses can supply their own widget names.
     */
    protected IWidget.IWidgetName getSingleEditWN() {
        return WIDGET_WSINGLEEDIT;
    }

    protected IWidget.IWidgetName getMultiEditWN() {
        return WIDGET_WMULTIEDIT;
    }

    protected IWidget.IWidgetName getDataEntryBottomBarWN() {
        return WIDGET_WDATAENTRYBOTTOMBAR;
    }

    protected void _init() throws Exception {
        // The bottom bar must exist before the holder property is set below, because _setProperty
        // forwards the holder to it.
        this.wDataEntryBottomBar = (ItemDataEntryBottomBar)buildWidget(getDataEntryBottomBarWN());
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        // Builds the single edit (value 1) so that an editor exists from the start. No holder is
        // set yet, so the holder is not told about the pane here.
        setProperty(PROPERTY_ACTIVE_PANE, new Integer(1));
        // Links this widget's active pane to the holder's active pane property, so a change there
        // runs the pane switch in _setProperty.
        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
    }

    protected void _setProperty(IWidget.IPropertyName a_wPropName, Object a_wPropValue, IWidget.ISetPropertyFlag flag) throws Exception {
        if (a_wPropName.equals(PROPERTY_WORKLIST_HOLDER)) {
            // A null holder is stored as well, but nothing is forwarded, so the editor and bar are
            // left as they were.
            this.m_wWorkListHolder = (WorkListHolder)a_wPropValue;
            if (null != this.m_wWorkListHolder) {
                this.wDataEntryBottomBar.setProperty(ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER, this.m_wWorkListHolder);
                // Only one of the two editors is non-null at a time, so the holder goes to
                // whichever one exists.
                if (null != this.wSingleEdit) {
                    this.wSingleEdit.setProperty(ItemSingleEdit.PROPERTY_WORKLIST_HOLDER, this.m_wWorkListHolder);
                } else if (null != this.wMultiEdit) {
                    this.wMultiEdit.setProperty(ItemMultiEdit.PROPERTY_WORKLIST_HOLDER, this.m_wWorkListHolder);
                }
            }
            invalidate();
        } else if (a_wPropName.equals(PROPERTY_ACTIVE_PANE)) {
            // Any value other than 2, including 1, selects the single edit.
            if (extractInt(a_wPropValue) == 2) {
                // The old editor is freed before the new one is built, so repeated switches never
                // leave both alive.
                if (null != this.wSingleEdit) {
                    this.wSingleEdit.freeWidget();
                    this.wSingleEdit = null;
                }
                if (this.m_wWorkListHolder != null) {
                    // Skipped while no holder is set, as during _init.
                    this.m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, new Integer(2));
                }
                this.wMultiEdit = (ItemMultiEdit)buildWidget(getMultiEditWN());
                // This can pass null when no holder is set yet; the holder setter forwards the
                // real holder later.
                this.wMultiEdit.setProperty(ItemMultiEdit.PROPERTY_WORKLIST_HOLDER, this.m_wWorkListHolder);
                // The height is given as a script expression evaluated in the page, not as a fixed
                // pixel value.
                this.wMultiEdit.setProperty(ItemMultiEdit.PROPERTY_EDIT_HEIGHT_EXPRESSION, "(document.body.clientHeight-112)");
                this.wEdit = this.wMultiEdit;
            } else {
                if (null != this.wMultiEdit) {
                    this.wMultiEdit.freeWidget();
                    this.wMultiEdit = null;
                }
                if (this.m_wWorkListHolder != null) {
                    this.m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, new Integer(1));
                }
                this.wSingleEdit = (ItemSingleEdit)buildWidget(getSingleEditWN());
                this.wSingleEdit.setProperty(ItemSingleEdit.PROPERTY_WORKLIST_HOLDER, this.m_wWorkListHolder);
                this.wSingleEdit.setProperty(ItemSingleEdit.PROPERTY_EDIT_HEIGHT_EXPRESSION, "(document.body.clientHeight-112)");
                this.wEdit = this.wSingleEdit;
            }
            invalidate();
        }
    }

    protected void _render(Writer a_out) throws Exception {
        // Nothing is drawn until both a holder and an editor exist.
        if (null == this.m_wWorkListHolder || this.wEdit == null) {
            return;
        }
        this.wEdit.render(a_out, this);
        this.wDataEntryBottomBar.render(a_out, this);
    }

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
