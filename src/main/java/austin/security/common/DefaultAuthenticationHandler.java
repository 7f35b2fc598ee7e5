/*
 * Authenticates a user against the database and loads that user's row into the context's security
 * state. It also maintains user records: passwords, the active flag, profiles, adding users and
 * deleting users. Both validate and getUserData(int,int) first clear the valid flag and fetch a
 * user row. They then pass the row to processUserData, which copies the columns by position and
 * sets the effective company to the user's own company. It also initializes access and settings
 * and applies the locale and the time difference, and the valid flag turns true only after all of
 * this. The effective company can be switched afterwards only when the user's own company id is 1.
 * The maintenance methods write through the generated table classes, throw AustinException when an
 * update affects zero rows, and enqueue a notification message on success.
 */
package austin.security.common;

import austin.context.AustinContext;
import austin.context.common.LocaleContext;
import austin.db.QueryExec;
import austin.enum_.gen.MapTypeEnum;
import austin.enum_.gen.TimezoneEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.event.Enqueue;
import austin.gendb.GenCntEemEntryEntryMapTable;
import austin.gendb.GenSecCmpCompany;
import austin.gendb.GenSecCmpCompanyTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenSecUrmUserRoleMapTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.EmailBean;
import austin.util.EncryptionUtil;
import austin.util.StringUtils;

import welvelix.common.QueueManager;

import alsanor.common.CatalogMgr;

import cyvalor.common.DbEntryToEntryMap;

/**
 * The handler keeps no state of its own besides the context, so everything validate loads can be
 * seen by any other code holding the same AustinContext.
 */
