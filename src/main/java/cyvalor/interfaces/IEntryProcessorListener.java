package cyvalor.interfaces;

/**
 * Told by an entry processor about each entry whose processing failed.
 */
public interface IEntryProcessorListener {

    public void onEntryProcessingFailed(IEntry entry);
}
