package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.ScheduleStatusEnum;
import austin.error.AustinException;
import austin.gendb.GenSchScjJob;
import austin.gendb.GenSchScjJobTable;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FileUtils;
import austin.util.IExecutable;
import austin.util.IProgress;
import austin.util.StringUtils;
import austin.util.SynchProgress;
import austin.util.TestUtils;
import austin.util.XMLUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;

import selnovel.interfaces.IDoc;

import elderix.interfaces.IEnvImporter;
import elderix.utils.ExportImportLogger;

import ralsanix.common.ScheduleStatus;

/**
 * <code>EnvironmentImporter</code> imports an exported environment for a
 * Company.
 * 
 */
public class EnvironmentImporter implements IExecutable {

  /**
   * Only the type of every import error is logged through this logger; progress messages go
   * through expimpLogger.
   */
  private static Logger logger = Logger.getLogger(EnvironmentImporter.class.getName());

  /** defaut constructor */
  public EnvironmentImporter() {
  }

  private String m_sReturnValue = null;

  private IProgress m_progress = null;

  /** <code> m_dir </code> temp dir where the import is made */
  private String m_dir = null;

  /** <code> expimpLogger </code> Export/import logger */
  private ExportImportLogger expimpLogger;

  /** <code> sFilePath </code>zipfile path */
  private String sFilePath = null;

  /** <code> bCommandLine </code>Indicate whether using commandline or not */
  private boolean bCommandLine = false;

