/*
 * Finds files and classpath resources by trying a path relative to the working directory, then the
 * context class loader, then the given class's resource root. It reads them as streams, as text or
 * as cached Properties. getInputStream does the lookup for loadProperties and
 * getResourceFileString, and getResourceFullPath repeats the same three steps to report where a
 * path resolves. Loaded Properties are kept in a static map shared by all callers, so each
 * properties file is read once per path string.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Properties;

public class ResourceUtil {

	//数据文件缓存
	private static HashMap<String,Object> hashResource;

	//从配置文件中获取值，如果怎么都找不着，返回空字符串
	public static String getResource(Class jarClass, String resourceFilePath, String key){
		SelfLogger.inputParam(resourceFilePath, key);
		
		String sReturn = "";
		// A path whose load failed is never put in the map, so every later call for it tries to
		// load again.
		if (hashResource == null || !hashResource.containsKey(resourceFilePath)){
			try {
				loadProperties(jarClass, resourceFilePath);
			} catch (IOException e) {
				SelfLogger.errorException(e, null, null, resourceFilePath);
			}
		}
		
		// loadProperties creates the map before anything else, so it is non-null here even when
		// loading failed.
		Properties pConfig = (Properties)hashResource.get(resourceFilePath);
		if (pConfig != null){
			sReturn = pConfig.getProperty(key);
		}
		if (sReturn == null){
			sReturn = "";
		}
		
		return sReturn;
	}
	
	//加载配置文件
	public static void loadProperties(Class jarClass, String resourceFilePath) throws IOException {
		SelfLogger.inputParam(resourceFilePath);
		
		if (hashResource == null){
			hashResource = new HashMap<String,Object>();
		}
			
		InputStream inputStream = getInputStream(jarClass, resourceFilePath);
		if (inputStream != null){
			try {
				Properties props = new Properties();
				props.load(inputStream);
				hashResource.put(resourceFilePath, props);
			} catch (IOException e) {
				SelfLogger.errorException(e, null, null, resourceFilePath);
			} finally {
				if (inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
						SelfLogger.errorException(e, null, null, resourceFilePath);
					}
				}
			}
		}
	}
	
	//获取绝对路径
	public static String getResourceFullPath(Class jarClass, String resourceFilePath){
		SelfLogger.inputParam(resourceFilePath);
		
		String sFactFilePath = "";

		//尝试相对路径
		if (resourceFilePath.startsWith("/")){
			resourceFilePath = resourceFilePath.substring(1);
		}
		try{
			File file = new File(resourceFilePath);
			if (file.exists()){ sFactFilePath = file.getAbsolutePath(); }
		}catch(Exception e){
			
		}
		//尝试从ClassLoader的资源路径中查找
		if (sFactFilePath.equals("")){
			try{
				// A missing resource returns null and the toString throws, which is caught and
				// lets the next lookup run; a hit here gives a URL string rather than a plain file
				// path.
				sFactFilePath = Thread.currentThread().getContextClassLoader().getResource(resourceFilePath).toString();
			}catch(Exception e){
				
			}
		}
		//尝试从类的资源绝对路径中查找
		if (sFactFilePath.equals("")){
			try{
				if (!resourceFilePath.startsWith("/")){
					resourceFilePath=  "/" + resourceFilePath;
				}
				sFactFilePath = jarClass.getResource(resourceFilePath).toString();
			}catch(Exception e){
				
			}
		}
		
		if (sFactFilePath.equals("")){
			SelfLogger.errorInfo("Error.Param", null, null, 
					"传入的参数resourceFilePath错误", resourceFilePath);
		}
		// Empty when no lookup succeeds.
		return sFactFilePath;
	}

	//从路径中读取资源文件，并转换为字符串，读取出错时返回null
	public static String getResourceFileString(Class jarClass, String resourceFilePath){
		SelfLogger.inputParam(jarClass, resourceFilePath);

		String sReturn = "";
		// A resource that cannot be found gives an empty string, while a read error gives null.
		InputStream inputStream = getInputStream(jarClass, resourceFilePath);
		if (inputStream != null){
			try {
				StringBuilder builder = new StringBuilder();
				Reader rd = new InputStreamReader(inputStream, "UTF-8");
				BufferedReader reader = new BufferedReader(rd);
				String line;
				// Lines are rejoined with "\n" after each one, so CRLF endings become LF and the
				// last line also ends with "\n".
				while ((line = reader.readLine()) != null) {
					builder.append(line);
					builder.append("\n");
				}
				sReturn = builder.toString();
			} catch (Exception e) {
				SelfLogger.errorException(e, null, null, jarClass, resourceFilePath);
				return null;
			} finally {
				if (inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
						SelfLogger.errorException(e, null, null, resourceFilePath);
					}
				}
			}
		}
		SelfLogger.outputParam(sReturn);
		
		return sReturn;
	}
	
	//读取资源文件，并返回InputStream类
	public static InputStream getInputStream(Class jarClass, String resourceFilePath){
		SelfLogger.inputParam(jarClass, resourceFilePath);
		// The caller owns the returned stream and must close it, as loadProperties and
		// getResourceFileString do; null means all three lookups failed.
		InputStream inputStream = null;
		
		//尝试相对路径
		if (resourceFilePath.startsWith("/")){
			resourceFilePath = resourceFilePath.substring(1);
		}
		try{
			inputStream = new FileInputStream(resourceFilePath);
		}catch(Exception e){
			
		}
		//尝试从ClassLoader的资源路径中读取
		if (inputStream == null){
			try{
				inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceFilePath);
			}catch(Exception e){
				
			}
		}
		//尝试从类的资源绝对路径中读取
		if (inputStream == null){
			try{
				if (!resourceFilePath.startsWith("/")){
					resourceFilePath=  "/" + resourceFilePath;
				}
				// If the resource is missing, getResource returns null and this logging call
				// throws before the stream is opened, leaving inputStream null.
				SelfLogger.tempParam(jarClass.getResource(resourceFilePath).toString());
				inputStream = jarClass.getResourceAsStream(resourceFilePath);
			}catch(Exception e){
				
			}
		}
		
		if (inputStream == null){
			SelfLogger.errorInfo("Error.Param", null, null, 
					"传入的参数resourceFilePath错误", resourceFilePath);
		}
		return inputStream;
	}
	
	
}
