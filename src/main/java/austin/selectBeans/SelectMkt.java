package austin.selectBeans;

import austin.austinBeans.MktBean;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectMkt extends DropDownSelectBean {
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectMkt.java#1 $";
	private final static String cvsTagName= "$Name$";
	
	/**
	* Create a SelectMkt instance.
	*/
	public SelectMkt(AustinContext ctx, MktBean mkt) {
		super(ctx, mkt);
		prefix = "marketplace";
	}

	/**
	* Gather some values from the DB and do initial setup
	*/
	public StringBuffer getCurrent(HttpServletRequest request)
	throws AustinException {

		// Get the form mapping from the form and element names.
		this.fmSelect =
			new FormMapping( url, getSelectBeanString(),
				nextSequence, new String[] { "sel_mkt_name", "sel_mkt_id"});
		this.fmEdit = null;
		this.fmView = null;
		this.fmNew = null;
		this.viewOnly = false;

		/* Popup select_mkt list. */
		String[][] mktList = null;
		try {
			mktList = QueryExec.mktList( this.ctx );
		}
		catch( Exception e ) {
			if( e instanceof AustinException ){ throw (AustinException)e; }
			throw new RuntimeException( e );
		}
		boolean includeGlobal = false;
		boolean nullFirst     = false;
		int smlLen = mktList.length;
		int off = 0;
		// One slot less when the global entry is left out.
		if( !includeGlobal ){off = -1;}
		if( nullFirst     ){off++;}
		String[] selectValues = new String[smlLen + off];
		String[] selectTxts   = new String[smlLen + off];
		int currentIdx = 0;
		if( nullFirst ){
			selectValues[currentIdx] = "-1";
			selectTxts[currentIdx++] = "";
		}
		String gid = "";
		for( int count = 0; count < smlLen; count++ ){
			if( !includeGlobal ){
				// Exclude the 'global' entry.
				if( Integer.parseInt( mktList[count][0] ) == 1 ){continue;}
			}
			selectValues[currentIdx] = mktList[count][0];
			selectTxts[currentIdx++] = mktList[count][1];
		}
		this.selectTxts = selectTxts;
		this.selectValues = selectValues;
		
		return super.getCurrent(request);
	}

	/**
	* Store the selected marketplace name and id in the bean.
	*/
	public void doSelect( HttpServletRequest request ) throws AustinException {

		setRequest(request);
		String name = StringUtils.checkString(request.getParameter("sel_mkt_name"),"");
		String id = StringUtils.checkString(request.getParameter("sel_mkt_id"),"");
		((MktBean)this.bean).setName(name);
		((MktBean)this.bean).setId(id);

	}

}
