package cyvalor.common;

import java.util.List;

/**
 * The validation errors (ValidationError objects) of an entry, as its work entry keeps them.
 */
public class EntryNodeValidationErrors {

    private List m_errors;

    public EntryNodeValidationErrors(List errors) {
        m_errors = errors;
    }

    public List getErrors() {
        return m_errors;
    }
}
