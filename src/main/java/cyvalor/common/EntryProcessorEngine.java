package cyvalor.common;

import austin.error.AustinException;

/**
 * Runs an entry processor in the caller's thread (a script waits for the save to finish).
 */
public class EntryProcessorEngine {

    /**
     * Runs the processor; a run that failed ends in an AustinException.
     */
    public static void run(AbstractEntryProcessor processor) throws AustinException {
        processor.fuzaoRun();
        if (!processor._lastRunSuccessful)
            throw new AustinException("The " + processor.getRunnableName() + " run failed");
    }
}
