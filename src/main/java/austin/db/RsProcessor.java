/*
 * Adapts an IRecordProcessor to AbstractRsProcessor. Each processRecord call is passed unchanged,
 * with its context and result set, to the processor given at construction.
 */
package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;

/**
 * delegates record processing to an IRecordProcessor
**/
public class RsProcessor
    extends AbstractRsProcessor {

    static private final String cvsHeader =
        "$Header: "
        + "//depot/dev/release/4_2_0/main/"
        + "src/java/austin/db/RsProcessor.java#1 $";

    static private final String cvsTagName = "$Name$";

    private IRecordProcessor m_recordProcessor;

    public RsProcessor(IRecordProcessor recordProcessor) {
        m_recordProcessor = recordProcessor;
    }

    /**
     * A private no-argument constructor leaves m_recordProcessor null, so only the public
     * constructor gives a usable instance.
     */
    private RsProcessor(){}

    public Object processRecord(AustinContext context, java.sql.ResultSet rs)
        throws AustinException, java.sql.SQLException
    {
        return m_recordProcessor.processRecord(context, rs);
    }
}
