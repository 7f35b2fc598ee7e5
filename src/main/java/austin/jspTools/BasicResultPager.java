/*
 * Renders the navigation bar of a result pager as HTML table markup, using the paging state held
 * by AbstractResultPager. formatPageIndex draws one page number, showing the zero-based index plus
 * one. formatPager lays out the first, previous, next, middle and last image links around the
 * page-number row from genPageNumbers. Every link comes from wrapPageIndexWithJS, which receives
 * the zero-based target page.
 */
package austin.jspTools;

/**
 * this is a standard pager for providing this functionaliy to pages.
 ***/
public class BasicResultPager extends AbstractResultPager
{

   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/jspTools/BasicResultPager.java#1 $";
   private static final String cvsTagName = "$Name$";



   /**
    * constructor passes its parms to the base pager
    ***/
   public BasicResultPager( int totalResultCount,
                            int resultsPerPage,
                            String method,
                            int currentPage,
                            int maxPagesDisplayed,
                            String[] resultsName)
   {
      // All paging state lives in the base class; this class only formats it.
      super(totalResultCount, resultsPerPage, method, currentPage,
            maxPagesDisplayed, resultsName);
   }

   /**
    * JSP / HTML Method:
    *   format the actual page index (number) to be displayed
    *   and transformed into a link.
    *
    * @param i page index 
    ***/
   protected String formatPageIndex(int i) {

      // The current page is bold white text with no link, so it can't be reselected; index 2
      // prints 3.
      if(i == getCurrentPage())
         return (new StringBuffer())
            .append("<font color=#FFffFF><b>").append(i+1).append("</b></font>")
            .append("&nbsp;").toString();  
      // Other pages are wrapped in the script link for index i, while the visible label is i+1.
      return (new StringBuffer())
         .append("")
         .append(wrapPageIndexWithJS(i, (new StringBuffer())
            .append(i+1).append("").toString()))
         .append("")
         .append("&nbsp;").toString();  
   }

   /**
    * Appends to the caller's buffer and returns its whole contents, so anything already in it is
    * included. The first cells appended carry no opening tr, so the buffer must already hold one.
    */
   protected String formatPager(StringBuffer buffer)
   {
      int maxPage         = getMaxPage();
      
      // A maxPage of zero returns an empty string and leaves the buffer untouched.
      if(maxPage == 0) {
         return "";
      }

      int previousPage    = getPreviousPage();
      getPreviousPageSet();
      int nextPage        = getNextPage();
      getNextPageSet();
      int middlePage      = getMiddlePage();
      
      String first = "<img src='/locales/en_US/images/newlook/pager_first.gif' height=20 border=0 alt='First Page'>";
      String prev = "<img src='/locales/en_US/images/newlook/pager_previous.gif' height=20 border=0 alt='Previous Page'>";
      String next = "<img src='/locales/en_US/images/newlook/pager_next.gif' height=20 border=0 alt='Next Page'>";
      String middle = "<img src='/locales/en_US/images/newlook/pager_middle.gif' height=20 border=0 alt='Middle Page'>";
      String last = "<img src='/locales/en_US/images/newlook/pager_last.gif' height=20 border=0 alt='Last Page'>";

      // First and previous both disappear when previousPage is negative; each still emits an empty
      // spanning cell, so the column count stays the same.
      String fp = (previousPage < 0) ?
           "<td rowspan=5></td>"
         : (new StringBuffer())
              .append("<td height=20 width=31 rowspan=5>")
              .append(wrapPageIndexWithJS(0, first))
              .append("</td>").toString();
      String pp = (previousPage < 0) ?
           "<td rowspan=5></td>"
         : (new StringBuffer())
              .append("<td height=20 width=20 rowspan=5>")
              .append(wrapPageIndexWithJS(previousPage, prev))
              .append("</td>").toString();
      // Next and last disappear once nextPage passes maxPage. Middle also needs nextPage <=
      // maxPage and maxPage of at least 2, so maxPage 4 with nextPage 5 leaves three empty cells.
      String np = (nextPage > maxPage) ?
           "<td rowspan=5></td>"
         : (new StringBuffer())
              .append("<td height=20 width=20 rowspan=5>")
              .append(wrapPageIndexWithJS(nextPage, next))
              .append("</td>").toString();
      String mp = (nextPage <= maxPage && maxPage >= 2) ?
           (new StringBuffer())
              .append("<td height=20 width=45 rowspan=5>")
              .append(wrapPageIndexWithJS(middlePage, middle))
              .append("</td>").toString()
         : "<td rowspan=5></td>";
      String lp = (nextPage > maxPage) ?
          "<td rowspan=5></td>"
         :(new StringBuffer())
              .append("<td height=20 width=29 rowspan=5>")
              .append(wrapPageIndexWithJS(maxPage, last))
              .append("</td>").toString();
      
      
      // Every image cell uses rowspan=5 to cover the five rows appended here: the top rule, a
      // light rule, the page numbers and two dark rules.
      buffer.append((new StringBuffer()).append(fp).append(pp).toString());
      buffer.append("<td height=1 bgcolor=#a4a4a4><img src='/locales/en_US/images/newlook/spacer.gif' width=1 height=1 border=0></td>");
      buffer.append((new StringBuffer())
         .append(np)
         .append(mp)
         .append(lp).toString());
      buffer.append("<td height=1 width=100% bgcolor=#a4a4a4><img src='/locales/en_US/images/newlook/spacer.gif' width=1 height=1 border=0></td>");
      buffer.append("<td rowspan=5><img src='/locales/en_US/images/newlook/pager_right_cap.gif' height=20 width=20 border=0></td></tr>");

      buffer.append("<tr><td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>");
      buffer.append("<td width=100% height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>");
      buffer.append("</tr>");
      
      buffer.append("<tr><td height=16 bgcolor=#a4a4a4 nowrap valign='middle'>&nbsp;");
      genPageNumbers(buffer);
      buffer.append("</td>");
      buffer.append("<td width=100% height='16' bgcolor='a4a4a4'>&nbsp;</td>");
      buffer.append("</tr>");
      
      buffer.append("<tr>");
      buffer.append("<td height=1 bgcolor=#646464><img src='/locales/en_US/images/newlook/spacer.gif' height=1 width=1 border=0></td>");
      buffer.append("<td width=100% height='1' bgcolor='646464'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>");
      buffer.append("</tr>");

      buffer.append("<tr>");
      buffer.append("<td height=1 bgcolor=#000000><img src='/locales/en_US/images/newlook/spacer.gif' height=1 width=1 border=0></td>");
      buffer.append("<td width=100% height='1' bgcolor='000000'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>");
      buffer.append("");

      
      return buffer.toString();
   }

}
