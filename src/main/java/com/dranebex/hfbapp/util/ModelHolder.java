/*
 * Holds lists in one static map shared by all callers; setData replaces any list under the same
 * key and returns the whole map.
 */
package com.dranebex.hfbapp.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelHolder {
	public  static 	Map<String, List> modelHolder = new HashMap<String, List>();
	public  static Map<String, List> setData(String key, List data){
		modelHolder.put(key, data);
		return modelHolder;
	}
}
