/*
 * Maps an export type name to a freshly built exporter by resolving the name through
 * ExportTypeEnum and switching on the resolved enum's num value. Every call that finds a match
 * constructs a new instance, so no exporter state is shared between calls. A null name, a name the
 * enum does not recognize, or a recognized type with no case here all yield null, so callers must
 * null-check the result. Any exception raised during lookup or construction is rethrown as an
 * AustinException naming the type.
 */
package elderix.common;

import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;

import elderix.interfaces.IEnvExporter;

/**
 * Factory for selecting the correct exporter.
 */
public class ExportEnvFactory {

  /**
   * <code>getEnvExporter</code> method.
   * 
   * @param dbName
   *          the type name
   * @return IEnvExporter the exporter
   * @throws AustinException
   *           e if it occurs
   */
  public static IEnvExporter getEnvExporter(final String dbName)
      throws AustinException {
    // The try covers both the enum lookup and the constructor calls, so a failure in either
    // surfaces as the single AustinException below rather than as its original type.
    try {
      // Stays null unless a case below assigns it, which is how unmatched types reach the null
      // return.
      IEnvExporter exporterObj = null;
      // A null name skips the lookup entirely and returns null rather than throwing.
      if (dbName != null) {
        austin.enum_.Enum e = ExportTypeEnum.getEnumFromDbName(dbName);
        // An unrecognized name, for example a misspelled type string, returns null here before the
        // switch is reached.
        if (e == null) {
          return null;
        }
        // Several types share one exporter class, and CATALOG and LOOKUPTABLE both get
        // CatalogsExporterImporter.
        switch (e.num) {
        // Each case is chosen by the resolved num, and grouped labels such as the eight spec kinds
        // below fall through to one shared exporter class.
        case ExportTypeEnum.COMPANY_ATTRIBUTES:
          exporterObj = new CmpAttrExporterImporter();
          break;
        case ExportTypeEnum.FILE_SPEC:
        case ExportTypeEnum.PRIMARY_SPEC:
        case ExportTypeEnum.LOOKUP_SPEC:
        case ExportTypeEnum.DESTINATION_SPEC:
        case ExportTypeEnum.SECONDARY_SPEC:
        case ExportTypeEnum.SUB_SPEC:
        case ExportTypeEnum.SCRIPT_INPUT_SPEC:
        case ExportTypeEnum.SPEC_MAP:
          exporterObj = new SpecsExporter();
          break;
        case ExportTypeEnum.CATALOG:
          exporterObj = new CatalogsExporterImporter();
          break;
        case ExportTypeEnum.ACG:
          exporterObj = new ACGExporterImporter();
          break;
        case ExportTypeEnum.ROLES:
          exporterObj = new RolesExporterImporter();
          break;
        case ExportTypeEnum.USERS:
          exporterObj = new UsersExporterImporter();
          break;
        case ExportTypeEnum.ATTRIBUTE_COLLECTIONS:
          exporterObj = new AttrColsExporterImporter();
          break;
        case ExportTypeEnum.HIERARCHY:
          exporterObj = new HierarchiesExporterImporter();
          break;
        case ExportTypeEnum.LOOKUPTABLE:
          exporterObj = new CatalogsExporterImporter();
          break;
        case ExportTypeEnum.ACCESS_PRIVILEGES:
          exporterObj = new CAPExporterImporter();
          break;
        case ExportTypeEnum.DOCSTORE:
          exporterObj = new DocStoreExporter();
          break;
        case ExportTypeEnum.WORKFLOW:
          exporterObj = new WorkflowsExporterImporter();
          break;
        case ExportTypeEnum.COLLABORATION_AREA:
          exporterObj = new CollabAreaExporterImporter();
          break;
        case ExportTypeEnum.MAPS:
          exporterObj = new MapsExporter();
          break;
        case ExportTypeEnum.DATASOURCE:
          exporterObj = new SourcesExporterImporter();
          break;
        case ExportTypeEnum.FEEDS:
          exporterObj = new FeedsExporterImporter();
          break;
        case ExportTypeEnum.INHERITANCE_RULE:
          exporterObj = new InheritanceRuleExporterImporter();
          break;
        // The five content types (catalog, hierarchy, lookup table, collaboration area and
        // organization) all share a single ContentExporter.
        case ExportTypeEnum.CATALOGCONTENT:
        case ExportTypeEnum.HIERARCHYCONTENT:
        case ExportTypeEnum.LOOKUPTABLECONTENT:
        case ExportTypeEnum.COLLABAREACONTENT:
        case ExportTypeEnum.ORGANIZATIONCONTENT:
          exporterObj = new ContentExporter();
          break;
        case ExportTypeEnum.HIERARCHY_MAPS:
          exporterObj = new HierarchyMapsExporterImporter();
          break;
        case ExportTypeEnum.JOBS:
          exporterObj = new JobsExporterImporter();
          break;
        case ExportTypeEnum.DISTRIB:
          exporterObj = new DistributionsExporterImporter();
          break;
        case ExportTypeEnum.SYNDICATION:
          exporterObj = new SyndicationExporterImporter();
          break;
        case ExportTypeEnum.REPORTS:
          exporterObj = new ReportsExporterImporter();
          break;
        case ExportTypeEnum.CATALOG_VIEW:
        case ExportTypeEnum.HIERARCHY_VIEW:
          exporterObj = new ContainerViewExporterImporter();
          break;
        case ExportTypeEnum.USER_SETTINGS:
          exporterObj = new UserSettingsExporterImporter();
          break;
        case ExportTypeEnum.WEBSERVICE:
          exporterObj = new WebServicesExporterImporter();
          break;
        case ExportTypeEnum.SELECTION:
          exporterObj = new SelectionsExporterImporter();
          break;
        case ExportTypeEnum.DISTRIB_GROUP:
          exporterObj = new DistributionGroupExporterImporter();
          break;
        case ExportTypeEnum.ALERT:
          exporterObj = new AlertsExporterImporter();
          break;
        case ExportTypeEnum.QUEUE:
          exporterObj = new QueuesExporterImporter();
          break;
        // A type the enum knows but this switch does not list leaves exporterObj null.
        default:
          break;
        }
      }
      return exporterObj;
    } catch (Exception e) {
      // The caught exception is appended to the message as text through its toString and is not
      // attached as a cause, so its stack trace is not carried along.
      throw new AustinException("Invalid object type " + dbName + "\n" + e);
    }
  }
}
