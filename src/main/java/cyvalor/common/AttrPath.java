package cyvalor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;

/**
 * 
 * public class AttrPath
 * This class is used to break up the catalog name and the attribute path and 
 * to throw exceptions when they are malformed
 */
public class AttrPath {
	
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/common/AttrPath.java#1 $";
	private static final String cvsTagName = "$Name:  $";

	private String _catalogName;
	private String _attrPath;
	private AustinContext _ctx;
	
	/**
	 * 
	 * public AttrPath(AustinContext ctx, String attrPath)
	 * Constructor: breaks up the input attrPath into its two component parts: 
	 * the catalog name and the attribute path.
	 * 
	 * @param ctx
	 * @param attrPath
	 */
	public AttrPath(AustinContext ctx, String attrPath)
	throws AustinException {
		// Splits at the first colon only, so "a:b:c" gives catalog "a" and path "b:c". Without a
		// colon the catalog name stays null. Null, empty, a leading colon or a trailing colon all
		// throw, so ":" on its own is rejected.
		_ctx = ctx;
		try {
			if (attrPath != null && attrPath.length() > 0) {
				int firstIdx = attrPath.indexOf(":");
				if (firstIdx != -1) {
					if (attrPath.startsWith(":") || attrPath.endsWith(":")) {
						throw new AustinException
							(ctx.getMessage(ResourceList.CATALOG_ERROR_MALFORMED_ATTRIBUTE_PATH,
								new Object[] {attrPath}));

					}

					_catalogName = attrPath.substring(0, firstIdx);
					_attrPath = attrPath.substring(firstIdx + 1);
				} else {
					_attrPath = attrPath;
				}
			} else {
				throw new AustinException
					(ctx.getMessage(ResourceList.CATALOG_ERROR_MALFORMED_ATTRIBUTE_PATH,
						new Object[] {attrPath}));
			}
		} catch (RuntimeException e) {
			// Any runtime failure during parsing is reported as the same malformed-path error,
			// carrying the original input.
			throw new AustinException
				(ctx.getMessage(ResourceList.CATALOG_ERROR_MALFORMED_ATTRIBUTE_PATH,
					new Object[] {attrPath}));
		}
	}
	
	/**
	 * 
	 * public String getCatalogName()
	 * This method returns the catalog name part of the attribute path.
	 * 
	 * @return the catalog name
	 */
	public String getCatalogName() {
		return _catalogName;	
	}
	
	/**
	 * 
	 * public String getAttrPath()
	 * This method returns the attribute path part of the attribute path
	 * 
	 * @return the attribute path part
	 */
	public String getAttrPath() {
		return _attrPath;
	}
	
	/**
	 * 
	 * public String toString()
	 * This method returns the full attribute path String
	 * 
	 * @return the full attribute path
	 */
	public String toString() {
		// Rebuilds the input form, so "cg1:ske/eke/kd" round-trips unchanged. A path with no
		// catalog prints with no colon at all.
		return (_catalogName != null
			? _catalogName + ":"
			: "") + _attrPath;
	}

	/**
	 * 
	 * public class AttrPath.UnitTest01
	 * Unit test driver for the AttrPath class
	 * 
	 */
	public static class UnitTest01 {
		public static void main(String[] args) {
			AustinContext ctx = new AustinContext();
			String[] testAttr = {
				"cg1:ske/eke/kd",
				":kd/kd",
				"fk/kfd",
				"kfd/fkjd:",
				"kjfd:kfd",
				"jfkd:",
				"kfd/dkkd",
				null,
				"",
				":",
			};
			for (int i = 0; i< testAttr.length; i++) {
				try {
					AttrPath ap = new AttrPath(ctx, testAttr[i]);
					String oldCatalogName = ap.getCatalogName();
					String oldAttrPath = ap.getAttrPath();
					// Each accepted input is reparsed from its own parts and compared. Malformed
					// entries throw in the constructor and print FAILED2: null, "", ":" and those
					// starting or ending with a colon.
					AttrPath newAp = new AttrPath(ctx, 
						(oldCatalogName != null
							? oldCatalogName + ":"
							: "") + oldAttrPath);
					String newCatalogName = newAp.getCatalogName();
					String newAttrPath = newAp.getAttrPath();
					if (((oldCatalogName == null && newCatalogName == null) || oldCatalogName.equals(newCatalogName)) && 
						((oldAttrPath == null && newAttrPath == null) || oldAttrPath.equals(newAttrPath)) && 
						ap.toString().equals(newAp.toString())
					) {
						System.err.println("PASSED: [" + testAttr[i] + "]");
					} else {
						System.err.println("FAILED: [" + testAttr[i] + "]");
					}
				} catch (Exception e) {
					System.err.println("FAILED2: [" + testAttr[i] + "]");
				}
			}
		}
	}

}
