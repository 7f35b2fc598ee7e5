package austin.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * A print writer to a file in Const.CHARSET_VALUE.
 */
public class AustinWriter extends PrintWriter {

    public AustinWriter(String path) throws IOException {
        super(new OutputStreamWriter(new FileOutputStream(path), Const.CHARSET_VALUE));
    }
}
