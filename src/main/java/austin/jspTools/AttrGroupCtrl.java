/*
 * Static helpers that turn attribute-group data into HTML pick lists. Callers pass sets or lists
 * of IdName pairs. Each helper copies the ids into option values and the names into labels, builds
 * SelectInputCtrl objects through UtilBean.dropDownCtrl, and wraps them in table markup whose
 * buttons call browser-side functions by form and control name. buildAttrGroupHolderHashMap parses
 * two parallel comma lists into AttrGroupHolder objects keyed by group id.
 * buildSelecteAttrGroupsSet turns such a map back into a sorted list of IdName entries whose
 * labels show the viewability. No state is kept between calls.
 */
package austin.jspTools;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.util.Checks;
import austin.util.IdName;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import alsanor.common.CtgView;

import cyvalor.common.AttrGroup;
import cyvalor.common.AttrGroupHolder;

/**
 * utility class to help generate HTML for attribute group selections.
 ***/

public class AttrGroupCtrl
{
   /**
    * Shortcut for the nine-argument form with an empty areaHtml, so the last cell of the button
    * row is empty.
    */
   public static String getEntrySelectionCtrl(AustinContext ctx,
                                              Set availableSet,
                                              List selectedList,
                                              String formName,
                                              String availableCtrlName,
                                              String selectedCtrlName,
                                              boolean includeMoveCtrl,
                                              boolean allowViewableEditChange)
   {
      return getEntrySelectionCtrl(
         ctx,availableSet,selectedList,formName,availableCtrlName,
         selectedCtrlName,includeMoveCtrl,allowViewableEditChange,"");
   }

   /**
    * Renders only the available list, then areaHtml in a centred table below it, with the entries
    * of selectedList passed to the list as its chosen values; no selected list, search scripts or
    * buttons are emitted.
    */
   public static String getEntrySelectionCtrlForWflStep(AustinContext ctx,
                                              Set availableSet,
                                              List selectedList,
                                              String formName,
                                              String availableCtrlName,
                                              String selectedCtrlName,
                                              boolean includeMoveCtrl,
                                              boolean allowViewableEditChange,
                                              String areaHtml)  // verrr hacky
   {
      
      // Null inputs are treated as empty, so the array sizing and the loops below still work and
      // produce an empty list.
      if(availableSet == null) {
         availableSet = new HashSet();
      }
      if(selectedList == null) {
         selectedList = new ArrayList();
      }

      // Values and labels are filled in one pass in the set's own iteration order, so index i of
      // both arrays always comes from the same IdName; a HashSet gives no fixed order.
      String[] availableValues = new String[availableSet.size()];
      String[] availableLabels = new String[availableSet.size()];
      Iterator itr = null;
      int i = 0;
      
      itr = availableSet.iterator();
      i = 0;
      IdName idName = null;
      while(itr.hasNext()) {
         idName = (IdName)itr.next();
         // Option values are strings, so an id of 42 becomes "42".
         availableValues[i] = idName.getId()+"";
         availableLabels[i] = idName.getName();
         i++;
      }
      
      // Only the ids of the selected entries reach the control below, where they mark which
      // options are chosen.
      String[] selectedValues = new String[selectedList.size()];
      String[] selectedLabels = new String[selectedList.size()];
      itr = selectedList.iterator();
      i = 0;
      while(itr.hasNext()) {
         idName = (IdName)itr.next();
         selectedValues[i] = idName.getId()+"";
         selectedLabels[i] = idName.getName();
         i++;
      }

      // gen the available control
      SelectInputCtrl availableCtrl = UtilBean.dropDownCtrl(ctx,
          availableCtrlName,availableValues,availableLabels,"","",false);

      // init is given the selected ids before rendering; this must happen on the control built
      // above, before its toString is called.
      availableCtrl.init(selectedValues);
      availableCtrl.setDisplayNoOptionsMessage(false);
      // Ten visible rows and style 2 match the two lists of the full entry selection control.
      availableCtrl.setSize(10);
      availableCtrl.setStyle(2);
      availableCtrl.setSorted(true);
      
      StringBuffer buffer = new StringBuffer();
      buffer.append(
          "\n<table>\n" +
            "<tr>\n" +
               "   <td>" + availableCtrl.toString() + "</td>" + "\n" +
          "</tr>" + "\n" +
        "</table>");


        // areaHtml is inserted as raw markup inside the cell, so callers must pass well-formed
        // HTML.
        buffer.append((new StringBuffer())
           .append("<center><table><tr><td>")
           .append(areaHtml)
           .append("</td></tr></table></center>").toString());
      
      return buffer.toString();
   }

