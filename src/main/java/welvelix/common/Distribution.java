package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.LocModeEnum;
import austin.error.AustinException;
import austin.gendb.GenDisDglDistributionListTable;
import austin.gendb.GenDisDstMktDistribution;
import austin.gendb.GenDisDstMktDistributionTable;
import austin.util.Checks;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.util.HashMap;
import java.util.StringTokenizer;

import cyvalor.interfaces.INamed;

/**
*
* This is the destination of a various types of mailings.
*/
public class Distribution implements INamed
{

	/**
	 * Expanded by the version-control system on checkout.
	 */
	private static final String cvsHeader =
		"$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/Distribution.java#2 $";
	private static final String cvsTagName = "$Name:  $";


	/**
	 * Backing record. Every getter and setter goes through it, so a null here makes them throw
	 * NullPointerException.
	 */
	public GenDisDstMktDistribution thisDist = null;
	/**
	 * Set only by a setter whose new value differs from the stored one. commitToDb updates an
	 * existing row only when this is true.
	 */
	private boolean modified = false;

	public Distribution()
	{
		invalidate();
	}

	/**
	 * Wraps the given record rather than a copy, so setters change the caller's record too.
	 */
	public Distribution (GenDisDstMktDistribution theGenDist)
	{
		thisDist = theGenDist;
	}

	/**
	 * Both objects then share one record. This object's modified flag is left as it was.
	 */
	public void set(Distribution theDest)
	{
		this.thisDist = theDest.thisDist;
	}
	// ------------------------- Getters ----------------------------

	public String getType ()
	{
		return "Distribution";
	}

	/**
	 * @return true if this object has been "set" to have actual data
	 */
	public boolean isValid()
	{
		// True whenever a backing record exists. invalidate() always supplies one.
		if(thisDist != null)
			return true;
		return false;
	}

	// ------------------------- Getters ----------------------------

	/**
	*
	* @return Name of the broadcast delivery object.
	*/
	public String getName ()
	{
		return thisDist.getDistributionName();
	}

	/**
	*
	* @return Company id of this BCD object
	*/
	public int getCompanyId(){
		return thisDist.getCompanyId();
	}

	/**
	*
	* @return Delivery id of this BCD object
	*/
	public int getDistributionId()
	{
		return thisDist.getDistributionId();
	}

	/**
	*
	* @return Destination name of thisBCD object
	*/
	public String getDistributionName()
	{
		return thisDist.getDistributionName();
	}

	/**
	*
	* @return Destination type of thisBCD object
	*/
	public String getDestinationType()
	{
		return thisDist.getDestination();
	}

	/**
	*
	* @return Delivery type of thisBCD object
	*/
	public String getDistributionType()
	{
		return thisDist.getType();
	}

	/**
	 *
	 * @return email address(es) associated with this delivery object
	 */
	public String getEmail()
	{
		return thisDist.getEmail();
	}

	/**
	*
	* @return Hostname of thisBCD object
	*/
	public String getHostname()
	{
		return thisDist.getHostname();
	}

	/**
	*
	* @return Userid of thisBCD object
	*/
	public String getUserid(){
		return thisDist.getUserid();
	}

	/**
	*
	* @return Password of thisBCD object (this.password)
	*/
	public String getPassword()
	{
		return thisDist.getPassword();
	}

	/**
	*
	* @return Path of thisBCD object
	*/
	public String getPath(){
		return thisDist.getPath();
	}

	/**
	 * @return Local path for ftp pushes
	 */
	public String getLocalPath(){
		return thisDist.getLocalpath();
	}
	
	/**
	 * @return string representing who to say the message is "from"
	 */
	public String getFrom()
	{
		return thisDist.getFrom();
	}
	
	/**
	 * @return string representing who to say the message is "to"
	 */
	public String getTo()
	{
		return thisDist.getTo();
	}
	
	/**
	 * @return subject for the messages we send
	 */
	public String getSub()
	{
		return thisDist.getSub();
	}

	// ------------------------- Setters ----------------------------

	/**
	*
	* @param  value is the name of the broadcast delivery object.
	*/
	public void setName (String value)
	{
		// A null value throws NullPointerException before anything changes. A stored null counts
		// as different, so it marks the object modified. Every String setter below follows the
		// same rule.
		if (!value.equals(thisDist.getDistributionName()))
		{
			modified = true;
			thisDist.setDistributionName(value);
		}
	}

	public void setCompanyId (int companyidValue)
	{
		if(companyidValue != thisDist.getCompanyId()){
			modified = true;
			thisDist.setCompanyId(companyidValue);
		}
	}

