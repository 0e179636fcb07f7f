/*
 * Reads request headers, parameters and body, and writes status, headers and body to a servlet
 * response, logging inputs and outputs through SelfLogger. Each method works only on the request
 * or response passed in and keeps no state.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletUtil {

	//从请求头中获取指定名称的值
	public static String getRequestHeaderValue(HttpServletRequest request, String paramName) {
		SelfLogger.inputParam(paramName);
		
		// getHeader returns null when the header is absent.
		String sReturn = request.getHeader(paramName);
		
		SelfLogger.outputParam(sReturn);
		return sReturn;
	}
	
	//从请求的Servlet中读取信息流
	//returnType : 1-字符串，2-字节流
	public static Object getRequestContent(HttpServletRequest request, int returnType){
		
		Object o = null;
		SelfLogger.inputParam(request, returnType);
		try{
			// Reading the body consumes the request input stream, so only the first reader of a
			// request sees its content.
			InputStream in = new BufferedInputStream(request.getInputStream()); 
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        int b;
            while ((b = in.read()) != -1) {
                baos.write(b);
            }
	        in.close();
	        byte[] byteTemp  = baos.toByteArray();
	        // returnType 1 gives a String decoded as UTF-8 and 2 the raw byte array; any other
	        // value still reads the body but returns null.
	        if (returnType == 1){
	        	o = StringUtil.getString(byteTemp, "utf-8");
	        }else if (returnType == 2){
	        	o = byteTemp;
	        }
		}catch (Exception ex) { 
			SelfLogger.errorException(ex, null, null); 
	    }
		SelfLogger.outputParam(o);

		return o;
	}

	//从POST的内容和URL参数中获取特定名称的参数值
	public static String getRequestParamValue(HttpServletRequest request, String paramName){
		SelfLogger.inputParam(paramName);

		String sReturn = "";
		
		//读取URL请求中的参数
		Map<String, String[]> mapInputParams = request.getParameterMap();
		// getParameterMap holds both query string and form body parameters. The name is looked up
		// through StringUtil.getMapValueByIgnoreCaseKey, only the first of repeated values is
		// returned, and an empty string is returned when none is found.
		String[] sValue = (String[])StringUtil.getMapValueByIgnoreCaseKey(mapInputParams, paramName);
		if (sValue != null){
			sReturn = sValue[0];
		}
		
		SelfLogger.outputParam(sReturn);
		return sReturn;
	}
	
	//返回消息体
	public static void updateResponse(HttpServletResponse response, int responseCode, String contentType, String responseCharset, Object responseBody){
		
		SelfLogger.inputParam(responseCode, contentType, responseBody);
		response.setStatus(responseCode);
		if (contentType != null && !contentType.equals("")){
			response.setContentType(contentType);
		}
		// The charset is set before getWriter is called, which it must be to affect the output; a
		// null or empty type or charset leaves the response default.
		if (responseCharset != null && !responseCharset.equals("")){
			response.setCharacterEncoding(responseCharset); 
		}
		if (responseBody != null){
			try {
				// print writes the body's toString form, and the writer is neither flushed nor
				// closed here, leaving that to the container.
				response.getWriter().print(responseBody);
			} catch (Exception e) {
				SelfLogger.errorException(e, null, null, responseBody);
			}
		}
		
	}
	
}
