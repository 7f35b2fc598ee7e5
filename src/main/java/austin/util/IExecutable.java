package austin.util;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.util.HashMap;

/**
 * A job the scheduler runs: execute with the job's parameters, then read the return value.
 */
public interface IExecutable {

    /** Runs the job; false when it did not complete. */
    boolean execute(AustinContext ctx, HashMap params) throws AustinException;

    /** Asks the job to stop; false when it refuses. */
    boolean _kill();

    /** Percent done, 0 to 100. */
    int getProgress();

    String getReturnValue();
}
