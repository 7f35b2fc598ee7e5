/*
 * Declares the manager contract for inheritance rules. A rule can be created by name for a
 * container, looked up by id, by name with a company id, or as arrays per catalog or per category,
 * copied between collab ids, or deleted by rule, catalog or category tree. Every method may throw
 * AustinException.
 */
package alsanor.interfaces;

import austin.context.interfaces.IManager;
import austin.error.AustinException;

import cyvalor.common.InheritanceRule;
import cyvalor.interfaces.IContainer;

public interface IInheritanceRulesMgr
    extends IManager
{
	/**
	 * The caller passes both the id of the rule to copy and the id for the new rule, so this
	 * method does not pick the new id itself.
	 */
	void copyInheritanceRuleForCollab( int srcCollabId, int targCollabId, int ruleIdToCopy, int newRuleId, int containerId ) throws AustinException;
	void deleteInheritanceRuleForContainer( int ruleId, int containerId ) throws AustinException;
	void deleteRuleByCatalogId( int catalogId ) throws AustinException;
	void deleteRuleByCategoryTreeId( int categoryTreeId ) throws AustinException;
	InheritanceRule[] getInheritanceRulesForCatalog( int catalogId, int companyId ) throws AustinException;
	InheritanceRule[] getInheritanceRulesForCategory( int categoryId, int companyId ) throws AustinException;
	InheritanceRule getInheritanceRuleById( int containerId, int ruleId ) throws AustinException;
	InheritanceRule getInheritanceRuleByName( String ruleName, int companyId ) throws AustinException;
	InheritanceRule newInheritanceRule( String ruleName, IContainer container) throws AustinException;
	String[][] getContainerTargets(IContainer container) throws AustinException;

}
