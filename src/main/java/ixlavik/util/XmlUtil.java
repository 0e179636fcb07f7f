/*
 * Loads XML into dom4j documents, transforms them with XSLT, reads child text by XPath, and
 * converts objects to and from XML with XStream. Parsing turns off external entities and external
 * DTD loading. Reading objects admits only the types the caller registers. Each method logs its
 * failure through SelfLogger and returns null or an empty string instead of throwing.
 */
package ixlavik.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.DateConverter;
import com.thoughtworks.xstream.converters.extended.SqlTimestampConverter;

import ixlavik.loginfo.SelfLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.Hashtable;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.DocumentResult;
import org.dom4j.io.DocumentSource;
import org.dom4j.io.SAXReader;

public class XmlUtil {
	/**
	 * urlType picks the source, case-insensitively: "urltype" fetches sValue, "filepath" reads it,
	 * and "string" uses it as the text. Any other value leaves the text empty, so parsing fails
	 * and null is returned. A null urlType throws before the try.
	 */
	public static Document getDocument(String urlType,String sValue){
		SelfLogger.inputParam(urlType, sValue);
		Document doc=null;
		String sXmlString="";
		if(urlType.equalsIgnoreCase("urltype")){
			sXmlString=StringUtil.fromUrl(sValue);
		}else if(urlType.equalsIgnoreCase("filepath")){
			sXmlString=StringUtil.fromFilePath(sValue);
		}else if(urlType.equalsIgnoreCase("string")){
			sXmlString=sValue;
		}
		try{
			// The three features keep the parser from reading files or URLs named in entity or DTD
			// declarations. If the parser rejects a feature, setFeature throws into the catch and
			// null is returned.
			SAXReader reader=new SAXReader();
			// keep external entities and DTDs out of parsing
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc=reader.read(new StringReader(StringUtil.preXmlString(sXmlString)));
		}catch(DocumentException e){
			SelfLogger.errorException(e, null, null, urlType, sValue);
		}catch(Exception e){
			SelfLogger.errorException(e, null, null, urlType, sValue);
		}
		SelfLogger.outputParam(doc);
		return doc;
	}
	/**
	 * With xslType "filepath", xslValue is loaded as a classpath resource; with "string", it is
	 * the stylesheet text. Any other type, or a null document, returns null.
	 */
	public static Document transferXml(Document docSource,String xslType,Object xslValue){
		SelfLogger.inputParam(docSource, xslType, xslValue);
		Document docReturn=null;
		StreamSource styleSource=null;
		if(xslType.equalsIgnoreCase("filepath")){
			InputStream inputStream = new StringUtil().getClass().getClassLoader().getResourceAsStream((String)xslValue);
			styleSource = new StreamSource(inputStream);
		}else if(xslType.equalsIgnoreCase("string")){
			String sValue=(String) xslValue;
			// The stylesheet text is turned into bytes with the platform default charset.
			ByteArrayInputStream inputStream = new java.io.ByteArrayInputStream(sValue.getBytes());
			styleSource = new StreamSource(inputStream);
		}
		if (styleSource!=null&&docSource!=null){
			try{
				Transformer transformer = TransformerFactory.newInstance().newTransformer(styleSource);
				DocumentResult docResult = new DocumentResult();
				transformer.transform(new DocumentSource(docSource), docResult);
				docReturn=docResult.getDocument();

			}
			catch(TransformerConfigurationException e){
				SelfLogger.errorException(e, null, null, styleSource, docSource);
			}
			catch(TransformerException e){
				SelfLogger.errorException(e, null, null, styleSource, docSource);
			}

		}
		// The stylesheet stream is closed here whether the transform ran, threw or was skipped.
		if(styleSource!=null&&styleSource.getInputStream()!=null){
			try{
				styleSource.getInputStream().close();
			}catch(java.io.IOException e){
				SelfLogger.errorException(e, null, null, styleSource, docSource);
			}
		}
		SelfLogger.outputParam(docReturn);
		return docReturn;
	}
 
