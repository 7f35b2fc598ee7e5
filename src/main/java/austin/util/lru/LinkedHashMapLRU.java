package austin.util.lru;

/**
 * Base of the caches: a linked hash map that, in access order, keeps the least recently used entry
 * first; subclasses evict through removeEldestEntry.
 */
public class LinkedHashMapLRU extends java.util.LinkedHashMap {

    protected LinkedHashMapLRU() {
        super(16, 0.75f, true);
    }

    public LinkedHashMapLRU(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
