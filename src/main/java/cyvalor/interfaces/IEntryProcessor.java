package cyvalor.interfaces;

import austin.util.IFuzaoRunnable;

/**
 * A batch job over the marked entries of a work entry list; it runs through fuzaoRun().
 */
public interface IEntryProcessor extends IFuzaoRunnable {
}
