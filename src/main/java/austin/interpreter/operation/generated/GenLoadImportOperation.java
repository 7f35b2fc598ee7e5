/*
 * Registers a feed file for a named import. It takes the file name from a path, finds the feed by
 * name, and stores the file against that feed's id through Aggregation.storeFtfForFeed. The
 * outcome is returned as the string "Done" or "Error" rather than thrown.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.Aggregation;
import welvelix.common.Feed;

public class GenLoadImportOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopSImportName = null;
	protected IOperation m_iopSPath = null;
	
	protected void _init(ArrayList inList) throws AustinException {
		m_iopSImportName = (IOperation)inList.get(0);
		m_iopSPath = (IOperation)inList.get(1);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {
		
		AustinContext ctx = (AustinContext) getVariable(context, ScriptContextEnum.CTX_ENUM.db);
		String sImportName = m_iopSImportName != null ? (String) m_iopSImportName.invoke(context) : null;
		String sPath = m_iopSPath != null ? (String) m_iopSPath.invoke(context) : null;
	
		try {
			int lastPart = sPath.lastIndexOf("/");
			// The file name is the text after the last slash; e.g. "/data/in/items.csv" gives
			// lastPart 8 and "items.csv", while a path with no slash gives -1 and the whole path.
			String sFilename = sPath.substring(lastPart+1);
			Feed feed = Feed.getByName(ctx, sImportName);
			Aggregation.storeFtfForFeed(ctx, feed.getFeedId(), sFilename, sPath);
			System.out.println("+++ Loaded feed file <"+sPath+"> for <"+sImportName+">");
			return "Done";
		} catch (Throwable e) {
			System.out.println("--- Failed to load feed file <"+sPath+"> for <"+sImportName+">");
			e.printStackTrace();
			return "Error";
		}
	}
}
