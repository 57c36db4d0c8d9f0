/*
 * Turns any object into an org.json JSONArray by serializing it with Gson and parsing the JSON
 * text; if parsing throws JSONException, it returns an empty array instead.
 */
package hik.business.bbg.pephone.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtil {
	/**
	 * 根据json对象返回 JSONArray
	 */
	public static JSONArray getJsonArray(Object OBJ) {
		try {
			return new JSONArray(new Gson().toJson(OBJ));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONArray();
	}
}
