package quaneza.interfaces;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

/** Holds a widget tree, applies requests to it and renders it. */
public interface IRenderer
{
    public IWidget getTopWidget();

    public IWidgetsManager getWidgetsManager();

    /** Writes the request's parameters into the widgets they name, then calls the async listeners. */
    public void processRequest(HttpServletRequest a_request);

    /** Renders the widget at a_sPath and its sub widgets. */
    public void render(Writer a_w, String a_sPath);

    /** @return the request being processed, null out of processRequest */
    public HttpServletRequest getRequest();

    public int getSubMenu();

    /**
     * Called by each widget as it renders: true for the first widget of a type in the current
     * render, which then writes its type's part (_renderForType).
     */
    public boolean startTypeRendering(String a_sWidgetType);
}
