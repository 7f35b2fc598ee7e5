package qualerix.interfaces;

import austin.error.AustinException;
import austin.util.IProgress;

import selnovel.interfaces.IDoc;

/**
 * A report instance: the script that builds it, where its output goes, and the job that runs it.
 */
public interface IReport {

    int getId();

    String getName();

    String getType();

    String getScriptPath();

    String getParamsPath();

    int getJobId();

    int getDestinationId();

    String getDestinationName();

    int getSpecId();

    void insert() throws AustinException;

    void delete() throws AustinException;

    int scheduleNow() throws AustinException;

    IDoc[] generate(IProgress progress) throws AustinException;

}
