package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.AlertEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;
import austin.event.EventXML;
import austin.gendb.GenEvtAdsAlertSubscription;
import austin.gendb.GenEvtAdsAlertSubscriptionTable;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.AustinReader;
import austin.util.Checks;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.w3c.dom.Document;

import welvelix.common.Distribution;
import welvelix.common.DistributionGroup;

import elderix.utils.ExportImportLogger;

/**
 * This class handles the the import & export functions for Alerts. It extends 
 * AbstractExporterImporter which is the abstract class for all the entity impex
 * classes. 
 * 
 * @see AbstractExporterImporter
 */

public class AlertsExporterImporter extends AbstractExporterImporter
{

	public static final String copyright =
	"Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor Inc."
			+ " 2000, 2004 - All Rights Reserved. US Government"
			+ " Users Restricted Rights - Use, duplication or disclosure"
			+ " restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/** The logger. */
	private static Logger logger = Logger.getLogger(AlertsExporterImporter.class.getName());

	/** The XML alert group name. */
	private static String XML_ALERTS = "Alerts";

	/** The XML alert name. */
	private static String XML_ALERT = ExportTypeEnum.ALERT_ENUM.db;

	/** The XML alert group name. */
	private static String XML_ALERT_GROUP_NAME = "Alert Group";

	/** The XML tag. */
	private static final String XML_EVENT_NAME = "EventName";

	/** The XML tag. */
	private static final String XML_EVENT_CONDITION = "EventCondition";

	/** The XML tag. */
	private static final String XML_DESCRIPTION = "Description";

	/** The XML tag. */
	private static final String XML_DISTRIBUTION_GROUPS = "DistributionGroups";

	/** The XML tag. */
	private static final String XML_DISTRIBUTION_GROUP = "DistributionGroup";

	/** The XML tag. */
	private static final String XML_DISTRIBUTIONS = "Distributions";

	/** The XML tag. */
	private static final String XML_DISTRIBUTION = "Distribution";

	/** The XML tag. */
	private static final String XML_USERS = "Users";

	/** The XML tag. */
	private static final String XML_USER = "User";

	/** The XML tag. */
	private static final String XML_ALERT_ENABLED = "Enabled";

	/** The expimp logger. */
	private ExportImportLogger expimpLogger;

	/** The pending object list. */
	private ArrayList m_alPendingObj = null;

	/**
	 * Returns the name of the entity.
	 * 
	 * @return String 	Name of the entity
	 * 
	 * @see AbstractExporterImporter#getEntityType()
	 */
	protected String getEntityType()
	{
		return XML_ALERT;
	}

	/**
	 * Returns the name of the entity type.
	 * 
	 * @return String	Name of the entity type
	 * 
	 * @see AbstractExporterImporter#getExportImportType()
	 */
	protected String getExportImportType()
	{
		return XML_ALERTS;
	}

