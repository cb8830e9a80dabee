/*
 * Checks reply parsing and the ranges of friendly_time without Android or a network. The time
 * cases build a pubdate a set span before now and read back the label.
 */
package cn.lorvaria.swordassist.util;

import static org.junit.Assert.*;

import cn.lorvaria.swordassist.data.NewsRaiders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class UtilsTest {

	@Test
	@SuppressWarnings("unchecked")
	public void parsesListReplies() throws Exception {
		// A JSON null litpic must come out as null, not as the text null.
		Object[] reply = NetAddress.getNewsRaidersData(new JSONObject("{\"next\":true,\"data\":[{\"aid\":\"7\",\"title\":\"全称\","
				+ "\"shorttitle\":\"简称\",\"litpic\":null,\"pubdate\":\"2026-12-01 09:00:00\"}]}"));
		NewsRaiders news = ((List<NewsRaiders>) reply[1]).get(0);
		assertEquals("true 7 全称 简称 2026-12-01 09:00:00",
				reply[0] + " " + news.getAid() + " " + news.getTitle() + " " + news.getShortTitle() + " " + news.getPubdate());
		assertNull(news.getLitpic());
		// An empty object must give next false and an empty list.
		Object[] empty = NetAddress.getNewsRaidersData(new JSONObject("{}"));
		assertEquals(false, empty[0]);
		assertEquals(0, ((List<NewsRaiders>) empty[1]).size());
	}

	private static String ago(long millis) {
		// The format drops milliseconds, so the parsed time can be up to a second earlier. The
		// 2-second margins below keep each value inside its range despite that and the time the
		// test takes.
		return StringUtils.friendly_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis)));
	}

	@Test
	public void friendlyTimeRanges() {
		assertEquals("刚刚", ago(10000));
		assertEquals("5分钟前", ago(5 * 60000 + 2000));
		assertEquals("3小时前", ago(3 * 3600000 + 2000));
		assertEquals("6天前", ago(6 * 86400000L + 2000));
		String eightDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 8 * 86400000L));
		// Exactly eight days is past the one-week limit, so the plain date comes back.
		assertEquals(eightDaysAgo, ago(8 * 86400000L));
		// Text that does not parse and null both give "".
		assertEquals("", StringUtils.friendly_time("昨天"));
		assertEquals("", StringUtils.friendly_time(null));
	}
}
