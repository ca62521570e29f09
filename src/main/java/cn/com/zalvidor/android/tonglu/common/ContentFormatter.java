/*
 * Rewrites inline markup tags in rich-text content into HTML buttons whose onclick calls a script
 * function named by the caller, or removes those tags. Each method runs one regex over the text
 * with find, appendReplacement and appendTail. Text outside tags is therefore kept, and every
 * match is replaced in order. Null or empty input comes back unchanged.
 */
package cn.com.zalvidor.android.tonglu.common;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内容格式化辅助类，用于解析图文内容中的呼叫、导航和地图标记
 * 
 */
public class ContentFormatter {


	public static String formatCallContent(String oldContent,String mothedName) {
		if(oldContent != null && oldContent.length()>0){
			// Example: "@{tel:12345678}" with method name "dial" becomes <button class='phone_bg'
			// onclick='dial("12345678");'>12345678</button>, so the number serves both as the
			// label and as the quoted argument.
			Pattern p = Pattern.compile("\\@\\{tel\\:(\\d{7,16})\\}");  
			Matcher m = p.matcher(oldContent); 
	        StringBuffer sb = new StringBuffer();    
	        while(m.find()) { 

	        	String repStr = String.format("<button class='phone_bg' onclick='%s(%s);'>%s</button>",mothedName,
	        			("\""+m.group(1))+"\"",m.group(1));
	        	Log.d("repStr",repStr);
	            m.appendReplacement(sb, repStr);   
	        }  
	        m.appendTail(sb);   
	        oldContent = sb.toString();
		}
		return oldContent;
	}
	
	/**
	 * 导航
	 * @param oldContent
	 * @param mothedName
	 * @return
	 */
	public static String formatNavContent(String oldContent,String mothedName) {
		if(oldContent != null && oldContent.length()>0){
			// The lazy group ends at the first pipe and digits that close a tag, so two tags on one
			// line stay apart; the text before the first pipe is the label and the part after it the id.
			Pattern p = Pattern.compile("\\@\\{NAV\\:(.+?\\|\\d+)\\}");  
			Matcher m = p.matcher(oldContent); 
	        StringBuffer sb = new StringBuffer();    
	        while(m.find()) { 
	        	String[] groupContent = m.group(1).split("\\|");
	        	// Example: "@{NAV:West Lake|12}" with method name "nav" gives a button that calls
	        	// nav("12") and shows West Lake in blue inside its navigate-to label.
	        	String repStr = String.format("<button class='ditudh' onclick='%s(%s);'>导航至<font style='color:#0097f6;'>%s</font>的地图</button>",mothedName,
	        			("\""+groupContent[1])+"\"",groupContent[0]);
	            m.appendReplacement(sb, repStr);   
	        }  
	        m.appendTail(sb);   
	        oldContent = sb.toString();
		}
		return oldContent;
	}
	
	/**
	 * 去除导航标记
	 * @param oldContent
	 * @param mothedName
	 * @return
	 */
	public static String offFormatNavContent(String oldContent,String mothedName) {
		if(oldContent != null && oldContent.length()>0){
			Pattern p = Pattern.compile("\\@\\{NAV\\:(.+?\\|\\d+)\\}");  
			Matcher m = p.matcher(oldContent); 
	        StringBuffer sb = new StringBuffer();    
	        while(m.find()) { 
	        	String[] groupContent = m.group(1).split("\\|");
	        	// String.format with an empty pattern ignores the remaining arguments and returns
	        	// "", so each nav tag is deleted from the text.
	        	String repStr = String.format("",mothedName,
	        			("\""+groupContent[1])+"\"",groupContent[0]);
	            m.appendReplacement(sb, repStr);   
	        }  
	        m.appendTail(sb);   
	        oldContent = sb.toString();
		}
		return oldContent;
	}
	

	/**
	 * 地图位置
	 * @param oldContent
	 * @param mothedName
	 * @return
	 */
	public static String formatMapContent(String oldContent,String mothedName) {
		if(oldContent != null && oldContent.length()>0){
			// Same tag shape as the nav tags but with the MAP prefix; the button text wraps the
			// tag's name in a view-location label.
			Pattern p = Pattern.compile("\\@\\{MAP\\:(.+?\\|\\d+)\\}");  
			Matcher m = p.matcher(oldContent); 
	        StringBuffer sb = new StringBuffer();    
	        while(m.find()) { 
	        	String[] groupContent = m.group(1).split("\\|");
	        	String repStr = String.format("<button class='ditudh' onclick='%s(%s);'>查看<font style='color:#0097f6;'>%s</font>位置</button>",mothedName,
	        			("\""+groupContent[1])+"\"",groupContent[0]);
	            m.appendReplacement(sb, repStr);   
	        }  
	        m.appendTail(sb);   
	        oldContent = sb.toString();
		}
		return oldContent;
	}

	public static String OffFormatMapContent(String oldContent,String mothedName) {
		if(oldContent != null && oldContent.length()>0){
			Pattern p = Pattern.compile("\\@\\{MAP\\:(.+?\\|\\d+)\\}");  
			Matcher m = p.matcher(oldContent); 
	        StringBuffer sb = new StringBuffer();    
	        while(m.find()) { 
	        	String[] groupContent = m.group(1).split("\\|");
	        	// As in offFormatNavContent, the empty format deletes each map tag.
	        	String repStr = String.format("",mothedName,
	        			("\""+groupContent[1])+"\"",groupContent[0]);
	        	
	            m.appendReplacement(sb, repStr);   
	        }  
	        m.appendTail(sb);   
	        oldContent = sb.toString();
		}
		return oldContent;
	}
	
	
	/**
	 * 电话号码替换为经JSON转义的呼叫按钮
	 * @param oldContent
	 * @param mothedName
	 * @return
	 */
	public static String formatSpecCallContent(String oldContent,String mothedName) {
		if(oldContent != null && oldContent.length()>0){
			Pattern p = Pattern.compile("\\@\\{tel\\:(\\d{7,16})\\}");  
			Matcher m = p.matcher(oldContent); 
	        StringBuffer sb = new StringBuffer();    
	        while(m.find()) { 

	        	// The quotes and slash are pre-escaped with backslashes. JSON.toJSONString then
	        	// wraps the whole button in double quotes and escapes it again, so the inserted
	        	// text is a quoted JSON string literal rather than raw HTML. appendReplacement
	        	// also treats backslash and dollar sign in the replacement as escape and
	        	// group-reference characters, so they are interpreted once more on insertion.
	        	String repStr = String.format("<button class='phone_bg' onclick='%s(%s);'>%s<\\/button>",mothedName,
	        			("\\\""+m.group(1))+"\\\"",m.group(1));
	        	Log.d("repStr",repStr);
	        	repStr = JSON.toJSONString(repStr);
	            m.appendReplacement(sb, repStr);   
	        }  
	        m.appendTail(sb);   
	        oldContent = sb.toString();
	        Log.d("FData", oldContent);
		}
		return oldContent;
	}
	
	
	
	

}