  /**
   * Method updates AustinDB environment with the environment archive in doc
   * store.
   * 
   * @param context
   *          AustinContext
   * @param params
   *          Map contains job description
   * @return true when the job has finished
   * @throws AustinException
   *           AustinException
   */
  public boolean execute(final AustinContext context, final HashMap params)
      throws AustinException {
    // Stays null in command-line mode, so every schedule status update below is skipped there.
    ScheduleStatus schSt = null;
    String configKey = "max_error_count";
    try {
      if (!bCommandLine) {
        // Only the number of entries is compared, not which keys are present.
        if (params.size() < getRequiredParams().length) {
          throw new AustinException("Not enough parameters");// NOI18N
        }
        String jobDesc = (String) params.get("job_desc");// NOI18N
        GenSchScjJob jobTable = GenSchScjJobTable.getByJobDescCmpId(
            context, context.getCompanyId(), jobDesc);
        schSt = ScheduleStatus.getLastRunByJobId(context, jobTable.getJobId());
      }
      m_progress = new SynchProgress(context);
      expimpLogger = new ExportImportLogger(m_progress);
      int error = StringUtils.checkInt(Configuration.getValue(configKey), 50);
      // The key for the document store path of the import
      String key = "doc_store_path";// NOI18N
      // TODO: check why error is not used
      StringBuffer supplier = new StringBuffer(Configuration
          .getValue("supplier_base_dir"));// NOI18N
      // Adds a trailing slash so the value works as a directory prefix. An empty setting makes
      // charAt throw, which the catch below turns into a failed import.
      if (supplier.charAt(supplier.length() - 1) != '/') {
        supplier.append("/"); // NOI18N
      }
      String dir = StringUtils.concatPath(Const.TOP, supplier.toString());
      String timestamp = context.getDateContext().formatAustinFilename(
          new Date());
      // Each run gets its own folder under the company, e.g.
      // TOP/<supplier>/<company>/envexpimp/<timestamp>temp, so that runs do not share files.
      m_dir = StringUtils.concatPath(dir, context.getSecurityContext()
          .getCompanyName()
          + "/envexpimp/" + timestamp + "temp"); // NOI18N
      if (!StringUtils.isEmpty(m_dir)) {
        new File(m_dir).mkdirs();
      }
      // Gets the document store path
      String sDocStore = (String) params.get(key);// NOI18N
      // Name of the zipfile cut from document store path
      int idx = sDocStore.lastIndexOf("/") + 1;// NOI18N
      String zipfileName = sDocStore.substring(idx);
      sFilePath = StringUtils.concatPath(m_dir, zipfileName);
      // In job mode the path points into the document store. On the command line it is a local
      // file that is copied.
      if (!bCommandLine) {
        docStoreZipFile(sDocStore, context);
      } else {
        FileUtils.copyFile(sDocStore, sFilePath);
      }
      StringBuffer emessage = new StringBuffer("Unzipping the archive file");
      emessage.append(" [");
      emessage.append(sDocStore);
      emessage.append("]");
      expimpLogger.logMessage(context, emessage.toString());
      // The archive is unpacked into the same folder that holds the zip. The control file must sit
      // at the top of the archive.
      FileUtils.unzip(sFilePath, m_dir);
      String controlFile = new StringBuffer(m_dir)// NOI18N
          .append("/ImportEnvControl.xml").toString();// NOI18N
      // Null means the control file was missing or the version check failed. Empty means no Import
      // entry was enabled. Both take the error branch.
      HashMap objTypes = parseControlFile(context, m_dir, controlFile);
      EnvObjectContainer envcontainer = null;
      if (objTypes != null && objTypes.size() > 0) {
        expimpLogger.setTotalObjType(objTypes.size());
        expimpLogger.logStartAction(context, "Import");
        envcontainer = new EnvObjectContainer();
        // Types run in ExportTypeEnum.dbNames order, not in control file order, because later
        // types refer to earlier ones. Types not listed in dbNames are ignored.
        for (int i = 0; i < ExportTypeEnum.dbNames.length; i++) {
          String item = ExportTypeEnum.dbNames[i];
          ArrayList fileNames = (ArrayList) objTypes.get(item);
          if (fileNames != null) {
            // Set the current object type in the container
            envcontainer.setType(item);
            IEnvImporter envimporter = ImportEnvFactory.getEnvImporter(item);
            // A type with no importer is skipped without any message.
            if (envimporter != null) {
              envimporter.importEnv(context, fileNames, envcontainer,
                  expimpLogger);
            }
          }
        }
        expimpLogger.logSuccessEndAction(context, "Import");
        // Import all the objects which are pending
        int objListSize = envcontainer.getCurrentObjectCount();
        if (objListSize > 0) {
          importPendingObjects(context, envcontainer, objListSize, expimpLogger);
        }
        // This is reached even when the retries give up, since importPendingObjects only logs that
        // case.
        if (schSt != null) {
          schSt.setStatus(ScheduleStatusEnum.COMPLETED_ENUM);
        }
        m_sReturnValue = "Environment Import Completed";
      } else {
        if (schSt != null) {
          schSt.setStatus(ScheduleStatusEnum.ERROR_ENUM);
        }
        m_sReturnValue = "Environment Import failed to complete successfully.";
      }
    } catch (Exception e) {
      // Errors are not rethrown. The outcome is reported only through getReturnValue and the
      // schedule status.
      e.printStackTrace();
      logger.error("Exception while importing:\n", e); // NOI18N
      m_sReturnValue = "Environment Import failed to complete successfully.";
      if (schSt != null) {
        schSt.setStatus(ScheduleStatusEnum.ERROR_ENUM);
      }
    } finally {
      // Locks are released on success and on failure. A release error is only warned about, so it
      // cannot replace the import result.
      if (null != context) {
        try {
          context.getLockMgr().releaseLocksForThread();
        } catch (Exception e) {
          StringBuffer sb = new StringBuffer("Could not release locks");
          sb.append(" for the current thread. There might be some stale");
          sb.append(" locks in the system.");
          logger.warn(sb.toString(), e);
        }
      }
      if (m_dir != null) {
        deleteFiles(new File(m_dir));
      }
    }
    // True means the job has finished, not that it succeeded.
    return true;
  }

  /**
   * Downloads the archive from the doc store to the local zip file path.
   * 
   * @param docStorePath
   *          String the doc store path.
   * @param context
   *          AustinContext
   */
  private void docStoreZipFile(String docStorePath, AustinContext context) {
    // sFilePath must already be set; execute assigns it before calling this.
    IDoc doc = context.getDocStoreMgr().get(docStorePath);
    context.getDocStoreMgr().download(doc, sFilePath);
  }