   /**
    * gets the entry selection control.  takes the available and selected sets and
    * produces the html for two dropdown controls and one or more buttons to
    * move entries from one to the other.
    *
    * @param ctx   aust ctx
    * @param availableSet set of IdName objects from which one can be selected.
    * @param selectedList list of IdName objects which are currently selected.
    * @param formName      name of the form containing the dropdown controls, used for javascript gen.
    * @param availableCtrlName name of the available control, must be the same as that used by the form.
    * @param selectedCtrlName name of the selected control.
    *
    * @return html for the rendering the controls.
    ***/
   public static String getEntrySelectionCtrl(AustinContext ctx,
                                              Set availableSet,
                                              List selectedList,
                                              String formName,
                                              String availableCtrlName,
                                              String selectedCtrlName,
                                              boolean includeMoveCtrl,
                                              boolean allowViewableEditChange,
                                              String areaHtml)  // verrrr hacky
   {
      
      // Null inputs become empty collections, so both lists render with no options instead of
      // failing.
      if(availableSet == null) {
         availableSet = new HashSet();
      }
      if(selectedList == null) {
         selectedList = new ArrayList();
      }

      // Filled in the set's iteration order; values and labels stay aligned index by index.
      String[] availableValues = new String[availableSet.size()];
      String[] availableLabels = new String[availableSet.size()];
      Iterator itr = null;
      int i = 0;
      
      itr = availableSet.iterator();
      i = 0;
      IdName idName = null;
      while(itr.hasNext()) {
         idName = (IdName)itr.next();
         availableValues[i] = idName.getId()+"";
         availableLabels[i] = idName.getName();
         i++;
      }
      
      // The selected list keeps the order of selectedList, which the up/down arrows rely on.
      String[] selectedValues = new String[selectedList.size()];
      String[] selectedLabels = new String[selectedList.size()];
      itr = selectedList.iterator();
      i = 0;
      while(itr.hasNext()) {
         idName = (IdName)itr.next();
         selectedValues[i] = idName.getId()+"";
         selectedLabels[i] = idName.getName();
         i++;
      }

      // gen the available control
      SelectInputCtrl availableCtrl = UtilBean.dropDownCtrl(ctx,
          availableCtrlName,availableValues,availableLabels,"","",false);
      // The available list is flagged sorted, while the selected list below is not, so only the
      // selected side keeps caller order.
      availableCtrl.setDisplayNoOptionsMessage(false);
      availableCtrl.setSize(10);
      availableCtrl.setStyle(2);
      availableCtrl.setSorted(true);
      availableCtrl.setWidth("300 px");

      // gen the selected control
      SelectInputCtrl selectedCtrl = UtilBean.dropDownCtrl(ctx,
          selectedCtrlName,selectedValues,selectedLabels,"","",false);
      selectedCtrl.setDisplayNoOptionsMessage(false);
      selectedCtrl.setSize(10);
      selectedCtrl.setStyle(2);
      selectedCtrl.setSorted(false);
      selectedCtrl.setWidth("300 px");

      String upDownArrowsHtml = "";

      // The arrows act only on the selected list: each onclick calls moveOptionVert with the
      // form-qualified control and "up" or "down", then returns false so the button click doesn't
      // submit the form.
      if(includeMoveCtrl) {

      upDownArrowsHtml =
         (new StringBuffer()).append("<center>")
            .append(UtilBean.getSubmitButtonJS(
               ctx,
               ctx.getImage(ResourceList.COMMON_IMAGE_UP_BUTTON),
               (new StringBuffer())
                  .append("onclick='moveOptionVert(document.")
                  .append(formName).append(".")
                  .append(selectedCtrlName).append(", \"up\"); return false'")
                  .toString(), true))
            .append("<br>")
            .append(UtilBean.getSubmitButtonJS(
               ctx,
               ctx.getImage(ResourceList.COMMON_IMAGE_DOWN_BUTTON),
               (new StringBuffer())
                  .append("onclick='moveOptionVert(document.")
                  .append(formName).append(".")
                  .append(selectedCtrlName).append(", \"down\"); return false'")
                  .toString(), true))
           .append("</center>")
            .toString();
            
      }
      
      StringBuffer buffer = new StringBuffer();
      // Three columns: available list, arrows (or an empty cell), selected list. The last row
      // writes a SelectSearch object per list whose first argument is the control name plus
      // "_searchCtrl", e.g. "avail_searchCtrl" for a control named avail. formName and the control
      // names must match the form's names, because every generated handler addresses
      // document.formName.ctrlName.
      buffer.append(
          "\n<table>\n" +
            "<tr>\n" +
               "   <td>Available</td>\n" +
               "   <td></td>\n" +
               "   <td>Selected</td>\n" +
          "</tr>\n" +
          "<tr>\n" +
               "   <td>" + availableCtrl.toString() + "</td>" + "\n" +
               "   <td>" + upDownArrowsHtml + "</td>" + "\n" +
               "   <td>" + selectedCtrl.toString() + "</td>" + "\n" +
          "</tr>" + "\n" +
          "<tr>" + "\n" +
               "   <td><script> document.writeln(new SelectSearch('" +
                    availableCtrlName + "_searchCtrl', '" + availableCtrlName + "')); </script></td>" + "\n" +
               "   <td></td>" + "\n" +
               "   <td><script> document.writeln(new SelectSearch('" +
                    selectedCtrlName + "_searchCtrl', '" + selectedCtrlName + "')); </script></td>" + "\n" +
          "</tr>" + "\n" +
          "</table>");

 
        // The buttons sit in a separate centred table whose row stays open until areaHtml is
        // appended at the end.
        buffer.append((new StringBuffer())
           .append("<center><table>")
           .append("<tr>").toString());

        // With allowViewableEditChange two add buttons are emitted, calling
        // copyOptionHorizViewable and copyOptionHorizEditable; otherwise a single button calls
        // copyOptionHoriz. Each copies from the available list to the selected list.
        if(allowViewableEditChange) {
           buffer.append((new StringBuffer())
              .append("<td>")
              .append(UtilBean.getSubmitButtonJS(
                 ctx,
                 ctx.getMap(ResourceList.PER_MAP_ADD_VIEWABLE),
                 (new StringBuffer())
                    .append("onclick='copyOptionHorizViewable(document.")
                    .append(formName).append(".")
                    .append(availableCtrlName).append(", ")
                    .append("document.")
                    .append(formName).append(".")
                    .append(selectedCtrlName).append("); return false'")
                    .toString(), true))
              .append("</td>").toString());
        
           buffer.append((new StringBuffer())
              .append("<td>")
              .append(UtilBean.getSubmitButtonJS(
                 ctx,
                 ctx.getMap(ResourceList.PER_MAP_ADD_EDITABLE),
                 (new StringBuffer())
                    .append("onclick='copyOptionHorizEditable(document.")
                    .append(formName).append(".")
                    .append(availableCtrlName).append(", ")
                    .append("document.")
                    .append(formName).append(".")
                    .append(selectedCtrlName).append("); return false'")
                    .toString(), true))
              .append("</td>").toString());
        } else {
        
           buffer.append((new StringBuffer())
              .append("<td>")
              .append(UtilBean.getSubmitButtonJS(
                 ctx,
                 ctx.getMap(ResourceList.PER_MAP_ADD),
                 (new StringBuffer())
                    .append("onclick='copyOptionHoriz(document.")
                    .append(formName).append(".")
                    .append(availableCtrlName).append(", ")
                    .append("document.")
                    .append(formName).append(".")
                    .append(selectedCtrlName).append("); return false'")
                    .toString(), true))
              .append("</td>").toString());
        }
        // The remove button is always emitted and passes the selected list and -1 to
        // removeMultipleSelectedOption.
        buffer.append((new StringBuffer())
           .append("<td>")
           .append(UtilBean.getSubmitButtonJS(
              ctx,
              ctx.getMap(ResourceList.PER_MAP_REMOVE),
              (new StringBuffer())
                 .append("onclick='removeMultipleSelectedOption(document.")
                 .append(formName).append(".")
                 .append(selectedCtrlName).append(", -1); ")
                     .append("return false'")
                 .toString(), true))
           .append("</td>").toString());

        // areaHtml fills the last cell of the button row, and this append also closes the row,
        // table and centre tags opened above.
        buffer.append((new StringBuffer())
           .append("<td>")
           .append(areaHtml)
           .append("</td></tr></table></center>").toString());
      
      return buffer.toString();
   }
   
    
   /**
    * Pairs the i-th token of permissionAttrGroups with the i-th token of viewabilityAttrs.
    * StringTokenizer skips empty tokens, so "1,,2" counts as two; if the counts differ an
    * AustinException is thrown before any holder is built. Only the first character of each
    * viewability token is kept, and i records the pair's position. Example: "12,15" with "V,E"
    * gives keys "12" and "15" holding ('V', 0) and ('E', 1). Keys come from the holder's id, so a
    * repeated id replaces the earlier holder.
    */
   public static HashMap buildAttrGroupHolderHashMap(String permissionAttrGroups, String viewabilityAttrs)
         throws AustinException
   {
      StringTokenizer groups = new StringTokenizer(permissionAttrGroups, ",");
      StringTokenizer viewabilities = new StringTokenizer(viewabilityAttrs, ",");

      if(groups.countTokens() != viewabilities.countTokens()) {
         throw new AustinException("Number of attrGroupIds not the same as permissions");
      }

      HashMap attrGroupHashMap = new HashMap();

      int i = 0;
      while(groups.hasMoreTokens()) {
         
         String group = groups.nextToken();
         String viewability = viewabilities.nextToken();

         AttrGroupHolder attrGroupHolder = new AttrGroupHolder(
                                                 Checks.checkAttrGroupId(group),
                                                 viewability.charAt(0),
                                                 i);
         int id = attrGroupHolder.getAttrGroupId();
         attrGroupHashMap.put(id+"", attrGroupHolder);
         i++;
      }
      return attrGroupHashMap;
   }
    
