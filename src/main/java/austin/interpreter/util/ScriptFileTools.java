package austin.interpreter.util;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.operation.COperation;
import austin.util.TmpFileWriter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import selnovel.interfaces.IDoc;

/**
 * The output files of a script. Each is a TmpFileWriter set as a variable of the script context
 * and listed in the OUTS map of the context, which gives for each writer its information: the
 * name of the document it becomes ("$name") and the attributes that document gets.
 */
public class ScriptFileTools
{
    private static HashMap getOuts(HashMap hmScriptContext)
    {
        HashMap hmOuts = (HashMap) hmScriptContext.get(ScriptContextEnum.OUTS_ENUM.db);
        if (null == hmOuts) {
            hmOuts = new HashMap();
            hmScriptContext.put(ScriptContextEnum.OUTS_ENUM.db, hmOuts);
        }
        return hmOuts;
    }

    /**
     * a new output file in the default charset
     */
    public static TmpFileWriter newScriptFile(HashMap hmScriptContext, String sVarName, String sFileName) throws AustinException
    {
        return newScriptFile(hmScriptContext, sVarName, sFileName, null, null);
    }

    /**
     * a new output file, set as the variable sVarName of the script
     *
     * @param sFileName the name of the document the file becomes
     * @param hmAttributes attributes for that document, or null
     * @param sCharset the charset of the file (the document's CHARSET attribute)
     */
    public static TmpFileWriter newScriptFile(HashMap hmScriptContext, String sVarName, String sFileName,
                                              HashMap hmAttributes, String sCharset) throws AustinException
    {
        TmpFileWriter writer = new TmpFileWriter(sCharset);
        HashMap hmInfo = new HashMap();
        if (null != hmAttributes) {
            hmInfo.putAll(hmAttributes);
        }
        hmInfo.put("$name", sFileName);
        hmInfo.put(DocAttrsEnum.CHARSET_ENUM.db, writer.getEncoding());
        getOuts(hmScriptContext).put(writer, hmInfo);
        COperation.setVariable(hmScriptContext, sVarName, writer);
        return writer;
    }

    /**
     * closes an output file and deletes it
     */
    public static void deleteScriptFile(HashMap hmScriptContext, TmpFileWriter writer)
    {
        getOuts(hmScriptContext).remove(writer);
        writer.delete();
    }

    /**
     * stores an output file in the document store, then deletes it
     *
     * @param sPath a folder (ending with "/", the file keeps its name there) or the document's path
     * @return the document
     */
    public static IDoc saveFileToDocStore(AustinContext ctx, HashMap hmScriptContext, String sPath, TmpFileWriter writer,
                                          String sBaseName, HashMap hmInfo) throws AustinException
    {
        writer.flush();
        writer.close();
        String sDocPath = (sPath.endsWith("/") ? sPath + sBaseName : sPath);
        IDoc doc = ctx.getDocStoreMgr().create(sDocPath, false);
        for (Iterator it = (null != hmInfo ? hmInfo.entrySet().iterator() : new HashMap().entrySet().iterator()); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String sName = "" + entry.getKey();
            if (!sName.startsWith("$")) {
                doc.setAttribute(sName, (null == entry.getValue() ? null : "" + entry.getValue()));
            }
        }
        try {
            InputStream in = new FileInputStream(writer.getPath());
            try {
                doc.setContent(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new AustinException("Cannot store " + sDocPath, e);
        }
        deleteScriptFile(hmScriptContext, writer);
        return doc;
    }

    private static String name(Map.Entry outEntry)
    {
        return (String) ((HashMap) outEntry.getValue()).get("$name");
    }

    /**
     * stores every output file of the script in a folder of the document store
     *
     * @return the documents, in the order of their names
     */
    public static IDoc[] saveFilesToDocStore(AustinContext ctx, HashMap hmScriptContext, String sPath) throws AustinException
    {
        ArrayList alOuts = new ArrayList(getOuts(hmScriptContext).entrySet());
        Collections.sort(alOuts, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                return ("" + name((Map.Entry) o1)).compareTo("" + name((Map.Entry) o2));
            }
        });
        String sDir = (sPath.endsWith("/") ? sPath : sPath + "/");
        IDoc[] docs = new IDoc[alOuts.size()];
        for (int i = 0; i < docs.length; i++) {
            Map.Entry entry = (Map.Entry) alOuts.get(i);
            docs[i] = saveFileToDocStore(ctx, hmScriptContext, sDir, (TmpFileWriter) entry.getKey(), name(entry),
                                         (HashMap) entry.getValue());
        }
        return docs;
    }
}
