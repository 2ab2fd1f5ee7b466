/*
 * Gson helpers: a factory for Gson instances with a fixed date pattern, a parser that returns
 * either the raw text or a deserialised object, an extractor for a JSON string's "result" member,
 * and a reflection-based serialiser that writes an object's declared fields as string properties.
 */
package com.dranebex.hfbapp.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Shared by all calls; instance() sets the same date format on it each time, then creates a
	 * new Gson.
	 */
	private static GsonBuilder builder = new GsonBuilder();

	/**
	 * 创建解析json对象的对象
	 * 
	 * @return Gson对象
	 */
	public static Gson instance() {
		return builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	}

	/**
	 * json解析数据
	 * 
	 * @return 对象
	 */
	public static Object getData(String data, TypeToken returnType) {
		Object object = null;
		if (data != null) {
			// Compares simple class names, so a String target returns data untouched instead of
			// parsing it.
			if (String.class.getSimpleName().equals(
					returnType.getRawType().getSimpleName())) {
				object = data;
			} else {
				object = instance().fromJson(data, returnType.getType());
			}
		}
		return object;
	}

	/**
	 * 解析第一层
	 * 
	 * @return 第二层需要解析的内容
	 */
	public static String getResult(Object object) {
		String s = null;
		if (object != null) {
			try {
				// For example, {"result":{"a":1}} gives {"a":1}; a missing "result" or non-JSON
				// text returns null.
				s = new JSONObject(object.toString()).get("result").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return s;
	}

	public static String requestEntityToJson(Object requestEntity) {
		if (requestEntity != null) {
			JsonObject object = new JsonObject();
			Field[] fields = requestEntity.getClass().getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				try {
					// Every value is stored as a string, so count = 3 becomes "count":"3"; a null
					// field throws and is skipped.
					object.addProperty(field.getName(),
							field.get(requestEntity).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return object.toString();
		}
		return null;
	}

}
