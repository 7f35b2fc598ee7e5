/*
 * Creates and stores a new catalog from four child operations: the spec, the name, the base
 * category tree and the display attribute. It checks that the spec is a primary spec, that the
 * display attribute exists and that the name is unused. It then builds the catalog, inserts it
 * through toDB and returns it. Performance logging brackets the whole step.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class BuildCatalogOperation extends COperation
{
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/BuildCatalogOperation.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    // Static logger
    private static Logger logger =
        Logger.getLogger(BuildCatalogOperation.class.getName());

    IOperation m_iopCatalogSpecObj = null;
    IOperation m_iopCatalogName = null;    
    IOperation m_iopCategoryTree = null; // catalog's base category tree
    IOperation m_iopDisplayAttribute = null;

    /**
     * Requires at least four children, in the order spec, name, tree, display attribute; fewer
     * makes get throw IndexOutOfBoundsException.
     */
    protected void _init(ArrayList alChildren) throws AustinException
    {
        m_iopCatalogSpecObj = (IOperation) alChildren.get(0);
        m_iopCatalogName = (IOperation) alChildren.get(1);
        m_iopCategoryTree = (IOperation) alChildren.get(2);
        m_iopDisplayAttribute = (IOperation) alChildren.get(3);
    }

    protected Object _invoke(HashMap hmTempEnv) throws AustinException
    {
        // The script context, with its performance log and catalog manager, is read from the
        // variable environment.
        AustinContext cntx = (AustinContext)getVariable
            (hmTempEnv, ScriptContextEnum.CTX_ENUM.db);
        cntx.getPerfLog().begin( "Script::run::buildCatalog" );
        
        ICatalog retval = null;        
        // Children are evaluated in the order spec, display attribute, name, tree, not in child
        // order, which matters if they have side effects.
        ISpec spec = (ISpec)m_iopCatalogSpecObj.invoke(hmTempEnv);

        // A null spec and a spec of any type other than PRIMARY_SPEC_ENUM are both rejected before
        // anything else is evaluated.
        if ((spec == null) || (spec.getSpecType() != SpecTypeEnum.PRIMARY_SPEC_ENUM)) {
            throw new AustinException("Error: spec is null or not a catalog spec");
        }
            
        // check for attribute
        INode displayAttributeNode = 
            (INode)m_iopDisplayAttribute.invoke (hmTempEnv);
        if (displayAttributeNode == null) {
            throw new AustinException
                ("Error: display attribute is not defined or is NOT from the spec "
                    + spec.getName() + ".");
        }

        String name = (String)m_iopCatalogName.invoke(hmTempEnv);

        // The name must not already exist among catalog-type objects; a clash aborts before any
        // catalog object is created.
        if (cntx.getCatalogMgr().doesCatalogDuplicateNameExist
            (name,   CatalogTypeEnum.CATALOG_ENUM) == true) {
            throw new AustinException
                ("Error: catalog name " + name + " is already used.");
        }
        
        ICategoryTree baseCTree =
            (ICategoryTree)m_iopCategoryTree.invoke(hmTempEnv);
        // Name, spec, primary tree and display attribute are set before toDB, so the stored
        // catalog carries them.
        ICatalog catalog = cntx.getCatalogMgr().newCatalog();
        catalog.setName(name);
        catalog.setSpec(spec);
        catalog.setPrimaryCategoryTree(baseCTree);
        catalog.setDisplayAttribute(displayAttributeNode);
        catalog.toDB(DatabaseActionEnum.INSERT);

        // add logging data
        cntx.getPerfLog().end( "Script::run::buildCatalog" );
        retval = catalog;

        return retval;
    }
}
