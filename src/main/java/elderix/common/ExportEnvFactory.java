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
    // Maps an ExportTypeEnum db name to its exporter; a new instance is created on every call.
    try {
      IEnvExporter exporterObj = null;
      // A null name, or a name ExportTypeEnum does not know, returns null.
      if (dbName != null) {
        austin.enum_.Enum e = ExportTypeEnum.getEnumFromDbName(dbName);
        if (e == null) {
          return null;
        }
        // The cases are ExportTypeEnum num values, so renumbering the enum changes this mapping.
        // Several nums share one exporter class, and 4 and 15 both get CatalogsExporterImporter.
        switch (e.num) {
        case 0:
          exporterObj = new CmpAttrExporterImporter();
          break;
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          exporterObj = new SpecsExporter();
          break;
        case 4:
          exporterObj = new CatalogsExporterImporter();
          break;
        case 10:
          exporterObj = new ACGExporterImporter();
          break;
        case 11:
          exporterObj = new RolesExporterImporter();
          break;
        case 12:
          exporterObj = new UsersExporterImporter();
          break;
        case 13:
          exporterObj = new AttrColsExporterImporter();
          break;
        case 14:
          exporterObj = new HierarchiesExporterImporter();
          break;
        case 15:
          exporterObj = new CatalogsExporterImporter();
          break;
        case 16:
          exporterObj = new CAPExporterImporter();
          break;
        case 17:
          exporterObj = new DocStoreExporter();
          break;
        case 18:
          exporterObj = new WorkflowsExporterImporter();
          break;
        case 19:
          exporterObj = new CollabAreaExporterImporter();
          break;
        case 20:
          exporterObj = new MapsExporter();
          break;
        case 21:
          exporterObj = new SourcesExporterImporter();
          break;
        case 22:
          exporterObj = new FeedsExporterImporter();
          break;
        case 23:
          exporterObj = new InheritanceRuleExporterImporter();
          break;
        case 24:
        case 25:
        case 26:
        case 28:
        case 29:
          exporterObj = new ContentExporter();
          break;
        case 27:
          exporterObj = new HierarchyMapsExporterImporter();
          break;
        case 30:
          exporterObj = new JobsExporterImporter();
          break;
        case 31:
          exporterObj = new DistributionsExporterImporter();
          break;
        case 32:
          exporterObj = new SyndicationExporterImporter();
          break;
        case 33:
          exporterObj = new ReportsExporterImporter();
          break;
        case 34:
        case 35:
          exporterObj = new ContainerViewExporterImporter();
          break;
        case 36:
          exporterObj = new UserSettingsExporterImporter();
          break;
        case 37:
          exporterObj = new WebServicesExporterImporter();
          break;
        case 38:
          exporterObj = new SelectionsExporterImporter();
          break;
        case 39:
          exporterObj = new DistributionGroupExporterImporter();
          break;
        case 40:
          exporterObj = new AlertsExporterImporter();
          break;
        case 41:
          exporterObj = new QueuesExporterImporter();
          break;
        // A num with no case here returns null.
        default:
          break;
        }
      }
      return exporterObj;
    } catch (Exception e) {
      // Only the text of the caught exception is kept in the message.
      throw new AustinException("Invalid object type " + dbName + "\n" + e);
    }
  }
}
