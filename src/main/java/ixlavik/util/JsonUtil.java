/*
 * Converts between JSON text, Jackson trees, XML and Java objects, and reads or edits trees with a
 * slash-separated path. The public selectNodes splits the path into segments and hands them to a
 * private recursive selectNodes, which selectSingleNodes, getNodeText and both addNode overloads
 * build on. toXml strips the ObjectNode root element that the XML writer wraps around a tree, and
 * fromXml puts it back so that several sibling elements can be read as one object. Each method
 * makes its own mappers and shares no state. Failures are logged through SelfLogger and become an
 * empty string or null rather than an exception.
 */
package ixlavik.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.dataformat.xml.XmlFactory;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import ixlavik.loginfo.SelfLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLInputFactory;

public class JsonUtil {

	public static String toXml(String jsonString){
		
		String sReturn = "";
		XmlMapper xmlMapper = new XmlMapper();
		ObjectMapper objMapper = new ObjectMapper();
		 
		try{
			JsonNode node = objMapper.readTree(jsonString);
			sReturn = xmlMapper.writeValueAsString(node);
			// XmlMapper names the root element after the node class, ObjectNode, so it is removed
			// here and at the end, leaving only the field elements; {"a":1,"b":2} becomes
			// <a>1</a><b>2</b>.
			if (sReturn.startsWith("<ObjectNode xmlns=\"\">")) {
				sReturn = sReturn.replaceAll("<ObjectNode xmlns=\"\">","");
			}
			if (sReturn.endsWith("</ObjectNode>")){
				sReturn = sReturn.replaceAll("</ObjectNode>", "");
			}
		}catch(Exception e){
			SelfLogger.errorException(e, null, null);
		}
		
		return sReturn;
	}

	public static String fromXml(String xmlString){
		
		String sReturn = "";
		//禁止DTD和外部实体
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XmlMapper xmlMapper = new XmlMapper(new XmlFactory(inputFactory));
		ObjectMapper objMapper = new ObjectMapper();
		 
		try{
			//取消XML头
			if (xmlString.startsWith("<?xml")){
				// The declaration is cut at the first "?>"; without this the wrapped string would
				// hold a declaration inside the root element and fail to parse.
				int nIndex=xmlString.indexOf("?>");
				xmlString = xmlString.substring(nIndex + 2);
			}
			// Adds back the single root that toXml strips, so input with several top-level
			// elements such as <a>1</a><b>2</b> reads as one object with fields a and b.
			xmlString = "<ObjectNode>" + xmlString + "</ObjectNode>";
			JsonNode node = xmlMapper.readTree(xmlString);
			sReturn = node.toString();
		}catch(Exception e){
			SelfLogger.errorException(e, null, null);
		}
		
		return sReturn;
	}
	
	//从JSON节点中选取子节点，如果失败则返回null
	public static List<JsonNode> selectNodes(JsonNode node, String jsonPath){
		
		List<JsonNode> listReturn = null;
		if (node != null){
		
			// String.split drops trailing empty segments, so "a/b/" acts like "a/b", while an
			// empty path gives one empty segment and selects the node itself.
			String[] paths = jsonPath.split("/");
			ArrayList<String> arrPath = new ArrayList<String>();
			for (int i=0; i < paths.length; i++){
				arrPath.add(paths[i]);
			}
		
			listReturn = selectNodes(node, arrPath);
		}
			
		return listReturn;
	}
	
	//根据传入的Json字符串返回JsonNode对象，如果失败返回null
	public static JsonNode loadJsonNode(String jsonString){
		JsonNode nodeReturn = null;
		
		ObjectMapper objMapper = new ObjectMapper();
		try{
			nodeReturn = objMapper.readTree(jsonString);
		}catch(Exception e){
			SelfLogger.errorException(e, null, null, jsonString);
		}
		
		return nodeReturn;
	}
	
