package galvovan.common;

import austin.enum_.gen.AdminSvcTypeEnum;
import austin.util.AustinNode;
import austin.util.EncryptionUtil;
import austin.util.Separator;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.FileReader;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;

import sollaro.util.RMIUtils;
import sollaro.util.SvcUtils;

/**
 * Trigo license validator.
 */

public class KeyValidator {

	/**
	 * A simple date format of "yyyy-MM-dd".
	 */
	public static final SimpleDateFormat KEY_DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd");
	
	static final String LICENSE = "license";
	static final String SERVICE_TYPE = "@service_type";
	static final String EXPIRATIONDATE = "@expirationDate";
	static final String IP = "@ip";
	static final String SIGNATURE = "@signature";
	
  /**
   * Validates the license for the given service type.
   *  
   * @param svcType The service type.
   * 
   * @return boolean
   */
	public static boolean validateLicenseForSvc(String svcType) {
		return validateLicenseForSvc(svcType, SvcUtils.findFileInEtc("galvovan.xml"));
	} // validateLicenseForSvc
	
	
	
	/**
	 * Performs a license validation of a particular service.
	 * 
	 * This method returns if the service request is license compliant.  
	 * Otherwise, it exits Fuzao immediately.  Please see displayKeyError()
	 * for details.
	 * 
	 * @param svcType          service type.
	 * @param licenseFilePath  license file path.
	 */
	public static boolean	 validateLicenseForSvc( String svcType, String licenseFilePath) {

		boolean bValid = false;

		// display before checking.
		System.err.print("Validating license for service type '" + svcType + "'... ");

		if( null == svcType )
			KeyValidator.displayKeyError( licenseFilePath,
					"Unknown service type '" + svcType + "'.");

		try 
		{
			// get license file handler.
			FileReader licenseFileStream = null;
			try { licenseFileStream = new FileReader( licenseFilePath ); }
			catch( Throwable t )
			{ KeyValidator.displayKeyError( licenseFilePath, "Error reading license file."); }

			// retrieve root node.
			Document d = XMLUtils.read( licenseFileStream , false );
			AustinNode root = new AustinNode(d);

			// get all license elements from the xml document.
			AustinNode[] licenseElements = root.getNodes( LICENSE );

			if ( null != licenseElements ) {
			    
			    boolean licenseFound = false;

			    for ( int i = 0; i < licenseElements.length; i++) {

					AustinNode license = licenseElements[i];

					// get this service type.
					String serviceTypeProp = license.getValue( SERVICE_TYPE );

					// check if match.
					if ( svcType.equals( serviceTypeProp ) ) {

					    licenseFound = true;

						// get related properties.
					    String dateProp = license.getValue( EXPIRATIONDATE );
					    String ipProp = license.getValue( IP );
					    String signatureProp = license.getValue( SIGNATURE );

						// encode the key string and compare with license key string.
						if ( !signatureProp.equals( EncryptionUtil.encrypt( getKeyString( dateProp , ipProp , svcType ) ) ) )
							KeyValidator.displayKeyError( licenseFilePath,
									"invalid signature for service type '" + svcType + "'.");

						// check expiration date.
						if ( KeyValidator.KEY_DATEFORMAT.parse(dateProp).compareTo( new Date() ) < 0 )
							KeyValidator.displayKeyError( licenseFilePath,
									"license key for service type '" + svcType + "' has expired.");

						// get hostname from our ip; only last few characters should match
						// the end of the hostname from the ip in the license key file.
						String curServerHostname = StringUtils.checkString(InetAddress.getByName
												  ( InetAddress.getLocalHost().getHostAddress() )
												  .getHostName() , "").toUpperCase();

						// the ip property listed in the license xml file may also be
						// a wildcard DNS name such as *.example; tokenize it.
						ArrayList ips = Separator.split(ipProp, ",");

						boolean validIp = false;

						for ( int index = 0; index < ips.size(); index++ ) {
							String thisIp = ((String) ips.get(index)).trim();

							// first verify that it's not a regex wildcard string;
							// if it is, we accept.
							if ("*".equals(thisIp)) {
							    validIp = true;
							    break;
							}

							// this assumes that the hostname of this server will
							// always end with a portion of the ip listed in the
							// xml file.  for instance, if it's "*.example",
							// replace all instances of "*" with null and perform
							// an endsWith() assertion on this.
							String endingOfTheIp = StringUtils.replaceString(thisIp, "*", "");

							endingOfTheIp = StringUtils.checkString(endingOfTheIp, "").toUpperCase();

							if ( null != curServerHostname && curServerHostname.endsWith(endingOfTheIp) ) {
								validIp = true;
								break;
							}
						}
						if ( !validIp ) {
							KeyValidator.displayKeyError( licenseFilePath, 
									"invalid ip for service type '" + svcType + "' "
									+ "(expected address: '" + ipProp + "', "
									+ "local address: '" + curServerHostname + "'"
									+ ")");
						}
						bValid = true;
						break;
					}
				}
			    // report an error if a valid service type wasn't found.
			    if ( !licenseFound ) {
			    	KeyValidator.displayKeyError(licenseFilePath, "license key for service type '" + svcType + "' not found.");
			    }
			}
		}
		catch ( Throwable t )
		{ bValid = false; }

		if ( !bValid )
			KeyValidator.displayKeyError( licenseFilePath,
					"license key for service type '" + svcType + "' invalid.");
		System.err.println("ok");

		// if it makes it here... license compliant
		return true;
	}

	/**
	 * Displays error messages on the screen and System.exit()  the service.
	 * 
	 * @param licenseFilePath path of the license file.
	 * @param desc            additional message.
	 */
	private static void displayKeyError(String licenseFilePath, String desc ) {
		System.err.println("error");
		System.err.println();
	    System.err.println("****************");
	    System.err.println("");
	    System.err.println("Trigo license error: " + desc);
	    System.err.println("License file: '" + licenseFilePath + "'");
	    System.err.println("");
	    System.err.println("****************");
	    System.exit(0);
	}
	
	  // --------------------------------------------------------------------------
	  /**
	   * Returns the string of concatenated fields in the license key as follows:
	   * <em>expirationDate|ip|serviceType</em>
	   * 
	   * @param expirationDate expiration date
	   * @param ip IP
	   * @param serviceType service type
	   * @return concatenated fields of the license key
	   */
	  public static String getKeyString(String expirationDate, String ip, String serviceType) {
	    return expirationDate + "|" + ip + "|" + serviceType;
	  } // getKeyString

	  public static void main(String[] args) throws Exception {
		  System.err.println("testing license key for service type scheduler");  System.err.println("-----------------------------------------------------------");
		  RMIUtils.setSvcTypeAndName( AdminSvcTypeEnum.SCHEDULER_ENUM );
	  } // main
} // KeyValidator
