package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.util.MultipartRequest;
import austin.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import selnovel.interfaces.IDoc;

/**
 * Helpers of the HTTP script operations.
 */
public class HTTPUtils {

    /**
     * Stores each file uploaded with a multipart request in the doc store folder saveDir, under
     * the name it was sent with, with the charset given; the documents by field name.
     */
    public static HashMap saveMultipartData(AustinContext ctx, HttpServletRequest request, MultipartRequest multi,
                                            String saveDir, String charset) throws AustinException, IOException
    {
        HashMap docs = new HashMap();
        String dir = StringUtils.checkString(saveDir, "");
        for (Iterator it = multi.getFileNames().iterator(); it.hasNext();) {
            String field = (String) it.next();
            File file = multi.getFile(field);
            IDoc doc = ctx.getDocStoreMgr().create(StringUtils.concatPath(dir, file.getName()), false);
            InputStream in = new FileInputStream(file);
            try {
                doc.setContent(in);
            } finally {
                in.close();
            }
            if (!StringUtils.isEmpty(charset)) {
                doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, charset);
            }
            docs.put(field, doc);
        }
        return docs;
    }
}
