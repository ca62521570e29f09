/*
 * Text helpers that reduce markup tags in content strings, and that turn the first line read from
 * a stream into a brace-wrapped line or a control token.
 */
package cn.com.zalvidor.android.tonglu.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFunction {

	public static String formatCallContent(String oldContent) {
		
		if(oldContent != null && oldContent.length()>0){
			// Each @{tel:...} tag holding 7 to 16 digits is replaced by its bare digits, so "call
			// @{tel:12345678}" becomes "call 12345678".
			Pattern p = Pattern.compile("\\@\\{tel\\:(\\d{7,16})\\}");  
			Matcher m = p.matcher(oldContent); 
	        StringBuffer sb = new StringBuffer();    
	                
	        while(m.find()) { 

	        	String repStr = String.format("%s",m.group(1));
	        	Log.d("repStr",repStr);
	            m.appendReplacement(sb, repStr);   
	        }  
	        
	        m.appendTail(sb);   
	        oldContent = sb.toString();
		}		
		
		return oldContent;
	}
	
	public static String formatLinkContent(String oldContent) {
		
		if(oldContent != null && oldContent.length()>0){
			oldContent = oldContent.replace("@{LINK:", "");
			// Removes every closing brace in the text, not only those belonging to link tags.
			oldContent = oldContent.replace("}", "");
		}		
		
		return oldContent;
	}

	public static String InputStreamToString(InputStream is) throws IOException {
		String line = "";
		try{
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();
		// Only one line is read. At end of stream, readLine gives null, which StringBuffer appends
		// as the text "null", so that case becomes "break". A brace-wrapped line is returned as
		// is, and any other line, blank included, becomes "continue".
		sb.append(in.readLine());
		line = sb.toString();
		Log.e("line", line);

		if(line!=null && !line.trim().equals("")&& line.startsWith("{") && 
				line.endsWith("}")){
			
		}else if(line!=null && !line.equals("null")){
			line= "continue";
		}else{
			line= "break";
		}	
		
		}catch (Exception e) {
			// Three known I/O messages map to their own tokens; any other exception is printed and
			// gives "continue".
			String message = e.getMessage();
			if("Socket closed".equals(message))
				line = "break";
			else if("Connection reset by peer".equals(message))
				line = "connectionResetByPeer";
			else if("Connection timed out".equals(message))
				line= "connectionTimedOut";
			else{
				e.printStackTrace();
				line= "continue";
				System.out.println(message);
			}
		}
		return line;
	}
}
