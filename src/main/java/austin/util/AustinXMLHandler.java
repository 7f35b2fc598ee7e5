package austin.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Collects the warnings, errors and fatal errors of an XML parse; bError tells whether an error
 * came.
 */
public class AustinXMLHandler implements ErrorHandler {

    public boolean bError = false;
    public String sWarning = "";
    public String sError = "";
    public String sFatal = "";

    public void warning(SAXParseException e) {
        sWarning += message("Warning", e);
    }

    public void error(SAXParseException e) {
        bError = true;
        sError += message("Error", e);
    }

    public void fatalError(SAXParseException e) {
        bError = true;
        sFatal += message("Fatal error", e);
    }

    private static String message(String kind, SAXParseException e) {
        return kind + " at [" + e.getLineNumber() + ":" + e.getColumnNumber() + "]: " + e.getMessage() + "\n";
    }
}
