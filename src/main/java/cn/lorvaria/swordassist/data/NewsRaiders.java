/*
 * Immutable record of one article as parsed by NetAddress.getNewsRaidersData. The aid goes into
 * the detail URL, litpic is null when the reply has no icon, and pubdate is the text that
 * StringUtils.friendly_time parses.
 */
package cn.lorvaria.swordassist.data;

/**
 * One article of the site's list API.
 */
public class NewsRaiders {
	private String aid;
	private String title;
	private String shortTitle;
	/** URL of the article's icon, or null. */
	private String litpic;
	/** yyyy-MM-dd HH:mm:ss */
	private String pubdate;

	public NewsRaiders(String aid, String title, String shortTitle, String litpic, String pubdate) {
		this.aid = aid;
		this.title = title;
		this.shortTitle = shortTitle;
		this.litpic = litpic;
		this.pubdate = pubdate;
	}

	public String getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getLitpic() {
		return litpic;
	}

	public String getPubdate() {
		return pubdate;
	}
}
