/*
 * Command-line setup tool that inserts one data source record for a company. main takes exactly
 * three positional arguments and resolves the effective company from the code. It then constructs
 * a DataSourceCreator, whose constructor sets the name and type on a new DataSourceBean and
 * inserts it. Finally main commits, or rolls back and prints the stack trace on failure.
 */
package austin.setup;

import austin.austinBeans.DataSourceBean;
import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.error.AustinException;

public class DataSourceCreator
{
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/setup/DataSourceCreator.java#1 $";
  private static final String cvsTagName = "$Name:  $";
  /**
   * Holds the bean that the constructor built and inserted.
   */
  DataSourceBean dataSource;

  /**
   * The bean is bound to the effective company id, so setEffCmpUsingCode must have run first, as
   * it does in main.
   */
  public DataSourceCreator(AustinContext pContext, String pSourceName, String pSourceType) throws AustinException
  {
    dataSource = new DataSourceBean(pContext, pContext.getSecurityContext().getEffCmpId());

    dataSource.set(DataSourceEnum.SOURCE_NAME_ENUM.db, pSourceName);
    dataSource.set(DataSourceEnum.SOURCE_TYPE_ENUM.db, pSourceType);

    dataSource.insert();
  }
  
  public static void main( String[] pArgs)
  {
    // Any argument count other than three prints usage and exits with status 0.
    if ( ( pArgs.length != 3 ) )
    {
      System.err.println( "\nUsage: java austin.db.DataSourceCreator cmpCode sourceName sourceType" );
      System.err.println ("sourceType can be one of the values: { PULL_FTP, PULL_DB, PUSH_WWW,DOC_STORE }\n"); 
      System.exit(0);
    }

    String cmpCode = pArgs[0];
    String sourceName = pArgs[1];
    String sourceType = pArgs[2];

    AustinContext context = new AustinContext();

    context.getSecurityContext().setCompanyId(1);
    context.getDBContext().useTransaction();

    try
    {

      if ( !context.getSecurityContext().setEffCmpUsingCode(cmpCode))
      {
        System.err.println("--- Unknown company code <" + cmpCode + ">");
      }
      else
      {
        new DataSourceCreator(context, sourceName, sourceType);

		// The commit happens only on the success path; an unknown company code ends without
		// committing or rolling back.
		context.getDBContext().commit();
		System.err.println("The dataSource <" +sourceName+"> was created successfully");
      }

    }
    catch (Exception ex)
    {
	    context.getDBContext().rollback();
        ex.printStackTrace(System.err);
    }
    
    // The exit status is 0 on success, on an unknown company and after an exception.
    System.exit(0);
  }


}