public class DefaultAuthenticationHandler implements
		ISecurityAuthenticationHandler {
	private static Logger logger = Logger
			.getLogger(DefaultAuthenticationHandler.class.getName());

	private AustinContext ctx;

	public DefaultAuthenticationHandler(AustinContext c) {
		this.ctx= c;
	}
	

	/**
	 * Returns true only when the login query returns at least one row. The password is encrypted
	 * before the query, so the query works with the stored encrypted form. Any exception,
	 * including a parse failure inside processUserData or a failure while queuing email, is logged
	 * and reported as a failed login.
	 */
	public boolean validate(String username, String password, String companyCd) {
		// Cleared first, so a failed or throwing attempt leaves the context invalid even when an
		// earlier login on this context had succeeded.
		ctx.getSecurityContext().setValid(false);
		try {
			String encrPwd = EncryptionUtil.encrypt(password);
			String[][] res = QueryExec.checkUserLogin(ctx,"Y", username,
					encrPwd, companyCd);
			if (res.length != 0) {
				// Only row 0 is used. This call must come before the summary message, because the
				// message reads the username, names and company name that processUserData stores.
				processUserData(res);
				String msg = ctx.getMessage(
						ResourceList.SECURITY_INFO_USER_LOGIN_SUMMARY,
						new Object[] { ctx.getSecurityContext().getUsername(),
								ctx.getSecurityContext().getFirstName(),
								ctx.getSecurityContext().getLastName(),
								ctx.getSecurityContext().getCompanyName(),
								""+new java.util.Date()  });
				logger.warn(msg);
				// Email goes out only when isNotificationOn accepts the user's log flag and a
				// notify address exists. The admin copy to the configured login_tracker address is
				// sent only inside this branch.
				if (true == ctx.getSecurityContext().isNotificationOn(
						ctx.getSecurityContext().getLogFlag())
						&& null != ctx.getSecurityContext().getNotifyEmail()) {
					String msgHdr = ctx.getMessage(
							ResourceList.SECURITY_INFO_USER_LOGIN_HEADER,
							new Object[] { ctx.getSecurityContext().getUsername(),
									ctx.getSecurityContext().getFirstName(),
									ctx.getSecurityContext().getLastName() });

					EmailBean emailToLogged = new EmailBean(ctx.getSecurityContext()
							.getNotifyEmail(), msgHdr, msg); 
					QueueManager.sendEmail(ctx,emailToLogged);
					// send it to admin also if its set for login_tracker in conf
					String emailAdm = Configuration.getValue("login_tracker");
					if (emailAdm != null) {
						EmailBean emailToAdmin = new EmailBean( emailAdm,
								msgHdr, msg);
						QueueManager.sendEmail(ctx,emailToAdmin);
					}
				}
				logger.warn("email sent to " + ctx.getSecurityContext().getUsername());

				// Set only after processing and notification have finished. An exception in either
				// step skips this line, so the flag stays false.
				ctx.getSecurityContext().setValid(true);

				logger.debug("user valid  =" + ctx.getSecurityContext().isValid());
				return true;

			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("error:" + e.getMessage());
		}

		logger.info("invalid Username/CompanyCode: " + username + "/"
				+ companyCd);
		return false;
	}

	/**
	 * Reads row 0 with a running index, so the query's column order must match this sequence of 13
	 * setters: id, active, username, password, first, last, company id, company name, code, dir,
	 * log flag, user email, notify email. Company id goes through Integer.parseInt, so a
	 * non-numeric value throws. The log flag is read with fallback 0 and the user email with
	 * fallback "".
	 */
	private void processUserData(String[][] res) throws AustinException {
		int i = 0;
		ctx.getSecurityContext().setUserId(Checks.checkUserId(res[0][i++]));// 1
		ctx.getSecurityContext().setActive(res[0][i++]);// 2
		ctx.getSecurityContext().setUsername(res[0][i++]);// 3
		ctx.getSecurityContext().setPassword(res[0][i++]);// 4
		ctx.getSecurityContext().setFirstName(res[0][i++]);// 5
		ctx.getSecurityContext().setLastName(res[0][i++]);// 6
		ctx.getSecurityContext().setCompanyId(
				Integer.parseInt(res[0][i++]));// 7
		ctx.getSecurityContext().setCompanyName(res[0][i++]);// 8
		ctx.getSecurityContext().setCompanyCode(res[0][i++]);// 9
		ctx.getSecurityContext().setCompanyDir(res[0][i++]);// 10
		ctx.getSecurityContext().setLogFlag(
				StringUtils.checkInt(res[0][i++], 0));// 11
		ctx.getSecurityContext().setUserEmail(
				StringUtils.checkString(res[0][i++], ""));// 12
		ctx.getSecurityContext().setNotifyEmail(res[0][i++]);// 13

		// The effective company starts as the user's own company. Only name, code and id can later
		// be replaced by reallySetEffCmp; the directory set here is kept.
		ctx.getSecurityContext().setEffCmpId(ctx.getSecurityContext().getCompanyId());
		ctx.getSecurityContext().setEffCmpName(ctx.getSecurityContext().getCompanyName());
		ctx.getSecurityContext().setEffCmpCode(ctx.getSecurityContext().getCompanyCode());
		ctx.getSecurityContext().setEffCmpDir(ctx.getSecurityContext().getCompanyDir());

		// initialize security access table for the user
		ctx.getSecurityContext().initializeSecurityAccessInfo();
		// Must follow setUserId, because settings are loaded for that id. The locale and timezone
		// lookups below read from these settings.
		ctx.getSecurityContext().initializeUserSetting(ctx.getSecurityContext().getUserId(), false);

		// set locale
		String localeVal = ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.LOCALE_ENUM.db,
								"DEFAULT_INSTANCE");
		if(null == localeVal) {
			ctx.getLocaleContext().setLocale(LocaleContext.getDefaultLocale());
		} else {
			ctx.getLocaleContext().setLocale(localeVal);
		}
		// set the time difference
		String timeDiff = ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.TIMEZONE_ENUM.db,
				"DEFAULT_INSTANCE");
		// When the user has no timezone setting, the configured timezone is used, with
		// TimezoneEnum.M8_ENUM.db as its default. That value is written back into the settings, so
		// later lookups find it.
		if(null == timeDiff) {
			timeDiff = Configuration.getValue("timezone", TimezoneEnum.M8_ENUM.db);
			ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.TIMEZONE_ENUM.db,
					"DEFAULT_INSTANCE", timeDiff);
		}
		// The setting must be an integer string. Otherwise the NumberFormatException escapes:
		// validate swallows it, but it propagates out of getUserData.
		ctx.getDateContext().setTimeDifference(Integer.parseInt(timeDiff));

	}

	public boolean isValid() {
		return ctx.getSecurityContext().isValid();
	}

	public IUserData getUserData() {
		return ctx.getSecurityContext().getUserData();
	}

	public IUserData getUserData(int usrId) throws AustinException {
		return getUserData(usrId, -1);
	}

	/**
	 * Loads a user by id without any password check and requires exactly one row; zero or several
	 * rows throw. The attempt to switch the effective company ignores its result. For a user whose
	 * own company is not 1, or for an unknown compId, the user's own company stays in effect. The
	 * one-argument form passes -1.
	 */
	public IUserData getUserData(int usrId, int compId)
			throws AustinException {
		// Cleared before the lookup, so a thrown error leaves the context invalid.
		ctx.getSecurityContext().setValid(false);
		String[][] res = QueryExec.getUserData(ctx,usrId);

		if (res.length != 1) {
			throw new AustinException(ctx.getMessage(
					ResourceList.SECURITY_ERROR_INVALID_USER,
					new Object[] { "" + usrId }));
		}

		processUserData(res);

		setEffCmpUsingId(compId);
		ctx.getSecurityContext().setValid(true);

		return ctx.getSecurityContext().getUserData();

	}

	/**
	 * A null company returns false and changes nothing.
	 */
	private boolean reallySetEffCmp(GenSecCmpCompany c) 
	{
		boolean stat = false;
		if (c != null) {
			ctx.getSecurityContext().setEffCmpName(c.getCompanyName());
			ctx.getSecurityContext().setEffCmpCode(c.getCompanyCode());
			ctx.getSecurityContext().setEffCmpId(c.getCompanyId());
			stat = true;
		}
		return stat;
	}

	/**
	 * Unlike the two setEffCmpUsing methods, this one performs no company-1 check.
	 */
	public boolean reallySetEffCmpId(int eff_cmp_id) throws AustinException {
		return reallySetEffCmp(GenSecCmpCompanyTable.getById(ctx,
				eff_cmp_id));
	}

	/**
	 * only users of the company with id 1 are allowed to change the
	 * effective cmp
	 */
	public boolean setEffCmpUsingId(int cid) throws AustinException 
	{
		// Callers get false both here and when no company matches, so the two cases can't be told
		// apart.
		if (ctx.getSecurityContext().getCompanyId() != 1) {
			return false;
		}
		return reallySetEffCmpId(cid);
	}

	/**
	 * only users of the company with id 1 are allowed to change the
	 * effective cmp
	 */
	public boolean setEffCmpUsingCode(String ccode) 
						throws AustinException 
	{
		if (ctx.getSecurityContext().getCompanyId() != 1) {
			return false;
		}
		return reallySetEffCmp(GenSecCmpCompanyTable.getByCode(ctx,
				ccode));
	}
	
	/**
	 * resets the password for a specific user with a specified set of values 
	 * @param usr_id
	 * @param password
	 * @throws AustinException
	 */
	public int resetEncryptedPasswordForUser(int usr_id, String password)
			throws AustinException {
		int res=0;
		// The password is stored exactly as given, so it must already be encrypted.
		// resetPasswordForUser encrypts plain text and then delegates here.
		GenSecScuUser g= new GenSecScuUser(usr_id,"" ,"" , password,
				"", "", -1, "", "", "", "", "", Checks.checkUserLogFlag(null), "");
		res= GenSecScuUserTable.resetPasswd(ctx,g);
		// Zero updated rows, for example an unknown id, throws before any notification is queued.
		if(res==0){
			throw new AustinException(
					ctx.getMessage(ResourceList.SECURITY_ERROR_FAILED_PASSWORD_RESET, null));
		}
		String usr_name="";
		// Looked up only to name the user in the message. A missing row leaves the name empty.
		GenSecScuUser usr_info = GenSecScuUserTable.getById(ctx,usr_id);
		if(null != usr_info) {
			usr_name = usr_info.getUsername();
		}
		//send a msg indicating password changed
		String msg = ctx.getMessage(	ResourceList.SECURITY_INFO_PASSWORD_CHANGED,
											new Object[] { usr_name	});
		Enqueue.enQueuePasswordChanged(ctx, msg);
		return res;
	}
	
	public int resetPasswordForUser(int usr_id, String password)
			throws AustinException {
		// Encrypts the plain-text password first, since resetEncryptedPasswordForUser stores its
		// argument as is.
		return resetEncryptedPasswordForUser(usr_id, EncryptionUtil.encrypt(password));
	}
	
	/**
	 * sets the active field for the specified user
	 * @param usr_id
	 * @param active
	 * @throws AustinException
	 */
	public int setActiveForUser(int usr_id, String active) throws AustinException{
		int res=0;
		// The active value is passed through unchecked. Only the id and active arguments come from
		// the caller; every other field is an empty string, -1 or the default log flag.
		GenSecScuUser g= new GenSecScuUser(usr_id,active , "" , "",
										   "", "", -1, "", 
										      "", "", "", "", Checks.checkUserLogFlag(null), "");
		res= GenSecScuUserTable.updActive(ctx,g);
		if(res==0){
			throw new AustinException(
					ctx.getMessage(ResourceList.SECURITY_ERROR_SET_ACTIVE_FIELD_FAILED, null));
		}
		
		return res;
	}

	/**
	 * changes the old password with a new password for the specified user
	 * 
	 * @param usr_id
	 * @param old_pwd
	 * @param password
	 * @throws AustinException
	 */
	public int changePasswordForUser(int usr_id, String old_pwd, String password)
			throws AustinException {
		String old_encr_pwd = EncryptionUtil.encrypt(old_pwd);
		String new_encr_pwd = EncryptionUtil.encrypt(password);

		int res = 0;
		// The new and old passwords are both encrypted before the call. When no row is updated,
		// the same failed-reset message is thrown as in resetEncryptedPasswordForUser.
		res = QueryExec.updPasswd(ctx,new_encr_pwd, old_encr_pwd,
				usr_id);
		if (res == 0) {
			throw new AustinException(ctx.getMessage(
					ResourceList.SECURITY_ERROR_FAILED_PASSWORD_RESET, null));
		}
		String usr_name="";
		GenSecScuUser usr_info = GenSecScuUserTable.getById(ctx,usr_id);
		if(null != usr_info) {
			usr_name = usr_info.getUsername();
		}
		String msg = ctx.getMessage(
				ResourceList.SECURITY_INFO_PASSWORD_CHANGED,
				new Object[] {  usr_name });
		Enqueue.enQueuePasswordChanged(ctx, msg);
		return res;
	}
	
	public int updateUserProfile(IUserData prof) throws AustinException {
		ctx.getCatalogMgr().getCurrentVersion();
		int res = 0;
		// Copies only id, username, names and contact fields from prof. Company, password and
		// active are not set on this object.
		GenSecScuUser gup = new GenSecScuUser();
		gup.setUserId(prof.getUserId());
		gup.setUsername(prof.getUsername());
		gup.setFirstName(prof.getFirstName());
		gup.setLastName(prof.getLastName());
		gup.setUserPhone(prof.getUserPhone());
		gup.setUserAddress(prof.getUserAddress());
		gup.setUserEmail(prof.getUserEmail());
		gup.setUserTitle(prof.getUserTitle());
		gup.setUserFax(prof.getUserFax());
		res = GenSecScuUserTable.updUsrProfile(ctx,gup);
		
		if(res==0){
			throw new AustinException(
					ctx.getMessage(ResourceList.SECURITY_ERROR_UPDATE_USER_PROFILE_FAILED, null));
		}
		
		//send a msg indicating profile modified
		String msg = ctx.getMessage(	ResourceList.SECURITY_INFO_USER_PROFILE_MODIFIED,
											new Object[] { prof.getUsername()	});
		Enqueue.enQueueUserProfileModified(ctx,msg);

		
		return res;

	}
	
	
	/**
	 * An unknown id yields an empty UserData instead of null or an exception. Only the username,
	 * name, title and contact fields are copied.
	 */
	public IUserData getUserProfile(int uid) 
							throws AustinException {
		
		GenSecScuUser usr_c = GenSecScuUserTable.getById(ctx,uid);

		if (usr_c == null){
			return new UserData();
		}

		IUserData prf = new UserData();
		prf.setLastName(usr_c.getLastName());
		prf.setFirstName(usr_c.getFirstName());
		prf.setUsername(usr_c.getUsername());
		prf.setUserTitle(usr_c.getUserTitle());
		prf.setUserEmail(usr_c.getUserEmail());
		prf.setUserAddress(usr_c.getUserAddress());
		prf.setUserPhone(usr_c.getUserPhone());
		prf.setUserFax(usr_c.getUserFax());

		return prf;
	}
	
	
	/**
	 * Rejects a null or empty username and any duplicate within the effective company, then takes
	 * a new id from the sequence and inserts the user under the effective company. It then inserts
	 * an entry-map row linking the new id to containerId and type, from the current catalog
	 * version through LATEST_VERSION, and queues a user-added message. Returns the new id.
	 */
	public int addUser(String username, String first_name,
			String last_name, int containerId, int type)
			throws AustinException {
		int res = Checks.checkUserId(null);
		int eff_cmpid=ctx.getSecurityContext().getEffCmpId();
		
		if (username == null || username.equals("")) {
			throw new AustinException(ctx.getMessage(
					ResourceList.SECURITY_ERROR_INVALID_USERNAME_FOR_ADD, null));
		}

		GenSecScuUser a= GenSecScuUserTable.getByUserCompany(ctx,username,eff_cmpid);
		int isPresent = 0;
		
		// A row counts as a duplicate only when it exists and its id passes Checks.isUserIdValid.
		if( a!=null && Checks.isUserIdValid(a.getUserId())){
			isPresent = 1;
			throw new AustinException(ctx.getMessage(
					ResourceList.SECURITY_ERROR_DUPLICATE_USERNAME,
					new Object[] { username }));
		}
		
		if (isPresent == 0) {
			isPresent = -1;
			try {
				res = GenSecScuUserTable.getSequence(ctx);
				
				GenSecScuUser gsu= new GenSecScuUser();
				gsu.setUserId(res);
				gsu.setUsername(username);
				gsu.setFirstName(first_name);
				gsu.setLastName(last_name);
				gsu.setCompanyId(ctx.getSecurityContext().getEffCmpId());
				
				// A zero insert count throws, and the catch below turns it into the adding-user
				// error.
				if (GenSecScuUserTable.insertAll(ctx,gsu) == 0) {
					throw new AustinException();
				}
				// insert the master association
				int s = ctx.getCatalogMgr().getCurrentVersion();
				
				// The map row takes ctx.getCompanyId(), while the user row above takes the
				// effective company id.
				DbEntryToEntryMap eem = 
					new DbEntryToEntryMap(ctx.getCompanyId(),
							res,-1 ,containerId,
							type,s,CatalogMgr.LATEST_VERSION,
							MapTypeEnum.UOM_ENUM.db);
				GenCntEemEntryEntryMapTable.insert(ctx, eem);
				
				// send a msg for security...insert user
				Enqueue.enQueueUserAdded(ctx, ctx.getMessage(
								ResourceList.SECURITY_INFO_USER_ADDED,
										new Object[] { username	}));

			} catch (Exception e) {
				// Every failure inside the try becomes the same adding-user error, and the
				// original exception is dropped.
				throw new AustinException(ctx.getMessage(
						ResourceList.SECURITY_ERROR_ADDING_USER,
						new Object[] { username }));
			}

		}

		return res;
	}
	
	/**
	 * always assumes the user has roles to delete
	 * 
	 * @param usrId
	 */
	public boolean hasARole(int usrId)
	{

		return true;

	}
	
	/**
	 * Deletes the user's role mappings before the user row. It returns the step messages joined
	 * with "<br>". An unknown id throws before anything is deleted.
	 */
	public String deleteUser(int usrId) throws AustinException {

		String msg = "";
		boolean urm = hasARole(usrId);

		GenSecScuUser a= GenSecScuUserTable.getById(ctx,usrId);
		if (a == null) {
			throw new AustinException(ctx.getMessage(
					ResourceList.SECURITY_ERROR_DELETING_USER,
					new Object[] { "" + usrId }));
		}
		String username=a.getUsername();
		
		if (urm) {
			try {
				try {
					GenSecUrmUserRoleMapTable.delByUser(ctx,usrId);

				} catch (AustinException e) {
					throw e;
				}
				
				msg += ctx.getMessage(
						ResourceList.SECURITY_INFO_DELETED_ROLES_FOR_USER,
						new Object[] { username })
						+ "<br>";
				
				Enqueue.enQueueUserRoleDeleted(ctx,
						ctx.getMessage(
								ResourceList.SECURITY_INFO_DELETED_ROLES_FOR_USER,
										new Object[] { username }),
										username, "All");
			} catch (Exception e) {
				// Failing to delete roles or to queue the notice throws here, so the user row is
				// not deleted.
				throw new AustinException(ctx.getMessage(
						ResourceList.SECURITY_ERROR_DELETING_ROLES_FOR_USER,
						new Object[] { username }));
			}
		}

		else {
			msg += ctx.getMessage(
					ResourceList.SECURITY_INFO_NO_ROLES_AVAILABLE, null)
					+ "<br>";
		}

		try {
			
			GenSecScuUserTable.delById(ctx, usrId);
			msg += ctx.getMessage(
					ResourceList.SECURITY_INFO_DELETED_USER,
					new Object[] { username })
					+ "<br>";
		} catch (Exception e) {
			throw new AustinException(ctx.getMessage(
					ResourceList.SECURITY_ERROR_DELETING_USER,
					new Object[] { username }));
		}

		return msg;
	}

	/**
	 * temp test
	 */
	public static void main(String s[]) {
		try {

			AustinContext ctx = new AustinContext();
			ISecurityAuthenticationHandler sah = 
				new DefaultAuthenticationHandler(ctx);
			boolean valid = sah.validate("Admin", "<password>", "trigo");
			System.err.println("logged in successfully = " + valid);
		} catch (Exception e) {
			e.printStackTrace();

		}
		System.exit(-1);

	}

	/**
	 * JUnit 3 tests that need a populated database. They print results and fail only on
	 * exceptions. setUp fixes the effective company at 1 for the new context.
	 */
	public static class UnitTest01 extends junit.framework.TestCase {
		private AustinContext _ctx;

		private DefaultAuthenticationHandler _dah;

		public UnitTest01(String arg0) {
			super(arg0);
		}

		protected void setUp() {
			try {

				_ctx = new AustinContext();
				_ctx.getSecurityContext().setEffCmpId(1);
				_dah =new DefaultAuthenticationHandler(_ctx);
			} catch (RuntimeException re) {
				fail(re + "");
			}

		}

		public void testValidate() {
			try {
				boolean valid = _dah.validate("jroe", "jroe", "trigo");
				System.out.println("validated = " + valid);
				valid = _dah.isValid();
				System.out.println("isValid = " + valid);
			} catch (Exception e) {
				e.printStackTrace();
				fail(e + "");
			}
		}

		public void testAddUser() {
			try {
				int eid = _ctx.getSecurityContext().getEffCmpId();
				System.out.println("eff_cmp_id = " + eid);
				int userAdded = _dah.addUser("jroe", "Jane", "Roe",
						-1, -1);
				System.out.println("userAdded = " + userAdded);
				int pwdSet = _dah.resetPasswordForUser(userAdded, "jroe");
				System.out.println("pwdSet = " + pwdSet);
			} catch (Exception e) {
				e.printStackTrace();
				fail(e + "");
			}
		}

		public void testUserData() {
			try {
				// Runs the login first, so getUserData() reads a context that validate has filled.
				testValidate();

				IUserData dat = _dah.getUserData();
				System.out.println("userData = " + dat);

				IUserData uprof = _dah.getUserData(2);
				System.out.println("userData2 = " + uprof);

				// This switches the effective company only if user 2's own company id is 1.
				IUserData uprof2 = _dah.getUserData(2, 1110001);
				System.out.println("userData3 = " + uprof2);

			} catch (Exception e) {
				e.printStackTrace();
				fail(e + "");
			}
		}

		public void testUserProfile() {
			try {
				IUserData userProf = _dah.getUserProfile(2);
				System.out.println("userProf = " + userProf);

			} catch (Exception e) {
				e.printStackTrace();
				fail(e + "");
			}
		}

	}

	

	

}
