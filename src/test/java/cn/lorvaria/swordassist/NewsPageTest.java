/*
 * Runs the app under Robolectric against a SiteApiStub HTTP server on the loopback address. Each
 * test stores the server's address in the swordassist.api property, so NetAddress.getBaseUrl sends
 * every request there. A test starts an activity, then polls with waitFor, which alternately runs
 * queued main-looper work and sleeps in real time so Volley's network threads can answer. List
 * counts include the header and footer: 12 positions means the header, ten articles and the
 * footer, and 14 means two more articles appended by a tap on the footer.
 */
package cn.lorvaria.swordassist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.swordassist.adapter.ChuangGuanListAdapter;
import cn.lorvaria.swordassist.adapter.TongYongGongLueNewsAdapter;
import cn.lorvaria.swordassist.adapter.TongYongTwoItemListAdapter;
import cn.lorvaria.swordassist.data.NewsRaiders;
import cn.lorvaria.swordassist.fragment.TongYongNewPage;
import cn.lorvaria.swordassist.stub.SiteApiStub;
import cn.lorvaria.swordassist.util.StringUtils;
import cn.lorvaria.swordassist.view.DropDownListView;

import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app under Robolectric against the stub server; startsFromTheManifest is the app's start. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
	/**
	 * Built fresh for each test from stubs/articles.tsv. Tests that call stop make every later
	 * request fail to connect.
	 */
	private SiteApiStub stub;

	public static class Untitled extends BaseFragmentActivity {
		@Override public String settitle() { return null; }
		@Override public ArrayList<Fragment> setFragmentList() { return null; }
	}

	@Before
	public void startStub() throws Exception {
		stub = new SiteApiStub(Paths.get("stubs/articles.tsv"));
		// Set before any activity starts, because getBaseUrl reads it on each call. stopStub
		// leaves it set, and the next test's address overwrites it.
		System.setProperty("swordassist.api", stub.baseUrl());
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/**
	 * Checks the condition before each round and fails after 400 rounds. Each round runs up to 100
	 * ms of posted main-looper work, then sleeps 25 ms, giving network threads about ten seconds
	 * of real time in all.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 400);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list's header at 0, or its footer at the last position. */
	private static TextView bar(ListView list, int position) {
		// HeaderViewListAdapter hands back the very header or footer view, so tests read and click
		// the live bar.
		return (TextView) list.getAdapter().getView(position, null, list);
	}

	private NewsPage start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Builds whichever activity the manifest names as launcher, so the cast also checks that
		// NewsPage is the app's start.
		return (NewsPage) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
	}

	private DropDownListView loaded() throws Exception {
		DropDownListView list = start().findViewById(R.id.listview);
		// Waits for ten rows and for the first row's icon, so the tests that follow start from a
		// settled list.
		waitFor(() -> list.getCount() == 12 && ((ImageView) list.getChildAt(1).findViewById(R.id.iv_icon)).getDrawable() != null);
		return list;
	}

	private static void pull(ListView list) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// Down at y 10, then move and up at y 400: a 390-pixel drop from the top that these
			// tests expect to pass DropDownListView's 80 dp threshold.
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
		}
	}

	@Test
	public void startsFromTheManifest() throws Exception {
		NewsPage page = start();
		assertEquals("最新新闻", text(page.getWindow().getDecorView(), R.id.tv_title));
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) page.findViewById(R.id.guide_pager)).getAdapter();
		assertEquals(1, pages.getCount());
		assertTrue(pages.getItem(0) instanceof TongYongNewPage);
		page.findViewById(R.id.btn_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void nullTitleAndFragmentListFallBack() {
		Untitled untitled = Robolectric.buildActivity(Untitled.class).setup().get();
		assertEquals("未知标题", text(untitled.getWindow().getDecorView(), R.id.tv_title));
		assertNull(((ViewPager) untitled.findViewById(R.id.guide_pager)).getAdapter());
	}

	@Test
	public void firstLoadShowsTheFirstTenArticles() throws Exception {
		DropDownListView list = loaded();
		View row = list.getChildAt(1);
		assertEquals("新闻12", text(row, R.id.tv_newsraiders_title));
		// Compares with friendly_time of the same pubdate rather than a fixed string, because the
		// text depends on the current clock.
		assertEquals(StringUtils.friendly_time("2026-12-12 09:00:00"), text(row, R.id.tv_newsraiders_date));
		assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.progress_list).getVisibility());
		// After a load, the header is expected to show an 更新于 message in place of 下拉刷新.
		assertTrue(bar(list, 0).getText().toString().startsWith("更新于"));
	}

	@Test
	public void pullDownReplacesTheRowsWithPageOne() throws Exception {
		DropDownListView list = loaded();
		Object before = list.getAdapter();
		pull(list);
		assertEquals("加载中…", bar(list, 0).getText().toString());
		// The refresh is detected by a new adapter object, since the count is 12 both before and
		// after.
		waitFor(() -> list.getAdapter() != before);
		assertEquals(12, list.getCount());
		// With the server stopped, the failed refresh is expected to put the header back to 下拉刷新.
		stub.stop();
		pull(list);
		waitFor(() -> "下拉刷新".equals(bar(list, 0).getText().toString()));
	}

	@Test
	public void moreAppendsPagesUntilNoneAndPullStartsAfresh() throws Exception {
		DropDownListView list = loaded();
		// Position 11 is the footer while ten rows are shown. The same TextView stays the footer
		// as rows are added, so the later clicks reuse it.
		TextView footer = bar(list, 11);
		footer.performClick();
		waitFor(() -> list.getCount() == 14);
		assertEquals("新闻1", ((NewsRaiders) list.getItemAtPosition(12)).getShortTitle());
		// The third page has no articles, which is expected to mark the list as finished and show
		// the 没有最新新闻 toast.
		footer.performClick();
		waitFor(() -> "没有更多".equals(footer.getText().toString()));
		assertEquals("没有最新新闻", ShadowToast.getTextOfLatestToast());
		// A pull reloads page one, dropping the appended rows and reopening the footer.
		pull(list);
		waitFor(() -> "更多".equals(footer.getText().toString()) && list.getCount() == 12);
		footer.performClick();
		waitFor(() -> list.getCount() == 14);
		// A failed load of more rows is expected to put the footer back to 更多, so it can be tapped
		// again.
		stub.stop();
		footer.performClick();
		waitFor(() -> "更多".equals(footer.getText().toString()));
	}

	@Test
	public void stoppedServerShowsNoNews() throws Exception {
		// With no server the first load fails; the toast and a hidden spinner are expected.
		stub.stop();
		NewsPage page = start();
		waitFor(() -> "没有最新新闻".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, page.findViewById(R.id.progress_list).getVisibility());
	}

	@Test
	public void recreatedPageLoadsTheSameList() throws Exception {
		// recreate destroys and rebuilds the activity, and the rebuilt one must still load its ten
		// rows.
		ListView list = Robolectric.buildActivity(NewsPage.class).setup().recreate().get().findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 12);
	}

	@Test
	public void rowTapOpensTheArticle() throws Exception {
		DropDownListView list = loaded();
		Activity page = (Activity) list.getContext();
		// Position 0 is the header, and a tap on it must start nothing.
		list.performItemClick(bar(list, 0), 0, list.getItemIdAtPosition(0));
		assertNull(shadowOf(page).getNextStartedActivity());
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Row 1 holds the newest article, 新闻12, whose aid in the data is 1012.
		assertEquals("1012", intent.getStringExtra("aid"));
		Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric's WebView only records the URL, so the test fetches it itself; the \A
		// delimiter makes next return the whole body.
		String html = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("新闻12详情"));
	}

	@Test
	public void adaptersFillTheirRows() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The first article takes its icon from the server's litpic.png and the second has none,
		// so reusing a row checks that the old icon is cleared.
		List<NewsRaiders> news = Arrays.asList(new NewsRaiders("1", "全称", "简称", stub.baseUrl() + "litpic.png", ""),
				new NewsRaiders("2", "全称二", "简称二", null, ""));
		DropDownListView parent = new DropDownListView(activity, null);
		for (BaseAdapter adapter : new BaseAdapter[]{new ChuangGuanListAdapter(activity, news, ""),
				new TongYongTwoItemListAdapter(activity, news, "")}) {
			View row = adapter.getView(0, null, parent);
			ImageView icon = row.findViewById(R.id.iv_tongyong_icon);
			waitFor(() -> icon.getDrawable() != null);
			assertEquals("简称", text(row, R.id.iv_tongyong_title));
			// Passing the first row as convertView must return that same view, filled with the
			// second article.
			assertSame(row, adapter.getView(1, row, parent));
			assertNull(icon.getDrawable());
			assertEquals("简称二", text(row, R.id.iv_tongyong_title));
		}
		// A null list is expected to count as empty in both adapters.
		assertEquals(0, new ChuangGuanListAdapter(activity, null, "").getCount()
				+ new TongYongTwoItemListAdapter(activity, null, "").getCount());
		// The last constructor argument picks the text: 1 is expected to show the full title and 0
		// the short title.
		assertEquals("全称", text(new TongYongGongLueNewsAdapter(activity, news, parent, 1).getView(0, null, parent), R.id.tv_newsraiders_title));
		assertEquals("简称", text(new TongYongGongLueNewsAdapter(activity, news, parent, 0).getView(0, null, parent), R.id.tv_newsraiders_title));
	}
}
