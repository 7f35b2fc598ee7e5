/*
 * Returns the name of the platform's default character encoding and takes no operands. It gets the
 * name from an InputStreamReader built without a charset over an empty byte stream.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.operation.COperation;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class GenGetSystemDefaultEncodingOperation
    extends
        COperation
{
    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
		// The empty stream is never read; it exists only because InputStreamReader needs a source.
		// getEncoding returns the charset's historical name, which may differ from its canonical
		// name.
		ByteArrayInputStream p_oInputStream = new ByteArrayInputStream(new byte[0]);

		// a reader built without a charset reports the platform default
		InputStreamReader osr = new InputStreamReader(p_oInputStream);
		String encoding = osr.getEncoding();
		return encoding;
    }
}
