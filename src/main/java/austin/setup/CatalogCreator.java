/*
 * Command-line setup tool that creates a catalog from a named spec. main parses -key=value
 * arguments, resolves the effective company from its code and calls createCatalog. It commits
 * afterwards, or rolls back and prints the stack trace if anything throws. createCatalog rejects a
 * duplicate name and accepts only a primary or lookup spec. For a catalog that is not a lookup
 * table, it attaches a primary hierarchy and optional extra hierarchies, creating any that the
 * lookup does not find, before inserting the catalog. A linked catalog is added with a second save
 * after that insert.
 */
package austin.setup;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class CatalogCreator { 
  private static final String cvsHeader    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/setup/CatalogCreator.java#2 $";
  private static final String cvsTagName   = "$Name:  $";
  /**
   * Any exception from the name lookup counts as not found: a hierarchy with that name is
   * inserted, and the found or new one is added to the catalog's hierarchy list.
   */
  static void addCategTree(AustinContext ctx, ICatalog cat, String ctrName) throws AustinException 
  {
    ICategoryTree ctr = null;
    try {
      ctr = ctx.getCatalogMgr().getCategoryTreeByName (ctrName);
    }
    catch (Exception ex) {
      // not found: create the hierarchy
      ctr = ctx.getCatalogMgr().newCategoryTree();
      ctr.setName(ctrName);
      // Inserted immediately, ahead of the catalog's own insert in createCatalog.
      ctr.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
      System.out.println("Created secondary hierarchy '"+ ctrName +"'.");        
    }
    addCategTree(cat, ctr);
  }
  static void addCategTree(ICatalog cat, ICategoryTree ctr) throws AustinException 
  {
    cat.addToCategoryTreeList(ctr);
  }
  
  /**
   *
   * trigo -catalog_type=CATALOG -catalog_name=B -spec_name=BUS1 -ctr_name=BUS1 -extra_code_ctr=BUSCode=TreeCode -extra_name_ctr=BUSName=TreeName Cat=CatName SubCat=CatName1/SubCatName
   */
  public static void main(String[] pArgs) {
    AustinContext context = new AustinContext();

    // No arguments, or a lone --help, prints usage and exits with status 0 before any database
    // work.
    if (0 == pArgs.length || (pArgs.length == 1 && "--help".equals (pArgs[0]))) {
      printUsage(0);
    }
    
    context.getDBContext().useTransaction();
    
    try {
      // Parameters are looked up by bare names such as catalog_name. The second checkString
      // argument is the fallback, so only company_code and catalog_type (CATALOG) have non-null
      // defaults.
      HashMap params        = TestUtils.parseInputParameters(pArgs);
      String  lc_company_code= StringUtils.checkString ( (String)params.get ("company_code"), "trigo");
      String  lc_name = StringUtils.checkString ( (String)params.get ("catalog_name"), null);
      String  lc_catalog_type = StringUtils.checkString ( (String)params.get ("catalog_type"), "CATALOG");
      String  lc_spec_name    = StringUtils.checkString ( (String)params.get ("spec_name"), null);
      String  lc_linked_catalog_name = StringUtils.checkString ( (String)params.get ("linked_catalog_name"), null);
      String  lc_ctr_name     = StringUtils.checkString ( (String)params.get ("ctr_name"), null);
      String  lc_extra_code_ctr= StringUtils.checkString ( (String)params.get ("extra_code_ctr"), null);
      String  lc_extra_name_ctr= StringUtils.checkString ( (String)params.get ("extra_name_ctr"), null);
      String  lc_src_node_path= StringUtils.checkString ( (String)params.get ("src_node_path"), null);
      String  lc_dst_node_path= StringUtils.checkString ( (String)params.get ("dst_node_path"), null);
      String  lc_inheritance_on = StringUtils.checkString( (String) params.get ("inheritance_on"), null);
	    
      // Company id 1 is set first, then the effective company is switched by code. An unknown code
      // skips creation but still reaches the commit.
      context.getSecurityContext().setCompanyId (1);
      
      if (! context.getSecurityContext().setEffCmpUsingCode(lc_company_code) ) {
        System.err.println ("--- Unknown company code <"+lc_company_code+">");
      }
      else {
        createCatalog(context, lc_name, lc_catalog_type, lc_spec_name, lc_linked_catalog_name, lc_ctr_name, lc_extra_code_ctr, lc_extra_name_ctr, lc_src_node_path, lc_dst_node_path, lc_inheritance_on );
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
    // The exit status is 0 whether creation succeeded, was skipped or threw.
    System.exit(0);
  }
    
  public static void printUsage (int pExitCode) {
     // Prints the usage text and then exits the JVM with the given code; main calls it only with
     // 0.
     System.out.println("Usage:\n\t-company_code=aaa  -catalog_name=bbb -catalog_type={CATALOG|LOOKUP_TABLE|COLLABORATION_AREA} -spec_name=ccc \n\t[-inheritance_on={yes/no}] \t[-master_name=ddd] [-extra_code_ctr=eee][-extra_name_ctr=eee] [-is_lkp=true|false]\n\t--help");
    System.exit(pExitCode);
  }

  /**
   * Returns the new catalog, or null when one with the same name and type exists; a missing or
   * non-catalog spec throws AustinException. It commits through the context before returning.
   */
  public static ICatalog createCatalog(AustinContext context, String name, String catalogType, String specName, String linkedCatalogName, String ctrName, String extraCodeCtr, String extraNameCtr, String srcNodePath, String dstNodePath, String inheritanceOn) {
    // I. Resolve the catalog spec accordingly
    if (context.getCatalogMgr().doesCatalogDuplicateNameExist (name, CatalogTypeEnum.getEnumFromDbName(catalogType))) {
      System.err.println ("--- Catalog already exists <"+name+">");
      return null;
    }

    ISpec spec = context.getCatalogMgr().getSpecByName (specName, context.getCompanyId());
    if (spec == null) {
      throw new AustinException("No spec found having name ["+ specName + "]" );
    }
    else if (spec.getSpecType() != SpecTypeEnum.PRIMARY_SPEC_ENUM &&
             spec.getSpecType() != SpecTypeEnum.LKP_SPEC_ENUM ) {
      throw new AustinException("Spec ["+ specName + "] is not a catalog spec!" );
    }
    
    ICategoryTree ctr = null;
    ICatalog cat = context.getCatalogMgr().newCatalog();
    cat.setSpec(spec);
    cat.setName (name);
    cat.setCatalogType(catalogType);
    // A lookup table is detected by comparing the type string with the LOOKUP_TABLE enum's db
    // value; it gets no hierarchy, no inheritance key and no link.
    boolean isLookupTable = catalogType.equals(CatalogTypeEnum.LOOKUP_TABLE_ENUM.db);
    
    if (!isLookupTable) {
      // Inheritance needs a case-insensitive YES. The key is set only when the spec's primary key
      // node is shared; otherwise only the message is printed.
      if (inheritanceOn != null && inheritanceOn.equalsIgnoreCase("YES")) {
        INode keyNode = spec.getPrimaryKeyNode();
        System.err.println ("\t\t  Setting Inheritance Key to "+ keyNode.getPath());
        if (keyNode.isSharedNode()) {
          cat.setInheritanceKeyNodeId(keyNode.getId());
        }
      }
      
      // With no ctr_name the hierarchy takes the catalog's name, so -catalog_name=B without
      // -ctr_name creates or reuses hierarchy B.
      if ( null == ctrName ) {
        ctrName = name;
      }
      if ( null != ctrName ) {
        // Same lookup-or-insert as addCategTree, but the result becomes the primary hierarchy
        // rather than an extra one.
        try {
          ctr = context.getCatalogMgr().getCategoryTreeByName (ctrName);
        }
        catch (Exception ex) {
          // not found: create the hierarchy
          ctr = context.getCatalogMgr().newCategoryTree();
          ctr.setName(ctrName);
          ctr.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        }
      }
      cat.setPrimaryCategoryTree (ctr);
      
      // Each extra hierarchy name is resolved or created on its own and appended to the catalog's
      // list.
      if ( null != extraCodeCtr || null != extraNameCtr) {
        if (null != extraCodeCtr) {
          addCategTree (context, cat, extraCodeCtr);
        }
        if (null != extraNameCtr) {
          addCategTree (context, cat, extraNameCtr);
        }
      }
    }
    else {
      // Lookup tables get a single-string lookup key type instead of hierarchies.
      cat.setAttributeValue(CatalogAttributeEnum.LOOKUP_KEY_TYPE_ENUM.db, CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db);
    }
    
    // Inserted first; a link added below is written with a separate UPDATE save.
    cat.toDB(DatabaseActionEnum.INSERT);
    
    if (!isLookupTable) {
      // A link needs linked_catalog_name, src_node_path and dst_node_path all present; a name
      // without both paths only prints a message.
      if ( null != linkedCatalogName && null != srcNodePath && null != dstNodePath) {
        ICatalog linkedCat = context.getCatalogMgr().getCatalogByName(linkedCatalogName);
        cat.addLinkedCatalog(linkedCat.getId(), srcNodePath, dstNodePath);
        cat.toDB(DatabaseActionEnum.UPDATE);
      }
      else if ( null != linkedCatalogName && (null == srcNodePath  || null == dstNodePath) ) {
        System.out.println("Attributes to link catalog <"+name+"> to <"+linkedCatalogName+"> not provided");
      }
    }
    context.getDBContext().commit();
    System.out.println("+++ Created catalog <"+name+">");
    return cat;
  }
}
