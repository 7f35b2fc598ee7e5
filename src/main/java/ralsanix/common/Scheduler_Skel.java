/*
 * Serves incoming RMI calls for a Scheduler object. dispatch first resolves which method is
 * wanted. A negative opnum is looked up by its per-method hash; any other opnum is accepted only
 * when the interface hash matches. It then reads any int argument from the call's input stream and
 * releases that stream. Finally it invokes the matching Scheduler method and writes the return
 * value to the result stream, wrapping stream failures in UnmarshalException or MarshalException.
 */
package ralsanix.common;

public final class Scheduler_Skel implements java.rmi.server.Skeleton {
	/**
	 * The position of each entry is its operation number 0–6, which must line up with the cases in
	 * dispatch's switch.
	 */
	private static final java.rmi.server.Operation[] operations = {
		new java.rmi.server.Operation("ralsanix.common.RunningInfo getRunningInfo()[]"),
		new java.rmi.server.Operation("ralsanix.common.RunningInfoPlus getRunningInfoPlusByJobId(int)"),
		new java.rmi.server.Operation("java.lang.String getSvcFullName()"),
		new java.rmi.server.Operation("java.lang.String getSvcStatus()"),
		new java.rmi.server.Operation("int getSvcType()"),
		new java.rmi.server.Operation("void heartBeat()"),
		new java.rmi.server.Operation("java.lang.String stopSvc(int)")
	};
	
	/**
	 * Compared only when the caller supplies a non-negative opnum.
	 */
	private static final long interfaceHash = -8611625710449034775L;
	
	public java.rmi.server.Operation[] getOperations() {
		// A clone is returned so callers cannot change the shared static array.
		return (java.rmi.server.Operation[]) operations.clone();
	}
	
	public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
		throws java.lang.Exception
	{
		// A negative opnum means the method is identified by its hash instead; each known hash is
		// mapped to its index in operations, and any other hash is rejected.
		if (opnum < 0) {
			if (hash == 7334508312619642979L) {
				opnum = 0;
			} else if (hash == -1901726301085846774L) {
				opnum = 1;
			} else if (hash == 6370588115186006811L) {
				opnum = 2;
			} else if (hash == -4118975457993685009L) {
				opnum = 3;
			} else if (hash == 7583552709494675988L) {
				opnum = 4;
			} else if (hash == -532352307178427674L) {
				opnum = 5;
			} else if (hash == -1456108963551397890L) {
				opnum = 6;
			} else {
				throw new java.rmi.UnmarshalException("invalid method hash");
			}
		} else {
			if (hash != interfaceHash)
				throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
		}

		// Throws ClassCastException if obj is not a Scheduler.
		Scheduler server = (Scheduler) obj;
		switch (opnum) {
		case 0:
			{
				// No arguments, so the input stream is released before the server method runs.
				call.releaseInputStream();
				ralsanix.common.RunningInfo[] result = server.getRunningInfo();
				try {
					// getResultStream(true) signals a normal return before the value is written.
					call.getResultStream(true).writeObject(result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				}
			}
			break;

		case 1:
			{
				int arg1;
				// The int is read as a raw primitive, and the finally block releases the input
				// stream even when reading fails.
				try {
					java.io.ObjectInput in = call.getInputStream();
					arg1 = in.readInt();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				ralsanix.common.RunningInfoPlus result = server.getRunningInfoPlusByJobId(arg1);
				try {
					call.getResultStream(true).writeObject(result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				}
			}
			break;

		case 2:
			{
				call.releaseInputStream();
				java.lang.String result = server.getSvcFullName();
				try {
					call.getResultStream(true).writeObject(result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				}
			}
			break;

		case 3:
			{
				call.releaseInputStream();
				java.lang.String result = server.getSvcStatus();
				try {
					call.getResultStream(true).writeObject(result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				}
			}
			break;

		case 4:
			{
				call.releaseInputStream();
				int result = server.getSvcType();
				try {
					java.io.ObjectOutput out = call.getResultStream(true);
					// A primitive int return is written with writeInt rather than writeObject.
					out.writeInt(result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				}
			}
			break;

		case 5:
			call.releaseInputStream();
			server.heartBeat();
			try {
				// The method returns void, so the result stream is opened to signal a normal
				// return and nothing is written to it.
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;

		case 6:
			{
				int arg1;
				try {
					java.io.ObjectInput in = call.getInputStream();
					arg1 = in.readInt();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
				} finally {
					call.releaseInputStream();
				}
				java.lang.String result = server.stopSvc(arg1);
				try {
					call.getResultStream(true).writeObject(result);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException("error marshalling return", e);
				}
			}
			break;

		default:
			// Reached when a non-negative opnum above 6 arrives with a matching interface hash.
			throw new java.rmi.UnmarshalException("invalid method number");
		}
	}
	
}
