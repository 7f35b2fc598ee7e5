/*
 * Keeps one renderer's widgets in a map keyed by slash-separated path, builds them by reflection
 * from their type string, and drops whole sub trees by path. A change climbs from its path parent
 * by parent through the listener map. Sync listeners are collected and called after the walk;
 * async ones go into an insertion-ordered, duplicate-free pending set that notifyAsyncListeners
 * drains. A call reaches a widget only while the map still holds that very object at its path, so
 * removed or replaced widgets fall silent.
 */
package quaneza.common;

import austin.context.AustinContext;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import quaneza.interfaces.IRenderer;
import quaneza.interfaces.IWidget;
import quaneza.interfaces.IWidgetsManager;
import quaneza.widgets.AbstractWidget;

/**
 * The widgets of one renderer, by path, and the listeners between them.
 * <p>
 * A widget type names its class: "rendering/X" is quaneza.widgets.X, "content/X"
 * alsanor.widgets.X, "docstore/X" selnovel.widgets.X (sub folders become sub packages, as in
 * "rendering/test/BasicTest"), and "script:&lt;doc store path&gt;" is a ScriptedWidget running that
 * script.
 * <p>
 * A listener registered at a path hears of every change at that path or under it. Sync listeners
 * are called as the change happens; async ones are queued and called by notifyAsyncListeners,
 * once every parameter of the request has been applied.
 */
public class WidgetsManager implements IWidgetsManager
{
    private static Logger logger = Logger.getLogger(WidgetsManager.class.getName());

    private static final String SCRIPT_PREFIX = "script:";
    /**
     * Prefixes are tried in order and the first match wins; each ends in a slash, so what follows
     * it is the class path under the package.
     */
    private static final String[][] TYPE_PACKAGES = {
        {"rendering/", "quaneza.widgets."},
        {"content/", "alsanor.widgets."},
        {"docstore/", "selnovel.widgets."},
    };

    private AustinContext m_ctx;
    private IRenderer m_rend;
    /** path -> widget */
    private HashMap m_hmWidgets = new HashMap();
    /** path -> list of Listener */
    private HashMap m_hmListeners = new HashMap();
    /** async calls waiting for notifyAsyncListeners */
    private LinkedHashSet m_pending = new LinkedHashSet();

    public WidgetsManager(AustinContext a_ctx, IRenderer a_rend)
    {
        m_ctx = a_ctx;
        m_rend = a_rend;
    }

    //----------------------------------------------------------------------------------------
    // widgets

    public IWidget getWidget(String a_sType, String a_sPath)
    {
        // A widget already at the path is returned whatever its type; a_sType matters only when
        // the path is empty.
        IWidget w = (IWidget) m_hmWidgets.get(a_sPath);
        return (w != null) ? w : getNewWidget(a_sType, a_sPath);
    }

    public IWidget getNewWidget(String a_sType, String a_sPath)
    {
        // Replacing first removes the old widget's whole sub tree and every listener at or under
        // the path.
        if (m_hmWidgets.containsKey(a_sPath))
            removeWidget(a_sPath);
        AbstractWidget w = createWidget(a_sType);
        // The widget is in the map while initWidget runs; if initialization throws, removeWidget
        // drops it and anything registered under its path before the error is rethrown unchecked.
        m_hmWidgets.put(a_sPath, w);
        try
        {
            w.initWidget(m_ctx, m_rend, a_sType, a_sPath);
        }
        catch (Exception e)
        {
            removeWidget(a_sPath);
            throw new RuntimeException("Widget " + a_sPath + " (" + a_sType + ") could not be initialized: " + e.getMessage(), e);
        }
        return w;
    }

    private static AbstractWidget createWidget(String a_sType)
    {
        try
        {
            // Script types skip getClassName: the whole type string, prefix included, goes to the
            // String constructor.
            if (a_sType.startsWith(SCRIPT_PREFIX))
                return (AbstractWidget) Class.forName("quaneza.widgets.ScriptedWidget").getConstructor(new Class[] {String.class})
                    .newInstance(new Object[] {a_sType});
            // Other types need a public no-argument constructor; any failure, including
            // getClassName's IllegalArgumentException, becomes a RuntimeException naming the type.
            return (AbstractWidget) Class.forName(getClassName(a_sType)).getConstructor(new Class[0]).newInstance(new Object[0]);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unknown widget type " + a_sType + ": " + e, e);
        }
    }

