package cyvalor.interfaces;

/**
 * A named object with a database id that is unique within its type.
 */
public interface IUnique extends INamed {

    public int getId();

    public String getName();

    public String getType();
}