	/**
	 * childName is an XPath relative to node, such as "item/name". The first match's text is
	 * returned, or "" when node is null or nothing matches.
	 */
	public static String getChildElementText(Element node,String childName){
		String sReturn="";
		if(node!=null){
			Node child=node.selectSingleNode(childName);
			if(child!=null){
				sReturn=child.getText();
			}
		}
		return sReturn;
	}
	/**
	 * Performs the same lookup for any dom4j Node; calls with an Element resolve to the overload
	 * above.
	 */
	public static String getChildElementText(Node node,String childName){
		String sReturn="";
		if(node!=null){
			Node child=node.selectSingleNode(childName);
			if(child!=null){
				sReturn=child.getText();
			}
		}
		return sReturn;
	}

	/**
	 * Each map entry makes its key an element alias for its class. On top of XStream's default
	 * security, it also allows that class, its subtypes and every type in its package or
	 * subpackages. For example, key "order" with class a.b.Order reads <order> tags and permits
	 * any type under a.b. A null map or a rejected type is logged and null is returned.
	 */
	public static Object getObject(String xmlString,Hashtable<String,Class> hashClass){
		SelfLogger.inputParam(xmlString);
		Object o=null;
		try{
			XStream xstream = new XStream();
			XStream.setupDefaultSecurity(xstream);
			xstream.autodetectAnnotations(true);
			for(String key:hashClass.keySet()){
				Class clazz=hashClass.get(key);
				xstream.alias(key, clazz);
				xstream.allowTypeHierarchy(clazz);
				if(clazz.getPackage()!=null){
					xstream.allowTypesByWildcard(new String[]{clazz.getPackage().getName()+".**"});
				}
			}
			o=xstream.fromXML(xmlString);
		}catch(Exception e){
			SelfLogger.errorException(e, null, null, xmlString);
		}
		SelfLogger.outputParam(o);
		return o;
	} 
	/**
	 * Returns "" for a null object or when conversion fails.
	 */
	public static String toXml(Object object){
		SelfLogger.inputParam(object);
		String xmlReturn="";
		if(object!=null){
			try{
				XStream xstream = new XStream();
				xstream.aliasPackage("" , object.getClass().getPackage().getName()); 
				
				xmlReturn = xstream.toXML(object);
			}catch(Exception e){
				SelfLogger.errorException(e, null, null, object);
			}
		}
		SelfLogger.outputParam(xmlReturn);
		return xmlReturn;
	}
	
	/**
	 * Writes dates and SQL timestamps with dateFormat; all other output matches toXml above.
	 */
	public static String toXml(Object object,String dateFormat){
		SelfLogger.inputParam(object);
		String xmlReturn="";
		if(object!=null){
			try{
				XStream xstream = new XStream();
				xstream.registerConverter(new DateConverter(dateFormat, null)); 
				// The timestamp converter is a non-static inner class, so a throwaway XmlUtil is
				// created to instantiate it.
				xstream.registerConverter(new XmlUtil().new XmlSqlTimestampConverter(dateFormat));
				xstream.aliasPackage("" , object.getClass().getPackage().getName());
				xmlReturn = xstream.toXML(object);
			}catch(Exception e){
				SelfLogger.errorException(e, null, null, object);
			}
		}
		SelfLogger.outputParam(xmlReturn);
		return xmlReturn;
	}
	
	/**Xstream时间戳格式处理*/
	public class XmlSqlTimestampConverter extends SqlTimestampConverter {
	       String  dateFormat ="";
	       public XmlSqlTimestampConverter(String dateFormat){
	           this.dateFormat=dateFormat;
	       }
	       /**
	        * Only writing is overridden; reading timestamps still goes through the inherited
	        * parsing, not dateFormat.
	        */
	       public String toString(Object obj) {
	           Date dateCurrent = (Date) obj;
	           return DateUtil.date2String(dateCurrent,dateFormat);
	       }
	   }
}