  /**
   * Reads the import control xml file and creates a hashmap with the object
   * type values and the subdirectory file names
   * 
   * @param context
   *          AustinContext
   * @param dir
   *          the export dir
   * @param controlFileName
   *          import control file name
   * @return HashMap containing object types and subdir file name list
   * @throws AustinException
   *           AustinException
   */
  private HashMap parseControlFile(final AustinContext context,
      final String dir, final String controlFileName) throws AustinException {
    HashMap importObjTypes = null;
    try {
      Document doc = XMLUtils
          .read(new FileReader(controlFileName), true);
      AustinNode node = new AustinNode(doc);
      // The check is off unless the setting reads "true", ignoring case.
      boolean isVersionEnabled = Boolean.valueOf(
          StringUtils.checkString(Configuration
              .getValue("enable_version_check"), "false")).booleanValue();
      String version = node.getValue("@version");
      // release version and the Import Control file version are inline
      // so making changes to this const will make this check fail
      String releaseVersion = "4.2.0.17 ";
      System.out.println("the Version is :" + version + "constant : "
          + releaseVersion);
      if (isVersionEnabled) {
        // file version does not match
        if (!releaseVersion.equals(version)) {
          StringBuffer sb = new StringBuffer("Aborting import.");
          sb.append("The release version in the control file does");
          sb.append(" not match with existing Trigo Release version");
          expimpLogger.logError(context, sb.toString());
          // Returns null, so execute reports the import as failed.
          return importObjTypes;
        }
      }
      AustinNode[] nodes = node.getNodes("Import");
      importObjTypes = new HashMap();
      for (int i = 0; nodes != null && i < nodes.length; i++) {
        String enable = nodes[i].getValue("@enable");// NOI18N
        // Only "true", in any case, enables an entry. Entries with any other value are left out of
        // the map.
        if (enable.toLowerCase().equals("true")) {
          String objType = nodes[i].getValue("@type");// NOI18N
          AustinNode fileList[] = nodes[i].getNodes("File");
          ArrayList fileNames = new ArrayList();
          for (int j = 0; fileList != null && j < fileList.length; j++) {
            // File names in the control file are relative to the unpack folder.
            String fileName = StringUtils.concatPath(dir, fileList[j]
                .getValue());
            // Rejects entries such as "../x" or absolute paths that resolve outside the unpack
            // folder. One bad entry aborts the whole import through the exception.
            if (!isInsideDir(dir, fileName)) {
              throw new AustinException("Invalid file name in import control file ["
                  + fileList[j].getValue() + "]"); // NOI18N
            }
            fileNames.add(fileName);
          }
          // Add the object type and the list of files
          importObjTypes.put(objType, fileNames);
        }
      }
    } catch (FileNotFoundException fne) {
      // The map has not been created at this point, so null is returned.
      expimpLogger.logError(context,
          "Invalid archive file [import control file not found]");
      logger.error(
          "EnvironmentImporter: Unable to find the import control file", fne);
    }
    return importObjTypes;
  }

  /**
   * Checks whether a file path lies within the given directory.
   * 
   * @param dir
   *          the directory
   * @param fileName
   *          the file path
   * @return true if the file is inside the directory
   * @throws AustinException
   *           if the paths cannot be resolved
   */
  private static boolean isInsideDir(final String dir, final String fileName)
      throws AustinException {
    try {
      // Canonical paths resolve "..", "." and links before the prefix test.
      String basePath = new File(dir).getCanonicalPath();
      String filePath = new File(fileName).getCanonicalPath();
      // The trailing separator stops a sibling folder from matching, e.g. base /tmp/a must not
      // accept /tmp/ab/x. The folder itself does not count as inside.
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath
          + File.separator;
      return filePath.startsWith(prefix);
    } catch (IOException e) {
      throw new AustinException("Unable to resolve path [" + fileName + "]"); // NOI18N
    }
  }

  /**
   * Method for returning an output message.
   * 
   * @return String the message
   */
  public String getReturnValue() {
    // "processing..." until execute has stored a result.
    return (null == m_sReturnValue ? "processing..." : m_sReturnValue);
  }

  /**
   * <code>deleteFiles</code> delete the content of a File while it's a
   * directory
   * 
   * @param file
   *          the path
   */
  private void deleteFiles(File file) {
    if (file.isDirectory()) {
      File[] temp = file.listFiles();
      for (int i = 0; i < temp.length; i++) {
        if (file.isFile()) {
          boolean delete = temp[i].delete();
        } else {
          deleteFiles(temp[i]);
        }
      }
    }
    boolean delete = file.delete();
  }

  /**
   * <code>getAddedParams</code> method. This job adds no parameters.
   * 
   * @return String[] an empty array
   */
  public String[] getAddedParams() {
    return new String[] {};
  }

