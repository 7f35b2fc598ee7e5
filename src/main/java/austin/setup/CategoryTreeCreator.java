/*
 * Command-line setup tool that creates a hierarchy, optionally bound to a spec. main reads
 * -key=value arguments, resolves the effective company from its code and calls createCategoryTree.
 * createCategoryTree chooses the named object group or the default one. When specName is non-null
 * it builds the hierarchy from that spec's display and path attributes, and the path attribute is
 * required. It inserts the hierarchy and then rolls back and prints the errors if the save reports
 * any, or commits otherwise.
 */
package austin.setup;

import austin.context.AustinContext;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class CategoryTreeCreator { 
	private static final String cvsHeader    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/setup/CategoryTreeCreator.java#2 $";
	private static final String cvsTagName   = "$Name:  $";
 
	public static void main(String[] pArgs) {
		  AustinContext context = new AustinContext();
			
		  if (0 == pArgs.length || (pArgs.length == 1 && "--help".equals (pArgs[0]))) {
		    printUsage(0);
		  }
			  
		  context.getDBContext().useTransaction();
		  	  
	  try {
	    HashMap        params           = TestUtils.parseInputParameters(pArgs);
	    String         lc_company_code  = StringUtils.checkString ( (String)params.get ("company_code"), "trigo");
	    // Every parameter except category_tree_type has an empty-string fallback;
	    // category_tree_type falls back to the CATEGORY_TREE enum's db value.
	    String         lc_ctr_name      = StringUtils.checkString ( (String)params.get ("category_tree_name"), "");
	    String         lc_ctr_type      = StringUtils.checkString ( (String)params.get ("category_tree_type"), CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db);
	    String         lc_group_name    = StringUtils.checkString ( (String)params.get ("object_group_name"), "");
	    String         lc_display_attrib= StringUtils.checkString ( (String)params.get ("display_attribute"), "");
	    String         lc_path_attrib   = StringUtils.checkString ( (String)params.get ("path_attribute"), "");
	    String         lc_inher_on      = StringUtils.checkString ( (String)params.get ("inheritance_on"), "");
	    String         lc_spec_name     = StringUtils.checkString ( (String)params.get ("spec_name"), "");
	    
	    // Company id 1 is set before switching to the company named by code; an unknown code skips
	    // creation but still commits.
	    context.getSecurityContext().setCompanyId (1);
	      
	    if (! context.getSecurityContext().setEffCmpUsingCode(lc_company_code) ) {
	      System.err.println ("--- Unknown company code <"+lc_company_code+">");
	    }
	    else {
	      createCategoryTree(context, lc_ctr_name, lc_ctr_type, lc_group_name, lc_spec_name, lc_display_attrib, lc_path_attrib, lc_inher_on);
	    }
	    context.getDBContext().commit();
	  }
	    
	  catch (Exception ex) {
	    context.getDBContext().rollback();
	    ex.printStackTrace();
	  }    
	  finally{
	    context.getDBContext().cleanUp();
	  }
	  // The exit status is 0 on success, on an unknown company and after an exception.
	  System.exit(0);
	}
	public static ICategoryTree createCategoryTree(AustinContext context, String ctrName, String ctrType, String groupName, String specName, String displayAttrName, String pathAttributeName, String inheritanceOn) {
		// A bare hierarchy is created first. It is kept only when specName is null; otherwise the
		// spec-bound one built below replaces it.
		ICategoryTree ctr = context.getCatalogMgr().newCategoryTree();
		
		GenSecObgObjectGroup group = null;
		// A non-empty group name is looked up for the effective company; an empty one uses the
		// security context's default group.
		if (!StringUtils.isEmpty (groupName) ) {
		  group = GenSecObgObjectGroupTable.getByName(context, groupName, context.getCompanyId());
		}
		else {
		  group = context.getSecurityContext().getDefaultObjectGroup();
		}
		
		// The test is against null, not emptiness, so an empty spec name still enters this branch.
		if (specName != null) {
		  // I. Resolve the catalog spec accordingly
		  ISpec spec = context.getCatalogMgr().getSpecByName (specName, context.getCompanyId());
		  
      INode pathAttribute = null;
      INode displayAttribute = null;
      
      // The display attribute stays null when no name is given. An empty path attribute name, or
      // one not found in the spec, leaves pathAttribute null and throws.
      if (!StringUtils.isEmpty (displayAttrName)) {
        displayAttribute = spec.getINode(displayAttrName);
      }
      if (!StringUtils.isEmpty (pathAttributeName)) {
        pathAttribute = spec.getINode(pathAttributeName);
      }

      if (null == pathAttribute) {
        throw new AustinException("Path attribute ["+ pathAttributeName + "] not found in spec [" +specName+"]!" );
      }
      
		  // Inheritance is on only for a case-insensitive yes; the id of the group chosen above is
		  // stored with the hierarchy.
		  ctr = context.getCatalogMgr().newCategoryTree (context, ctrName, ctrType, spec, displayAttribute, pathAttribute, "yes".equalsIgnoreCase(inheritanceOn), group.getId());
		}
		
		// Save errors are collected in this list rather than thrown. A non-empty list is treated
		// as failure and rolls back the transaction.
		ArrayList errors=new ArrayList();
		ctr.toDB(DatabaseActionEnum.INSERT, errors, SaveEventTypeEnum.OTHER_ENUM);
		
		if(errors.size() > 0) {
		  context.getDBContext().rollback();
		  String err = StringUtils.formatErrors(errors);
		  System.out.println("FAILED to create hierarchy <"+ctrName+">. Errors are [" + err + "]");
		}
		else {
		  context.getDBContext().commit();
		  System.out.println("+++ Created hierarchy <"+ctrName+">");
		}
		// The hierarchy object is returned whether or not errors were reported.
		return ctr;
	}
	public static void printUsage (int pExitCode) {
    System.out.println("Usage:\n\t-company_code=aaa  -category_tree_name=bbb -spec_name=ccc -display_attribute=ddd -path_attribute=eee [-inheritance_on={yes/no}]\n--help");
    System.exit(pExitCode);
  }
}
