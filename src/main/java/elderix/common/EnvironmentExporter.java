/*
 * Exports a company's environment objects into a zip archive and uploads it to the document store,
 * and also offers a command-line entry that runs a script file against a company context.
 * startExport asks ExportEnvFactory for an exporter per object type in the container, and each
 * exporter writes files into a dated working directory under the supplier base directory. The
 * returned file lists feed createControlDoc, whose XML control file is written beside them;
 * compressFiles then zips and deletes each file, startExport uploads and deletes the archive, and
 * deleteEmptyDir removes the leftover directories. zipOut, m_dir, m_archiveFailed and expimpLogger
 * are instance state set by startExport and read by the private helpers, so concurrent exports on
 * one instance would share them.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.logger.Logger;
import austin.util.AustinReader;
import austin.util.AustinWriter;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.IProgress;
import austin.util.StringUtils;
import austin.util.TestUtils;
import austin.util.XMLUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import elderix.interfaces.IEnvExporter;
import elderix.utils.ExportImportLogger;

/**
 * Environment Exporter 
 */
public class EnvironmentExporter {

	private static Logger logger = Logger.getLogger(EnvironmentExporter.class.getName());

	public static final String TEMP_EXPORT_DIR = "impexp";

	/**
	 * Archive stream opened by startExport and written by compressFiles; it must be open before
	 * compressFiles runs.
	 */
	private ZipOutputStream zipOut;
	
	/**
	 * Working export root. It ends with '/' until just before archiving, when startExport strips
	 * it so compressFiles can append '/' and make entry paths relative by removing this prefix.
	 */
	private String m_dir;

	private ExportImportLogger expimpLogger;

	/**
	 * Set by compressFiles when it swallows an IOException; reset at the start of each export and
	 * checked after archiving.
	 */
	private boolean m_archiveFailed;

	/**
	 * Size of the read buffer allocated for each file copied into the archive.
	 */
	private static final int BUFFER_ZIP = 1000000;