  /**
   * <code>importPendingObjects</code> Handles the importing of the pending
   * object, since the design of importing the environment depends on objects
   * type in a specific order. Some of the objects cannot be imported because of
   * backreferences and circular dependencies.
   * 
   * @param context
   *          AustinContext
   * @param envcontainer
   *          the map with the objetc type and the object
   * @param prevObjSize
   *          object list size
   * @param expimpLogger
   *          expimpLogger
   * @throws AustinException
   *           AustinException
   */
  public void importPendingObjects(final AustinContext context,
      EnvObjectContainer envcontainer, final int prevObjSize,
      final ExportImportLogger expimpLogger) throws AustinException {
    // The progress total is reset to the number of types that still have pending objects.
    int size = envcontainer.getObjTypeSize();
    expimpLogger.setTotalObjType(size);
    expimpLogger.logStartAction(context, "Import of pending objects");
    ArrayList objTypes = envcontainer.getObjTypeList();
    for (int i = 0; i < ExportTypeEnum.dbNames.length; i++) {
      String item = ExportTypeEnum.dbNames[i];
      if (objTypes.contains(item)) {
        // Set the current object type in the container
        envcontainer.setType(item);
        IEnvImporter envimporter = ImportEnvFactory.getEnvImporter(item);
        if (envimporter != null) {
          // No file list is passed; this pass works only from what envcontainer holds.
          envimporter.importEnv(context, null, envcontainer, expimpLogger);
        }
      }
    }
    expimpLogger.logSuccessEndAction(context, "Import of pending objects");
    int objListSize = envcontainer.getCurrentObjectCount();
    // Recursion goes on only while the pending count strictly falls, so it ends after at most
    // prevObjSize passes. For example 5, then 3, then 3 stops with a failure log; 0 ends quietly.
    if (objListSize != 0 && objListSize < prevObjSize) {
      // Import again all the objects which are pending
      importPendingObjects(context, envcontainer, objListSize, expimpLogger);
    } else if (objListSize >= prevObjSize) {
      // Only logged, not thrown, so the caller still marks the job completed.
      expimpLogger.logFailedEndAction(context,
          "Import of pending objects. Unending recursions");
    }
  }

  /**
   * <code>getDescription</code> method.
   * 
   * @return String the job description
   */
  public String getDescription() {
    return "Import Company Environment";
  }

  /**
   * <code>getRequiredParams</code> method.
   * 
   * @return String[] the required parameter names
   */
  public String[] getRequiredParams() {
    return new String[] { "doc_store_path" };
  }

  /**
   * Method is called to find out how far along our process we are.
   * 
   * @return percent completed
   */
  public int getProgress() {
    if (m_progress == null) {
      return 0;
    }
    // Returns 0 until execute creates the progress object. The read is made while holding that
    // object's lock.
    synchronized (m_progress) {
      return m_progress.getPercentCompleted();
    }
  }

  /**
   * Method is called to terminate the job.
   * 
   * @return true if successful
   */
  public boolean _kill() {
    // The job cannot be stopped once started.
    return false;
  }

  /**
   * <code>EnvironmentImporter</code> main() to run from a command line.
   * 
   * @param args
   *          command line arguments
   */
  public static void main(String[] args) {
    AustinContext context = null;
    Object envcmpInst = null;
    // printUsage exits with code 0, so fewer than two arguments never reach the parsing.
    if (args.length < 2 || "--help".equals(args[0])) {
      printUsage(0);
    }

    HashMap params = TestUtils.parseInputParameters(args);
    String sCompanyCode = StringUtils.checkString(((String) params
        .get("companycode")));
    String zipfilePath = StringUtils.checkString(((String) params
        .get("zipfilepath")));
    try {
      // Any failure to build the context is reported as an unknown company code.
      context = AustinContext.getInitializedContext(sCompanyCode, "Admin");
    } catch (Exception e) {
      System.err
          .println("--- Unknown company code <" + sCompanyCode + ">");//NOI18N
      System.exit(0);
    }
    // The zip path is a local file. bCommandLine makes execute copy it and skip the job lookup and
    // the parameter count check.
    params.put("doc_store_path", zipfilePath);
    EnvironmentImporter env = new EnvironmentImporter();
    env.bCommandLine = true;
    env.execute(context, params);
    // Exits with 0 whatever the import result.
    System.exit(0);
  }

  /**
   * Simple member to print out a simple usage.
   * 
   * @param retValue
   *          of the program in case we exit ( System.exit(retValue) ).
   */
  public static void printUsage(final int retValue) {
    System.out.println("Usage:\n" + "-companycode=xxx\n" + "-zipfilepath=aaa"); // NOI18N
    System.exit(retValue);
  }
}
