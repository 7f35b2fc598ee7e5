/*
 * Lists the saved spec maps that link the source and destination objects held in a MapBean, and
 * stores the map the user picks back into that bean. getCurrent turns the bean's map type into one
 * or two map types to query. Each type gets a matching pair of source and destination ids taken
 * from the bean's two held objects. It keeps only the rows of the latest-version query whose ids
 * equal that pair. The form mappings send edit, view and new actions to the spec map page, and
 * doSelect loads the chosen map by id.
 */
package austin.selectBeans;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.MapBean;
import austin.austinBeans.SpecBean;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.SpecMapType;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.Const;
import austin.util.StringUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import alsanor.common.CatalogMgr;
import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.INamed;

public class SelectSpecMap extends DropDownSelectBean {

    static final private String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSpecMap.java#1 $";
    static final private String cvsTagName = "$Name$";

    private String map_type = "";

    public SelectSpecMap(AustinContext mCtx,
            MapBean mBean,
            INamed mSrcIb,
            INamed mDstIb) throws AustinException {
        this(mCtx,mBean,mSrcIb,mDstIb,"");

    } // SelectSpecMap

    public SelectSpecMap(AustinContext mCtx,
            MapBean mBean,
            INamed mSrcIb,
            INamed mDstIb,
            String sPrefix) throws AustinException {

        super(mCtx,mBean);
        map_type = map_type;

        // A null suffix is treated as empty, so the prefix is then just src_dst_map.
        prefix = "src_dst_map" + (sPrefix!=null?sPrefix:"");

    } // SelectSpecMap

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

        MapBean mapBean = (MapBean)bean;

        // The three lists run in parallel: the map type at index i is checked against the source
        // and destination ids at the same index i.
        ArrayList<SpecMapType> arlSpecMapType = new ArrayList<SpecMapType>();
        ArrayList<Integer> arlSrcId = new ArrayList<Integer>();
        ArrayList<Integer> arlDstId = new ArrayList<Integer>();

        // Any map type other than the three handled below leaves all three lists empty, so the
        // loop below adds nothing and no options are offered.
        SpecMapType map_type_enum = SpecMapType.getEnumFromDbName(mapBean.getMapType());
        if(SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM == map_type_enum) {
            // Add catalog_spec_map.
            arlSpecMapType.add(SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM);
            // Add catalaog_map.
            arlSpecMapType.add(SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM);

            // Both file-spec map types start from the same file spec id, so the source id is added
            // twice.
            arlSrcId.add(new Integer(((SpecBean)mapBean.getBean(0)).getBean().getId()));
            arlSrcId.add(new Integer(((SpecBean)mapBean.getBean(0)).getBean().getId()));

            // The catalog spec map ends at the catalog's spec, and the catalog map ends at the
            // catalog itself.
            arlDstId.add(new Integer(((CatalogBean)mapBean.getBean(1)).getBean().getSpec().getId()));
            arlDstId.add(new Integer(((CatalogBean)mapBean.getBean(1)).getBean().getId()));

        } else if(SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM == map_type_enum) {
            // Add market_spec_map.
            arlSpecMapType.add(SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM);
            // Add market_map.
            arlSpecMapType.add(SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM);

            // This mirrors the file-spec branch: the catalog is the source here and the spec is
            // the destination.
            arlSrcId.add(new Integer(((CatalogBean)mapBean.getBean(0)).getBean().getSpec().getId()));
            arlSrcId.add(new Integer(((CatalogBean)mapBean.getBean(0)).getBean().getId()));

            arlDstId.add(new Integer(((SpecBean)mapBean.getBean(1)).getBean().getId()));
            arlDstId.add(new Integer(((SpecBean)mapBean.getBean(1)).getBean().getId()));
        } else if(SpecMapType.CATALOG_CATALOG_MAP_ENUM == map_type_enum) {
            // Only one map type is queried here, so each list holds a single entry.
            arlSpecMapType.add(SpecMapType.CATALOG_CATALOG_MAP_ENUM);

            arlSrcId.add(new Integer(((CatalogBean)mapBean.getBean(0)).getBean().getId()));

            arlDstId.add(new Integer(((CatalogBean)mapBean.getBean(1)).getBean().getId()));
        }

