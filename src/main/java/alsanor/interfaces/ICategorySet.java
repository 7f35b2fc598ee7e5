package alsanor.interfaces;

import cyvalor.interfaces.IEntrySet;

/**
 * A set of categories of one category tree, read in batches as it is walked.
 */
public interface ICategorySet extends IEntrySet {
}
