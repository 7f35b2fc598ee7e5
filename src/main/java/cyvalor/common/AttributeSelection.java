package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.SpecTypeEnum;
import austin.util.DelimitedStringTools;
import austin.util.LocaleUtils;
import austin.util.SQLConstJava;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * public class AttributeSelection
 * 
 * Utility class for generation of query string for attribute searches
 */
public class AttributeSelection {
	private AustinContext m_ctx;
	private String m_specSearchStr;
	private String m_nodeSearchStr;
	private List m_locales;
	private List m_specTypes;
	private boolean m_isSpecOnly;
	private boolean m_includeNonLocalized = true;
	private boolean m_includeLocalized = true;
	private boolean m_includeLocalizedInstances = true;

	/**
	 * Constructor
	 * @param ctx AustinContext
	 * @param specSearchStr String
	 * @param nodeSearchStr String
	 */
	public AttributeSelection(AustinContext ctx, String specSearchStr, String nodeSearchStr) {
		m_ctx = ctx;
		m_specSearchStr = specSearchStr;
		m_nodeSearchStr = nodeSearchStr;
	}

	/**
	 * Init the Attribute selection from XML state information
	 * 
	 * @param ctx AustinContext
	 * @param state String
	 * @throws Exception
	 */
	public AttributeSelection(AustinContext ctx, String state) throws Exception {
		m_ctx = ctx;
		Document doc = XMLUtils.read(new StringReader(state), false, false);
		// The root element must carry @type, a specStr text child, and include/@localized,
		// @nonLocalized and @localizedInstances. If any of these is absent, the lookup yields null
		// and getNodeValue throws. nodeStr is optional; without it the node pattern stays null.
		m_isSpecOnly = XPathAPI.selectSingleNode(doc.getDocumentElement(), "@type").getNodeValue().equals("specSearch");
		m_specSearchStr = XPathAPI.selectSingleNode(doc.getDocumentElement(), "specStr/text()").getNodeValue();
		org.w3c.dom.Node node = XPathAPI.selectSingleNode(doc.getDocumentElement(), "nodeStr/text()");
		if (node != null) {
			m_nodeSearchStr = node.getNodeValue();
		}

		m_includeLocalized = StringUtils.checkBoolean(XPathAPI.selectSingleNode(doc.getDocumentElement(), "include/@localized").getNodeValue(), true);
		m_includeNonLocalized = StringUtils.checkBoolean(XPathAPI.selectSingleNode(doc.getDocumentElement(), "include/@nonLocalized").getNodeValue(), true);
		m_includeLocalizedInstances = StringUtils.checkBoolean(XPathAPI.selectSingleNode(doc.getDocumentElement(), "include/@localizedInstances").getNodeValue(), true);


		NodeList nodes = XPathAPI.selectNodeList(doc.getDocumentElement(), "locales/locale/text()");
		int size = nodes.getLength();
		// With no locale or specType entries the list stays null, which means no filter is
		// applied.
		if (size > 0) {
			m_locales = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				node = nodes.item(i);
				Locale locale = LocaleUtils.getLocaleFromLocaleString(node.getNodeValue());
				m_locales.add(locale);
			}
		}