        // Users without the modify_spec_map permission get a read-only list.
        viewOnly=!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Spec__modify_spec_map);
        // Selection.
        fmSelect = new FormMapping( url, getSelectBeanString(),
                nextSequence,
                new String[] {"","spec_map_id"} );
        // Edit.
        fmEdit = new FormMapping( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_MAP), "edit_map", 4, new String[] {"","spec_map_id"} );
        // View.
        fmView = new FormMapping( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_MAP), "view_map", 4, new String[] {"","spec_map_id"} );
        // New.
        fmNew = new FormMapping( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_MAP), "new_map_with_type_and_beans",
                5, null );
        // The bean's map type travels with the new action, so a map created from here starts with
        // the same type.
        fmNew.setExtraJS(new String[]{"map_type",mapBean.getMapType()});

        //<SPEC_TABLE_DB_CALL>
        ArrayList<String> arlName = new ArrayList<String>();
        ArrayList<String> arlId = new ArrayList<String>();
        for (int i=0; i<arlSpecMapType.size(); i++) {
            austin.enum_.Enum mapTypeEnum = arlSpecMapType.get(i);
            // Each row is read as id, name, source id and destination id, taken at the latest
            // version of both sides.
            String[][] sml = QueryExec.getSpecMapListByType(ctx,eff_comp_id,mapTypeEnum.db,CatalogMgr.LATEST_VERSION,CatalogMgr.LATEST_VERSION);

            // check of we have specs.
            if ( 0 != sml.length ) {
                for (int j = 0; j <sml.length; j++){
                    // Ids that checkInt cannot read become -1.
                    int spec_map_id = StringUtils.checkInt(sml[j][0],-1);
                    String spec_map_name = sml[j][1];
                    int src_id = StringUtils.checkInt(sml[j][2],-1);
                    int dst_id = StringUtils.checkInt(sml[j][3],-1);
                    // Example: file spec 12 and a catalog with id 30 whose spec has id 7. The
                    // first query keeps only rows with source 12 and destination 7. The second
                    // keeps rows with source 12 and destination 30.
                    if((0 == arlSrcId.size() && 0 == arlDstId.size())
                            || (src_id == arlSrcId.get(i).intValue()
                            && dst_id == arlDstId.get(i).intValue())) {
                        // Id.
                        arlId.add("" + spec_map_id);
                        // Name
                        arlName.add(spec_map_name);
                    } // if
                }
            } // if
        } // for i
        // set types.
        selectTxts   = arlName.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
        // The texts and values are built in step, so option k shows the name of spec map k.
        selectValues = arlId.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
        //</SPEC_TABLE_DB_CALL>
        return super.getCurrent(request);
    } // getCurrent()

    /**
     * The name shown is that of the map currently held by the MapBean, escaped before it is put
     * into the HTML.
     */
    public StringBuffer getAfter() {
        // table #2.
        StringBuffer oBuf = new StringBuffer("<table> <tr>\n");
        // column
        oBuf.append("<td>Mapping '<b>" + escapeHtml(((MapBean)bean).getName()) + "</b>' selected.</td>\n");
        // row
        oBuf.append("</tr></table>\n");
        return oBuf;
    } // getAfter()

    /**
     * Replaces the five HTML-special characters with entities, so O'Neil becomes O&#39;Neil.
     * String.valueOf turns null into the text "null".
     */
    private static String escapeHtml(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The posted id is read with checkCatalogId, then the map is fetched through the catalog
     * manager and stored in the bean, where getAfter reads its name.
     */
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
        // Get passed id as integer.
        ISpecMap iSpecMap = ctx.getCatalogMgr().getSpecMapById(Checks.checkCatalogId(request.getParameter("spec_map_id")));
        ((MapBean)bean).setBean(iSpecMap);
    } // doSelect()
} // class SelectSpecMap