	/**
	*
	* @param  deliveryidValue is the id assigned to this object
	*/
	public void setDistributionId (int deliveryidValue)
	{
		if(deliveryidValue != thisDist.getDistributionId())
		{
			modified = true;
			thisDist.setDistributionId(deliveryidValue);
		}
	}

	/**
	*
	* @param  value is the name of this BCD delivery object
	*/
	public void setDistributionName(String value) {
		if (!value.equals(thisDist.getDistributionName()))
		{
			modified = true;
			thisDist.setDistributionName(value);
		}
	}

	/**
	*
	* @param  value is the Destination type of this BCD delivery object
	*/
	public void setDestinationType(String value)
	{
		if (!value.equals(thisDist.getDestination())) {
			modified = true;
			thisDist.setDestination(value);
		}
	}

	/**
	*
	* @param  value is the Delivery type of this BCD bcddeliveryObj object
	*/
	public void setType(String value)
	{
		if (!value.equals(thisDist.getType()))
		{
			modified = true;
			thisDist.setType(value);
		}
	}

	/**
	 *
	 * @param value containing the email address(es) related to
	 * this record
	 */
	public void setEmail(String value)
	{
		if ( !value.equals(thisDist.getEmail()) )
		{
			modified = true;
			thisDist.setEmail(value);
		}
	}

	/**
	*
	* @param  value is the Hostname of the BCD bcddeliveryObj object
	*/
	public void setHostname(String value)
	{
		if (!value.equals(thisDist.getHostname()))
		{
			modified = true;
			thisDist.setHostname(value);
		}
	}

	/**
	*
	* @param  value is the Userid of the BCD bcddeliveryObj object
	*/
	public void setUserid(String value)
	{
		if (!value.equals(thisDist.getUserid()))
		{
			modified = true;
			thisDist.setUserid(value);
		}
	}

	/**
	*
	* @param  value is the password of thisBCD object (this.password)
	*/
	public void setPassword(String value)
	{
		if (!value.equals(thisDist.getPassword()))
		{
			modified = true;
			thisDist.setPassword(value);
		}
	}

	/**
	*
	* @param  value is the path of thisBCD object (this.path)
	*/
	public void setPath(String value)
	{
		if (!value.equals(thisDist.getPath()))
		{
			modified = true;
			thisDist.setPath(value);
		}
	}

	/**
	 * @param value to set the local path to
	 */
	public void setLocalPath(String value){
		if (!value.equals(thisDist.getLocalpath())){
			modified = true;
			thisDist.setLocalpath(value);
		}
	}
	
	/**
	 * @param value containing what to put in the "From" (F:) 
	 * field of an email message
	 */
	public void setFrom(String value)
	{
		if ( !value.equals(this.thisDist.getFrom()) )
		{
			modified = true;
			this.thisDist.setFrom(value);
		}
	}
	
	/**
	 * @param value containing what to put in the "To" (T:) 
	 * field of an email message
	 */
	public void setTo(String value)
	{
		if ( !value.equals(this.thisDist.getTo()) )
		{
			modified = true;
			this.thisDist.setTo(value);
		}
	}

	/**
	 * @param value containing what to put in the "Subject" (S:)
	 * field of an email message
	 */
	public void setSub(String value)
	{
		if ( !value.equals(this.thisDist.getSub()) )
		{
			modified = true;
			this.thisDist.setSub(value);
		}
	}
	
	// ------------------------- Operations ---------------------------

	public void invalidate()
	{
		// A fresh record gets the type whose db name is "E". The flag is cleared because
		// commitToDb decides between insert and update by the id, not by this flag.
		thisDist = new GenDisDstMktDistribution();
		thisDist.setType(LocModeEnum.getEnumFromDbName("E").db);
		modified = false;
	}

	/**
	 * Looks up within ctx.getCompanyId(). Returns null when there is no such row.
	 */
	public static Distribution getById(AustinContext ctx, int id) throws AustinException
	{
    	GenDisDstMktDistribution theGenDist =
    				GenDisDstMktDistributionTable.getById(ctx,ctx.getCompanyId(),id);
    	Distribution theDist = null;
    	if(theGenDist == null)
    	{ 
    		return(null);
    	}
    	else
    	{
    		theDist = new Distribution(theGenDist);
    	}
    	return(theDist);
    }

	public static Distribution getByName (AustinContext context, String name)
		throws AustinException
	{
		GenDisDstMktDistribution theGenDist = GenDisDstMktDistributionTable
			.getByName(context, context.getCompanyId(), name);

		if (theGenDist == null)
		{
			return null;
		}
		else
		{
			return new Distribution(theGenDist);
		}
	}

