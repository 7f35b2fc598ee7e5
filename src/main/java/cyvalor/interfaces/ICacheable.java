package cyvalor.interfaces;

/**
 * An object that a cache (ICache) may hold and list.
 */
public interface ICacheable extends INamed, IVersioned {
}
