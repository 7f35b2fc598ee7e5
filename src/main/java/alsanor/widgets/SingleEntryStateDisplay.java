/*
 * Draws a single work entry's status as a row of icons: entry state, active reservation, locking
 * errors, and an entry details widget. The entry state and the work list holder are pulled from
 * the work entry holder, and a refresh flag is pulled in turn from that work list holder. Setting
 * the holder or changing the state recomputes the icons' states and their HTML alt texts.
 * Rendering writes nothing when the widget is hidden.
 */
package alsanor.widgets;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenWflCelCollEntryLock;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import norvano.common.LockInfo;

import cyvalor.common.ValidationError;

import quaneza.interfaces.IWidget;
import quaneza.widgets.AbstractWidget;

public class SingleEntryStateDisplay extends AbstractWidget {

    @SuppressWarnings("unused")
    private static Logger logger = Logger.getLogger(SingleEntryStateDisplay.class.getName());

    // property names
    public static final IWidget.IPropertyName  PROPERTY_WORKENTRY_HOLDER   = new IWidget.PropertyName("workEntryHolder");
    private static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER    = new IWidget.PropertyName("workListHolder");
    private static final IWidget.IPropertyName PROPERTY_WORKENTRY_STATE    = new IWidget.PropertyName("workEntryState");
    private static final IWidget.IPropertyName PROPERTY_VISIBLE            = new IWidget.PropertyName("visible");
    private static final IWidget.IPropertyName PROPERTY_REFRESH_CALLED     = new IWidget.PropertyName("refreshCalled");

    // widget names
    public static final IWidget.IWidgetName WIDGET_WENTRYSTATUSICON    = new IWidget.WidgetName("wEntryStatusIcon",        "ESI", "content/EntryStatusIcon" );
    public static final IWidget.IWidgetName WIDGET_WACTIVELOCKSTATUSICON = new IWidget.WidgetName("wActiveLockStatusIcon", "ALS", "content/ActiveLockStatusIcon");
    public static final IWidget.IWidgetName WIDGET_WLOCKSTATUSICON     = new IWidget.WidgetName("wLockStatusIcon", "LSI", "content/LockStatusIcon");
    public static final IWidget.IWidgetName WIDGET_WENTRYDETAILSWIDGET = new IWidget.WidgetName("wEntryDetailsWidget",    "EDW", "content/EntryDetailsWidget" );

    // private stuff
    /** entry status icon widget */
    private EntryStatusIcon        wEntryStatusIcon;

    /** active lock status icon widget */
    private ActiveLockStatusIcon   wActiveLockStatusIcon;

    /** lock status icon widget */
    private LockStatusIcon         wLockStatusIcon;

    /** entry details pseudo-widget */
    private EntryDetailsWidget     wEntryDetailsWidget;

    /** the work entry holder */
    private WorkEntryHolder        m_wWorkEntryHolder;

    public EntryStatusIcon getEntryStatusIcon () { return wEntryStatusIcon; }

    ////////////////////////////////////////////////////////////////////////////

    protected void _init() throws Exception {

        wEntryStatusIcon      = (EntryStatusIcon)      buildWidget(WIDGET_WENTRYSTATUSICON);
        wActiveLockStatusIcon = (ActiveLockStatusIcon) buildWidget(WIDGET_WACTIVELOCKSTATUSICON);
        wLockStatusIcon       = (LockStatusIcon)       buildWidget(WIDGET_WLOCKSTATUSICON);
        wEntryDetailsWidget   = (EntryDetailsWidget)   buildWidget(WIDGET_WENTRYDETAILSWIDGET);

        setProperty(PROPERTY_WORKENTRY_STATE, WorkEntryStateEnum.DB_SYNC_ENUM.db);
        setProperty(PROPERTY_VISIBLE,         true);

        pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE,  PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
        // The work list holder is pulled here first, so that the next line can pull the refresh
        // flag through it.
        pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER,  PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
        // A refresh on the work list only invalidates this widget; it does not recompute the
        // icons.
        pullPropertyFromWidget(PROPERTY_REFRESH_CALLED,   PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_REFRESH_CALLED);
    }

    protected void _setProperty(IWidget.IPropertyName name, Object value, IWidget.ISetPropertyFlag setFlag) throws Exception {

        if (name.equals(PROPERTY_WORKENTRY_STATE)) {

            // The state icon follows every state change, even when no holder is set yet. The error
            // and lock details need the holder.
            wEntryStatusIcon.setProperty(EntryStatusIcon.PROPERTY_STATE, value);
            if (m_wWorkEntryHolder != null)
            {
                // Validation errors are only gathered for the VALIDATION_FAILED state, while
                // locking is re-checked on every state change.
                if (WorkEntryStateEnum.VALIDATION_FAILED_ENUM.db.equals(value))
                    handleValidationError();
                handleLockingError();
            }
        }
        else if (name.equals(PROPERTY_WORKENTRY_HOLDER)) {

            // A null holder is stored, but the icons and details keep whatever they last showed.
            m_wWorkEntryHolder = (WorkEntryHolder)value;
            if (m_wWorkEntryHolder != null)
            {
                handleLockingError();
                // Visibility is passed as the string "true" or "false", which then triggers the
                // invalidate branch below.
                setProperty(PROPERTY_VISIBLE, "" + (m_wWorkEntryHolder != null));
                wEntryDetailsWidget.setProperty(EntryDetailsWidget.PROPERTY_WORKENTRY_HOLDER, value);
            }
        }
        else if (name.equals(PROPERTY_VISIBLE)) {
            invalidate();
        }
        else if (name.equals(PROPERTY_REFRESH_CALLED)) {
            invalidate();
        }
    }

