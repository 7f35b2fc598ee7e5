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

  public static IEnvImporter getEnvImporter(final String dbName) throws AustinException {
    if (dbName == null) {
      return null;
    }
    austin.enum_.Enum e = ExportTypeEnum.getEnumFromDbName(dbName);
    if (e == null) {
      return null;
    }
    switch (e.num) {
    case 0:
      return new CmpAttrExporterImporter();
    case 1:
    case 2:
    case 3:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 20:
      return new MapsImporter();
    case 4:
    case 15:
      return new CatalogsExporterImporter();
    case 10:
      return new ACGExporterImporter();
    case 11:
      return new RolesExporterImporter();
    case 12:
      return new UsersExporterImporter();
    case 13:
      return new AttrColsExporterImporter();
    case 14:
      return new HierarchiesExporterImporter();
    case 16:
      return new CAPExporterImporter();
    case 17:
      return new DocStoreImporter();
    case 18:
      return new WorkflowsExporterImporter();
    case 19:
      return new CollabAreaExporterImporter();
    case 21:
      return new SourcesExporterImporter();
    case 22:
      return new FeedsExporterImporter();
    case 23:
      return new InheritanceRuleExporterImporter();
    case 24:
    case 25:
    case 26:
    case 28:
    case 29:
      return new ContentImporter();
    case 27:
      return new HierarchyMapsExporterImporter();
    case 30:
      return new JobsExporterImporter();
    case 31:
      return new DistributionsExporterImporter();
    case 32:
      return new SyndicationExporterImporter();
    case 33:
      return new ReportsExporterImporter();
    case 34:
    case 35:
      return new ContainerViewExporterImporter();
    case 36:
      return new UserSettingsExporterImporter();
    case 37:
      return new WebServicesExporterImporter();
    case 38:
      return new SelectionsExporterImporter();
    case 39:
      return new DistributionGroupExporterImporter();
    case 40:
      return new AlertsExporterImporter();
    case 41:
      return new QueuesExporterImporter();
    default:
      return null;
    }
  }
}