    /** @return the class of a widget type, e.g. quaneza.widgets.test.BasicTest for rendering/test/BasicTest */
    public static String getClassName(String a_sType)
    {
        // For "content/grid/Cell" the prefix "content/" matches and "grid/Cell" becomes
        // "grid.Cell", giving alsanor.widgets.grid.Cell.
        for (int i = 0; i < TYPE_PACKAGES.length; i++)
        {
            if (a_sType.startsWith(TYPE_PACKAGES[i][0]))
                return TYPE_PACKAGES[i][1] + a_sType.substring(TYPE_PACKAGES[i][0].length()).replace('/', '.');
        }
        throw new IllegalArgumentException("Unknown widget type " + a_sType);
    }

    public IWidget getExistingWidget(String a_sPath)
    {
        return (IWidget) m_hmWidgets.get(a_sPath);
    }

    /**
     * The search starts at the parent, so the widget at a_sPath itself is never returned; for
     * "/a/b/c" it tries "/a/b" then "/a".
     */
    public IWidget getWidgetOwningPath(String a_sPath)
    {
        if (a_sPath == null)
            return null;
        String s = parent(a_sPath);
        while (s != null)
        {
            IWidget w = (IWidget) m_hmWidgets.get(s);
            if (w != null)
                return w;
            s = parent(s);
        }
        return null;
    }

    /** @return "/a/b" for "/a/b/c", null for a path without a parent */
    private static String parent(String a_sPath)
    {
        // n <= 0 covers a path with no slash and one whose only slash is the first character, so
        // "/a" has no parent.
        int n = a_sPath.lastIndexOf('/');
        return (n <= 0) ? null : a_sPath.substring(0, n);
    }

    private static boolean isAtOrUnder(String a_sPath, String a_sRoot)
    {
        return a_sPath.equals(a_sRoot) || a_sPath.startsWith(a_sRoot + "/");
    }

    /**
     * A sorted copy: a parent path, being a prefix, comes before its children, and later changes
     * to the manager do not affect it.
     */
    public Set getWidgetsPaths()
    {
        return new TreeSet(m_hmWidgets.keySet());
    }

    /**
     * Widgets are only unmapped, not freed. Whole lists at or under the path go, and other lists
     * lose listeners living there; their queued async calls stay pending but call skips them.
     */
    public void removeWidget(String a_sPath)
    {
        for (Iterator it = m_hmWidgets.keySet().iterator(); it.hasNext();)
        {
            if (isAtOrUnder((String) it.next(), a_sPath))
                it.remove();
        }
        for (Iterator it = m_hmListeners.entrySet().iterator(); it.hasNext();)
        {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            if (isAtOrUnder((String) e.getKey(), a_sPath))
            {
                it.remove();
                continue;
            }
            for (Iterator it2 = ((List) e.getValue()).iterator(); it2.hasNext();)
            {
                if (isAtOrUnder(((Listener) it2.next()).m_widget.getWidgetPath(), a_sPath))
                    it2.remove();
            }
        }
    }

    //----------------------------------------------------------------------------------------
    // listeners

    public void addListener(String a_sPath, IWidget a_listener, boolean a_bSync)
    {
        // The same widget with the same sync flag is added once per path, while a sync and an
        // async registration of one widget can coexist.
        List l = (List) m_hmListeners.get(a_sPath);
        if (l == null)
        {
            l = new ArrayList();
            m_hmListeners.put(a_sPath, l);
        }
        Listener listener = new Listener(a_listener, a_bSync);
        if (!l.contains(listener))
            l.add(listener);
    }

