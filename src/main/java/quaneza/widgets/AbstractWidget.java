package quaneza.widgets;

import austin.context.AustinContext;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import quaneza.interfaces.IRenderer;
import quaneza.interfaces.IWidget;

/**
 * Base of every widget: a bag of properties kept under their names, with change detection, the
 * listeners and property bindings between widgets, and the hooks a widget class fills:
 * <ul>
 * <li><tt>_init()</tt>: builds the sub widgets and sets the default properties;
 * <li><tt>_setProperty(name, value, flag)</tt>: reacts to a property that was set;
 * <li><tt>_onchange(absolutePath)</tt>: reacts to a change this widget listens to;
 * <li><tt>_renderForType(out)</tt>: writes what all widgets of this type share on a page
 *     (scripts), once per render, before the first of them;
 * <li><tt>_render(out)</tt>: writes the widget.
 * </ul>
 * A property set to the value it already has (same object, equal, or the same text when either
 * is a String, as posted values are; a property never set has the value null) changes nothing,
 * unless the flag is FORCE. With CANCEL the value is set but no listener is told.
 */
public abstract class AbstractWidget implements IWidget
{
    private static Logger logger = Logger.getLogger(AbstractWidget.class.getName());

    protected AustinContext m_ctx = null;
    protected IRenderer m_rend = null;
    /** The property values, keyed by property name (String). */
    protected HashMap m_hmProperties = new HashMap();

    private String m_sWidgetPath = null;
    private String m_sWidgetType = null;
    private boolean m_bInvalid = true;
    /** The widgets that rendered this one: an invalidation goes up to them. */
    private Set m_contexts = new HashSet();
    /** Copies of one of this widget's properties into a property of another widget. */
    private ArrayList m_alBindings = new ArrayList();
    /** Bindings whose other widget is the one held in a property of this widget. */
    private ArrayList m_alHeldBindings = new ArrayList();

    //----------------------------------------------------------------------------------------
    // set up by the widgets manager

    /**
     * Attaches the widget to its renderer at a_sPath and runs _init. Called once, by the widgets
     * manager, after it has registered the widget.
     */
    public void initWidget(AustinContext a_ctx, IRenderer a_rend, String a_sType, String a_sPath) throws Exception
    {
        m_ctx = a_ctx;
        m_rend = a_rend;
        m_sWidgetType = a_sType;
        m_sWidgetPath = a_sPath;
        _init();
    }

    protected void setWidgetType(String a_sType)
    {
        m_sWidgetType = a_sType;
    }

    public String getWidgetPath()
    {
        return m_sWidgetPath;
    }

    public String getWidgetType()
    {
        return m_sWidgetType;
    }

    //----------------------------------------------------------------------------------------
    // hooks

    protected void _init() throws Exception
    {
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
    }

    protected void _onchange(String a_sAbsolutePath) throws Exception
    {
    }

    protected void _renderForType(Writer a_w) throws Exception
    {
    }

    protected void _render(Writer a_w) throws Exception
    {
    }

    //----------------------------------------------------------------------------------------
    // properties

    public void setProperty(IPropertyName a_name, Object a_value)
    {
        setProperty(a_name, a_value, NONE);
    }

