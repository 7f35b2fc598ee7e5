/*
 * Server-side RMI dispatcher for Admin: it turns an incoming call into a method invocation on the
 * Admin object and writes the result back. dispatch resolves the operation number, reads the
 * arguments from the call's input stream, releases that stream, invokes the method, then opens a
 * normal result stream and writes the return value. getOperations exposes the signature table,
 * whose indices match the opnum cases.
 */
package sollaro.common;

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

import sollaro.util.RemoteValue;

public final class Admin_Skel implements Skeleton {
    /**
     * Array order defines the operation numbers: index 0 is abortSvc and index 6 is stopSvc,
     * matching the switch cases below.
     */
    private static final Operation[] operations = {
	new Operation("sollaro.util.RemoteValue abortSvc(java.lang.String)"),
	new Operation("java.lang.String getSvcFullName()"),
	new Operation("java.lang.String getSvcStatus()"),
	new Operation("int getSvcType()"),
	new Operation("void heartBeat()"),
	new Operation("sollaro.util.RemoteValue startSvc(java.lang.String, java.lang.String)"),
	new Operation("java.lang.String stopSvc(int)")
    };
    
    /**
     * Checked only when the caller sends a non-negative opnum; a different value means client and
     * server disagree on the interface.
     */
    private static final long interfaceHash = 7347606612941356687L;

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the method is named by hash; each known hash maps to an index in
	// operations, and an unknown hash fails as an unmarshal error.
	if (opnum < 0) {
	    if (hash == 1198082659978144946L) {
		opnum = 0;
	    } else if (hash == 6370588115186006811L) {
		opnum = 1;
	    } else if (hash == -4118975457993685009L) {
		opnum = 2;
	    } else if (hash == 7583552709494675988L) {
		opnum = 3;
	    } else if (hash == -532352307178427674L) {
		opnum = 4;
	    } else if (hash == 3111320880765584168L) {
		opnum = 5;
	    } else if (hash == -1456108963551397890L) {
		opnum = 6;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// The cast throws ClassCastException if this skeleton is paired with any object other than an
	// Admin.
	Admin server = (Admin) obj;
	switch (opnum) {
	case 0:
	    {
		String $param_String_1;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Released in finally so the input side closes before the server method runs, and also
		    // when unmarshalling fails.
		    call.releaseInputStream();
		}
		RemoteValue $result = server.abortSvc($param_String_1);
		try {
		    // Passing true marks a normal return rather than an exceptional one; exceptions thrown
		    // by the server method itself propagate out of dispatch instead.
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 1:
	    {
		call.releaseInputStream();
		String $result = server.getSvcFullName();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 2:
	    {
		call.releaseInputStream();
		String $result = server.getSvcStatus();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 3:
	    {
		call.releaseInputStream();
		int $result = server.getSvcType();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    // A primitive int goes through writeInt instead of writeObject.
		    out.writeInt($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 4:
	    {
		call.releaseInputStream();
		server.heartBeat();
		try {
		    // The stream is opened even with nothing to write, since opening it signals a
		    // completed void call.
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 5:
	    {
		String $param_String_2;
		String $param_String_3;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_2 = (String) in.readObject();
		    $param_String_3 = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		RemoteValue $result = server.startSvc($param_String_2,
						      $param_String_3);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 6:
	    {
		int $param_int_1;
		try {
		    ObjectInput in = call.getInputStream();
		    // Only readInt is used here, so no ClassNotFoundException can arise.
		    $param_int_1 = in.readInt();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		String $result = server.stopSvc($param_int_1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	default:
	    throw new UnmarshalException("invalid method number");
	}
	
    }

    public Operation[] getOperations() {
	// Returns a copy so callers cannot reorder the shared array that defines the operation
	// numbers.
	return (Operation[]) operations.clone();
    }
}
