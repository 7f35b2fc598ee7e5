package selnovel.interfaces;

import austin.context.interfaces.IManager;
import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;

/**
 * The document store of the company of the context: documents in folders, kept in the database.
 * Paths start with "/" (one is added when missing); folder paths end with "/".
 */
public interface IDocStoreMgr extends IManager
{
    /**
     * the document at this path (a string of digits may also be a document id), or null
     */
    public IDoc get(String sPath) throws AustinException;

    /**
     * @param bLight true when only the attributes are needed (the content is read when asked for
     *        in either case)
     */
    public IDoc get(String sPath, boolean bLight) throws AustinException;

    /**
     * the document at this path, created (with its folders) when missing
     */
    public IDoc create(String sPath) throws AustinException;

    /**
     * @param bFailIfExists true to fail when a document is already there; false to return it
     */
    public IDoc create(String sPath, boolean bFailIfExists) throws AustinException;

    /**
     * @param nObjectGroupId the object group of the document, kept in its attributes
     */
    public IDoc create(String sPath, boolean bFailIfExists, int nObjectGroupId) throws AustinException;

    /**
     * deletes a document, or an empty folder
     */
    public void delete(String sPath) throws AustinException;

    /**
     * @param bRecursive true to delete a folder with all it holds
     */
    public void delete(String sPath, boolean bRecursive) throws AustinException;

    public IDoc copy(IDoc doc, String sPath) throws AustinException;

    public IDoc move(IDoc doc, String sPath) throws AustinException;

    /**
     * writes the document's content to a file
     */
    public void download(IDoc doc, String sFilePath) throws AustinException;

    /**
     * stores a file as the document at this path
     */
    public IDoc upload(String sFilePath, String sPath) throws AustinException;

    /**
     * stores a file as the document at this path, its text being in the charset given
     */
    public IDoc upload(String sFilePath, String sPath, String sCharset) throws AustinException;

    /**
     * @return the paths of all documents under the folder
     */
    public String[] getSubTree(String sDir) throws AustinException;

    /**
     * @return for each document under the folder, its path and the value of the attribute
     */
    public String[][] getSubTreeWithAttribute(String sDir, DocAttrsEnum attribute) throws AustinException;

    /**
     * @return the paths of the documents under the folder whose attributes have all these values
     */
    public String[] getDocsWithAttributes(String sDir, String[] asNames, String[] asValues) throws AustinException;

    /**
     * @return the paths of the documents directly in the folder
     */
    public String[] getFilesInDir(String sDir) throws AustinException;

    /**
     * @return the paths of the folders directly in the folder, each ending with "/"
     */
    public String[] getDirsInDir(String sDir) throws AustinException;
}
