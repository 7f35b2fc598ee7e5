/*
 * Maps script types to their document-store directories and lists the scripts stored there.
 * Instance methods use the context's document store. The static methods only translate between a
 * type and its directory string. Every listing or path call goes through getScriptDirectoryByType,
 * so a type missing from its switch affects all of them. getScriptTypeByDirectory runs the same
 * mapping backwards by trying each known type in turn.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.error.Assertion;
import austin.error.AustinException;
import austin.util.Const;
import austin.util.StringUtils;

/**
 * Centralized script management operations.
 * 
 */
public class ScriptManager {

    private AustinContext _ctx;

    public ScriptManager(AustinContext ctx) {
        _ctx = ctx;
    }

    /**
     * Reuses the array from getSubTree and replaces each full path in place with its name part.
     * When the store returns null, a shared empty-array constant is returned instead.
     */
    public String[] getScriptNames(ScriptTypeEnum type) throws AustinException {
        String[] names = _ctx.getDocStoreMgr().getSubTree(getScriptDirectoryByType(type));
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                names[i] = StringUtils.getNameFromPath(names[i]);
            }
            return names;
        } else {
            return Const.JAVA_LANG_STRING_EMPTY_ARRAY;
        }
    }

    /**
     * Column 0 of each returned row is a path under dir. The substring drops dir plus one more
     * character, the separator. For example, with dir "s/ctg" the path "s/ctg/a.js" becomes
     * "a.js". A null result becomes the shared two-dimensional empty constant.
     */
    public String[][] getScriptNamesWithAttrib(ScriptTypeEnum type, DocAttrsEnum attrib) throws AustinException {
        String dir = getScriptDirectoryByType(type);
        String[][] names = _ctx.getDocStoreMgr().getSubTreeWithAttribute(dir, attrib);
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                names[i][0] = names[i][0].substring(dir.length() + 1);
            }
            return names;
        } else {
            return Const.JAVA_LANG_STRING_EMPTY_ARRAY_2D;
        }

    }
    
    /**
     * Returns the full path for a given script file name of a specified script
     * type.
     */
    public static String getScriptPath(ScriptTypeEnum type, String sScriptName) throws AustinException {
        // Plain concatenation with no separator added, so the result is the directory string
        // followed directly by the name. For example, "dir/" plus "x" gives "dir/x".
        return getScriptDirectoryByType(type) + sScriptName;
    }
    
    public static String getScriptDirectoryByType(ScriptTypeEnum type) throws AustinException {
        String scriptDir = null;
        // Maps ScriptTypeEnum.num to its directory. SCRIPTLET has no case, so it goes to the
        // default branch like any other unlisted number. If fellThroughSwitch returns, the result
        // is null.
        switch (type.num) {
        case ScriptTypeEnum.CTG_IMPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.CTG_IMPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.CTG_EXPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.CTG_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.CTG_DIFF_EXPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.CTG_DIFF_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.CTG:
            scriptDir = austin.enum_.gen.DirectoriesEnum.CTG_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.CTR:
            scriptDir = austin.enum_.gen.DirectoriesEnum.CTR_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.ENTRY_PREVIEW:
            scriptDir = austin.enum_.gen.DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.CATALOG_PREVIEW:
            scriptDir = austin.enum_.gen.DirectoriesEnum.CATALOG_PREVIEW_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.ENTRY_BUILD:
            scriptDir = austin.enum_.gen.DirectoriesEnum.ENTRY_BUILD_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.ENTRY_MACRO:
            scriptDir = austin.enum_.gen.DirectoriesEnum.ENTRY_MACRO_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.PO_IMPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.PO_IMPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.PO_EXPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.PO_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.PO_STATUS_UPDATE_IMPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.PO_STATUS_UPDATE_IMPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.IMG_EXPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.IMG_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.IMG_DIFF_EXPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.IMG_DIFF_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.CTR_IMPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.CTR_IMPORT_SCRIPTS_DIR_ENUM.str;
            break;
		case ScriptTypeEnum.LKP_IMPORT:
			scriptDir = austin.enum_.gen.DirectoriesEnum.LKP_IMPORT_SCRIPTS_DIR_ENUM.str;
			break;
        case ScriptTypeEnum.AGGREGATE_UPDATE:
            scriptDir = austin.enum_.gen.DirectoriesEnum.AGGREGATE_UPDATE_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.DISTRIBUTION:
            scriptDir = austin.enum_.gen.DirectoriesEnum.DISTRIBUTION_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.REPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.REPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.WBS:
            scriptDir = austin.enum_.gen.DirectoriesEnum.WBS_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.TRIGGER:
            scriptDir = austin.enum_.gen.DirectoriesEnum.TRIGGER_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.WORKFLOW:
            scriptDir = austin.enum_.gen.DirectoriesEnum.WORKFLOW_SCRIPTS_DIR_ENUM.str;
            break;            
        case ScriptTypeEnum.CTLG_CTLG_EXPORT:
            scriptDir = austin.enum_.gen.DirectoriesEnum.CTLG_CTLG_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.TRIGO_APP:
            scriptDir = DirectoriesEnum.TRIGO_APP_SCRIPTS_DIR_ENUM.str;
            break;
        default:
            Assertion.fellThroughSwitch(type.num);
        }
        return scriptDir;
    }

    /**
     * The script type whose directory this is (a trailing slash does not matter), or null.
     */
    public static austin.enum_.Enum getScriptTypeByDirectory(String sDirectory) {
        // A null argument is treated as an empty string, so the comparison below never sees null.
        String sDir = StringUtils.checkString(sDirectory, "");
        // Types are tried in the order getEnums returns them, and the first directory match wins.
        ScriptTypeEnum[] types = ScriptTypeEnum.getEnums();
        for (int i = 0; i < types.length; i++) {
            try {
                // A type whose lookup returns null compares as an empty string. An empty or "/"
                // argument would therefore match such a type.
                String sTypeDir = StringUtils.checkString(getScriptDirectoryByType(types[i]), "");
                if (stripSlash(sTypeDir).equals(stripSlash(sDir))) {
                    return types[i];
                }
            } catch (AustinException e) {
                // a type without a directory
            }
        }
        // Reached when no type's directory matches, including after every lookup has thrown.
        return null;
    }

    private static String stripSlash(String s) {
        // Removes at most one trailing slash, so "a//" becomes "a/" and does not match "a".
        return (s.endsWith("/") ? s.substring(0, s.length() - 1) : s);
    }
}
