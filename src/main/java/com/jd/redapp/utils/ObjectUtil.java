/*
 * Turns a list into Base64 text through Java object serialisation, using Android's Base64 DEFAULT
 * flag, decodes such text back into an object, and checks a JSONObject for a key.
 */
package com.jd.redapp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.json.JSONObject;

public class ObjectUtil {

	/**
	 * 将列表转为base64编码
	 * @param list
	 * @return base64编码
	 */
	public static <T> String listToBase64(List<T> list) throws IOException {
		ByteArrayOutputStream bytes = null;
		ObjectOutputStream oos = null;
		try {
			bytes = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bytes);
			// Every element must be Serializable; any failure is rethrown unchecked.
			oos.writeObject(list);
			// Flushing pushes buffered stream data into bytes before toByteArray reads it.
			oos.flush();
			return android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.DEFAULT);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (bytes != null) {
				bytes.close();
			}
			if (oos != null) {
				oos.close();
			}
		}
	}

	/**
	 * 将base64字符串解码为对象
	 * @param base64String
	 * @throws Exception
	 */
	public static Object base64StringToObject(String base64String) throws Exception {
		// 将base64字符串转换成byte[]类型
		byte[] objectByte = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT);
		// Decoding ran before this try block, so malformed Base64 is not wrapped in
		// RuntimeException.
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		try {
			bais = new ByteArrayInputStream(objectByte);
			ois = new ObjectInputStream(bais);
			// Returns the type that was serialised; callers must cast it.
			return ois.readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (bais != null) {
				bais.close();
			}
			if (ois != null) {
				ois.close();
			}
		}
	}
	
    /*
     * 判断json中是否包含指定的key
     * @param jsonObject json对象
     * @param Key json的属性Name
     * @return true 包含；false 不包含
     */
    public static boolean containsKey(JSONObject jsonObject,String Key){
        boolean result=true;
        try
        {
            // get throws when the key is absent, and a null jsonObject also ends in the catch, so
            // both cases return false.
            jsonObject.get(Key);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            result=false;
        }
        return result;
    }
}