	//根据传入的JSON节点，以及路径，查找相匹配的子节点
	private static List<JsonNode> selectNodes(JsonNode node, ArrayList<String> arrPath){
		
		// Walks the path one segment at a time. With more than one segment left it steps into the
		// field named by the first segment, and an array is fanned out so every element continues
		// with the same remaining path. The last segment is read from the node, or from each
		// element when the node is an array; an empty last segment, or no segments, selects the
		// node itself. For {"a":[{"b":1},{"b":2}]} and a/b, field a is taken, then b is read from
		// both elements, giving [1, 2].
		List<JsonNode> listReturn = new ArrayList<JsonNode>();
		if (node != null){
		
			if (arrPath.size() > 1){
				JsonNodeType nodeType = node.getNodeType();
				if (nodeType == JsonNodeType.ARRAY){
					Iterator<JsonNode> arrNode = node.iterator();
					while (arrNode.hasNext()){
						JsonNode nodeChild = arrNode.next();
						// Each element gets its own copy because the object branch below removes
						// the segment it consumes; sharing one list would leave later elements
						// with a shortened path.
						ArrayList<String> arrTemp = (ArrayList<String>)arrPath.clone();
						List<JsonNode> listNode = selectNodes(nodeChild, arrTemp);
						for (int i=0; listNode != null && i < listNode.size(); i++){
							listReturn.add(listNode.get(i));
						}
					}
				}else if (nodeType == JsonNodeType.NULL){
					//什么都不干，NULL类型不用查
				}else{
					JsonNode nodeReturn = node.get(arrPath.get(0));
					// Removing from the list passed in consumes the segment for this branch only,
					// since the array branch passes copies.
					arrPath.remove(0);
					if (nodeReturn != null){
						List<JsonNode> listNode = selectNodes(nodeReturn, arrPath);
						for (int i=0; listNode != null && i < listNode.size(); i++){
							listReturn.add(listNode.get(i));
						}
					}
				}
			}else if (arrPath.size() == 1 
					&& arrPath.get(0) != null
					&& !arrPath.get(0).equals("")){
				listReturn = new ArrayList<JsonNode>();
				if (node.isArray()){
					Iterator<JsonNode> arrChild = node.iterator();
					while (arrChild.hasNext()){
						JsonNode nodeReturn = arrChild.next().get(arrPath.get(0));
						if (nodeReturn != null){
							listReturn.add(nodeReturn);
						}
					}
				}else{
					JsonNode nodeReturn = node.get(arrPath.get(0));
					if (nodeReturn != null){
						listReturn.add(nodeReturn);
					}
				}
			}else if (arrPath.size() == 0 || arrPath.size() == 1){
				listReturn = new ArrayList<JsonNode>();
				JsonNode nodeReturn = node;
				if (nodeReturn != null){
					listReturn.add(nodeReturn);
				}
			}
		}
			
		// An empty result is reported as null, so callers check for null rather than for an empty
		// list.
		if (listReturn.size() == 0){
			listReturn = null;
		}
			
		return listReturn;
	}
	
	//提取JSON树中节点，只返回第一个匹配的节点
	public static JsonNode selectSingleNodes(JsonNode node, String jsonPath){
		JsonNode nodeReturn = null;
		
		if (node != null){
			// Matches come in document order, with array elements in index order, so the first one
			// is the earliest reached.
			List<JsonNode> listReturn = selectNodes(node, jsonPath);
			if (listReturn != null && listReturn.size() > 0){
				nodeReturn = listReturn.get(0);
			}
		}
		
		return nodeReturn;
	}
	
	//提取JSON树中节点的值，如果查找不到，返回空字符串
	public static String getNodeText(JsonNode node, String jsonPath){
		
		String sReturn = "";
		
		JsonNode nodeReturn = selectSingleNodes(node, jsonPath);
		if (nodeReturn != null){
			// asText gives the value of a scalar node, while an object or array node gives an
			// empty string in Jackson.
			sReturn = nodeReturn.asText();
		}
		
		return sReturn;
	}
	