	/**
	 * Ids are separated by '|'. StringTokenizer skips empty tokens, so "12||7" gives an array of
	 * two. An id with no row leaves a null element.
	 */
	public static Distribution[] getByIdList (AustinContext context, String idList)
	throws AustinException
	{
		if (idList == null || idList.length() == 0)
		{
			return new Distribution[0];
		}

		StringTokenizer st = new StringTokenizer(idList, "|");
		Distribution[] dists = new Distribution[st.countTokens()];

		int i = 0;
		while (st.hasMoreTokens())
		{
			dists[i++] = getById(context, Checks.checkDistId(st.nextToken()));
		}

		return dists;
	}

	public static Distribution[] getByNameList (AustinContext ctx,
		String nameList) throws AustinException
	{
		if (nameList == null || nameList.length() == 0)
		{
			return new Distribution[0];
		}

		// Names are split on U+F8FF instead of '|', so a name may contain '|'. An unknown name
		// leaves a null element.
		StringTokenizer st = new StringTokenizer(nameList, "\uf8ff");
		Distribution[] dests = new Distribution[st.countTokens()];

		int i = 0;
		while (st.hasMoreTokens())
		{
			dests[i++] = Distribution.getByName(ctx, st.nextToken());
		}

		return dests;
	}

	public static Distribution[] getByCompany(AustinContext ctx, int companyid)
		throws AustinException
	{
		GenDisDstMktDistribution[] theGenDist =
			GenDisDstMktDistributionTable.getByCompany(ctx, companyid);

    	// Returns null rather than an empty array when the company has no rows, unlike the list
    	// lookups above.
    	if (theGenDist == null || theGenDist.length == 0) {
    		return null;
    	}
    	else {
    		Distribution[] theDist = new Distribution[theGenDist.length];
    		for (int i = 0; i < theDist.length; i++) {
    			theDist[i] = new Distribution(theGenDist[i]);
    		}
    		return theDist;
    	}
    }

	public static void deleteById(AustinContext ctx, int id)
		throws AustinException
	{
    	// Uses the effective company from the security context, whereas getById uses
    	// ctx.getCompanyId().
    	int compid = ctx.getSecurityContext().getEffCmpId();

        // The distribution row and its group-list memberships are removed together and committed
        // only after both deletes succeed.
        ctx.getDBContext().useTransaction();
        try{

           GenDisDstMktDistributionTable.delById(ctx, compid, id);
           GenDisDglDistributionListTable.delByDistributionId(ctx, compid, id);

       }catch(AustinException ae){
       	ctx.getDBContext().rollback();
       	throw ae;
   	}
       ctx.getDBContext().commit();
   }

	public void commitToDb(AustinContext ctx) throws AustinException
	{
		ctx.getDBContext().useTransaction();
		try
		{
			// An id rejected by isDistIdValid means a new record. That path runs regardless of the
			// modified flag.
			if ( !Checks.isDistIdValid(thisDist.getDistributionId()) )
			{
				// Names must be unique within the effective company, so a clash aborts before a
				// sequence number is taken.
				GenDisDstMktDistribution tempDisDot =
					GenDisDstMktDistributionTable.getByName(ctx,
							ctx.getSecurityContext().getEffCmpId(),
							thisDist.getDistributionName());
				if (tempDisDot != null)
				{
					throw new AustinException("Record by the name '"
						+ thisDist.getDistributionName() + "' already exists!");
				}

				int id =
					GenDisDstMktDistributionTable.getSequence(ctx);
				// The id is set on the shared record before insertAll, so the new id is visible to
				// every holder of this record.
				thisDist.setDistributionId(id);
				GenDisDstMktDistributionTable.insertAll(ctx, thisDist);
			}
			else if (modified)
			{
				GenDisDstMktDistributionTable.update (ctx, thisDist);
			}
		}
		catch(AustinException ae)
		{
			ctx.getDBContext().rollback();
			throw ae;
		}
		ctx.getDBContext().commit();
	}

	//generates HTML display for this destination
    public String getHtmlDisplayString( String functionName )
    {
        // Staging-area distributions are listed as plain text with no click handler. All others
        // become a link that calls functionName(id).
        if ( LocModeEnum.STAGING_AREA_ENUM.db.equals(getDistributionType()) ) {  
            return ( new StringBuffer().append( "<img src='/locales/en_US/images/newlook/distribution_single_icon.gif'" ).append( " border=0 align=center>" ).append( escapeHtml( getName() ) ).append( "<br>" )
                                       .toString() );
        }
        else {
            return( new StringBuffer().append( "<img src='/locales/en_US/images/newlook/distribution_single_icon.gif'" ).append( " border=0 align=center><a href=" ).append( "''" )
                                      .append( " onClick=" ).append( "'" ).append( functionName ).append( "(" ).append( getDistributionId() ).append( "); return false'>" )
                                      .append( escapeHtml( getName() ) ).append( "</a><br>" ).toString() );
        }
    }