	/**
	 * This method is responsible for exporting the Alerts.
	 * If the names contain "*" all alerts are exported, otherwise the alerts
	 * of every named alert group are exported.
	 * 
	 * @param AustinContext	- This is used to get the connection, Envobjectcontainer
	 * @param Writer 	- This is used to write contents to the xml file
	 * @param Collection 	- The names of the alert groups to export, or "*" for all alerts
	 * 
	 * @exception AustinException 
	 * 
	 * @see AbstractExporterImporter#_export(AustinContext, Writer, Collection, ExportImportLogger)
	 * @see EventXML#getEventId(String)
	 */
	protected void _export(
			AustinContext context,
			Writer stream,
			Collection names,
			ExportImportLogger expimpLogger)
			throws AustinException {
		// Kept in a field because the private write and build methods log through it.
		this.expimpLogger=expimpLogger;

		try {
			// A "*" anywhere in names selects every alert; the other names are then neither
			// exported nor checked.
			boolean allObjects = names.contains("*");
			// Stays true unless at least one alert is written successfully in either branch.
			abortXML = true;

			ArrayList alEvtOfGroup = null;
			GenEvtAldAlertDescription arDescBean = null;
			//get All Alerts of the CMP Group
			GenEvtAldAlertDescription[] arDescBeans = GenEvtAldAlertDescriptionTable.getByUserCmp(context, context.getSecurityContext().getUserId(), context.getSecurityContext().getEffCmpId());
			//if any alerts and if allObjects param is provided
			if (allObjects) {
				//Export All Alerts
				int numberOfAlerts = arDescBeans.length;
				expimpLogger.logMessage(context,"Exporting All Alerts");
				// count advances only on a successful write, so progress reads successes out of
				// all descriptions found.
				for (int i = 0, count = 1;i < arDescBeans.length; i++) {
					//Get EventId
					int eventId = EventXML.getEventId(arDescBeans[i].getEventName());
					// Descriptions with no subscription in this company are skipped and do not
					// advance the progress count.
					GenEvtAdsAlertSubscription adsBean = GenEvtAdsAlertSubscriptionTable.getById(context, arDescBeans[i].getArlDescId(), context.getCompanyId());
					if(adsBean != null)
					{	
						GenEvtAldAlertDescription bean = GenEvtAldAlertDescriptionTable.getById(context, adsBean.getArlDescId());
						String alertDesc = bean.getAlertDescription();
						// The same label is built again for endIteration, so the two must stay
						// identical.
						context.getPerfLog().beginIteration(XML_ALERT + " " + "Export" + ":"+" [" + alertDesc + "]");
						if (writeAlertToXML(context, stream, bean, adsBean)) {
							abortXML = false;
							expimpLogger.logMessage(context, "exported "+"[" + alertDesc +"]",count++,numberOfAlerts);						
						}
						context.getPerfLog().endIteration(XML_ALERT + " " + "Export" + ":"+" [" + alertDesc + "]");
					}
				}
			}			
			else {
				//get the predefined alert groups
				ArrayList alGrps = new ArrayList();
				for (int i = 0;i < EventXML.groups.length; i++) {

					alEvtOfGroup = new ArrayList();
					//get all events of a group & create the Forwarding Group)
					GenEvtAdsAlertSubscription adsBean = null;
					String alertDesc = "";
					String strGroup="";
					try {
						// Requested names are matched against this localized group name; if the
						// lookup throws, the raw group name is used instead.
						strGroup=context.getMessage(ResourceList.getId(EventXML.groupsIndex[i])).toString();
					}catch(Exception e) {
						strGroup=EventXML.groups[i];
					}
					// Every resolved group name is kept so unmatched requested names can be
					// reported after the loop.
					alGrps.add(strGroup);
					//if the alert group is one of the requested names
					if(names.contains(strGroup)) {
						expimpLogger.logMessage(context, "Exporting "+strGroup+" Alerts");
						for (int j = 0;j < arDescBeans.length; j++) {
							//getEventId
							int eventId = EventXML.getEventId(arDescBeans[j].getEventName());
							//get the groups of every event from the object and compare
							if (EventXML.eventGroup[eventId].equals(EventXML.groups[i])) {
								//Add the Event to the group
								adsBean = GenEvtAdsAlertSubscriptionTable.getById(context, arDescBeans[j].getArlDescId(), context.getCompanyId());
								//append all events of the group
								if(adsBean != null) {
									alEvtOfGroup.add(adsBean);
								}
							}
						}
						GenEvtAldAlertDescription bean = null;
						if (alEvtOfGroup.size() != 0) {
							//Check if any events belong to the group
							int NumberOfAlertsInGroup = alEvtOfGroup.size();
							// The progress count restarts at 1 for each group.
							int count = 1;
							for (Iterator it = alEvtOfGroup.iterator(); it.hasNext(); )
							{
								adsBean = (GenEvtAdsAlertSubscription)it.next();
								//Get the alert description of the subscription
								bean = GenEvtAldAlertDescriptionTable.getById(context, adsBean.getArlDescId());
								alertDesc = bean.getAlertDescription();
								context.getPerfLog().beginIteration(XML_ALERT + " " + "Export" + ":"+" [" + alertDesc + "]");
								if (writeAlertToXML(context, stream, bean, adsBean)) {
									abortXML = false;
									expimpLogger.logMessage(context, "exported "+"[" + alertDesc +"]",count++,NumberOfAlertsInGroup);
								} 
								bean = null;
								context.getPerfLog().endIteration(XML_ALERT + " " + "Export" + ":"+" [" + alertDesc + "]");
								alertDesc = null;
							}

						}
					}
				}
				if (!allObjects) {
					// Names that matched no group are logged as invalid and export nothing.
					for (Iterator it = names.iterator(); it.hasNext(); ) {
						String alertGroupName = (String) it.next();
						if (!alGrps.contains(alertGroupName)) {
							expimpLogger.logError(context, "Invalid "+ XML_ALERT + " name ["+alertGroupName+"]");
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the remaining export and is logged, not rethrown, so the caller
			// returns normally.
			expimpLogger.logError(context, "Error exporting ["+XML_ALERTS+"]");
			logger.error("ERROR exporting [" + XML_ALERTS + "]", e);

		}
	}

	/**
	 * The import method to handle the insertion to the database.
	 * Every alert of the imported file is built and inserted into the database.
	 * 
	 * @param AustinContext	- This is used to get the connection, Envobjectcontainer, localenumeration context
	 * @param AustinNode	- This is used to get the node of the imported file
	 * @param ExportImportLogger - This is used to get the set log messages
	 * 
	 * @exception AustinException 
	 * 
	 * @see AbstractExporterImporter#_import(AustinContext, AustinNode, ExportImportLogger)
	 */
	protected void _import(AustinContext context, AustinNode anode,ExportImportLogger expimpLogger) throws AustinException
	{
		this.expimpLogger=expimpLogger;
		int iterMessagesCount = 1;
		// to be used for the iterationnode of all the alert instancesin the xmlfile
		AustinNode[] anodeAlertsChild = null;

		// Null means the file has no Alert elements for this entity.
		anodeAlertsChild = anode.getNodes(XML_ALERT,false);
		if (null == anodeAlertsChild) {
			//If the file is not exported for that entity
			expimpLogger.logError(context, "importing "+XML_ALERTS+". Invalid XML file ["+m_sFileName+"]");
		}
		else {
			int size;
			//Incase it is failed exports of this alert will exists from in m_alpendingObject
			//Else the size equals to the childNodes Length
			if (m_alPendingObj != null) {
				// On a retry progress is measured against the number of pending descriptions,
				// otherwise against the number of Alert nodes.
				size = m_alPendingObj.size();
			}
			else {
				size = anodeAlertsChild.length;
			}
			// Iterate throughthe list of alert instances from the xml file and import them
			for (int i = 0; i < anodeAlertsChild.length; i++)
			{
				String alertDescription = anodeAlertsChild[i].getValue(XML_DESCRIPTION);
				//check if the Alerts is a failed export if yes then process
				if (m_alPendingObj == null || (m_alPendingObj.contains(alertDescription))) {
					context.getPerfLog().beginIteration("Alert Import: [" +alertDescription+"]");
					// build the imported object and insert it to the database
					int flag = 0;
					//If flag=0 then it is a success insertion else failed
					flag = buildAlertFromXML(context, anodeAlertsChild[i]) ?0 :1 ;
					//If it is a successful insertion of a object of the failed export.
					if (flag == 0) {
						// On a retry a successful insert removes the entry keyed by this file name
						// and description.
						if (m_alPendingObj != null) {
							//Remove it from the m_EnvPendingObjects
							m_envPendingObjects.removeObjectFromList(ExportTypeEnum.ALERT_ENUM.db, new PendingImportObjInfo (m_sFileName, alertDescription));
						}
						// Only successful imports advance the progress counter.
						expimpLogger.logMessage(context, "imported "+"[" + alertDescription +"]",iterMessagesCount++,size);

					}
					else { //Else add the object in failure export.
						// Failures are recorded only on a first pass, so a retry that fails again
						// leaves the existing pending entry without adding a duplicate.
						if(m_alPendingObj == null)
							m_envPendingObjects.addObject(ExportTypeEnum.ALERT_ENUM.db, new PendingImportObjInfo (m_sFileName, alertDescription));

					}

					context.getPerfLog().endIteration("Alert Import: [" +  alertDescription+"]");
				}
			}

		}
	}

	/**
	 * This private method is to write all the tags of an alert to the xml file
	 * 
	 * @param AustinContext	- This is used to get the connection, Envobjectcontainer, localeEnumeration context
	 * @param Writer	- This is used to write all the tags of an alert to the xml file
	 * @param GenEvtAldAlertDescription	- This is used to get the bean for descriptioon
	 * @param GenEvtAdsAlertSubscription	- This is used to get the bean for distributions,distrogrp, users
	 * 
	 * @return boolean	- True writing into the xml file is successful, false otherwise 
	 */
	private boolean writeAlertToXML(
			AustinContext context,
			Writer filewriter,
			GenEvtAldAlertDescription bean,
			GenEvtAdsAlertSubscription adsBean) {

		try {
			//Get the inputs from the beans the respective beans
			String desc = StringUtils.checkString(bean.getAlertDescription(), "");
			String eventCondition = StringUtils.checkString(bean.getCondition(),"");
			String eventName = StringUtils.checkString(bean.getEventName(), "");
			String enabled = StringUtils.checkString(bean.getEnabled(),"");

			// The alert is built in memory and copied to the stream only once it is complete.
			Writer out = filewriter;
			filewriter = new StringWriter();
			writeEntityHeader(filewriter);
			//write to the buffer
			writeEntityAttribute(filewriter, XML_EVENT_NAME, eventName);
			writeEntityAttribute(filewriter, XML_EVENT_CONDITION, eventCondition);
			writeEntityAttribute(filewriter, XML_DESCRIPTION, desc);
			writeEntityAttribute(filewriter, XML_ALERT_ENABLED, enabled);

			// The subscription passed in is replaced by a fresh lookup on the description id and
			// company; if none is found, the next dereference throws into the catch block and the
			// alert counts as not exported.
			adsBean = GenEvtAdsAlertSubscriptionTable.getById(context, bean.getArlDescId(), context.getCompanyId());

			//Get the distGrps of the CMP Group
			String distrGrps = StringUtils.checkString(adsBean.getDistGrps(), "");
			writeGroupHeader(filewriter, XML_DISTRIBUTION_GROUPS);

			//For every distribution group id, write its name
			if (!distrGrps.trim().equals("")) {
				// Stored ids are pipe separated, e.g. "12|40|"; StringTokenizer skips the empty
				// token after a trailing "|". A token that checkInt turns into 999999999 is
				// skipped, and ids that no longer resolve write nothing.
				if (distrGrps.indexOf("|") != -1) {															
					StringTokenizer st = new StringTokenizer(distrGrps, "|");
					while (st.hasMoreTokens()) {
						int distrGrpID = StringUtils.checkInt(st.nextToken(),999999999);
						if (distrGrpID != 999999999) {
							DistributionGroup distrGrpBean = DistributionGroup.getById(context, distrGrpID);
							if (distrGrpBean != null) {
								// Names are written rather than ids so the import can resolve them
								// again in the target environment.
								writeEntityAttribute(filewriter, XML_DISTRIBUTION_GROUP, distrGrpBean.getDistributionGroupName());
							}
						}
					}
				} else {									
					// A single id without a separator goes through Integer.parseInt, so a
					// non-numeric value throws and the alert is reported as not exported.
					DistributionGroup distrGrpBean = DistributionGroup.getById(context, Integer.parseInt(distrGrps));
					if (distrGrpBean != null) {
						writeEntityAttribute(filewriter, XML_DISTRIBUTION_GROUP, distrGrpBean.getDistributionGroupName()) ;
					}
				}
			}									
			writeGroupFooter (filewriter, XML_DISTRIBUTION_GROUPS);
			//Get the Distributions of the CMP Group
			String distribution = StringUtils.checkString(adsBean.getDists(), "");
			writeGroupHeader(filewriter, XML_DISTRIBUTIONS);
			//For every DistrObjectID.append all distributionsnames of the CMP Group			
			if (!distribution.trim().equals("")) {
				if (distribution.indexOf("|") != -1) {															
					StringTokenizer st = new StringTokenizer(distribution, "|");
					while (st.hasMoreTokens()) {
						int distrId = StringUtils.checkInt(st.nextToken(),999999999);
						if (distrId != 999999999) {
							Distribution distributionBean = Distribution.getById(context, distrId);
							if (distributionBean != null) {
								writeEntityAttribute(filewriter, XML_DISTRIBUTION, distributionBean.getName());
							}
						}
					}
				} else {									
					Distribution distributionBean = Distribution.getById(context, Integer.parseInt(distribution));
					if (distributionBean != null) {
						writeEntityAttribute(filewriter, XML_DISTRIBUTION, distributionBean.getName()) ;
					}
				}
			}									
			writeGroupFooter (filewriter, XML_DISTRIBUTIONS);
			//Get the users configured for the CMP Group
			String CMPusers = StringUtils.checkString(adsBean.getUserIdList(), "");
			writeGroupHeader(filewriter, XML_USERS);
			//Get the UserNames from the CMP Records CMPusers List
			if (!CMPusers.trim().equals("")) {
				if (CMPusers.indexOf("|") != -1) {															
					StringTokenizer st = new StringTokenizer(CMPusers, "|");
					while (st.hasMoreTokens()) {
						int userId = StringUtils.checkInt(st.nextToken(),999999999);
						if (userId != 999999999) {
							GenSecScuUser userBean = GenSecScuUserTable.getById(context, userId);
							if (userBean != null) {
								writeEntityAttribute(filewriter, XML_USER, userBean.getUsername());
							}
						}
					}
				} else {									
					GenSecScuUser userBean = GenSecScuUserTable.getById(context, Integer.parseInt(CMPusers));
					if (userBean != null) {
						writeEntityAttribute(filewriter, XML_USER, userBean.getUsername());
					}
				}
			}									
			writeGroupFooter (filewriter, XML_USERS);
			writeEntityFooter(filewriter);
			out.write(filewriter.toString());

			// True is returned only after the entity footer has been written.
			return true;

		} catch (Exception e) {
			//Write to the populate failure file
			expimpLogger.logError(context, "exporting Pending "+XML_ALERTS);
			logger.debug("Error Exporting Alerts :",e);
			System.out.println(e);
			return false;
		}
	}

	/**
	 * This private method is to build an alert from its tags in the xml file
	 * and insert it into the database.
	 * 
	 * @param AustinContext	- This is used to get the connection, Envobjectcontainer, localeEnumeration context
	 * @param AustinNode	- This is used to format the content  from the xml file
	 * 
	 * @return boolean	- True if the import activity is successful, false otherwise 
	 * 
	 * @see AbstractExporterImporter#_import(AustinContext, AustinNode, ExportImportLogger)
	 */
	private boolean buildAlertFromXML(AustinContext context, AustinNode anode) {

		String eventNameString = anode.getValue(XML_EVENT_NAME, false);
		String conditionString = anode.getValue(XML_EVENT_CONDITION, false);
		String description = anode.getValue(XML_DESCRIPTION, false);
		String enabled = anode.getValue(XML_ALERT_ENABLED, false);

		int alertdefId = 0;
		try {
			// Both inserts run in one transaction, so the catch block can roll them back.
			context.getDBContext().useTransaction();
			//Create a GenEvtAldAlertDescriptionBean and insert all values parsed from the xml file.
			GenEvtAldAlertDescription bean = new GenEvtAldAlertDescription(Checks.checkAlertDescId(null), AlertEnum.getEnumFromStrValue(context,enabled).db, context.getSecurityContext().getUserId(), context.getSecurityContext().getEffCmpId(), eventNameString, conditionString, description );
			//Insert the alert description
			alertdefId = GenEvtAldAlertDescriptionTable.getSequence(context);
			bean.setArlDescId(alertdefId);
			GenEvtAldAlertDescriptionTable.insertAll(context, bean);
			bean = null;
			eventNameString = null;
			conditionString = null;
			description = null;
			enabled = null;

			GenEvtAdsAlertSubscription adsBean = null;

			AustinNode distributionGrpNode = anode.getNode(XML_DISTRIBUTION_GROUPS);
			String distrGrp = "";
			//append all distrGrpIds of the CMP Group
			if (distributionGrpNode.getNode().getChildNodes().getLength() != 0) {
				final AustinNode[] distributionGroupNodes = distributionGrpNode.getNodes(XML_DISTRIBUTION_GROUP,false);
				//If the XML contains something between distributiongrp tag
				if (distributionGroupNodes != null && distributionGroupNodes.length != 0) {
					for (int i = 0; i < distributionGroupNodes.length; i++) {
						DistributionGroup distrGrpBean = DistributionGroup.getByName(context, distributionGroupNodes[i].getValue()); //check for null						
						if (distrGrpBean != null) {
							int distrGrpId = distrGrpBean.getDistributionGroupId();											
							// Builds a pipe list with a trailing separator, e.g. groups with ids
							// 12 and 40 give "12|40|", the form the export splits on "|". Names
							// with no match in this environment are dropped without an error.
							distrGrp = distrGrp + distrGrpId + "|";
						}
					}
				}
			}
			distributionGrpNode = null;

			AustinNode distributionNode = anode.getNode(XML_DISTRIBUTIONS);
			String distr = "";
			//Append all distributionIds of the CMP Group
			if (distributionNode.getNode().getChildNodes().getLength() != 0) {
				AustinNode[] distributionNodes = distributionNode.getNodes(XML_DISTRIBUTION,false);
				//If the XML contains something between Distribution tag
				if (distributionNodes != null && distributionNodes.length != 0) {
					for (int i = 0; i < distributionNodes.length; i++) {
						Distribution distrBean = Distribution.getByName(context, distributionNodes[i].getValue()); //check for null						
						if (distrBean != null) {
							int distrId = distrBean.getDistributionId();											
							distr = distr + distrId + "|";
						}
					}
				}
			}
			distributionNode = null;

			AustinNode usersNode = anode.getNode(XML_USERS);																				
			String user = "";
			//Get all userIds to the Company CMPList
			if (usersNode.getNode().getChildNodes().getLength() != 0) {
				AustinNode[] userNodes = usersNode.getNodes(XML_USER,false);
				//If the XML contains any value between User tag
				if (userNodes != null && userNodes.length != 0) {
					for (int i = 0; i < userNodes.length; i++) {
						// Users are resolved by name within the current company only.
						GenSecScuUser userBean = GenSecScuUserTable.getByUserCompany(context,userNodes[i].getValue(), context.getCompanyId()); //check for null						
						if (userBean != null) {
							int userId = userBean.getUserId();											
							user = user + userId + "|";
						}																	
					}

				}
			}

			bean = null;
			adsBean = new GenEvtAdsAlertSubscription(alertdefId, user, context.getSecurityContext().getEffCmpId(), distrGrp, distr);
			GenEvtAdsAlertSubscriptionTable.insert(context, adsBean);
			adsBean = null;
			// Both inserts are committed together; an exception before this line skips the commit
			// and returns false.
			context.getDBContext().commit();
			return true;

		} catch (Exception e) {
			// Failures are logged and reported as false so _import can record the alert as
			// pending.
			try {
				context.getDBContext().rollback();
			} catch (Exception re) {
				logger.debug("Error rolling back Alert import :", re);
			}
			expimpLogger.logError(context, "Importing "+XML_ALERTS);
			logger.debug("Error Importing Alerts :",e);
			System.out.println(e);
			return false;
		}
	}

	/**
	 * This public  method is to import the failed  alerts to the database.
	 * 
	 * @param AustinContext	- This is used to get the connection, Envobjectcontainer, localeEnumeration context
	 * @param EnvObjectContainer	- This is used to get the failed objects details
	 * @param ExportImportLogger	- This is used to get the set log messages
	 * 
	 * @exception AustinException 
	 * 
	 * @see AbstractExporterImporter#_import(AustinContext, AustinNode, ExportImportLogger)
	 * 
	 */

	public void importPendingObjects(
			AustinContext context,
			EnvObjectContainer container,
			ExportImportLogger expimpLogger) throws AustinException
	{
		this.expimpLogger=expimpLogger;
		// Only an IOException while reading the file is caught here; other exceptions reach the
		// caller.
		try {
			Iterator iterator = container.getObjIterator(XML_ALERT);
			if (iterator == null) {
				// With no pending alerts m_alPendingObj stays as it was and nothing is read.
				return;
			}

			//List containing the list of all failed imports of the xml file.
			//m_alPendingObj = sublist of the global failed objects
			m_alPendingObj = new ArrayList();
			PendingImportObjInfo pendInfo;
			String fname = null;
			int count = 0;

			//Iterate the iterator which has all the failed exports from the failure file
			while(iterator.hasNext()) {
				pendInfo = (PendingImportObjInfo)iterator.next();
				//put the all resource ids (failed imports) in an arraylist
				m_alPendingObj.add(pendInfo.sObjName);
				// Only the first entry's file path is kept; every pending description is looked up
				// in that single file.
				if (count == 0) {
					//Get the filename of the failure file from the iterator of the file 
					fname = pendInfo.sFilePath;
				}
				count++;
			}
			AustinReader reader = new AustinReader(fname);
			Document xmlDoc = XMLUtils.read(reader,false);
			// The document root is passed to _import, which runs in retry mode because
			// m_alPendingObj is now set.
			AustinNode anode = new AustinNode(xmlDoc.getDocumentElement());
			//One more time call _import with the list of failed alerts id
			_import(context, anode, expimpLogger);

		}catch(IOException ioe) {
			//Write to the logfile while import the failed and pending objects	
			expimpLogger.logError(context, "importing Pending "+ XML_ALERTS);

		}
	}
}
