package alsanor.impexp;

import austin.error.AustinException;

import org.w3c.dom.Document;

import cyvalor.interfaces.INamed;

/**
 * Moves one object between its XML form and the database: toDB imports (and returns what it
 * stored), toXML exports.
 */
public interface IBridge {

    public INamed toDB() throws AustinException;

    public Document toXML() throws AustinException;
}