	/**
	 * Returns the success message only after archiving and upload finish. Returns null when no
	 * type produced a file list, or on an AustinException or IOException, which are logged as a
	 * failed action. An error exporting one type is logged and skipped, so the other types still
	 * export.
	 */
	public String startExport(AustinContext _ctx, EnvObjectContainer _eoc, String s_fileName, IProgress progress) {


		// hashmap to store the list of files exported for each env object type
		HashMap<String, List<String>> m_envFiles = new HashMap<String, List<String>>();
		String filePath;
		String zipFileName;
		String zip_dir;
		
		filePath = StringUtils.checkString(s_fileName, "archives/EnvArchive.zip");
		expimpLogger = new ExportImportLogger(progress);
		m_archiveFailed = false;
		
		zipFileName = StringUtils.checkString(StringUtils.getNameFromPath(filePath), "EnvArchive.zip");
		zip_dir = StringUtils.getParentPath(filePath);
		
		// Drops a leading '/' from the archive's parent path before it is joined beneath the
		// working directory.
		if((zip_dir.length() > 0) && (zip_dir.charAt(0) == '/'))
		{
			zip_dir = zip_dir.substring(1);
		}
		
		String s_exportDir;
		String tmp = Const.TOP;
		
		StringBuffer csb_buf = new StringBuffer(Configuration.getValue("supplier_base_dir"));
		
		if (csb_buf.charAt(csb_buf.length() - 1) != '/')
			csb_buf.append("/");
		
		tmp = StringUtils.concatPath(tmp, csb_buf.toString());
		
		String dateString = _ctx.getDateContext().formatAustinFilename(new Date());
		// The working directory is <base>/<company>/<date>impexp/, so each run gets its own
		// date-stamped folder, and the archive's parent path is nested inside it for the
		// exporters.
		m_dir = StringUtils.concatPath(tmp, _ctx.getSecurityContext().getCompanyName() + "/" + dateString + TEMP_EXPORT_DIR + "/");
		s_exportDir = StringUtils.concatPath(m_dir, zip_dir);
		
		
		if (!StringUtils.isEmpty(s_exportDir))
			new File(s_exportDir).mkdirs();
		
		if (!s_exportDir.endsWith("/")) //$NON-NLS-1$
			s_exportDir = s_exportDir + '/';

		PrintWriter out = null;
		File file = null;
		try {

			try {

				expimpLogger.logStartAction(_ctx, "Export");
				expimpLogger.setTotalObjType(_eoc.getObjTypeSize());

				for (Iterator<String> it = _eoc.getObjTypes(); it.hasNext();) {
					String objName = it.next();
					IEnvExporter envExp = ExportEnvFactory.getEnvExporter(objName);

					if (envExp != null) {

						// The container is told the current type before its exporter reads it.
						_eoc.setType(objName);

						try {
							List<String> expObj = envExp.exportEnv(_ctx, _eoc, s_exportDir, expimpLogger);
							// Only types whose exporter returned a list are counted; an empty list
							// still counts as exported.
							if (expObj != null)
								m_envFiles.put(objName, expObj);
						} catch (AustinException _aEx) {
							expimpLogger.logError(_ctx, "ERROR exporting [" + objName + "]");
							logger.error("ERROR exporting [" + objName + "]", _aEx);
						}

					} else {
						expimpLogger.logError(_ctx, "No exporter exists for the object type = " + objName);
					}
				}

				// Export the company only if at least one object type was exported
				if (m_envFiles.size() == 0) {
					expimpLogger.logInfo(_ctx, "Company not exported");
					return null;
				}
				
				expimpLogger.logSuccessEndAction(_ctx, "Export");

				// The control file sits at the top of the working directory, so it is archived
				// along with the exported data.
				String destName = m_dir + "ImportEnvControl.xml";

				Document doc = createControlDoc(m_envFiles);
				
				out = new AustinWriter(destName);
				XMLUtils.write(doc, out);

				if (!zipFileName.endsWith(".zip")) {
					zipFileName = zipFileName + ".zip";
				}

				// The archive is created in the base directory, outside m_dir, so compressFiles
				// does not walk into the file it is writing.
				String zipFilePath = StringUtils.concatPath(tmp, zipFileName);
				zipOut = new ZipOutputStream(new FileOutputStream(zipFilePath));
				m_dir = m_dir.substring(0, m_dir.length() - 1);
				file = new File(m_dir);
				expimpLogger.logMessage(_ctx, "Archiving the exported files");

				compressFiles(_ctx, m_dir, file);
				// compressFiles reports failure only through this flag, so it is turned into an
				// IOException to reach the failed-export path below.
				if (m_archiveFailed) {
					throw new IOException("Error occurred while creating export archive");
				}
				expimpLogger.logMessage(_ctx, "Archiving completed");
				String docStoreFileName = StringUtils.concatPath(zip_dir, zipFileName);

				// Call to upload the file to docStore
				if (zipOut != null)
					zipOut.close();
				// The stream is closed just above so the archive is complete on disk before
				// upload; the local copy is deleted afterwards.
				expimpLogger.logMessage(_ctx, "Uploading the archived file to docstore at " + docStoreFileName);
				_ctx.getDocStoreMgr().upload(zipFilePath, docStoreFileName);
				expimpLogger.logMessage(_ctx, "Uploaded the archived file to docstore ");
				File f = new File(zipFilePath);
				f.delete();
								
			} catch (AustinException _aEx) {
				expimpLogger.logFailedEndAction(_ctx, "Export");
				logger.error("Error occurred while exporting company environment", _aEx);
				return null;
			}  catch (IOException e) {
				expimpLogger.logFailedEndAction(_ctx, "Export");
				logger.error("Could not write ImportEnvControl.xml file", e);
				return null;
			}

		} finally {
			if (out != null) {
				out.flush();
				out.close();
			}
			try {
				if (zipOut != null) {
					zipOut.close();
				}
				
				// By now compressFiles has deleted each archived file, so mainly directories
				// remain for deleteEmptyDir; errors from closing or deleting here are ignored.
				if (file != null) {
					deleteEmptyDir(file);
				}
			} catch (IOException _ioEx) {

			}
		}

		// Reached only when the export, archiving and upload completed. Failures and the case
		// where nothing was exported return null.
		return "Environment Export Successful";
	}

	/**
	 * Walks the directory depth-first, adding each regular file as an entry and deleting it once
	 * copied. Entry names drop the m_dir prefix: with m_dir "/b/c/impexp", file
	 * "/b/c/impexp/acct/x.xml" becomes entry "/acct/x.xml". An IOException ends only the directory
	 * level where it occurs; it sets m_archiveFailed and the walk of the parent levels continues.
	 */
	private void compressFiles(AustinContext _ctx, String sourceDir, File file) {
		byte content[] = new byte[1024];
		try {

			File fileArr[] = file.listFiles();
			for (int count = 0; fileArr != null && count < fileArr.length; count++) {
				if (fileArr[count].isDirectory()) {
					String newSourceDir = sourceDir + "/" + fileArr[count].getName();
					compressFiles(_ctx, newSourceDir, fileArr[count]);
				}
				if (fileArr[count].isFile()) {
					String zipEntryPath = StringUtils.replaceString(sourceDir, m_dir, "");
					String folderName = sourceDir + "/" + fileArr[count].getName();
					ZipEntry zipAdd = new ZipEntry(zipEntryPath + "/" + fileArr[count].getName());

					zipOut.putNextEntry(zipAdd);
					BufferedInputStream istream = new BufferedInputStream(new FileInputStream(fileArr[count]));
					try {
						byte buf[] = new byte[BUFFER_ZIP];
						int buf_len = -1;

						while ((buf_len = istream.read(buf)) != -1) {
							zipOut.write(buf, 0, buf_len);
						}

						buf = null;
						zipOut.closeEntry();
					} finally {
						istream.close();
					}
					// Deleted only after its entry has been fully written and closed.
					fileArr[count].delete();
				}
			}
		} catch (IOException e) {
			m_archiveFailed = true;
			expimpLogger.logError(_ctx, "Error occurred while creating export archive");
			logger.error("Error occurred while archiving...", e);
		}
	}

