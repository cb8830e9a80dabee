/*
 * Builds request addresses and turns a list reply into a pair: element 0 is the Boolean next flag
 * and element 1 a List of NewsRaiders. Missing fields give defaults instead of throwing.
 */
package cn.lorvaria.swordassist.util;

import cn.lorvaria.swordassist.data.NewsRaiders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The site's API address and the parsing of its replies.
 */
public class NetAddress {

	/** The API's base address; the system property swordassist.api points it elsewhere. */
	public static String getBaseUrl() {
		// Read on every call, so setting the property before a request redirects it; the tests
		// point it at their local server this way.
		return System.getProperty("swordassist.api", "http://api.sample.example/");
	}

	/** Reads {"next", "data": [{"aid", "title", "shorttitle", "litpic", "pubdate"}]} into {next, list}. */
	public static Object[] getNewsRaidersData(JSONObject response) {
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			// isNull is true both for a JSON null and for a missing key, so either gives a null
			// litpic; the other fields become "" when missing.
			list.add(new NewsRaiders(item.optString("aid"), item.optString("title"),
					item.optString("shorttitle"), item.isNull("litpic") ? null : item.optString("litpic"),
					item.optString("pubdate")));
		}
		// A reply without next gives false, and one without data gives an empty list, as UtilsTest
		// checks with {}.
		return new Object[]{response.optBoolean("next"), list};
	}
}
