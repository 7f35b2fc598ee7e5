/*
 * Receives remote calls for an EventProcessor and runs them on it. dispatch turns the caller's
 * method hash or index into one of five case numbers, reads the argument that stopSvc alone takes,
 * calls the matching EventProcessor method and writes its result to the call's result stream. Read
 * failures surface as UnmarshalException and write failures as MarshalException.
 */
package austin.event;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class EventProcessor_Skel implements Skeleton
{

    /**
     * Order matters: the case numbers 0 to 4 in dispatch follow this array's order.
     */
    private static final Operation[] operations = {
	new Operation("java.lang.String getSvcFullName()"),
	new Operation("java.lang.String getSvcStatus()"),
	new Operation("int getSvcType()"),
	new Operation("void heartBeat()"),
	new Operation("java.lang.String stopSvc(int)")
    };
    
    private static final long interfaceHash = 2910187143419452625L;

    public void dispatch(Remote paramRemote, RemoteCall paramRemoteCall, int paramInt, long paramLong)
	throws Exception
    {
	// A negative index means the caller sent a per-method hash in paramLong instead; each known
	// hash maps to its case number, and any other hash is rejected before the target is touched.
	if (paramInt < 0) {
	    if (paramLong == 6370588115186006811L) {
		paramInt = 0;
	    } else if (paramLong == -4118975457993685009L) {
		paramInt = 1;
	    } else if (paramLong == 7583552709494675988L) {
		paramInt = 2;
	    } else if (paramLong == -532352307178427674L) {
		paramInt = 3;
	    } else if (paramLong == -1456108963551397890L) {
		paramInt = 4;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative index, paramLong must instead equal the interface hash also kept in
	    // interfaceHash.
	    if (paramLong != 2910187143419452625L)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	EventProcessor localEventProcessor = (EventProcessor) paramRemote;
	int m;
	String s2;
	String s1;
	switch (paramInt) {
	case 0: 
	    // Released before the call because the first four methods take no arguments.
	    paramRemoteCall.releaseInputStream();
	    s2 = localEventProcessor.getSvcFullName();
	    try {
		ObjectOutput localObjectOutput = paramRemoteCall.getResultStream(true);
		localObjectOutput.writeObject(s2);
	    } catch (IOException localIOException1) {
		throw new MarshalException("error marshalling return", localIOException1);
	    }
	    break;
	case 1: 
	    paramRemoteCall.releaseInputStream();
	    s2 = localEventProcessor.getSvcStatus();
	    try {
		ObjectOutput localObjectOutput = paramRemoteCall.getResultStream(true);
		localObjectOutput.writeObject(s2);
	    } catch (IOException localIOException2) {
		throw new MarshalException("error marshalling return", localIOException2);
	    }
	    break;
	case 2: 
	    paramRemoteCall.releaseInputStream();
	    m = localEventProcessor.getSvcType();
	    try {
		ObjectOutput localObjectOutput = paramRemoteCall.getResultStream(true);
		localObjectOutput.writeInt(m);
	    } catch (IOException localIOException3) {
		throw new MarshalException("error marshalling return", localIOException3);
	    }
	    break;
	case 3: 
	    paramRemoteCall.releaseInputStream();
	    localEventProcessor.heartBeat();
	    try {
		// heartBeat returns void, so the result stream is opened with true to signal normal return
		// and nothing is written.
		ObjectOutput localObjectOutput = paramRemoteCall.getResultStream(true);
	    } catch (IOException localIOException4) {
		throw new MarshalException("error marshalling return", localIOException4);
	    }
	    break;
	case 4: 
	    int n;
	    try {
		// The int handle is read first; finally releases the input stream even when reading fails,
		// and a handle of -1 makes stopSvc stop the whole processor.
		ObjectInput localObjectInput = paramRemoteCall.getInputStream();
		n = localObjectInput.readInt();
	    } catch (IOException localIOException5) {
		throw new UnmarshalException("error unmarshalling arguments", localIOException5);
	    } finally {
		paramRemoteCall.releaseInputStream();
	    }
	    s1 = localEventProcessor.stopSvc(n);
	    try {
		ObjectOutput localObjectOutput = paramRemoteCall.getResultStream(true);
		localObjectOutput.writeObject(s1);
	    } catch (IOException localIOException6) {
		throw new MarshalException("error marshalling return", localIOException6);
	    }
	    break;
	default: 
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    public Operation[] getOperations()
    {
	// Cloned so callers cannot reorder the shared array that dispatch's numbering relies on.
	return (Operation[]) operations.clone();
    }
}