	/**
	 * Deletes the tree bottom-up and returns false at the first child that cannot be deleted; a
	 * plain file is simply deleted.
	 */
	private boolean deleteEmptyDir(File _file) throws IOException {
		if (_file.isDirectory()) {
			String[] children = _file.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteEmptyDir(new File(_file, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return _file.delete();
	}

	/**
	 * Builds the ImportList control document: root attributes for version, company name and
	 * creation time, then one Import element per exported type with type and enable="true"
	 * attributes, and a File child per exported path made relative by stripping m_dir. Import
	 * order follows HashMap iteration and is not fixed.
	 */
	private Document createControlDoc(HashMap envFiles) {
		String ROOT_TAG = "version";
		String COMPANY_NAME_TAG = "name";
		String CREATION_DATE_TAG = "CreatedDate";
		String OBJECT_NAME_TAG = "type";
		String ENABLE_TAG = "enable";
		String ROOT_ELEMENT = "ImportList";
		String OBJECT_ELEMENT = "Import";
		String OBJECT_CHILD = "File";
		
		String[] attribName = {OBJECT_NAME_TAG, ENABLE_TAG};
		String[] attribVal = {null, String.valueOf(true)};
		boolean[] isAttrbute = {true};
		
		String version = "4.2.0.17 ";
		Date date = new Date();

		Node objectElement;
		ArrayList fileList;
		String compName = "";

		Document doc = XMLUtils.createDocument(ROOT_ELEMENT);
		String fileName = "";
		Element root = doc.getDocumentElement();
		
		root.setAttribute(ROOT_TAG, StringUtils.getRidOfLessThan(version));
		root.setAttribute(COMPANY_NAME_TAG, compName);

		root.setAttribute(CREATION_DATE_TAG, date.toString());
		for (Iterator<String> it = envFiles.keySet().iterator(); it.hasNext();) {
			String objectType = it.next();

			if (objectType != null) {
				// The attribute value array is reused, so slot 0 is overwritten with each type
				// before its element is added.
				attribVal[0] = objectType;
				objectElement = XMLUtils.addElement(root, OBJECT_ELEMENT, null, attribName, attribVal, isAttrbute);
				fileList = (ArrayList) envFiles.get(objectType);
				for (int x = 0; x < fileList.size(); x++) {
					fileName = StringUtils.replaceString((String) fileList.get(x), m_dir, "");
					XMLUtils.addElement(objectElement, OBJECT_CHILD, fileName);
				}
			}
		}
		return doc;

	}

	/**
	 * Runs the script named by -scriptpath for the company in -companycode, with the "Admin"
	 * argument, binding the script's output, error and input to the console. No arguments or
	 * --help prints usage and exits with 0; any exception exits with 1.
	 */
	public static void main(String[] args) {
		String companyCode = null;
		String scriptPath = null;
		AustinContext ctx = null;

		try {
			if ((args.length < 1) || ("--help".equals(args[0])) ) {
				printUsage(0);
			}

			HashMap paramsMap = TestUtils.parseInputParameters(args);

			companyCode = StringUtils.checkString((String) paramsMap.get("companycode"));
			scriptPath = StringUtils.checkString((String) paramsMap.get("scriptpath"));

			try {
				ctx = AustinContext.getInitializedContext(companyCode, "Admin");
			} catch (Exception e) {	
				System.err.println("--- Unknown company code <" + companyCode + ">");
				// An unknown company ends the process with exit code 1.
				System.exit(1);
			}
			
			Script s = Script.getScript(ctx, new FileReader(scriptPath), false);

			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(System.out));
			hm.put(ScriptContextEnum.ERR_ENUM.db, new PrintWriter(System.err));
			hm.put(ScriptContextEnum.IN_ENUM.db, new AustinReader(System.in));
			
			s.run(ctx, hm);

		} catch (Exception exc) {
			System.err.println("Exception running the script: [" + scriptPath + "]");
			exc.printStackTrace();
			logger.error("Exception caught when excuting script:\n", exc);
			System.exit(1);
		} finally {
			// Exits with 0 whenever a context was created and the script completed.
			if (null != ctx) {
				System.exit(0);
			}
		}
	}

	/**
	 * Prints the accepted options and ends the process with the given code, so callers never
	 * continue past it.
	 */
	public static void printUsage(int exitCode) {

		System.out.println("Usage:\n" + "-companycode=xxx\n" + "-scriptpath=aaa");
		System.exit(exitCode);
	}	
}
