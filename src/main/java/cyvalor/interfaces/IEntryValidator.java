package cyvalor.interfaces;

import austin.error.AustinException;

import cyvalor.common.EntryNode;
import cyvalor.common.ValidationError;

/**
 * Checks one entry node's value. After isValid returns false, getValidationError tells why.
 */
public interface IEntryValidator {

    public boolean isValid(EntryNode entryNode) throws AustinException;

    public ValidationError getValidationError();
}
