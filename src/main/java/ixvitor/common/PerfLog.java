package ixvitor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.logger.Logger;

import ixvitor.interfaces.IPerfLog;
import ixvitor.interfaces.ISchedulePerfLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The context's perf log. Each step is one row: when it first started, how deep it was nested,
 * its total time and how often it ran. An iteration step run again at the same depth adds to its
 * row. The rows are kept in the order their steps began (an outer step before the steps inside
 * it), as PerfLogViewer reads them; dump stores them as a profile in the database.
 */
public class PerfLog implements IPerfLog {
    private static Logger logger = Logger.getLogger(PerfLog.class.getName());

    private AustinContext m_ctx;
    /** open steps, innermost first: {name, start time (Long), begin number (Long)} **/
    private LinkedList m_open = new LinkedList();
    private List m_rows = new ArrayList();
    private Map m_iterRows = new HashMap();
    private SchedulePerfLog m_scheduleLog = new SchedulePerfLog();
    private long m_begun = 0;

    public PerfLog(AustinContext ctx) {
        m_ctx = ctx;
    }

    /** one recorded step **/
    static class Row {
        long start;
        int depth;
        String name;
        long total;
        long count;
        long begun;
    }

    public void begin(String name) {
        m_open.addFirst(new Object[] { name, Long.valueOf(System.currentTimeMillis()), Long.valueOf(m_begun++) });
    }

    public void end(String name) {
        Object[] f = pop(name);
        if (f != null) {
            Row r = new Row();
            r.start = ((Long) f[1]).longValue();
            r.depth = m_open.size();
            r.name = name;
            r.total = System.currentTimeMillis() - r.start;
            r.count = 1;
            r.begun = ((Long) f[2]).longValue();
            m_rows.add(r);
        }
    }

    public void beginIteration(String name) {
        begin(name);
    }

    public void endIteration(String name) {
        Object[] f = pop(name);
        if (f != null) {
            long start = ((Long) f[1]).longValue();
            String key = m_open.size() + ":" + name;
            Row r = (Row) m_iterRows.get(key);
            if (r == null) {
                r = new Row();
                r.start = start;
                r.depth = m_open.size();
                r.name = name;
                r.begun = ((Long) f[2]).longValue();
                m_iterRows.put(key, r);
                m_rows.add(r);
            }
            r.total += System.currentTimeMillis() - start;
            r.count++;
        }
    }

    /** the innermost open step of that name, with the steps opened inside it closed unrecorded **/
    private Object[] pop(String name) {
        for (int i = 0; i < m_open.size(); i++) {
            Object[] f = (Object[]) m_open.get(i);
            if (f[0].equals(name)) {
                for (int k = 0; k <= i; k++) {
                    m_open.removeFirst();
                }
                return f;
            }
        }
        logger.debug("perf log: end of a step never begun: " + name);
        return null;
    }

    public void reset() {
        m_open.clear();
        m_rows.clear();
        m_iterRows.clear();
    }

    public void initSchedulePerfLogging() {
        m_scheduleLog = new SchedulePerfLog();
    }

    public ISchedulePerfLog getSchedulePerfLog() {
        return m_scheduleLog;
    }

    /** the recorded rows in the order their steps began, as {start ms, depth, name, total ms, count, average ms} **/
    public String[][] getRows() {
        ArrayList rows = new ArrayList(m_rows);
        Collections.sort(rows, new Comparator() {
            public int compare(Object a, Object b) {
                return Long.compare(((Row) a).begun, ((Row) b).begun);
            }
        });
        String[][] ret = new String[rows.size()][];
        for (int i = 0; i < ret.length; i++) {
            Row r = (Row) rows.get(i);
            ret[i] = new String[] { "" + r.start, "" + r.depth, r.name, "" + r.total, "" + r.count,
                                    "" + (r.count == 0 ? 0 : r.total / r.count) };
        }
        return ret;
    }

    /** stores the rows under a new profile id, in the context's transaction when one is open **/
    public void dump(int scheduleIndex, String description, String name) throws AustinException {
        String[][] rows = getRows();
        if (rows.length == 0) {
            return;
        }
        String[][] seq = m_ctx.getDBContext().executeQuery(QueryXML.PRF_GET_SEQUENCE, null, null);
        int profileId = Integer.parseInt(seq[0][0]);
        for (int i = 0; i < rows.length; i++) {
            m_ctx.getDBContext().executeUpdate(QueryXML.PRF_INSERT,
                new int[] { profileId, scheduleIndex, i, Integer.parseInt(rows[i][1]) },
                new String[] { rows[i][0], rows[i][2], rows[i][3], rows[i][4], rows[i][5], description, name },
                "perf log dump");
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        String[][] rows = getRows();
        for (int i = 0; i < rows.length; i++) {
            for (int d = 0; d < Integer.parseInt(rows[i][1]); d++) sb.append("  ");
            sb.append(rows[i][2]).append(": ").append(rows[i][3]).append(" ms, ").append(rows[i][4]).append("x\n");
        }
        return sb.toString();
    }

    /**
     * What a scheduled run reports besides timings: its percent complete and a debug log.
     */
    static class SchedulePerfLog implements ISchedulePerfLog {
        private int[] m_percent = { 0 };
        private StringBuffer m_debugLog = new StringBuffer();

        public int[] getPercentCompleteTracker() {
            return m_percent;
        }

        public void logPercentComplete(int a_percent) {
            m_percent[0] = a_percent;
        }

        public String getDebugLog() {
            return m_debugLog.toString();
        }

        public void logDebug(String a_sDebugMessage) {
            m_debugLog.append(a_sDebugMessage).append('\n');
        }

        /** writes the stored profile to the log **/
        public void dump(AustinContext a_ctx, int profileID, int subMenu, String a_sTitle, String a_sAltTag) {
            try {
                String[][] rows = austin.db.QueryExec.getPerfProfile(a_ctx, profileID);
                StringBuffer sb = new StringBuffer(a_sTitle == null ? "" : a_sTitle).append('\n');
                for (int i = 0; i < rows.length; i++) {
                    sb.append(rows[i][4]).append(": ").append(rows[i][5]).append(" ms, ").append(rows[i][6]).append("x\n");
                }
                logger.info(sb.toString());
            } catch (AustinException e) {
                logger.error("could not read perf profile " + profileID, e);
            }
        }
    }
}
