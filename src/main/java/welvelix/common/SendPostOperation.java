/*
 * Script operation that sends documents, or a plain request, to a URL and returns the reader that
 * Poster gives back. _init stores the argument operations according to how many there are. _invoke
 * evaluates them against the symbol table and tags the URL with the invoking user and company
 * code. It then either issues a GET or posts each document through sendPost. sendPost downloads
 * the document from the doc store to a temporary file, posts that file and deletes it afterwards,
 * while sendPostString is a separate static helper that posts a string body.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;
import austin.util.FileUtils;
import austin.util.Poster;
import austin.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class SendPostOperation extends COperation {

  private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/SendPostOperation.java#2 $";
  private final static String cvsTagName = "$Name$";

  private static Logger logger = Logger.getLogger(SendPostOperation.class.getName());

  IOperation m_iopPostURL = null;
  IOperation m_iopPostContentType = null;
  IOperation m_iopPostIDocs = null;

  /**
   * One argument means a GET to the URL, two add the documents, and three add the content type as
   * well; with four or more only the URL is taken, so the call is a GET.
   */
  protected void _init(ArrayList iopArgList) throws AustinException {
    m_iopPostURL = (IOperation) iopArgList.get(0);
    if(iopArgList.size() == 2)
      m_iopPostIDocs = (IOperation) iopArgList.get(1);
    if(iopArgList.size() == 3) {
      m_iopPostIDocs = (IOperation) iopArgList.get(1);
      m_iopPostContentType = (IOperation) iopArgList.get(2);
    }
  }

  protected Object _invoke(HashMap symbolTable) throws AustinException {
    BufferedReader reader = null;
    AustinContext ctx = (AustinContext) getVariable(symbolTable, ScriptContextEnum.CTX_ENUM.db);
    String postURL = (String) m_iopPostURL.invoke(symbolTable);
    boolean bAlreadyHasParams = (postURL.indexOf("?") >= 0);
    String username = ctx.getSecurityContext().getUsername();
    String connector = "?";
    if(bAlreadyHasParams)
      connector = "&";
    // User name and company code are URL-encoded separately and joined by an unencoded "/", so
    // user "j doe" in company "C1" yields "invoking_user=j+doe/C1".
    postURL = postURL + connector + "invoking_user=" + encodeParam(ctx.getSecurityContext().getUsername()) + "/" + encodeParam(ctx.getSecurityContext().getCompanyCode());
    if(null == m_iopPostIDocs) {
      try {
        reader = Poster.doGet(postURL);
      }catch(IOException ex) {
        logger.error("Error posting file to [" + postURL + "]", ex);
        throw new AustinException(ex);
      }
    }else {
      Object arrIDocs = m_iopPostIDocs.invoke(symbolTable);
      // Content type stays text/plain when no third argument was given.
      String contentType = "text/plain";
      if(null != m_iopPostContentType)
        contentType = (String) m_iopPostContentType.invoke(symbolTable);
      if (arrIDocs instanceof HashMap) {
        // documents are keyed by their position as a string: "0", "1", ...
        HashMap posts = (HashMap) arrIDocs;
        // Keys are looked up only from "0" to size-1, so a map keyed "0", "2", "5" posts just "0"
        // and "2"; each post overwrites reader, so only the last document's response is returned.
        for (int pos = 0; pos < posts.size(); pos++) {
          IDoc doc = (IDoc) posts.get(pos + "");
          if (null != doc) {
            reader = sendPost(ctx, postURL, contentType, doc);
          }
        }
      }else if (arrIDocs instanceof IDoc) {
        reader = sendPost(ctx, postURL, contentType, (IDoc) arrIDocs);
      }else {
        // Any other result type is rejected, with its class named in the message.
        throw new AustinException("Argument " + arrIDocs + " is of wrong type:" + arrIDocs.getClass());
      }
    }
    return reader;
  }

  private BufferedReader sendPost(AustinContext ctx, String postURL, String contentType, IDoc doc) throws AustinException {
    BufferedReader reader = null; 
    // A document without a path is not posted and yields a null reader.
    if (doc.getPath() != null) {
      try {
        String tmpDir = FileUtils.getDirOffSupplierBase(ctx, ctx.getCompanyId(), DirectoriesEnum.TMP_DIR_ENUM.str);
        String filename = StringUtils.getNameFromPath(doc.getPath());
        // A random number from 0 to 9999 is appended straight after the file name, e.g. "a.pdf"
        // becomes "a.pdf4821", lowering the chance that two posts of the same name share a
        // temporary file.
        String tmpFilename = tmpDir + filename + ((int)(10000 * Math.random()));
        try {
          ctx.getDocStoreMgr().download(doc, tmpFilename);
          reader = Poster.sendFile(postURL, tmpFilename, contentType);
        } finally {
          File file = new File(tmpFilename);
          if (file.exists() && !file.delete())
            logger.error("Unable to delete file : " + file.getName());
        }
      }catch(Exception ex) {
        logger.error("Error posting file to [" + postURL + "]", ex);
        throw new AustinException(ex);
      }
    }
    return reader;
  }

  private static String encodeParam(Object value) throws AustinException {
    try {
      // String.valueOf turns a null value into "null" before encoding; UTF-8 is a charset every
      // Java platform must support, so this catch is not expected to run.
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException ex) {
      throw new AustinException(ex);
    }
  }
  /**
   * Static helper, outside the script argument scheme, that posts postContent as the request body;
   * failures are logged, printed and rethrown as AustinException.
   */
  public static BufferedReader sendPostString(AustinContext ctx, String postURL, String contentType, String postContent) {
    BufferedReader reader = null;
    try {
      reader = Poster.sendString(postURL, postContent, contentType);
    }catch (Exception e) {
      logger.error("Error posting string to [" + postURL + "]", e);
      e.printStackTrace();
      throw new AustinException(e);
    }
    return reader;
  }
}