    public void propertyChanged(String a_sPath)
    {
        ArrayList alSync = new ArrayList();
        // For "/a/b" listeners at "/a/b" and then "/a" are found, each given the full changed path
        // rather than its own.
        for (String s = a_sPath; s != null; s = parent(s))
        {
            List l = (List) m_hmListeners.get(s);
            if (l == null)
                continue;
            for (Iterator it = l.iterator(); it.hasNext();)
            {
                Listener listener = (Listener) it.next();
                if (listener.m_bSync)
                    alSync.add(listener.m_widget);
                else
                    m_pending.add(new Call(listener.m_widget, a_sPath));
            }
        }
        // No listener list is being iterated while onchange runs; a widget registered at two
        // levels is called twice here, while its async call is queued once.
        for (int i = 0; i < alSync.size(); i++)
            call((IWidget) alSync.get(i), a_sPath);
    }

    public void clearChanged()
    {
        m_pending.clear();
    }

    public void notifyAsyncListeners()
    {
        // Each call is removed before it runs and calls it queues join the end, so the loop runs
        // until no call queues more; a call equal to a pending one is not added again.
        while (!m_pending.isEmpty())
        {
            Iterator it = m_pending.iterator();
            Call c = (Call) it.next();
            it.remove();
            call(c.m_widget, c.m_sPath);
        }
    }

    /**
     * The identity test also keeps a different widget now at the same path from receiving calls
     * meant for the old one.
     */
    private void call(IWidget a_listener, String a_sPath)
    {
        // a listener freed by an earlier call is not called any more
        if (m_hmWidgets.get(a_listener.getWidgetPath()) != a_listener)
            return;
        a_listener.onchange(a_sPath);
    }

    private static class Listener
    {
        final IWidget m_widget;
        final boolean m_bSync;

        Listener(IWidget a_widget, boolean a_bSync)
        {
            m_widget = a_widget;
            m_bSync = a_bSync;
        }

        /**
         * Equality matches addListener's duplicate check; hashCode uses the widget alone, which
         * stays consistent with it.
         */
        public boolean equals(Object a_o)
        {
            return (a_o instanceof Listener) && ((Listener) a_o).m_widget == m_widget && ((Listener) a_o).m_bSync == m_bSync;
        }

        public int hashCode()
        {
            return System.identityHashCode(m_widget);
        }
    }

    private static class Call
    {
        final IWidget m_widget;
        final String m_sPath;

        Call(IWidget a_widget, String a_sPath)
        {
            m_widget = a_widget;
            m_sPath = a_sPath;
        }

        public boolean equals(Object a_o)
        {
            // Same widget object and equal path make one call, which is how repeated changes
            // collapse in m_pending.
            return (a_o instanceof Call) && ((Call) a_o).m_widget == m_widget && ((Call) a_o).m_sPath.equals(m_sPath);
        }

        public int hashCode()
        {
            return System.identityHashCode(m_widget) ^ m_sPath.hashCode();
        }
    }

    //----------------------------------------------------------------------------------------
    // helpers for widgets

    /** Drops the properties whose names start with a_sPrefix from a widget's property map. */
    public static void freeSubTree(HashMap a_hmProperties, String a_sPrefix)
    {
        // Any key beginning with the prefix is dropped, slash boundary or not; String.valueOf
        // turns a null key into "null".
        for (Iterator it = a_hmProperties.keySet().iterator(); it.hasNext();)
        {
            if (String.valueOf(it.next()).startsWith(a_sPrefix))
                it.remove();
        }
    }

    /** Frees each widget of a_widgets. */
    public static void freeWidgetsInCollection(Collection a_widgets)
    {
        // An array copy is iterated, so freeWidget may change the collection without breaking the
        // loop; null entries are skipped.
        Object[] ao = a_widgets.toArray();
        for (int i = 0; i < ao.length; i++)
        {
            if (ao[i] != null)
                ((IWidget) ao[i]).freeWidget();
        }
    }

    public static void setPropertyOfWidgetsInCollection(Collection a_widgets, IWidget.IPropertyName a_name, Object a_value)
    {
        setPropertyOfWidgetsInCollection(a_widgets, a_name, a_value, IWidget.NONE);
    }

    public static void setPropertyOfWidgetsInCollection(Collection a_widgets, IWidget.IPropertyName a_name, Object a_value,
                                                        IWidget.ISetPropertyFlag a_flag)
    {
        Object[] ao = a_widgets.toArray();
        for (int i = 0; i < ao.length; i++)
        {
            if (ao[i] != null)
                ((IWidget) ao[i]).setProperty(a_name, a_value, a_flag);
        }
    }
}