    public void setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag)
    {
        ISetPropertyFlag flag = (a_flag == null) ? NONE : a_flag;
        String sName = a_name.getName();
        if (sameValue(m_hmProperties.get(sName), a_value) && flag.value() != FORCE.value())
            return;
        m_hmProperties.put(sName, a_value);
        try
        {
            _setProperty(a_name, a_value, flag);
        }
        catch (Exception e)
        {
            logger.error("setProperty " + computeAbsolutePath(sName) + " failed", e);
        }
        runBindings(sName, a_value, flag);
        if (flag.value() != CANCEL.value() && m_rend != null)
            m_rend.getWidgetsManager().propertyChanged(computeAbsolutePath(sName));
    }

    private static boolean sameValue(Object a_old, Object a_new)
    {
        if (a_old == a_new)
            return true;
        if (a_old == null || a_new == null)
            return false;
        if (a_old.equals(a_new))
            return true;
        return (a_old instanceof String || a_new instanceof String) && String.valueOf(a_old).equals(String.valueOf(a_new));
    }

    public Object getProperty(IPropertyName a_name)
    {
        return m_hmProperties.get(a_name.getName());
    }

    /** @return the value as text, "" when it is not set */
    public String getPropertyAsString(IPropertyName a_name)
    {
        Object o = getProperty(a_name);
        return (o == null) ? "" : String.valueOf(o);
    }

    public String getPropertyAsJSSafeString(IPropertyName a_name)
    {
        return StringUtils.escapeForJS(getPropertyAsString(a_name));
    }

    public boolean getPropertyAsBoolean(IPropertyName a_name)
    {
        return extractBoolean(getProperty(a_name));
    }

    public int getPropertyAsInt(IPropertyName a_name)
    {
        return extractInt(getProperty(a_name));
    }

    public int getPropertyAsInt(IPropertyName a_name, int a_nDefault)
    {
        Object o = getProperty(a_name);
        return (o instanceof Number) ? ((Number) o).intValue() : extractInt((o == null) ? null : String.valueOf(o), a_nDefault);
    }

    public Set getPropertyNames()
    {
        return m_hmProperties.keySet();
    }

    /** Boolean values as they are, any other value by its text ("true" is true). */
    public static boolean extractBoolean(Object a_o)
    {
        if (a_o instanceof Boolean)
            return ((Boolean) a_o).booleanValue();
        return (a_o != null) && "true".equalsIgnoreCase(String.valueOf(a_o).trim());
    }

    /** Numbers as they are, any other value by its text; 0 when it is no integer. */
    public static int extractInt(Object a_o)
    {
        if (a_o instanceof Number)
            return ((Number) a_o).intValue();
        return extractInt((a_o == null) ? null : String.valueOf(a_o), 0);
    }

    public static int extractInt(String a_s, int a_nDefault)
    {
        if (a_s == null)
            return a_nDefault;
        try
        {
            return Integer.parseInt(a_s.trim());
        }
        catch (NumberFormatException e)
        {
            return a_nDefault;
        }
    }

    /** @return the text of the value, "" for null (the screens compare it at once) */
    public static String extractString(Object a_o)
    {
        return (a_o == null) ? "" : String.valueOf(a_o);
    }

    //----------------------------------------------------------------------------------------
    // paths

    public String computeAbsolutePath(IPropertyName a_name)
    {
        return computeAbsolutePath(a_name.getName());
    }

    public String computeAbsolutePath(String a_sName)
    {
        return m_sWidgetPath + "/" + a_sName;
    }

    public IPropertyName computeRelativePath(String a_sAbsolutePath)
    {
        String sPrefix = m_sWidgetPath + "/";
        if (a_sAbsolutePath != null && a_sAbsolutePath.startsWith(sPrefix))
            return new PropertyName(a_sAbsolutePath.substring(sPrefix.length()));
        return new PropertyName(a_sAbsolutePath);
    }

    /** @return the id of an element that stands for this widget on the page */
    public String getSpanId()
    {
        return "span" + m_sWidgetPath;
    }

    //----------------------------------------------------------------------------------------
    // the widget tree

    /** @return the sub widget a_name, created when it does not exist yet */
    protected IWidget buildWidget(IWidgetName a_name)
    {
        return m_rend.getWidgetsManager().getWidget(a_name.getType(), computeAbsolutePath(a_name.getName()));
    }

    /** @return the existing sub widget a_name, or null */
    public IWidget getSubWidget(IWidgetName a_name)
    {
        return m_rend.getWidgetsManager().getExistingWidget(computeAbsolutePath(a_name.getName()));
    }

    public IWidget getTopWidget()
    {
        return m_rend.getTopWidget();
    }

    public void freeWidget()
    {
        if (m_rend != null)
            m_rend.getWidgetsManager().removeWidget(m_sWidgetPath);
    }

    //----------------------------------------------------------------------------------------
    // listeners

    public void addSyncListenerForProperty(IWidget a_listener, IPropertyName a_name)
    {
        m_rend.getWidgetsManager().addListener(computeAbsolutePath(a_name), a_listener, true);
    }

    public void addAsyncListenerForProperty(IWidget a_listener, IPropertyName a_name)
    {
        m_rend.getWidgetsManager().addListener(computeAbsolutePath(a_name), a_listener, false);
    }

    public void addSyncListener(IWidget a_listener)
    {
        m_rend.getWidgetsManager().addListener(m_sWidgetPath, a_listener, true);
    }

    public void onchange(String a_sAbsolutePath)
    {
        try
        {
            _onchange(a_sAbsolutePath);
        }
        catch (Exception e)
        {
            logger.error("onchange " + a_sAbsolutePath + " in " + m_sWidgetPath + " failed", e);
        }
    }

    //----------------------------------------------------------------------------------------
    // bindings

    /** a_dest follows the property a_srcProp of the widget a_src. */
    public void pullPropertyFromWidget(IPropertyName a_dest, IWidget a_src, IPropertyName a_srcProp)
    {
        if (a_src instanceof AbstractWidget)
        {
            AbstractWidget src = (AbstractWidget) a_src;
            src.bind(a_srcProp, this, a_dest, src.m_hmProperties.containsKey(a_srcProp.getName()));
        }
    }

    /** a_dest follows the property a_srcProp of whatever widget this widget's property a_srcWidget holds. */
    public void pullPropertyFromWidget(IPropertyName a_dest, IPropertyName a_srcWidget, IPropertyName a_srcProp)
    {
        HeldBinding hb = new HeldBinding(a_srcWidget.getName(), a_srcProp, a_dest, true);
        m_alHeldBindings.add(hb);
        if (m_hmProperties.containsKey(a_srcWidget.getName()))
            hb.attach(getProperty(a_srcWidget), NONE);
    }

    /** The property a_destProp of the widget a_dest follows this widget's a_srcProp. */
    public void pushPropertyToWidget(IPropertyName a_srcProp, IWidget a_dest, IPropertyName a_destProp)
    {
        bind(a_srcProp, a_dest, a_destProp, m_hmProperties.containsKey(a_srcProp.getName()));
    }

    /** The property a_destProp of whatever widget this widget's property a_destWidget holds follows a_srcProp. */
    public void pushPropertyToWidget(IPropertyName a_srcProp, IPropertyName a_destWidget, IPropertyName a_destProp)
    {
        HeldBinding hb = new HeldBinding(a_destWidget.getName(), a_srcProp, a_destProp, false);
        m_alHeldBindings.add(hb);
        if (m_hmProperties.containsKey(a_destWidget.getName()))
            hb.attach(getProperty(a_destWidget), NONE);
    }

    /** Copies this widget's a_srcProp into a_destProp of a_dest from now on (and now, when a_bNow). */
    private Binding bind(IPropertyName a_srcProp, IWidget a_dest, IPropertyName a_destProp, boolean a_bNow)
    {
        Binding b = new Binding(a_srcProp.getName(), a_dest, a_destProp);
        m_alBindings.add(b);
        if (a_bNow)
            b.copy(getProperty(a_srcProp), NONE);
        return b;
    }

    private void runBindings(String a_sName, Object a_value, ISetPropertyFlag a_flag)
    {
        Object[] aBindings = m_alBindings.toArray();
        for (int i = 0; i < aBindings.length; i++)
        {
            Binding b = (Binding) aBindings[i];
            if (b.m_sSrcProp.equals(a_sName))
                b.copy(a_value, a_flag);
        }
        Object[] aHeld = m_alHeldBindings.toArray();
        for (int i = 0; i < aHeld.length; i++)
        {
            HeldBinding hb = (HeldBinding) aHeld[i];
            if (hb.m_sHolderProp.equals(a_sName))
                hb.attach(a_value, a_flag);
            else if (!hb.m_bPull && hb.m_srcProp.getName().equals(a_sName) && hb.m_binding != null)
                hb.m_binding.copy(a_value, a_flag);
        }
    }

    private class Binding
    {
        final String m_sSrcProp;
        final IWidget m_dest;
        final IPropertyName m_destProp;
        boolean m_bRunning = false;

        Binding(String a_sSrcProp, IWidget a_dest, IPropertyName a_destProp)
        {
            m_sSrcProp = a_sSrcProp;
            m_dest = a_dest;
            m_destProp = a_destProp;
        }

        void copy(Object a_value, ISetPropertyFlag a_flag)
        {
            // a pull and a push between the same two properties would otherwise go round forever
            if (m_bRunning)
                return;
            m_bRunning = true;
            try
            {
                m_dest.setProperty(m_destProp, a_value, a_flag);
            }
            finally
            {
                m_bRunning = false;
            }
        }
    }

    /** A pull from, or a push to, the widget held in one of this widget's properties. */
    private class HeldBinding
    {
        final String m_sHolderProp;
        final IPropertyName m_srcProp;
        final IPropertyName m_destProp;
        final boolean m_bPull;
        AbstractWidget m_held = null;
        Binding m_binding = null;

        HeldBinding(String a_sHolderProp, IPropertyName a_srcProp, IPropertyName a_destProp, boolean a_bPull)
        {
            m_sHolderProp = a_sHolderProp;
            m_srcProp = a_srcProp;
            m_destProp = a_destProp;
            m_bPull = a_bPull;
        }

        /** Follows the widget now held (a_held), dropping the one held before. */
        void attach(Object a_held, ISetPropertyFlag a_flag)
        {
            // a holder set again with FORCE hands on the values it holds as changes only: the
            // widget may set the holder again when one of them changes
            if (a_flag != null && a_flag.value() == FORCE.value())
                a_flag = NONE;
            AbstractWidget held = (a_held instanceof AbstractWidget) ? (AbstractWidget) a_held : null;
            if (m_bPull)
            {
                if (held != m_held)
                {
                    if (m_held != null)
                        m_held.m_alBindings.remove(m_binding);
                    m_binding = (held == null) ? null : held.bind(m_srcProp, AbstractWidget.this, m_destProp, false);
                    m_held = held;
                }
                setProperty(m_destProp, (held == null) ? null : held.getProperty(m_srcProp), a_flag);
            }
            else
            {
                m_held = held;
                m_binding = (held == null) ? null : new Binding(m_srcProp.getName(), held, m_destProp);
                if (m_binding != null && m_hmProperties.containsKey(m_srcProp.getName()))
                    m_binding.copy(getProperty(m_srcProp), a_flag);
            }
        }
    }

    //----------------------------------------------------------------------------------------
    // rendering

    /**
     * Writes the widget: its type's part first when it is the first widget of its type in this
     * render, then the widget itself. An error is logged and shown in place of the widget.
     */
    public void render(Writer a_w, IWidget a_context)
    {
        if (a_context != null)
            m_contexts.add(a_context);
        try
        {
            if (m_rend.startTypeRendering(String.valueOf(getWidgetType())))
                _renderForType(a_w);
            _render(a_w);
        }
        catch (Exception e)
        {
            logger.error("render " + m_sWidgetPath + " failed", e);
            try
            {
                a_w.write("<span class='widget_error'>[" + StringUtils.escapeForHTML(m_sWidgetPath) + ": "
                          + StringUtils.escapeForHTML(String.valueOf(e.getMessage())) + "]</span>");
            }
            catch (Exception e2)
            {
                throw new RuntimeException(e2);
            }
        }
        m_bInvalid = false;
    }

    /** @return what a_w renders, with this widget as its context */
    protected String renderAsString(IWidget a_w)
    {
        StringWriter sw = new StringWriter();
        a_w.render(sw, this);
        return sw.toString();
    }

    public void invalidate()
    {
        if (m_bInvalid)
            return;
        m_bInvalid = true;
        Iterator it = new LinkedHashSet(m_contexts).iterator();
        while (it.hasNext())
            ((IWidget) it.next()).invalidate();
    }

    /** @return true when the widget changed since it was last rendered */
    public boolean isInvalid()
    {
        return m_bInvalid;
    }

    public String toString()
    {
        return getClass().getName() + "[" + m_sWidgetPath + "]";
    }
}
