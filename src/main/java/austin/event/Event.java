package austin.event;

import java.util.Date;
import java.util.HashMap;

public class Event {

	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/event/Event.java#1 $";
	private static final String cvsTagName = "$Name:  $";

	//***********************************************
	// Internal
	//***********************************************	

	public int 					_db_id;			// Internal: database id

	//***********************************************
	// General
	//***********************************************
	public int 					id; 			// System (XML) Id associated with this event

	//***********************************************
	// Parameters which are not set by generic code
	//***********************************************	
	public String 				message; 		// Message which will eventually be displayed to end user
	public int 					userId; 		// CMP-ID of the user who is the subject of this event (if applicable)
	public int 					cmpId; 			// CMP-ID of the user who triggered this event
	public java.util.Date 		timeStamp; 		// Timestamp of the event

	//***********************************************
	// Parameters which are set by generic code
	//***********************************************	
	public HashMap vars; 						// Generic hashmap which stores all parameters of the current message.

	//***********************************************
	// Constructor
	//***********************************************
	public Event(int _db_id, int id, String message, int userId, int cmpId, java.util.Date timeStamp) 
	{
		this._db_id = _db_id;
		this.id = id;
		this.message = message;
		this.userId = userId;
		this.cmpId = cmpId;
		this.timeStamp = timeStamp;
		
		vars= new HashMap();

	}
	
	//*****************************************
	// Create a copy of this event including
	// all of its parameters.
	//*****************************************
	public Event copy() {
		
		// The copy shares this event's Date object for timeStamp. Scalar fields are copied by
		// value.
		Event e = new Event(_db_id, id, message, userId, cmpId, timeStamp);

		// Then copy each parameter (if any) into the new event
		Object[] keys = vars.keySet().toArray();
		for (int i=0;i<keys.length;i++) {
			// Each parameter is re-added through addParam, so the copy gets new EventParams
			// objects. view is turned back into the "true"/"false" string that the EventParams
			// constructor parses.
			EventParams ep = (EventParams) vars.get(keys[i]+"");
			e.addParam( keys[i]+"", ep.type, ep.value, ""+(ep.view ? "true" : "false"));
		}	
		
		return e;
		
	}

	//***********************************************
	// Internal helper function
	//***********************************************
	public String[] getParamNames()
	{
		// Names come in HashMap iteration order, not insertion order. The cast fails if a
		// non-String key was put straight into the public vars map.
		Object[] names = vars.keySet().toArray();
		String[] sNames = new String[names.length];
		for (int i=0;i<names.length;i++)
			sNames[i] = (String)names[i];
		return sNames;
	}


	//*********************************************************
	// Returns all the parameters in one long string seperated
	// in name value pair format.
	//*********************************************************
	public String getNameValueString() {
		// Names and values alternate, joined by "|". For example, a=1 and b=2 give "a|1|b|2" (pair
		// order follows the HashMap). An event with no parameters gives "".
		Object[] names = vars.keySet().toArray();
                String nvstring = "";
                for (int i=0;i<names.length;i++) {
                        // Note that if we have multiple parameters, we seperate them with a |
                        nvstring += (""+(i>0?"|":"")+(String)names[i]+"|"+((EventParams)vars.get(names[i])).value);
                }

                return nvstring;
	}


	//***********************************************
	// General inquiry methods
	//***********************************************

	public boolean containsName(String name) { return vars.containsKey(name); }

	//***********************************************
	// General parameter methods
	//***********************************************
	public void addParam(String name, String type, String value, String view)
	{ vars.put(name, new EventParams(type, value, view)); }

	/**
	 * A missing name gives "" rather than null. getParamType does the same, and isParamViewable
	 * gives false.
	 */
	public String getParamValue(String name)
	{ Object o = vars.get(name); return (o == null) ? "" : ((EventParams)o).value; }

	public String getParamType(String name)
	{ Object o = vars.get(name); return (o == null) ? "" : ((EventParams)o).type; }

	public boolean isParamViewable(String name)
	{ Object o = vars.get(name); return (o == null) ? false : ((EventParams)o).view; }


	//***********************************************
	// Inner-class representation of EventParams
	//***********************************************	
	public class EventParams {
		public String type;
		public String value;
		public boolean view;
		/**
		 * Only the exact, case-sensitive string "true" makes the parameter viewable. A null view
		 * throws NullPointerException.
		 */
		public EventParams(String type, String value, String view) { 
			this.type = type;
			this.value = value;
			if (view.equals("true"))
				this.view = true;
			else
				this.view = false;
		}
	}


	//***********************************************
	// Main method unit test
	//***********************************************
	public static class UnitTest01 {
		public static void main(String[] args) {
		
			final int count = 10;
			
			System.out.println("Starting");
			
			// The test adds 20 parameters (foo0..foo9 and bar0..bar9) before copying.
			Event e = new Event(1, 1, "This is just a friendly (userfriendly.org) test", 2220011, 2220001, new java.util.Date());
			for (int i=0;i<count;i++) {
				e.addParam("foo"+i, "int", ""+i, "true");
			}
			for (int i=0;i<count;i++) {
				e.addParam("bar"+i, "string", "number"+i, "true");
			}

			Event nE = e.copy();
			Event kE = null;

			System.out.println(
				nE.message+" "+
				nE.timeStamp+" "+
				nE.userId+" "+
				nE.cmpId
			);

			// Parameters are listed from the copy, to show that copy carried all of them over.
			String names[] = nE.getParamNames();
			for (int i=0;i<names.length;i++) {
				System.out.println(names[i]+" "+nE.getParamType(names[i])+" "+nE.getParamValue(names[i]));
			}

			// Finally exit
			System.exit(1);
		}
	}
	
}
