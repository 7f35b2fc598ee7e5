package quaneza.interfaces;

import java.util.Set;

/** The widgets of one renderer, by path, and the listeners between them. */
public interface IWidgetsManager
{
    /** @return the widget at a_sPath, created (with the class a_sType names) when there is none */
    public IWidget getWidget(String a_sType, String a_sPath);

    /** @return a new widget of a_sType at a_sPath, in place of any widget there */
    public IWidget getNewWidget(String a_sType, String a_sPath);

    public IWidget getExistingWidget(String a_sPath);

    /** @return the widget whose property a_sPath is (the nearest widget above the path), or null */
    public IWidget getWidgetOwningPath(String a_sPath);

    /** @return the paths (Strings) of all widgets */
    public Set getWidgetsPaths();

    /** Forgets the changes recorded so far (done at the start of each request). */
    public void clearChanged();

    /** Calls the async listeners of the changes recorded since clearChanged, until none is left. */
    public void notifyAsyncListeners();

    /** Registers a_listener for the changes at or under a_sPath. */
    public void addListener(String a_sPath, IWidget a_listener, boolean a_bSync);

    /** Records the change of the property at a_sPath and tells its listeners. */
    public void propertyChanged(String a_sPath);

    /** Removes the widget at a_sPath, the widgets under it and their listeners. */
    public void removeWidget(String a_sPath);
}
