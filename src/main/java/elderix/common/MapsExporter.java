package elderix.common;

/**
 * Spec maps (MAPS), as TrigoXML documents listed in MAPS.lst; MapsImporter loads them back.
 */
public class MapsExporter extends SpecsExporter
{
}
