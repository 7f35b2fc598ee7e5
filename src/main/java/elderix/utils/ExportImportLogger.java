package elderix.utils;

import austin.context.AustinContext;
import austin.enum_.gen.AdminSvcTypeEnum;
import austin.util.IProgress;
import austin.util.StringUtils;
import austin.util.SynchProgress;

import java.util.Date;

import sollaro.util.SvcUtils;

import ixvitor.common.AustinTimer;

/**
 * Help class to log to the scheduler perf log or stdout.  Handles percent
 * completed if logging to the scheduler perf log so that the status is
 * displayed in the scheduler admin.
 */
public class ExportImportLogger {

	// whether or not to use the scheduler perf log
	private boolean m_bUseSchedLog;

	// total number of object types being imported.  used for calculating
	// the percent completed of the current import or export.
	private int totalObjTypes;

	// number of object types currently imported.  used for calculating
	// the percent completed.
	private int expimpObjCount;

	private IProgress progress;

	// timer to calculate how long an object type takes to import or export
	private AustinTimer timer = new AustinTimer();

	public ExportImportLogger() {
		// determining whether or not to use the scheduler perf
		if (
			(AdminSvcTypeEnum.SCHEDULER_ENUM.str.equals(SvcUtils.getCurrentSvcType()))
		) {
			m_bUseSchedLog = true;
		}
		totalObjTypes = 0;
		expimpObjCount = 0;
	}

	public ExportImportLogger(AustinContext ctx) {
		this(new SynchProgress(ctx));
	}

	public ExportImportLogger(IProgress progress) {
		this();
		this.progress = progress;
	}

	public void setTotalObjType(int totalObjTypes) {
		this.totalObjTypes = totalObjTypes;
	}

	public void logMessage(AustinContext ctx, String msg) {
		StringBuffer buf = new StringBuffer();
		buf.append(ctx.getDateContext().formatJava4HtmlDateTime3(new Date()));
		buf.append("   ");
		buf.append(msg);

		if (m_bUseSchedLog) {
			ctx.getPerfLog().getSchedulePerfLog().logDebug(buf.toString());
		}
		else {
			System.out.println(buf.toString());
		}
	}

	public void logMessage(AustinContext ctx, String msg, int section, int total) {
		if (m_bUseSchedLog && progress != null) {
			int percentComplete = (int) (
						(
							// for the current import, get how far along it is and add the extra which would be from
							// previous imports
							((float) section / total) + expimpObjCount) * 100 / totalObjTypes);

			// don't go above 100%
			if (percentComplete > 100) {
				percentComplete = 100;
			}
			progress.setPercentCompleted(percentComplete);
		}
		msg = StringUtils.padLeft(Integer.toString( section ), 8, ' ')
				+ " of " + StringUtils.padLeft(Integer.toString( total ), 8, ' ') + "     " + msg;

		logMessage(ctx, msg);
	}

	public void logStartAction(AustinContext ctx, String msg) {
		if (m_bUseSchedLog && expimpObjCount == 0 && progress != null) {
			progress.setPercentCompleted(0);
		}

		logMessage(ctx, "++++++++++ STARTED   " + msg);
		timer.start();
	}

	public void logSuccessEndAction(AustinContext ctx, String msg) {
		expimpObjCount++;

		if (m_bUseSchedLog && progress != null) {
			int percentComplete = (int) ((float) expimpObjCount / totalObjTypes * 100);

			if (percentComplete > 100) {
				percentComplete = 100;
			}
			progress.setPercentCompleted(percentComplete);
		}

		logMessage(ctx, "++++++++++ COMPLETED " + msg + " IN " + timer.stop() + " MILLISECONDS");
	}

	public void logFailedEndAction(AustinContext ctx, String msg) {
		logMessage(ctx, "++++++++++ FAILED    " + msg);
		expimpObjCount++;
	}

	public void logError(AustinContext ctx, String msg) {
		logMessage(ctx, "ERROR " + msg);
	}

	public void logInfo(AustinContext ctx, String msg) {
		logMessage(ctx, "INFO  " + msg);
	}

}
