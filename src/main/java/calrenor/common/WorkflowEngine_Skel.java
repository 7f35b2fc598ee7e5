/*
 * Server-side RMI dispatcher for WorkflowEngine: dispatch maps an incoming call to one of five
 * operations, unmarshals any argument, invokes the engine method and marshals its result.
 * Operation numbers 0 to 4 follow the order of the operations array and select the matching switch
 * case.
 */
package calrenor.common;

public final class WorkflowEngine_Skel
    implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("java.lang.String getSvcFullName()"),
        new java.rmi.server.Operation("java.lang.String getSvcStatus()"),
        new java.rmi.server.Operation("int getSvcType()"),
        new java.rmi.server.Operation("void heartBeat()"),
        new java.rmi.server.Operation("java.lang.String stopSvc(int)")
    };
    
    private static final long interfaceHash = 2910187143419452625L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a clone so callers cannot replace entries of the shared static array.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller names the method by its per-method hash, which is mapped
	// to an operation number here, and an unknown hash is rejected; a non-negative opnum is
	// accepted only when the whole-interface hash matches.
	if (opnum < 0) {
	    if (hash == 6370588115186006811L) {
		opnum = 0;
	    } else if (hash == -4118975457993685009L) {
		opnum = 1;
	    } else if (hash == 7583552709494675988L) {
		opnum = 2;
	    } else if (hash == -532352307178427674L) {
		opnum = 3;
	    } else if (hash == -1456108963551397890L) {
		opnum = 4;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	WorkflowEngine server = (WorkflowEngine) obj;
	switch (opnum) {
	case 0: // getSvcFullName()
	    {
		// There are no arguments to read, so the input stream is released before the engine method
		// runs.
		call.releaseInputStream();
		java.lang.String $result = server.getSvcFullName();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 1: // getSvcStatus()
	    {
		call.releaseInputStream();
		java.lang.String $result = server.getSvcStatus();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 2: // getSvcType()
	    {
		call.releaseInputStream();
		int $result = server.getSvcType();
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeInt($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 3: // heartBeat()
	    {
		call.releaseInputStream();
		server.heartBeat();
		try {
		    // heartBeat returns nothing, but the result stream is still opened so the caller
		    // receives a normal-return reply.
		    java.io.ObjectOutput out = call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 4: // stopSvc(int)
	    {
		int $param_int_1;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_int_1 = in.readInt();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Runs even when reading the int fails, so the input stream is always released.
		    call.releaseInputStream();
		}
		java.lang.String $result = server.stopSvc($param_int_1);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