    protected void _render(Writer writer) throws Exception {

        if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
            return;

        writer.write("<table border=0 cellspacing=0 cellpadding=0>");
            writer.write("<tr>");
                writer.write("<td>");
                    wEntryStatusIcon.render(writer, this);
                writer.write("</td>");
                // spacing
                writer.write("<td>");
                    writer.write("&nbsp;");
                writer.write("</td>");
                writer.write("<td>");
                    wActiveLockStatusIcon.render(writer, this);
                writer.write("</td>");
                // spacing
                writer.write("<td>");
                    writer.write("&nbsp;");
                writer.write("</td>");
                writer.write("<td>");
                    wLockStatusIcon.render(writer, this);
                writer.write("</td>");
                // spacing
                writer.write("<td>");
                    writer.write("&nbsp;");
                writer.write("</td>");
                writer.write("<td>");
                    wEntryDetailsWidget.render(writer, this);
                writer.write("</td>");
            writer.write("</tr>");
        writer.write("</table>");

    }

    private void handleValidationError() throws Exception {

        // A null error list leaves the icon's alt text as it was.
        List errs = m_wWorkEntryHolder.getWorkEntry().getValidationErrs();
        if (errs != null)
        {
            // build the error list
            StringBuffer errString = new StringBuffer();
            boolean first = true;
            Iterator itr = errs.iterator();
            while (itr.hasNext())
            {
                // The separator goes before every error except the first. For example, errors A
                // and B give "A, B".
                if (!first)
                    errString.append(", ");
                first = false;
                ValidationError e = (ValidationError)itr.next();
                errString.append(e.toString(m_ctx));
            }

            // set the error list into the status icon
            String errs2 = errString.toString();
            // An empty list joins to "" and is skipped, so earlier error text is not cleared.
            // FORCE sets the value even when it looks unchanged.
            if (!errs2.equals(""))
                wEntryStatusIcon.setProperty(EntryStatusIcon.PROPERTY_ERROR_ALT, StringUtils.escapeForHTML(errs2), IWidget.FORCE);
        }
    }

    private void handleLockingError() throws Exception {

        // The lock record is only used for the tooltip; whether the entry counts as reserved comes
        // from isEntryReserved.
        GenWflCelCollEntryLock lockInfo = m_wWorkEntryHolder.getActiveLockingInfo();

        // handle the active reservation
        if (m_wWorkEntryHolder.isEntryReserved())
        {
            wActiveLockStatusIcon.setProperty(ActiveLockStatusIcon.PROPERTY_STATE, "ACTIVE_LOCKED");

            // With no lock record, the reserved icon still gets its alt text forced to "", which
            // clears any earlier message.
            String altMsg = "";
            if (lockInfo != null)
            {
                int userId = lockInfo.getUserId();
                GenSecScuUser userInfo = GenSecScuUserTable.getById(m_ctx, userId);
                // The user's name parts are HTML-escaped, while the time is formatted by the date
                // context.
                altMsg = "Entry reserved by user: " + StringUtils.escapeForHTML(userInfo.getUsername() + " (" + userInfo.getFirstName() + " " + userInfo.getLastName() + ")") +
                    " at time: " + m_ctx.getDateContext().formatJava4HtmlDateTime3(lockInfo.getTimeAcquired());
            }

            wActiveLockStatusIcon.setProperty(ActiveLockStatusIcon.PROPERTY_ERROR_ALT, altMsg, IWidget.FORCE);
        }
        else
        {
            // The unlocked branch leaves the alt text untouched.
            wActiveLockStatusIcon.setProperty(ActiveLockStatusIcon.PROPERTY_STATE, "ACTIVE_UNLOCKED");
        }

        // handle lock errors
        List errs = m_wWorkEntryHolder.getLockingErrs();
        // Null and empty error lists both show UNLOCKED.
        if (null != errs  &&  errs.size() > 0)
        {
            wLockStatusIcon.setProperty(LockStatusIcon.PROPERTY_STATE, "LOCKED");

            // build the info list
            StringBuffer infoString = new StringBuffer();
            for (Iterator i = errs.iterator(); i.hasNext(); )
            {
                LockInfo info = (LockInfo)i.next();
                infoString.append(info.toString(m_ctx));
                // A comma is added only when another entry follows, so one lock gives its text
                // with no trailing separator.
                if (i.hasNext())
                    infoString.append(", ");
            }

            wLockStatusIcon.setProperty(LockStatusIcon.PROPERTY_ERROR_ALT, infoString.toString(), IWidget.FORCE);
        }
        else
        {
            wLockStatusIcon.setProperty(LockStatusIcon.PROPERTY_STATE, "UNLOCKED");
        }
    }
}
