/*
 * Shows the work list's Exit button. Once it is clicked, the button is replaced by a script that
 * either submits the back-link form or closes the window. The back link and the close-on-exit flag
 * are copied from the top widget at init and kept in step with it. applyAction, the
 * WorkListActionWidget hook for the action, sets m_bNavigateBack and invalidates, so the next
 * render writes the navigation script instead of the button. _renderForType writes the back-link
 * form that this script submits.
 */
package alsanor.widgets;

import austin.logger.Logger;
import austin.selectBeans.BackLink;

import java.io.Writer;

import quaneza.interfaces.IActionWidget;
import quaneza.widgets.ImageButtonWidget;

public class ExitWidget extends WorkListActionWidget
{
    private static Logger logger = Logger.getLogger(ExitWidget.class.getName());

    /**
     * Public because it is the request parameter name that the close-on-exit property below is
     * built from.
     */
    public static final String B_CLOSE_ONEXIT  = "bCloseOnExit";
    private static final IPropertyName PROPERTY_BACKLINK =
            new PropertyName("$fromRequest$sBackLink");
    private static final IPropertyName PROPERTY_CLOSE_ONEXIT =
            new PropertyName("$fromRequest$" + B_CLOSE_ONEXIT);

    public static final IWidgetName WIDGET_WEXIT = new WidgetName("wExit", "EXT", "rendering/ImageButtonWidget");

    /**
     * Turns true only in applyAction. From then on _render writes the navigation script instead of
     * the button.
     */
    private boolean m_bNavigateBack = false;
    /**
     * Stays null until a back link value arrives, so both the form and the back navigation are
     * skipped when none is given.
     */
    private BackLink m_bl = null;

    private ImageButtonWidget wExit;


//
// IWidget
//
    protected void _init()
    throws Exception
    {
        // The current value is copied first and then tied to the top widget, so the value exists
        // right away and also follows later changes.
        setProperty(PROPERTY_BACKLINK, getTopWidget().getProperty(PROPERTY_BACKLINK));
        pullPropertyFromWidget(PROPERTY_BACKLINK, getTopWidget(), PROPERTY_BACKLINK);

        setProperty(PROPERTY_CLOSE_ONEXIT, getTopWidget().getProperty(PROPERTY_CLOSE_ONEXIT));
        pullPropertyFromWidget(PROPERTY_CLOSE_ONEXIT, getTopWidget(), PROPERTY_CLOSE_ONEXIT);

        wExit = (ImageButtonWidget) buildWidget(WIDGET_WEXIT);
        wExit.setProperty(ImageButtonWidget.PROPERTY_LABEL, "E<u>x</u>it");
        wExit.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "X");
        wExit.setProperty(ImageButtonWidget.PROPERTY_TOOLTIP, "E[x]it");
        wExit.setProperty(ImageButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wExit.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR, "cccccc");
        wExit.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_OVER, "d4d4d4");
        wExit.setProperty(ImageButtonWidget.PROPERTY_BGCOLOR_DOWN, "b4b4b4");
        wExit.setProperty(ImageButtonWidget.PROPERTY_HIGHLIGHTCOLOR, "cccccc");
        wExit.setProperty(ImageButtonWidget.PROPERTY_SHADOWCOLOR, "cccccc");
        wExit.setProperty(IActionWidget.PROPERTY_CONFIRM_WITH_OK, false);
        // With close-on-exit set, the button itself is told to exit on click.
        wExit.setProperty(ImageButtonWidget.PROPERTY_EXIT_ON_CLICK, getProperty(PROPERTY_CLOSE_ONEXIT));

        wExit.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        // Registered before super._init, presumably so the base class sees the button while it
        // initialises.
        setWorkListActionWidget(wExit);

        super._init();

        setProperty(WorkListActionWidget.PROPERTY_ENABLED, true);
    }


    protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flag)
    throws Exception
    {
        if (name.equals(PROPERTY_BACKLINK))
        {
            // Each new back link replaces the old one and forces a re-render, so the emitted form
            // stays current.
            m_bl = new BackLink(extractString(value));
            invalidate();
        }
        else
        {
            super._setProperty(name, value, flag);
        }
    }


    protected void _render(Writer writer)
    throws Exception
    {
        if (!getPropertyAsBoolean(WorkListActionWidget.PROPERTY_VISIBLE))
        {
            return;
        }
        // With neither a back link nor close-on-exit, Exit has nowhere to go, so nothing is drawn.
        if ((null == m_bl) && !getPropertyAsBoolean(PROPERTY_CLOSE_ONEXIT))
        {
            return;
        }
        if (m_bNavigateBack)
        {
            // A back link takes priority over closing the window, even when close-on-exit is also
            // set.
            if (null != m_bl)
            {
                // navigate back
                writer.write("<span refresh=true>");
                writer.write("<script>");
                writer.write("var backLinkForm = document.forms['" + m_bl.getBackButtonFormName() + "']; ");
                writer.write("if (null != backLinkForm) ");
                writer.write("{ ");
                // Inside a frame, the form is aimed at the parent, so the back page replaces the
                // whole frameset.
                writer.write("if (g_rend.m_bInFrame) backLinkForm.target = '_parent'; ");
                writer.write("backLinkForm.submit(); ");
                writer.write("} ");
                writer.write("</script>");
                writer.write("</span>");
            }
            else
            {
                // simply close the window
                writer.write("<span refresh=true>");
                writer.write("<script>");
                writer.write("window.close();");
                writer.write("</script>");
                writer.write("</span>");
            }
        }
        else
        {
            wExit.render(writer, this);
        }
    }


    protected void _renderForType(Writer writer)
    throws Exception
    {
        // Writes the form that the script above looks up by name.
        if (null != m_bl) writer.write(m_bl.getBackButtonForm());
    }


//
// WorkListActionWidget
//
    protected String buildConfirmMsg()
    throws Exception
    {
        return null;
    }


    protected String buildAlertMsgForInvalidWorkList()
    throws Exception
    {
        return null;     // exit available even for invalid worklist
    }


//
// WorkListActionWidget
//
    protected void applyAction()
    throws Exception
    {
        // The navigation is deferred to the next render rather than done here, because it happens
        // in the browser through emitted script.
        m_bNavigateBack = true;
        invalidate();
    }
}