    /**
     * Escapes the five characters that could break out of the surrounding markup. Single quotes
     * are included because the attributes are single-quoted. Example: "A&B's" becomes
     * "A&amp;B&#39;s". A null input returns null, which StringBuffer appends as the text "null".
     */
    private static String escapeHtml( String value )
    {
        if ( value == null ) {
            return null;
        }
        StringBuffer sb = new StringBuffer( value.length() );
        for ( int i = 0; i < value.length(); i++ ) {
            char c = value.charAt( i );
            switch ( c ) {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }
    
	/**
	 * Create a mail_dest object
	 *
	 * @throws AustinException
	 */
	public static Distribution createDistribution(AustinContext ctx, HashMap keyValMap)
	{
		// parse key val map
		GenDisDstMktDistribution dist = new GenDisDstMktDistribution(
				ctx.getCompanyId(),
				Checks.checkDistId(null),
				StringUtils.checkString((String) keyValMap.get("distribution_name"), ""),
				StringUtils.checkString((String) keyValMap.get("destination"), ""),
				StringUtils.checkString((String) keyValMap.get("type"), ""),
				StringUtils.checkString((String) keyValMap.get("email"), ""),
				StringUtils.checkString((String) keyValMap.get("hostname"), ""),
				StringUtils.checkString((String) keyValMap.get("userid")),
				StringUtils.checkString((String) keyValMap.get("password"), ""),
				StringUtils.checkString((String) keyValMap.get("path"), ""),
				StringUtils.checkString((String) keyValMap.get("from"), ""),
				StringUtils.checkString((String) keyValMap.get("to"), ""),
				StringUtils.checkString((String) keyValMap.get("sub"), ""),
				StringUtils.checkString((String) keyValMap.get("localpath"), ""));
		// Missing keys become "" for every field except userid, which goes through the
		// one-argument checkString. The id comes from Checks.checkDistId(null).
		Distribution retObj = new Distribution(dist);
		// Saved right away. If the id from checkDistId(null) passes isDistIdValid, nothing is
		// written, because modified is false on a freshly wrapped record.
		retObj.commitToDb(ctx);
		return retObj;
	}

	public static void main( String[] args )
	{
		AustinContext ctx = new AustinContext();

		// printUsage exits the JVM, so nothing below runs with no arguments or a lone --help.
		if ( ( 0 == args.length ) || ( ( 1 == args.length ) && "--help".equals( args[0] ) ) ) {
			printUsage( 0 );
		}

		ctx.getDBContext().useTransaction();

		try {
			HashMap parameters = TestUtils.parseInputParameters( args );

			String company = StringUtils.checkString((String) parameters.get( "company_code" ), "");

			// The base company id is fixed at 1 before the effective company is resolved from
			// company_code.
			ctx.getSecurityContext().setCompanyId( 1 );

			boolean isValid = ctx.getSecurityContext().setEffCmpUsingCode( company );
			if ( !isValid ) {
				// An unknown code only prints a message. The outer commit still runs with nothing
				// written.
				System.err.println( new StringBuffer().append( "--- Unknown company code <" ).append( company ).append( ">" ).toString() );
			}
			else {
				createDistribution( ctx, parameters );
			}

			// createDistribution commits its own transaction. This commit closes the one opened
			// above.
			ctx.getDBContext().commit();
		}
		catch ( Exception e ) {
			ctx.getDBContext().rollback();
			e.printStackTrace();
		}
		finally {
			ctx.getDBContext().cleanUp();
		}

		// Exits with 0 even when an exception was caught and printed.
		System.exit( 0 );
	}

	public static void printUsage( int exitCode )
	{
		System.out.println(
			"Usage:\n" + "-company_code=xxx " + "-distribution_name=xxx " + "-destination=xxx "
			+ "-type=xxx " + "-email=xxx " + "-hostname=xxx " + "-userid=xxx " + "-password=xxx "
			+ "-path=xxx " + "-from=xxx " + "-to=xxx " + "-sub=xxx " + "-localpath=xxx " + "\n" + "--help" );

		System.exit( exitCode );
	}
}
