package cyvalor.interfaces;

/**
 * Anything that has a name and a type.
 */
public interface INamed {

    public String getName();

    public String getType();
}
