/*
 * Parses server JSON replies into a single string field, a list of MyTalk items or a User. Each
 * method builds its own JSONObject from the raw text.
 */
package com.belberix.gznews.home.utils;

import com.belberix.gznews.self.bean.MyTalk;
import com.belberix.gznews.self.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {
	// 取出key对应的值，没有或不是json时返回null
	public static String convert2Message(String key, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString also returns a number or boolean value as text; for example, {"code":0}
			// gives "0".
			return jsonObject.has(key) ? jsonObject.getString(key) : null;
		} catch (JSONException e) {
			return null;
		}
	}

	public static List<MyTalk> convert2MyTalk(String key, String json) {
		List<MyTalk> list = new ArrayList<MyTalk>();
		try {
			// optJSONArray yields null for a missing key, which ends the loop and returns an empty
			// list. A bad item stops parsing but keeps the items read before it.
			JSONArray array = new JSONObject(json).optJSONArray(key);
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				list.add(new MyTalk(item.getString("newsId"), item.getString("title"), item.getString("content")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static User convert2user(String key, String json) {
		try {
			// A missing target object, a missing field or a non-integer userID all end in null.
			JSONObject target = new JSONObject(json).getJSONObject(key);
			return new User(target.getInt("userID"), target.getString("userName"), target.getString("userPwd"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
