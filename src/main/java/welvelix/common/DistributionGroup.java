/*
 * Keeps one group record plus its membership rows, held in a map keyed by distribution id. setById
 * loads both from their tables, and addDistribution and clearList edit the membership in memory.
 * commitToDb then writes everything in one transaction, inserting the group first if it has no
 * valid id and then replacing all of its membership rows. The context passed to the constructor
 * must be kept before invalidate runs, because invalidate looks up a message through it.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenDisDglDistributionList;
import austin.gendb.GenDisDglDistributionListTable;
import austin.gendb.GenDisDgpDistributionGroup;
import austin.gendb.GenDisDgpDistributionGroupTable;
import austin.locale.ResourceList;
import austin.util.Checks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import cyvalor.interfaces.INamed;

/**
 *
 * This is a group of destinations to send mailings to.
 */

public class DistributionGroup implements INamed
{

	private static final String cvsHeader =
		"$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/DistributionGroup.java#2 $";
	private static final String cvsTagName = "$Name:  $";


	/**
	 * The group row; after invalidate it is a fresh record whose name is the localized "no longer
	 * valid" message.
	 */
	GenDisDgpDistributionGroup distGroup;
	/**
	 * Keys are distribution ids as decimal strings and values are membership rows, so adding the
	 * same id twice leaves one entry.
	 */
	HashMap distList;
	private AustinContext m_ctx;

	public DistributionGroup(AustinContext ctx)
	{
		// Must be assigned before invalidate, which reads m_ctx to fetch the placeholder group
		// name.
		m_ctx = ctx;
		invalidate();
	}

	public DistributionGroup(AustinContext ctx, int identification) throws AustinException
	{
		m_ctx = ctx;
		setById(m_ctx, identification);
	}

	/**
	 * Never returns null: when no row matches, setById leaves the object as an invalidated
	 * placeholder.
	 */
	public static DistributionGroup getById(
		AustinContext ctx, int identification) throws AustinException
	{
		return new DistributionGroup(ctx, identification);
	}

	public static DistributionGroup[] getByIdList (AustinContext ctx,
		String idList) throws AustinException
	{
		if (idList == null || idList.length() == 0)
		{
			return new DistributionGroup[0];
		}

		// Ids are "|"-separated, so "12|40" yields two groups; StringTokenizer skips empty tokens,
		// so "12||40" also yields two.
		StringTokenizer st = new StringTokenizer(idList, "|");
		DistributionGroup[] groups = new DistributionGroup[st.countTokens()];

		int i = 0;
		while (st.hasMoreTokens())
		{
			groups[i++] = new DistributionGroup(ctx,
				Checks.checkGroupId(st.nextToken()));
		}

		return groups;
	}

	public static DistributionGroup[] getByNameList (AustinContext ctx,
		String nameList) throws AustinException
	{
		if (nameList == null || nameList.length() == 0)
		{
			return new DistributionGroup[0];
		}

		StringTokenizer st = new StringTokenizer(nameList, "\uf8ff");
		DistributionGroup[] groups = new DistributionGroup[st.countTokens()];

		int i = 0;
		while (st.hasMoreTokens())
		{
			groups[i++] = DistributionGroup.getByName(ctx, st.nextToken());
		}

		return groups;
	}

	/**
	 * Returns null, not an empty array, when the company has no groups, and each group is loaded
	 * again by id with two more table reads.
	 */
	public static DistributionGroup[] getByCompany(AustinContext ctx)
		throws AustinException
	{
		GenDisDgpDistributionGroup[] theGenSendGroup =
			GenDisDgpDistributionGroupTable.getByCompany(ctx, ctx.getCompanyId());
		if (theGenSendGroup == null || theGenSendGroup.length == 0)
		{
			return null;
		}
		else
		{
			DistributionGroup[] theGrp =
				new DistributionGroup[theGenSendGroup.length];
			for (int i = 0; i < theGenSendGroup.length; i++)
			{
				theGrp[i] = new DistributionGroup(ctx,
					theGenSendGroup[i].getDistributionGroupId());
			}
			return theGrp;
		}
	}

	public Distribution[] getDistributions(AustinContext ctx)
			throws AustinException
	{
		// The order follows HashMap key iteration, not the order of adding, and a slot is null
		// when Distribution.getById finds no row.
		Distribution[] dests = new Distribution[distList.size()];
		Iterator it = distList.keySet().iterator();

		for (int i = 0; i < dests.length; ++i)
		{
			dests[i] = Distribution.
				getById(ctx, Checks.checkDistId((String)it.next()));
		}
		return dests;
	}

	/**
	 *
	 * This method sets the local data to reflect the data in the database.
	*/
	public void setById(AustinContext ctx, int identification)
		throws AustinException
	{
		// Resetting first clears distList, so members from an earlier load do not carry over.
		invalidate();
		distGroup = GenDisDgpDistributionGroupTable.getById(ctx, ctx.getCompanyId(),
				identification);
		GenDisDglDistributionList[] theDglList =
			GenDisDglDistributionListTable.
				getByGroupId(ctx,ctx.getCompanyId(),identification);

		for(int i = 0; i < theDglList.length; i++)
		{
		    // Concatenation turns 7 into "7", the same key form that addDistribution builds with
		    // Integer.toString.
		    distList.put(theDglList[i].getDistributionId() + "", theDglList[i]);
		}

		// Members are read before this check, so the invalidate below discards them when the group
		// row is missing.
		if (distGroup == null)
		{
			invalidate();
		}
	}