		nodes = XPathAPI.selectNodeList(doc.getDocumentElement(), "specTypes/specType/text()");
		size = nodes.getLength();
		if (size > 0) {
			m_specTypes = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				node = nodes.item(i);
				m_specTypes.add(SpecTypeEnum.getEnumFromDbName(node.getNodeValue()));
			}
		}
	}

	/**
	 * Return true only if this is a search by spec only, ignoring attributes
	 * @return boolean - 
	 */
	public boolean isSpecOnly() {
		return m_isSpecOnly;
	}

	/**
	 * true if using the spec-only search and looking for all specs
	 * @return boolean -
	 */
	public boolean isAllSpecs() {
		// Only the literal "*" counts here; a pattern such as "A*" does not.
		return m_isSpecOnly && "*".equals(m_specSearchStr);
	}

	/**
	 * set the locale filter
	 * @param locales List
	 */
	public void setLocales(List locales) {
		m_locales = locales;
	}

	/**
	 * set the type (root/instance) filter.
	 * @param specTypes List
	 */
	public void setSpecTypes(List specTypes) {
		m_specTypes = specTypes;
	}

	/**
	 * Build general query string for query of formulas
	 * @return String of query
	 */
	public String getSpecsQueryStr() {
		// UNIQUE and the extra spa aliases are added only when a filter list is set. The name
		// pattern is matched against upper(spc_name), with backslash as the escape character.
		String queryStr = "SELECT "+(m_locales != null?"UNIQUE":"")+" spc_name, spc_id"
			+ "  FROM spc "
			+ (m_locales != null?", spa spa_locale":"")
			+ (m_specTypes != null && !m_specTypes.isEmpty()?", spa spa_type ":"")
			+ " WHERE  upper(spc_name) like '"+StringUtils.escapeSqlSearch(m_specSearchStr, true)+"' escape '\\'"
			+ "   AND  spc_company_id = "+this.m_ctx.getCompanyId()
			+ "   AND spc_name not like '% (generated during feed)%'";
		int nbElts;
		if (m_locales != null && (nbElts = m_locales.size()) > 0) {
			List locales = new ArrayList(nbElts);
			for (int i = 0; i < nbElts; i++) {
				// Locale values become quoted SQL literals, so Locale en_US becomes 'en_US'.
				locales.add(quoteSqlLiteral(m_locales.get(i)));
			}
			String locInStr = DelimitedStringTools.fixInStatementMaxExpression("spa_locale.spa_value in ", locales, false);
			queryStr += 
				  "  AND  spa_locale.spa_spec_id = spc_id"
				+ "  AND  spa_locale.spa_next_version_id = 999999999"
				+ "  AND  spa_locale.spa_name = 'LOCALE_IDENTIFIER'"
				+ "  AND "+locInStr;
		}

		if (m_specTypes != null && (nbElts = m_specTypes.size()) > 0) {
			List types = new ArrayList(nbElts);
			for (int i = 0; i < nbElts; i++) {
				// Type names are wrapped in quotes without doubling any embedded quote.
				types.add("'"+((SpecTypeEnum)m_specTypes.get(i)).db +"'");
			}
			String specTypeInStr = DelimitedStringTools.fixInStatementMaxExpression("spa_type.spa_value in ", types, false);
			queryStr += 
				  "  AND  spa_type.spa_spec_id = spc_id"
				+ "  AND  spa_type.spa_name = 'TYPE'"
				+ "  AND  spa_type.spa_next_version_id = 999999999"
				+ "  AND  "+specTypeInStr;
		}
		queryStr += " ORDER BY upper(spc_name)";
		return queryStr;
	}

	/**
	 * Build general query string for query of attributes in formulas
	 * @param selectColumns String
	 * @return String of query
	 */
	public String getNodesQueryStr(String selectColumns) {
		return getNodesQueryStr(selectColumns, m_includeLocalizedInstances);
	}

	/**
	 * Build query string for query of attributes in formulas
	 * @param selectColumns String
	 * @param includeLocalized whether to include LOCALIZED intances in limiting group by and join criteria.  This does not strictly limit the includes of localized
	 * nodes, but excludes localized instances if false.
	 * @return String of query
	 */
	public String getNodesQueryStr(String selectColumns, boolean includeLocalized) {
		// Every fragment ends in a space or newline so the concatenated clauses remain separate
		// tokens.
		String queryStr = "SELECT "
			+ " " +selectColumns+ "\n"				
			+ austin.util.SQLConstJava.attributeSelectionGetNodesQueryStrGetFromSubClause(m_locales, m_specTypes, m_includeNonLocalized, false) 
			+ " WHERE upper(spc_name) like '"+StringUtils.escapeSqlSearch(m_specSearchStr, true)+"'  escape '\\' \n"
			+ "   AND spc_company_id = "+this.m_ctx.getCompanyId()+" \n"
			+ "   AND spc_name not like '% (generated during feed)%' \n"
			+ "   AND upper(nod_name) like '"+StringUtils.escapeSqlSearch(m_nodeSearchStr, true)+"'  escape '\\' \n"
			+ "   AND nod_next_version_id = 999999999 \n"
			+ "   AND noh_child_node_id = nod_id and noh_next_version_id = 999999999 \n"
			+ "   AND noa_type.noa_node_id = nod_id \n"
			+ "   AND noa_type.noa_name = 'TYPE' \n"
			+ "   AND noa_type.noa_next_version_id = 999999999 \n"
			+ austin.util.SQLConstJava.attributeSelectionGetNodesQueryStrGetWhereClauseJoins1() + (includeLocalized ? "" : "  AND (noa_localized.noa_value is null or noa_localized.noa_value = 'no')") + " \n"
			+ "   AND noa_type.noa_value != 'GROUPING' \n" // attributes = not grouping
			+ "   AND noh_spec_id = spc_id  \n";

		int nbTypes;
		if (m_specTypes != null && (nbTypes = m_specTypes.size()) > 0) {
			StringBuffer specTypeInStr = new StringBuffer("   AND spa_value  in (");
			for (int i = 0; i < nbTypes; i++) {
				if (i > 0) {
					specTypeInStr.append(",");
				}
				specTypeInStr.append("'"+((SpecTypeEnum)m_specTypes.get(i)).db +"'");
			}
			specTypeInStr.append(") \n");		
			specTypeInStr.append("   AND spa_spec_id = spc_id \n") 
				.append("   AND spa_name = 'TYPE'\n") 
				.append("   AND spa_next_version_id = 999999999 \n");
			queryStr += specTypeInStr.toString();
		}

		int nbLocales;
		if (m_locales != null && (nbLocales = m_locales.size()) > 0) {
			// Take locales en_US and fr with non-localized nodes included. This yields "AND (
			// nl.noa_value is null or  nl.noa_value in ('en_US','fr'))", followed by the extra
			// joins.
			StringBuffer localeInStr = new StringBuffer("   AND ( "+(m_includeNonLocalized ? "nl.noa_value is null or ":"")+" nl.noa_value in (");
			for (int i = 0; i < nbLocales; i++) {
				if (i > 0) {
					localeInStr.append(",");
				}
				localeInStr.append(quoteSqlLiteral(m_locales.get(i)));
			}
			localeInStr.append("))");
			localeInStr.append(austin.util.SQLConstJava.attributeSelectionGetNodesQueryStrGetWhereClauseJoins2(this.m_includeNonLocalized));

			queryStr += localeInStr.toString();
		}

		return queryStr;
	}

	/**
	 * Quote a value as an SQL string literal, doubling embedded single quotes.
	 * @param value Object
	 * @return String literal
	 */
	private static String quoteSqlLiteral(Object value) {
		// Doubles single quotes, so O'Brien becomes 'O''Brien'. A null value becomes the literal
		// 'null'.
		String str = String.valueOf(value);
		// Two extra characters for the surrounding quotes; embedded quotes grow the buffer past
		// that.
		StringBuffer sb = new StringBuffer(str.length() + 2);
		sb.append('\'');
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\'') {
				sb.append('\'');
			}
			sb.append(c);
		}
		sb.append('\'');
		return sb.toString();
	}
}
