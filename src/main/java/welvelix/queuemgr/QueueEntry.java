/*
 * Holds one outbound document job as public fields set once by the constructor: requesting user,
 * effective company, distribution name, group and message, and document store paths, which
 * QueueMgr leaves null when it is given no documents.
 */
package welvelix.queuemgr;

/*
 * This is the basic QueueEntry
 *
 */

public class QueueEntry {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/queuemgr/QueueEntry.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    public int userId;
    public int effCmpId;

    public String dist;
    public String distGrp;
    public String message;
    public String[] m_aDocStorePaths;

    public QueueEntry(int userId, int effCmpId, String sDist, String sDistGrp, String sMess, String[] aPaths) {
        this.userId = userId;
        this.effCmpId = effCmpId;
        this.dist = sDist;
        this.distGrp = sDistGrp;
        this.message = sMess;
        this.m_aDocStorePaths = aPaths;
    }
}
