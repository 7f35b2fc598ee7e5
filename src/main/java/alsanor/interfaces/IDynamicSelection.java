package alsanor.interfaces;

/**
 * A selection whose items are those that match a rule (a selection expression).
 */
public interface IDynamicSelection extends ISelection {

    public String getRule();
}
