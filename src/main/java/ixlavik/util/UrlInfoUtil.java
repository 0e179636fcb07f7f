/*
 * Sends HTTP requests and keeps what the server returns, through the inner class UrlInfoEntity,
 * whose constructors run the request at once and fill its fields. Each static method creates a
 * throwaway UrlInfoUtil because the inner class is non-static and needs an enclosing instance. It
 * then returns the filled entity or its body text. Requests go through HttpURLConnection, except
 * doPost, which sends form fields with Commons HttpClient. Failures are logged through SelfLogger
 * and not thrown, so a caller sees unset fields, such as a null body or a response code of 0,
 * instead of an exception.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class UrlInfoUtil {
	/**
	 * Sends a request with the default method and no body, and returns only the decoded body. The
	 * result is null when the URL is null, when the request fails or when the status is 500 or
	 * above.
	 */
	public static String getContentString(String httpUrl) {
		SelfLogger.inputParam(httpUrl);
		UrlInfoUtil url=new UrlInfoUtil();
		UrlInfoUtil.UrlInfoEntity urlEntity=url.new UrlInfoEntity(httpUrl);
		return urlEntity.getContentString();

	}
	
	/**
	 * Runs the same default request as getContentString but returns the whole entity, so the
	 * caller can also read the status, headers and raw bytes.
	 */
	public static UrlInfoUtil.UrlInfoEntity getUrlInfo(String httpUrl) {
		SelfLogger.inputParam(httpUrl);
		UrlInfoUtil url=new UrlInfoUtil();
		UrlInfoUtil.UrlInfoEntity urlEntity=url.new UrlInfoEntity(httpUrl);
		return urlEntity;
	}

	/**
	 * The method name, content type and charset are each ignored when null or empty;
	 * createUrlInfoEntity shows how they are applied.
	 */
	public static UrlInfoUtil.UrlInfoEntity getUrlInfo(String httpUrl, String methodName, String requestBody,
			String requestContentType, String charset) {
		SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset);
		UrlInfoUtil url=new UrlInfoUtil();
		UrlInfoUtil.UrlInfoEntity urlEntity=url.new UrlInfoEntity(httpUrl,methodName,requestBody,requestContentType,charset);
		return urlEntity;
	}
	
	/**
	 * Sends the map as form fields through HttpClient; unlike the other factories, this one leaves
	 * the url and responseHeaders fields null.
	 */
	public static UrlInfoUtil.UrlInfoEntity doPost(String httpUrl,
			String requestContentType, String charset,Map<String, String> mapThreeContent) { 
		SelfLogger.inputParam(httpUrl, requestContentType, charset, mapThreeContent);

        UrlInfoUtil url = new UrlInfoUtil();
        UrlInfoUtil.UrlInfoEntity urlEntity = url.new UrlInfoEntity();
        urlEntity.doPost(httpUrl, requestContentType, charset, mapThreeContent);
        
        return urlEntity;         
    }  
	
	/**
	 * basicAuthorization is placed verbatim after "Basic ", so it must already be the encoded
	 * credential token.
	 */
	public static UrlInfoUtil.UrlInfoEntity getUrlInfo(String httpUrl, String methodName, String requestBody,
			String requestContentType, String charset, String basicAuthorization)
	{
		SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
		UrlInfoUtil url=new UrlInfoUtil();
		UrlInfoUtil.UrlInfoEntity urlEntity=url.new UrlInfoEntity(httpUrl,methodName,requestBody,requestContentType,charset,basicAuthorization);
		return urlEntity;
	}	
	
	/**
	 * In this byte-array variant the body is written unchanged, so charset only affects the
	 * Accept-Charset header and the decoding of the reply.
	 */
	public static UrlInfoUtil.UrlInfoEntity getUrlInfo(String httpUrl, String methodName, byte[] requestBody, String requestContentType, 
												String charset, String basicAuthorization)
	{
		SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
		UrlInfoUtil url=new UrlInfoUtil();
		UrlInfoUtil.UrlInfoEntity urlEntity=url.new UrlInfoEntity(httpUrl,methodName,requestBody,requestContentType,charset,basicAuthorization);
		return urlEntity;
	}

	/**
	 * Each char is encoded on its own, and only when StringUtil.isSpecialString flags it; every
	 * other char, delimiters included, passes through unchanged.
	 */
	public static String encodeUrl(String url, String encodingName) {
		SelfLogger.inputParam(url, encodingName);

		String sReturn = null;
		StringBuffer sbReturn = new StringBuffer();
		try {
			for (int i = 0; i < url.length(); i++) {
				String sTemp = url.substring(i, i + 1);
				if (StringUtil.isSpecialString(sTemp)) {
					sbReturn.append(URLEncoder.encode(sTemp, encodingName));
				} else {
					sbReturn.append(sTemp);
				}
			}
			
			sReturn = sbReturn.toString();
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null, url, encodingName);
			sReturn = url;
		}
		SelfLogger.outputParam(sReturn);
		return sReturn;
	}

	/**
	 * Encodes the whole value in form style; with "UTF-8", "a b&c" becomes "a+b%26c".
	 */
	public static String encodeUrlQueryParam(String paramValue, String encodingName) {
		SelfLogger.inputParam(paramValue, encodingName);

		String sReturn = null;
		try {
			sReturn = URLEncoder.encode(paramValue, encodingName);
		} catch (Exception e) {
			SelfLogger.errorException(e, null, null, paramValue, encodingName);
			sReturn = paramValue;
		}

		SelfLogger.outputParam(sReturn);
		return sReturn;
	}

	/**
	 * Holds one request's outcome. Every field keeps its default until a constructor or doPost
	 * fills it, and nothing resets the fields between calls.
	 */
	public class UrlInfoEntity {
		
		private URL url;

		/**
		 * Holds the raw response bytes after an HttpURLConnection request but the body as a String
		 * after doPost, so callers must check the type before casting.
		 */
		private Object content;

		private String contentType;

		/**
		 * Stays 0 when no response was obtained, which lets a caller tell a connection failure
		 * apart from an HTTP status.
		 */
		private int responseCode;
		
		private String responseMessage;
		
		private HashMap mapHeaders;
		
		private String contentString;    
        /**
         * Filled from getHeaderFields, where HttpURLConnection lists the status line under a null
         * key.
         */
        private Map<String, List<String>> responseHeaders ;  
		public URL getUrl() {
			return url;
		}

		public Object getContent() {
			return content;
		}


		public String getContentString() {
			return contentString;
		}


		/**
		 * The constructor blocks until the request completes or times out.
		 */
		public UrlInfoEntity(String httpUrl) {
			SelfLogger.inputParam(httpUrl);
			createUrlInfoEntity(httpUrl, null, null, null, null);
		}
		
		public Map<String,List<String>> getResponseHeaders(){
			
			return responseHeaders;
			
		}
		public String getContentType()
		{
			return contentType;
		}
		public int getResponseCode()
		{
			return responseCode;
		}


		
		public UrlInfoEntity(String httpUrl, String methodName, String requestBody,
				String requestContentType, String charset) {
			SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset);
			createUrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset);
		}	
		public String getResponseMessage() {
			return responseMessage;
		}
		
		/**
		 * Delegates with a null authorization. Because requestBody is typed String, the String
		 * overload below is chosen, not the byte[] one.
		 */
		private void createUrlInfoEntity(String httpUrl, String methodName, String requestBody,
				String requestContentType, String charset) {			
			createUrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset, null);
		}	
		
		/**
		 * Leaves every field unset; it is used before doPost, which does the request itself.
		 */
		public UrlInfoEntity() {
			
		}
		
        /**
         * mapThreeContent must not be null, since isEmpty is called outside the try; an empty map
         * sends no body at all.
         */
        public void doPost(String httpUrl,  
                String requestContentType, String charset,Map<String, String> mapThreeContent) {  
    		SelfLogger.inputParam(httpUrl, requestContentType, charset, mapThreeContent);

            HttpClient client = new HttpClient();    
            PostMethod postMethod = new PostMethod(httpUrl);

            if (requestContentType!=null && !requestContentType.equals("")){
                postMethod.addRequestHeader("Content-Type", requestContentType);
            }
            
    		// Sets the charset HttpClient uses to encode the form fields in the body.
    		postMethod.getParams().setParameter("http.protocol.content-charset",charset);    

            
            if (!mapThreeContent.isEmpty()) {
            	// Copies the entries into an array sized to the map, in the map's iteration order.
            	// For a map iterating as {a=1, b=2}, the request body is the url-encoded form
            	// a=1&b=2.
            	int i=0;
                NameValuePair[] data = new NameValuePair[mapThreeContent.size()];
        		for (Map.Entry<String, String> entry : mapThreeContent.entrySet()) {
        	        data[i] = new NameValuePair(entry.getKey(), entry.getValue());
        	        i++;
        		}          
                postMethod.setRequestBody(data);
            }

            try{
            		client.executeMethod(postMethod);
            		// contentType is overwritten only when the reply carries a Content-Type
            		// header.
            		Header header = postMethod.getResponseHeader("Content-Type");
            		if (header != null)
            			contentType = header.getValue();
                    responseCode=postMethod.getStatusCode();
                    responseMessage=postMethod.getStatusText();
                    
                    contentString=postMethod.getResponseBodyAsString();
    				content=postMethod.getResponseBodyAsString();
            }catch(Exception e){
            		SelfLogger.errorException(e, null, null);
            } finally {
            		// Releasing in finally returns the connection to HttpClient even when the
            		// request throws.
            		postMethod.releaseConnection();
            }
            
            return ;          
        } 
        
		public UrlInfoEntity(String httpUrl, String methodName, String requestBody,
				String requestContentType, String charset, String basicAuthorization) {
			SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
			createUrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
		}	

		/**
		 * Opens the connection and sets headers from whichever arguments are non-empty, then
		 * writes the body. It then records the status, message, headers and the body as bytes and
		 * text. A null httpUrl does nothing.
		 */
		private void createUrlInfoEntity(String httpUrl, String methodName, String requestBody,
				String requestContentType, String charset, String basicAuthorization) {
			SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
			InputStream in = null;
			if(httpUrl!=null){
				try {
					url = new URL(httpUrl);
					// connection the URL

					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// Both limits are in milliseconds, so connecting and each read wait at most 60
					// seconds before throwing, which the catch below logs.
					connection.setConnectTimeout(60000);
					connection.setReadTimeout(60000);
				
					// setting the  request method type
					connection.setDoOutput(true);
					connection.setDoInput(true);
					// Lowercase names are accepted: "post" becomes "POST". With no name, the
					// connection keeps its default GET, which HttpURLConnection switches to POST
					// once a body is written.
					if(methodName!=null && !methodName.equals("")){
						connection.setRequestMethod(methodName.toUpperCase());
					}
					if(requestContentType!=null&&!requestContentType.equals("")){
						connection.setRequestProperty("content-type", requestContentType);
					}
					if(charset!=null&&!charset.equals("")){
						// This asks the server for a charset. The body writer below also uses it,
						// or the platform default charset when none is given.
						connection.setRequestProperty("Accept-Charset",charset);
					}
					// basic authentication
					if (basicAuthorization != null && !basicAuthorization.equals(""))
					{
						connection.setRequestProperty("Authorization","Basic "+basicAuthorization); 
					}
					
					// send the body if there is one
					if(requestBody!=null&&!requestBody.equals("")){
						OutputStreamWriter out = (charset!=null&&!charset.equals(""))
								? new OutputStreamWriter(connection.getOutputStream(), charset)
								: new OutputStreamWriter(connection.getOutputStream());	               
						out.write(requestBody);
						// Closing the writer finishes the body before getContentType below sends
						// the request and reads the response head.
						out.flush();
						out.close();
					}
					contentType = connection.getContentType();
					responseCode=connection.getResponseCode();
			        responseMessage=connection.getResponseMessage();
			        responseHeaders = connection.getHeaderFields();
					// A status of 500 or above returns early with code, message and headers set
					// but content and contentString null. For 400 to 499,
					// HttpURLConnection.getInputStream throws, so the catch logs it and the body
					// also stays null.
					if(responseCode<500){
						in = new BufferedInputStream(connection.getInputStream());
					}else{
						return;
					}
					// Copies the stream into memory byte by byte; the buffered wrapper keeps each
					// read from going to the socket.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while (true) {
						int b = in.read();
						if (b == -1) {
							break;
						}
						baos.write(b);
					}
					in.close();
					byte[] byteTemp=baos.toByteArray();
					content=byteTemp;
					// Only a null charset selects the one-argument StringUtil.getString; an empty
					// charset is still passed to the two-argument form.
					if(charset!=null){
						contentString=StringUtil.getString(byteTemp,charset);
					}else{
						contentString=StringUtil.getString(byteTemp);
					}
				} catch (Exception e) {
					SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
				} finally {
					// Closes the stream again when the read loop threw before the close above; on
					// the normal path this is a second close of the same stream.
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
						}
					}
				}
			}
		}

		public UrlInfoEntity(String httpUrl, String methodName, byte[] requestBody,
				String requestContentType, String charset, String basicAuthorization) {
			SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
			createUrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
		}	

		/**
		 * Follows the same sequence as the String overload, with two differences. A content type
		 * also sets a fixed Accept header listing two media types, and the body bytes are written
		 * as they are, with no charset encoding.
		 */
		private void createUrlInfoEntity(String httpUrl, String methodName, byte[] requestBody,
				String requestContentType, String charset, String basicAuthorization) {
			SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
			InputStream in = null;
			if(httpUrl!=null){
				try {
					url = new URL(httpUrl);
					// connection the URL

					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(60000);
					connection.setReadTimeout(60000);
				
					// setting the  request method type
					connection.setDoOutput(true);
					connection.setDoInput(true);
					if(methodName!=null && !methodName.equals("")){
						connection.setRequestMethod(methodName.toUpperCase());
					}
					if(requestContentType!=null&&!requestContentType.equals("")){
						connection.setRequestProperty("content-type", requestContentType);
						connection.setRequestProperty("Accept","application/vnd.ngtp.org.if1.message+asn1,application/vnd.ngtp.org.if1.error+xml");
					}
					if(charset!=null&&!charset.equals("")){
						connection.setRequestProperty("Accept-Charset",charset);
					}
					// basic authentication
					if (basicAuthorization != null && !basicAuthorization.equals(""))
					{
						connection.setRequestProperty("Authorization","Basic "+basicAuthorization); 
					}
					
					// send the body if there is one
					if(requestBody!=null&&requestBody.length>0){
						OutputStream out = connection.getOutputStream();
						out.write(requestBody);
						out.flush();
						out.close();
					}
					contentType = connection.getContentType();
					responseCode=connection.getResponseCode();
			        responseMessage=connection.getResponseMessage();
			        responseHeaders = connection.getHeaderFields();
					if(responseCode<500){
						in = new BufferedInputStream(connection.getInputStream());
					}else{
						return;
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while (true) {
						int b = in.read();
						if (b == -1) {
							break;
						}
						baos.write(b);
					}
					in.close();
					byte[] byteTemp=baos.toByteArray();
					content=byteTemp;
					if(charset!=null){
						contentString=StringUtil.getString(byteTemp,charset);
					}else{
						contentString=StringUtil.getString(byteTemp);
					}
				} catch (Exception e) {
					SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
						}
					}
				}
			}
		}	
	}
}
