package quaneza.interfaces;

import java.io.Writer;
import java.util.Set;

/**
 * A stateful piece of a page, kept in a renderer's widget tree.
 * <p>
 * A widget lives at a path ("/Main/wTabs"); each of its properties has the absolute path
 * widget path + "/" + property name, and the form fields a widget writes are named by those
 * absolute paths, so that a posted page writes each field back into the property it came from.
 * Listeners registered on a property (or on a whole widget) are told the absolute path of every
 * change at or under it: sync listeners at once, async listeners after the whole request has
 * been applied.
 */
public interface IWidget
{
    /** The name of a widget property. Two names are equal when their strings are equal. */
    public interface IPropertyName
    {
        public String getName();
    }

    /** The name, short code and type of a sub widget. */
    public interface IWidgetName
    {
        public String getName();

        public String getShortCode();

        public String getType();
    }

    /** How a property is set: plainly, forced (listeners told even when the value is the same) or cancelled (set silently). */
    public interface ISetPropertyFlag
    {
        public int value();
    }

    public static class PropertyName implements IPropertyName
    {
        private final String m_sName;

        public PropertyName(String a_sName)
        {
            m_sName = a_sName;
        }

        /** The sub property a_sSuffix of a_base, e.g. "entryNodeChanged/spec/node". */
        public PropertyName(IPropertyName a_base, String a_sSuffix)
        {
            this(a_base.getName() + "/" + a_sSuffix);
        }

        public String getName()
        {
            return m_sName;
        }

        public boolean equals(Object a_o)
        {
            if (!(a_o instanceof IPropertyName))
                return false;
            String s = ((IPropertyName) a_o).getName();
            return (m_sName == null) ? (s == null) : m_sName.equals(s);
        }

        public int hashCode()
        {
            return (m_sName == null) ? 0 : m_sName.hashCode();
        }

        public String toString()
        {
            return m_sName;
        }
    }

    public static class WidgetName implements IWidgetName
    {
        private final String m_sName;
        private final String m_sShortCode;
        private final String m_sType;

        public WidgetName(String a_sName, String a_sShortCode, String a_sType)
        {
            m_sName = a_sName;
            m_sShortCode = a_sShortCode;
            m_sType = a_sType;
        }

        /** An indexed sibling of a_base: same type, the name and short code followed by "_" + a_sSuffix. */
        public WidgetName(IWidgetName a_base, String a_sSuffix)
        {
            this(a_base.getName() + "_" + a_sSuffix, a_base.getShortCode() + "_" + a_sSuffix, a_base.getType());
        }

        public String getName()
        {
            return m_sName;
        }

        public String getShortCode()
        {
            return m_sShortCode;
        }

        public String getType()
        {
            return m_sType;
        }

        public String toString()
        {
            return m_sName + " [" + m_sType + "]";
        }
    }

    public static class SetPropertyFlag implements ISetPropertyFlag
    {
        private final int m_nValue;

        public SetPropertyFlag(int a_nValue)
        {
            m_nValue = a_nValue;
        }

        public int value()
        {
            return m_nValue;
        }
    }

    /** Set the value, calling the listeners only when it changes. */
    public static final ISetPropertyFlag NONE = new SetPropertyFlag(0);
    /** Set the value and call the listeners even when it does not change. */
    public static final ISetPropertyFlag FORCE = new SetPropertyFlag(1);
    /** Set the value without telling any listener. */
    public static final ISetPropertyFlag CANCEL = new SetPropertyFlag(2);

    public String getWidgetPath();

    public String getWidgetType();

    public void setProperty(IPropertyName a_name, Object a_value);

    public void setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag);

    public Object getProperty(IPropertyName a_name);

    public String getPropertyAsString(IPropertyName a_name);

    public boolean getPropertyAsBoolean(IPropertyName a_name);

    /** @return the names (Strings) of the properties set on this widget */
    public Set getPropertyNames();

    /**
     * Writes the widget's HTML.
     * @param a_context the widget rendering this one (null for the root of a render)
     */
    public void render(Writer a_w, IWidget a_context);

    /** Marks the widget, and the widgets that rendered it, for re-rendering. */
    public void invalidate();

    /** Removes the widget and its sub widgets from the renderer. */
    public void freeWidget();

    public String computeAbsolutePath(String a_sName);

    /**
     * @return the property name of an absolute path under this widget; a path outside this widget
     *         comes back whole, so it equals no property name of the widget
     */
    public IPropertyName computeRelativePath(String a_sAbsolutePath);

    public void addSyncListenerForProperty(IWidget a_listener, IPropertyName a_name);

    public void addAsyncListenerForProperty(IWidget a_listener, IPropertyName a_name);

    /** Tells this widget that the property at a_sAbsolutePath, which it listens to, has changed. */
    public void onchange(String a_sAbsolutePath);
}
