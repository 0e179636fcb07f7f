/*
 * Turns a Serializable object into a hex string of its Java serialization bytes and back, so
 * objects can be kept or passed as text. getObjectByHexString reverses getHexString. Failures are
 * logged and yield an empty string or null.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableUtil {

	//把可序列化的对象转化为Hex字符串
	public static String getHexString(Object objSource){
		SelfLogger.inputParam(objSource);
		
		String sReturn = "";
		try{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			// An object that is not Serializable throws here, and the method then returns an empty
			// string.
			objectOutputStream.writeObject(objSource);
			byte[] byteSource = byteArrayOutputStream.toByteArray();
			sReturn = ByteUtil.convertBytes2HexString(byteSource);
			objectOutputStream.close();
			byteArrayOutputStream.close();
		}catch(Exception e){
			SelfLogger.errorException(e, null, null, objSource);
		}
		SelfLogger.outputParam(sReturn);
		
		return sReturn;
	}
	
	//把Hex字符串信息转化为对象
	public static Object getObjectByHexString(String hexString){
		SelfLogger.inputParam(hexString);
		
		Object o = null;
		try{
			byte[] byteSource = ByteUtil.convertHexString2Bytes(hexString);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteSource);
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			// The classes of the serialized object must be loadable here, or the read fails and
			// null is returned.
			o = objectInputStream.readObject();
			objectInputStream.close();
			byteArrayInputStream.close();
		}catch(Exception e){
			SelfLogger.errorException(e, null, null, hexString);
		}
		SelfLogger.outputParam(o);
		
		return o;
	}
}
