/*
 * Builds the numbered step indicators for a multi-step page and the hidden form used to go back to
 * an earlier step. initNumbers emits select_step_form once. showNumber then draws each step in one
 * of three ways. The current step is a light image plus the page's separator. A later step is a
 * light image only. An earlier step is a dark image inside a link. That link writes its step
 * number into the form's sequence field and submits the form. getSequence reads the posted
 * sequence back. getNumberImgrSrc has images only for steps 1 through 13.
 */
package austin.selectBeans;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class ShowNumber { 
	private static final String cvsHeader    = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/ShowNumber.java#1 $";
	private static final String cvsTagName   = "$Name:  $";
	/**
	 * Passed as isLight to getNumberImgrSrc; !B_LIGHT selects the dark image used for earlier
	 * steps.
	 */
	public static final boolean B_LIGHT = true;

	public static String initNumbers(String url, String backLinks)
	{
		// The sequence field starts empty and is filled by the onclick script in showNumber's
		// earlier-step links. The form name select_step_form must match the name those scripts
		// refer to.
		return
			"<form method=post name=select_step_form action='" + url+"' >"+
			"<input type=hidden name=doit value=select_step>"+
			"<input type=hidden name=back_links value=\""+backLinks+"\">\n"+
			"<input type=hidden name=sequence>"+
	
			"</form>";
	}
    
	public static String showNumber(AustinContext ctx,
									int number, // Number field
									int sequence, // Current step
									int pageNum) // color scheme.
	{
		String retStr = null;

		// Example: with sequence 3, step 3 gets the current-step table, steps 4 and up get plain
		// light images, and steps 1 and 2 get links.
		if(number == sequence)
		{
			// Shows what step we have reached
			retStr=
				"<table border=0 cellspacing=0 cellpadding=0>" +
				"<tr>" +
				"<td><img border=0 src='" + getNumberImgrSrc(ctx, number, B_LIGHT)+"'></td>"+
				"<td>&nbsp;&nbsp;"+ 
		  
				ctx.getGUIContext().getColorScheme(ctx.getPageColorScheme(pageNum)).getSeparatorImgTag(ctx) +
				"</td>" +
				"</tr>" +
				"</table>\n";
		}
		else if(number > sequence)
		{
			// Shows that we are forward from this step
			retStr=
			"<img border=0 src='" + getNumberImgrSrc(ctx, number, B_LIGHT)+"'>";
		}
		else
		{
			// Shows a link to the earlier steps
			retStr=
			"<a href='' onclick='document.select_step_form.sequence.value="+number+"; "+
									"document.select_step_form.submit(); "+
									"return false'>"+
			"<img border=0 src='" + getNumberImgrSrc(ctx, number, !B_LIGHT)+"'></a>";
		}
		return retStr;
	}

	public static int getSequence(int curSequence, HttpServletRequest req)
	{
		// Reads the sequence posted by select_step_form, with curSequence as the fallback given to
		// checkInt.
		return StringUtils.checkInt(req.getParameter("sequence"), curSequence);
	}


	public static String getNumberImgrSrc(AustinContext ctx, int num, boolean isLight)
	{
		switch(num){
			case 1: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_1_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_1_DARK); 
			case 2: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_2_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_2_DARK);
			case 3: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_3_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_3_DARK);
			case 4: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_4_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_4_DARK);
			case 5: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_5_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_5_DARK);
			case 6: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_6_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_6_DARK);
			case 7: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_7_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_7_DARK);
			case 8: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_8_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_8_DARK);
			case 9: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_9_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_9_DARK);
			case 10: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_10_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_10_DARK);
			case 11: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_11_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_11_DARK);
			case 12: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_12_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_12_DARK);
			case 13: return ctx.getImageSrc(isLight ? ResourceList.COMMON_IMAGE_NUMBER_13_LIGHT : ResourceList.COMMON_IMAGE_NUMBER_13_DARK);
			// A number outside 1..13 yields an empty src, so the img tag shows no image.
			default: return "";
		}
	}
}