	public static DistributionGroup getByName(AustinContext ctx, String name) throws AustinException
	{
		GenDisDgpDistributionGroup
			theGenDisDgpDistributionGroup =
			GenDisDgpDistributionGroupTable.getByName(ctx, ctx.getCompanyId(), name);

			if (theGenDisDgpDistributionGroup == null)
			{
				return null;
			}
			return new DistributionGroup(ctx,
				theGenDisDgpDistributionGroup.getDistributionGroupId());
	}

	/**
	*
	* This method sets the data of the group to default values and
	* clears the list of destination ids.
	*/
	public void invalidate()
	{
		distGroup = new GenDisDgpDistributionGroup();
		distGroup.setDistributionGroupName(
			m_ctx.getMessage(
				ResourceList.DISTRIBUTION_ERROR_GROUP_NO_LONGER_VALID,null));
		distList = new HashMap();
	}

	public void clearList()
	{
		distList = new HashMap();
	}

	public void addDistribution(int destId)
	{
		// The row takes the group's current ids; for a new group, commitToDb replaces them once
		// the sequence id is known.
		distList.put(Integer.toString(destId),
			new GenDisDglDistributionList(
				this.distGroup.getCompanyId(),
				this.distGroup.getDistributionGroupId(),
				destId)
		);
	}

	public void commitToDb(AustinContext ctx) throws AustinException
	{
		// Rows are copied into an array first so the new-group branch can rewrite their ids before
		// they are inserted.
		GenDisDglDistributionList[]
			theGenDislist = new GenDisDglDistributionList[distList.size()];
		Iterator it = distList.values().iterator();
		for (int i = 0; i < theGenDislist.length; i++)
		{
			theGenDislist[i] = (GenDisDglDistributionList)it.next();
		}

		ctx.getDBContext().useTransaction();
		try
		{
			// An invalid id marks an unsaved group: a duplicate name throws, otherwise it gets a
			// sequence id, the company id and an insert.
			if ( !Checks.isGroupIdValid(this.distGroup.getDistributionGroupId()) )
			{
				GenDisDgpDistributionGroup tempDisDgp = GenDisDgpDistributionGroupTable.
					getByName(ctx,ctx.getCompanyId(), this.distGroup.getDistributionGroupName());
				if (tempDisDgp != null)
				{
					throw new AustinException(
						ctx.getMessage(
							ResourceList.DISTRIBUTION_ERROR_DUPLICATE_RECORD,
							new Object[] {this.distGroup.getDistributionGroupName()}));
				}

				int tempiD = GenDisDgpDistributionGroupTable.getSequence(ctx);
				int tempiC = ctx.getCompanyId();

				this.distGroup.setDistributionGroupId(tempiD);
				this.distGroup.setCompanyId(tempiC);
				GenDisDgpDistributionGroupTable.insertAll(ctx, this.distGroup);

				for (int i = 0; i < theGenDislist.length; i++)
				{
					theGenDislist[i].setDistributionGroupId(tempiD);
					theGenDislist[i].setCompanyId(tempiC);
				}
			}
			// Membership is replaced wholesale: every row for the group is deleted and then the
			// current rows are inserted, so an emptied map leaves no members. For a group that
			// already has a valid id, only these membership rows are written.
			GenDisDglDistributionListTable.
				delByGroupId(ctx,this.distGroup.getCompanyId(),this.distGroup.getDistributionGroupId());
			for (int k = 0; k < theGenDislist.length; k ++ )
			{
				GenDisDglDistributionListTable.insert(ctx,theGenDislist[k]);
			}
		}
		catch(AustinException ae)
		{
			// Only AustinException triggers the rollback here; the exception is rethrown after the
			// rollback.
			ctx.getDBContext().rollback();
			throw ae;
		}
		ctx.getDBContext().commit();
	}

	public static void deleteById(AustinContext ctx, int id)
		throws AustinException
	{
        ctx.getDBContext().useTransaction();
        try{

           // The group row and its membership rows are removed in the same transaction, so a
           // failure in either delete rolls back both.
           GenDisDgpDistributionGroupTable.delById(ctx, ctx.getCompanyId(), id);
           GenDisDglDistributionListTable.delByGroupId(ctx, ctx.getCompanyId(), id);

        }catch(AustinException ae){
        	ctx.getDBContext().rollback();
        	throw ae;
    	}
        ctx.getDBContext().commit();
    }

	public int getCompanyId()
	{
		return distGroup.getCompanyId();
	}

	public void setCompanyId(int companyIdValue)
	{
		distGroup.setCompanyId(companyIdValue);
	}

	public int getDistributionGroupId()
	{
		return distGroup.getDistributionGroupId();
	}

	public void setDistributionGroupId(int distGroupIdValue)
	{
		distGroup.setDistributionGroupId(distGroupIdValue);
	}

	public String getDistributionGroupName()
	{
		return distGroup.getDistributionGroupName();
	}

	public void setDistributionGroupName(String nameValue)
	{
		distGroup.setDistributionGroupName(nameValue);
	}

	/**
	 * Returns a fixed label; the group's own name comes from getDistributionGroupName.
	 */
	public String getName()
	{
		return "Distribution Group";
	}

    public String getType ()
    {
        return "Distribution Group";
    }

    //generates HTML display for this group
    public String getHtmlDisplayString(String functionName)
    {
        // The group name is escaped, but functionName goes into the single-quoted onClick
        // unchanged, so it must be a plain script function name.
        return ("<img src='/locales/en_US/images/newlook/distribution_group_icon.gif'"
            + " border=0 align=center> <a href=''"
            + " onClick='" + functionName + "(" + getDistributionGroupId() + "); return false'>"
            + escapeHtml(getDistributionGroupName()) + "</a><br>");
    }

    /**
     * Escapes the five markup-significant characters, for example "A<B's" becomes "A&lt;B&#39;s";
     * null returns null, which the concatenation above renders as the text "null".
     */
    private static String escapeHtml(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
