package qualerix.interfaces;

import austin.error.AustinException;
import austin.util.IProgress;

import selnovel.interfaces.IDoc;

/**
 * A report instance: its name and type, where its output goes, and the documents it generates.
 */
public interface IReport {

    String getName();

    String getType();

    int getDestinationId();

    String getDestinationName();

    void insert() throws AustinException;

    void delete() throws AustinException;

    IDoc[] generate(IProgress progress) throws AustinException;
}
