package cyvalor.interfaces;

/**
 * A cache of objects.
 */
public interface ICache {
}