	//在指定路径添加节点，新节点为字符串类型
	public static void addNode(JsonNode jsonNode, String jsonParentPath, String nodeName, String nodeString){
		
		if (nodeString == null){
			nodeString = "";
		}
		
		// The new field is added to every object the parent path matches; array or scalar matches
		// are skipped, and put replaces a field of the same name.
		List<JsonNode> nodelist = selectNodes(jsonNode, jsonParentPath);
		for (int i = 0; nodelist != null && i < nodelist.size(); i++){
			
			if (nodelist.get(i).isObject()) {
				ObjectNode objNode = (ObjectNode) nodelist.get(i);
				
				// Text holding a brace or bracket is tried as JSON and stored as a subtree if it
				// parses. Otherwise, or if it parses to JSON null, it is stored as plain text, so
				// "{x" stays a string after loadJsonNode logs the failed parse.
				if (nodeString.indexOf("{") > -1 || nodeString.indexOf("[") > -1){
					JsonNode node = JsonUtil.loadJsonNode(nodeString);
					if (node == null || node.isNull()){
						objNode.put(nodeName, nodeString);
					}else{
						objNode.put(nodeName, node);
					}
				}else{
					objNode.put(nodeName, nodeString);
				}
			}
		}
		
	}
	
	//在指定路径添加节点，新节点为JsonNode类型
	public static void addNode(JsonNode jsonNode, String jsonParentPath, String nodeName, JsonNode node){
		
		// Only object matches receive the field; a path with no match changes nothing.
		List<JsonNode> nodelist = selectNodes(jsonNode, jsonParentPath);
		for (int i = 0; nodelist != null && i < nodelist.size(); i++){
			
			if (nodelist.get(i).isObject()) {
				ObjectNode objNode = (ObjectNode) nodelist.get(i);
				objNode.put(nodeName, node);
			}
		}
		
	}
	
	//Json转换成Java对象
	public static Object getJavaBean(Class c, String jsonString){
		Object objReturn = null;
		
		ObjectMapper objectMapper = new ObjectMapper();
		try{
			// Field visibility ANY lets private fields be filled without setters, and unknown JSON
			// properties are ignored instead of failing, so extra input fields are dropped.
			objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false); 
			
			// The result is null on any failure, and callers cast it to the class passed in.
			objReturn = objectMapper.readValue(jsonString, c);
		}catch(Exception e){
			SelfLogger.errorException(e, null, null, c, jsonString);
		}
		
		return objReturn;
	}
	
	//Java对象转换成JSON
	public static String getJsonString(Object objSource){
		String sReturn = null;
		
		ObjectMapper objectMapper = new ObjectMapper();
		try{
			// Unlike toXml, this yields null rather than an empty string when writing fails.
			sReturn = objectMapper.writeValueAsString(objSource);
		}catch(Exception e){
			SelfLogger.errorException(e, null, null, objSource);
		}
		
		return sReturn;
	}
	
	//创建字符串类型的节点
	public static JsonNode createNode(String nodeName, String nodeString){

		ObjectMapper objMapper = new ObjectMapper();
		ObjectNode nodeReturn = objMapper.createObjectNode();
		
		// Same brace or bracket test as addNode, but a null nodeString is not replaced by an empty
		// string here, so it must be non-null.
		if (nodeString.indexOf("{") > -1 || nodeString.indexOf("[") > -1){
			JsonNode node = JsonUtil.loadJsonNode(nodeString);
			if (node == null || node.isNull()){
				nodeReturn.put(nodeName, nodeString);
			}else{
				nodeReturn.put(nodeName, node);
			}
		}else{
			nodeReturn.put(nodeName, nodeString);
		}
		
		return nodeReturn;
	}

	//创建JsonNode类型的节点
	public static JsonNode createNode(String nodeName, JsonNode nodeValue){

		ObjectMapper objMapper = new ObjectMapper();
		ObjectNode nodeReturn = objMapper.createObjectNode();
		nodeReturn.put(nodeName, nodeValue);
		
		return nodeReturn;
	}
	
}
