package alsanor.interfaces;

/**
 * The attributes of an item that differ between two versions of its catalog.
 */
public interface IItemDifferences {
}
