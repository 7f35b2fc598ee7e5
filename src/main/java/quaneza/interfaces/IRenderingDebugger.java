package quaneza.interfaces;

/** Prints tracking information on the widgets of a renderer, for debugging. */
public interface IRenderingDebugger
{
    /** Dumps the widget tree (with the properties, when a_bExtended) to the log. */
    public void dump(boolean a_bExtended);
}
