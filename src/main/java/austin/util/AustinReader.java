package austin.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A buffered reader of a file or stream in a known charset (Const.CHARSET_VALUE unless one is
 * named).
 */
public class AustinReader extends BufferedReader {

    public AustinReader(String path) throws IOException {
        this(path, Const.CHARSET_VALUE);
    }

    public AustinReader(String path, String encoding) throws IOException {
        super(new InputStreamReader(new FileInputStream(path), encoding));
    }

    public AustinReader(InputStream in) throws IOException {
        super(new InputStreamReader(in, Const.CHARSET_VALUE));
    }
}
