package ixvitor.interfaces;

import austin.error.AustinException;

/**
 * Times named steps of a context's work. begin/end time a step once; beginIteration/endIteration
 * add up the time and count of a step run many times. Steps nest. dump writes what was recorded
 * as a profile of a scheduled run.
 */
public interface IPerfLog {

    void begin(String name);

    void end(String name);

    void beginIteration(String name);

    void endIteration(String name);

    void reset();

    void initSchedulePerfLogging();

    ISchedulePerfLog getSchedulePerfLog();

    void dump(int scheduleIndex, String description, String name) throws AustinException;

}
