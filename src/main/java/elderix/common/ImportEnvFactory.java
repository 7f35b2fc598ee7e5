/*
 * Maps an export type's database name to a new importer for that type. The name is resolved
 * through ExportTypeEnum, and the enum's number is chosen in a switch, where several numbers share
 * one importer class. A null name, an unknown name or a type with no case all give null, so
 * callers must check the result.
 */
package elderix.common;

import austin.enum_.gen.ExportTypeEnum;
import austin.error.AustinException;

import elderix.interfaces.IEnvImporter;

/**
 * The importer of an environment object type (ExportTypeEnum db name), the counterpart of
 * ExportEnvFactory: specs and maps are TrigoXML documents (MapsImporter), contents are loaded by
 * ContentImporter, the document store by DocStoreImporter, the other types by their
 * exporter/importer.
 */
public class ImportEnvFactory {

  /**
   * Builds a fresh instance on every call; nothing is cached between calls.
   */
  public static IEnvImporter getEnvImporter(final String dbName) throws AustinException {
    if (dbName == null) {
      return null;
    }
    // A name that ExportTypeEnum does not know gives null here rather than an exception.
    austin.enum_.Enum e = ExportTypeEnum.getEnumFromDbName(dbName);
    if (e == null) {
      return null;
    }
    // The switch is on the enum's number, so each case label is a number constant of
    // ExportTypeEnum.
    switch (e.num) {
    case ExportTypeEnum.COMPANY_ATTRIBUTES:
      return new CmpAttrExporterImporter();
    // All spec kinds, spec maps and maps go to the one MapsImporter.
    case ExportTypeEnum.FILE_SPEC:
    case ExportTypeEnum.PRIMARY_SPEC:
    case ExportTypeEnum.LOOKUP_SPEC:
    case ExportTypeEnum.DESTINATION_SPEC:
    case ExportTypeEnum.SECONDARY_SPEC:
    case ExportTypeEnum.SUB_SPEC:
    case ExportTypeEnum.SCRIPT_INPUT_SPEC:
    case ExportTypeEnum.SPEC_MAP:
    case ExportTypeEnum.MAPS:
      return new MapsImporter();
    // Catalogs and lookup tables share one exporter/importer.
    case ExportTypeEnum.CATALOG:
    case ExportTypeEnum.LOOKUPTABLE:
      return new CatalogsExporterImporter();
    case ExportTypeEnum.ACG:
      return new ACGExporterImporter();
    case ExportTypeEnum.ROLES:
      return new RolesExporterImporter();
    case ExportTypeEnum.USERS:
      return new UsersExporterImporter();
    case ExportTypeEnum.ATTRIBUTE_COLLECTIONS:
      return new AttrColsExporterImporter();
    case ExportTypeEnum.HIERARCHY:
      return new HierarchiesExporterImporter();
    case ExportTypeEnum.ACCESS_PRIVILEGES:
      return new CAPExporterImporter();
    case ExportTypeEnum.DOCSTORE:
      return new DocStoreImporter();
    case ExportTypeEnum.WORKFLOW:
      return new WorkflowsExporterImporter();
    case ExportTypeEnum.COLLABORATION_AREA:
      return new CollabAreaExporterImporter();
    case ExportTypeEnum.DATASOURCE:
      return new SourcesExporterImporter();
    case ExportTypeEnum.FEEDS:
      return new FeedsExporterImporter();
    case ExportTypeEnum.INHERITANCE_RULE:
      return new InheritanceRuleExporterImporter();
    // The five content kinds share ContentImporter.
    case ExportTypeEnum.CATALOGCONTENT:
    case ExportTypeEnum.HIERARCHYCONTENT:
    case ExportTypeEnum.LOOKUPTABLECONTENT:
    case ExportTypeEnum.COLLABAREACONTENT:
    case ExportTypeEnum.ORGANIZATIONCONTENT:
      return new ContentImporter();
    case ExportTypeEnum.HIERARCHY_MAPS:
      return new HierarchyMapsExporterImporter();
    case ExportTypeEnum.JOBS:
      return new JobsExporterImporter();
    case ExportTypeEnum.DISTRIB:
      return new DistributionsExporterImporter();
    case ExportTypeEnum.SYNDICATION:
      return new SyndicationExporterImporter();
    case ExportTypeEnum.REPORTS:
      return new ReportsExporterImporter();
    // Catalog and hierarchy views share one class.
    case ExportTypeEnum.CATALOG_VIEW:
    case ExportTypeEnum.HIERARCHY_VIEW:
      return new ContainerViewExporterImporter();
    case ExportTypeEnum.USER_SETTINGS:
      return new UserSettingsExporterImporter();
    case ExportTypeEnum.WEBSERVICE:
      return new WebServicesExporterImporter();
    case ExportTypeEnum.SELECTION:
      return new SelectionsExporterImporter();
    case ExportTypeEnum.DISTRIB_GROUP:
      return new DistributionGroupExporterImporter();
    case ExportTypeEnum.ALERT:
      return new AlertsExporterImporter();
    case ExportTypeEnum.QUEUE:
      return new QueuesExporterImporter();
    // Any type without a case, including one that ExportTypeEnum knows, gives null, the same as an
    // unknown name.
    default:
      return null;
    }
  }
}