   /**
    * 
    * Builds an List of IdName objects from a Map of AttrGroupHolder objects.
    * IdName has the AttrGroup id as its id and the AttrGroup name
    * concatenated with the viewability is its name.
    * 
    * @param ctx  -- Austin Context object.
    * @param attrHolderMap  -- Map of AttrGroupHolder objects to convert to IdName
    * 
    * @return List of IdName objects
    * 
    ***/

   public static List buildSelecteAttrGroupsSet(
      AustinContext ctx, HashMap attrHolderMap)
      throws AustinException
   {

      // A null map yields an empty list rather than null.
      if(attrHolderMap == null) {
         return new ArrayList();
      }
      ArrayList lst = new ArrayList(attrHolderMap.size());

      Iterator itr = null;

      // Values are copied out because a HashMap has no order; the CtgView comparator then fixes
      // the order of the returned list.
      ArrayList holderLst = new ArrayList(attrHolderMap.size());
      itr = attrHolderMap.entrySet().iterator(); 
      while(itr.hasNext()) {
         Map.Entry mapEntry = (Map.Entry)itr.next();
         holderLst.add((AttrGroupHolder)mapEntry.getValue());
      } 

      Collections.sort(holderLst,new CtgView.AttrGroupHolderComparator());

      for(int i = 0; i < holderLst.size(); i++) {
         
         AttrGroupHolder attrGroupHolder = (AttrGroupHolder)holderLst.get(i);
         int id = attrGroupHolder.getAttrGroupId();
         // Each group name is looked up through the context, one call per holder.
         String attrGroupName = AttrGroup.getNameById(ctx,id);
         String viewable;
         // Only 'E' is labelled (V+E); every other viewability code, including 'V', is labelled
         // (V). E.g. a group named Pricing with 'E' becomes "Pricing (V+E)".
         if(attrGroupHolder.getViewable() == 'E') {
            viewable = " (V+E)";
         }
         else {
            viewable = " (V)";
         }
         lst.add(new IdName(id,attrGroupName+viewable));
      }
      return lst;
   }

   /**
    * Builds one drop-down from a set of IdName pairs, passing currentAttrVal, currentLabelName and
    * compOp straight to UtilBean.dropDownCtrl. availableAttrGroupsSet must not be null, since its
    * size is read at once.
    */
   public static SelectInputCtrl getAttrGroupDropDownCtrl(
       AustinContext ctx,
       String ctrlName,
       Set availableAttrGroupsSet,
       String currentAttrVal,
       String currentLabelName,
       boolean compOp )
   {
      
      String[] availableValues = new String[availableAttrGroupsSet.size()];
      String[] availableLabels = new String[availableAttrGroupsSet.size()];
      Iterator itr = null;
      int i = 0;
      
      itr = availableAttrGroupsSet.iterator();
      i = 0;
      IdName idName = null;
      while(itr.hasNext()) {
         idName = (IdName)itr.next();
         availableLabels[i] = idName.getName();
         availableValues[i] = idName.getId()+"";
         i++;
      }
      return UtilBean.dropDownCtrl(
                 ctx, ctrlName, availableValues, availableLabels, currentAttrVal, currentLabelName, compOp);
   }


}
