/*
 * Builds a java.util.Locale from a language code and a country code after checking each against
 * the value lists of the country and language selection controls. _init keeps the language and
 * country operations from positions 0 and 1. _invoke validates the country first and then the
 * language, so a script with both codes wrong sees only the country error.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.web.webobjects.controls.SelectCountryCtrl;
import austin.web.webobjects.controls.SelectLanguageCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class GenNewLocaleOperation extends COperation {

  protected IOperation m_iopLanguage_code = null;
  protected IOperation m_iopCountry_code = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopLanguage_code = (IOperation)params.get(0);
    m_iopCountry_code = (IOperation)params.get(1);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    String p_language_code = (m_iopLanguage_code != null ? (String)m_iopLanguage_code.invoke(ctxt) : null);
    String p_country_code = (m_iopCountry_code != null ? (String)m_iopCountry_code.invoke(ctxt) : null);

    if (p_country_code == null)
      throw new AustinException("Country Code not found");
    // Only codes of exactly two characters pass, so both "U" and "USA" are rejected here.
    if (p_country_code.length() != 2)
      throw new AustinException("Country Code: [" + p_country_code + "] cannot be greater than 2 characters.");
    // Linear scan that ignores case, so "us" matches an entry "US"; k equals the array length
    // afterwards only when nothing matched, which is the failure test below.
    int k = 0;
    for (; k < SelectCountryCtrl.AVAILABLE_COUNTRIES_VALUES.length; ++k)
      if (SelectCountryCtrl.AVAILABLE_COUNTRIES_VALUES[k].equalsIgnoreCase(p_country_code))
        break;
    if (k == SelectCountryCtrl.AVAILABLE_COUNTRIES_VALUES.length)
      throw new AustinException("Invalid Country Code: [" + p_country_code + "]");


    if (p_language_code == null)
      throw new AustinException("Language Code not found");
    if (p_language_code.length() != 2)
      throw new AustinException("Language Code: [" + p_language_code + "] cannot be greater than 2 characters.");
    // The same scan over the language list, with m in the role of k.
    int m = 0;
    for (; m < SelectLanguageCtrl.AVAILABLE_LANGUAGES_VALUES.length; ++m)
      if (SelectLanguageCtrl.AVAILABLE_LANGUAGES_VALUES[m].equalsIgnoreCase(p_language_code))
        break;
    if (m == SelectLanguageCtrl.AVAILABLE_LANGUAGES_VALUES.length)
      throw new AustinException("Invalid Language Code: [" + p_language_code + "]");


    // The codes go in with the case the script gave them, since both scans ignore case.
    return new Locale(p_language_code,p_country_code);
  }
}
