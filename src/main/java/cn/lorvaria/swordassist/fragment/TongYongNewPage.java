/*
 * Loads one category of news, chosen by a type id, from a server page by page and shows it in a
 * pull-to-refresh list. The first display and each pull-down fetch page 1, and after a page
 * arrives a bottom button fetches the next one. Every fetch queues a Volley JSON request from an
 * AsyncTask. Its listeners post the UI work to a handler bound to the main looper. pageNo,
 * newsList, next and the adapter are shared across these callbacks.
 */
package cn.lorvaria.swordassist.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.lorvaria.swordassist.BaseFragmentActivity;
import cn.lorvaria.swordassist.MainApplication;
import cn.lorvaria.swordassist.R;
import cn.lorvaria.swordassist.adapter.TongYongGongLueNewsAdapter;
import cn.lorvaria.swordassist.data.NewsRaiders;
import cn.lorvaria.swordassist.inteface.BaseFragmentInteface;
import cn.lorvaria.swordassist.util.MessageHandler;
import cn.lorvaria.swordassist.util.NetAddress;
import cn.lorvaria.swordassist.util.ToastUtils;
import cn.lorvaria.swordassist.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Suppresses the lint check for fragments with a non-default constructor. This class uses one to
 * receive typeid, and keeps it in the arguments for the no-argument one that re-creates it.
 */
@SuppressLint("ValidFragment")
public class TongYongNewPage extends Fragment implements BaseFragmentInteface {
	private View mainView;
	private DropDownListView listView;
	private ProgressBar proLoading;
	private TongYongGongLueNewsAdapter tongYongGongLueNewsAdapter;
	private RequestQueue mQueue;
	/**
	 * The page to request next. It is set to 1 by a pull-down and raised by one after each
	 * non-empty page is shown. For example, the first load asks for page 1 and sets this to 2, so
	 * the bottom button then asks for page 2.
	 */
	private int pageNo = 1;
	private Handler messageHandler;
	private List<NewsRaiders> newsList;
	private boolean next = false;
	private int typeid;
	
	public TongYongNewPage() {
		super();
	}

	public TongYongNewPage(int typeid) {
		super();
		this.typeid = typeid;
		Bundle arguments = new Bundle();
		arguments.putInt("typeid", typeid);
		setArguments(arguments);
	}

	private String title;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = View.inflate(getActivity(), R.layout.news_list_fragment,
				null);

		messageHandler = new MessageHandler(Looper.getMainLooper());

		mQueue = MainApplication.queue;
		// Read from the arguments rather than the field, so the value is also there after
		// re-creation through the no-argument constructor.
		typeid = getArguments().getInt("typeid");
		// The host must be a BaseFragmentActivity. Its title is appended to the toast shown for an
		// empty or failed page.
		title = ((BaseFragmentActivity) getActivity()).settitle();

		newsList = new ArrayList<NewsRaiders>();
		intView();

		intData();

		new GetDataTask(true).execute();

		return mainView;
	}
	private void intView() {
		listView = mainView.findViewById(R.id.listview);
		proLoading = mainView.findViewById(R.id.progress_list);

	}

	private void intData() {
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// Resets to page 1 so that the drop-down task replaces the list instead of
				// appending to it.
				pageNo = 1;
				new GetDataTask(true).execute();
			}
		});
	}


	private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {

		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected List<NewsRaiders> doInBackground(Void... params) {
			String raidersURL = setDataurl();
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, raidersURL, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							final Object[] object = NetAddress.getNewsRaidersData(response);
							// object[0] is read as a Boolean into next and object[1] as the item
							// list. When next is false, the list is marked as having no more
							// pages.
							next = (Boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									if (next) {
										if (object[1] != null && ((List<NewsRaiders>) object[1]).size() > 0) {

											proLoading.setVisibility(View.GONE);
											pageNo = pageNo + 1;
											// A reload installs a new adapter over the fresh list
											// and stamps the header with the current time in
											// month-day hour:minute:second form.
											if (isDropDown) {
												listView.setDropDownStyle(true);
												listView.setOnBottomStyle(true);
												// The bottom button is wired only after a successful
												// reload, and each click runs a load-more task for
												// the current pageNo.
												listView.setOnBottomListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														new GetDataTask(false)
																.execute();
													}
												});
												newsList = (List<NewsRaiders>) object[1];
												tongYongGongLueNewsAdapter = new TongYongGongLueNewsAdapter(getActivity(), newsList, listView, 0);
												listView.setAdapter(tongYongGongLueNewsAdapter);
												SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于"
														+ dateFormat.format(new Date()));
											} else {
												// The adapter holds this same list object, so
												// appending to it and then notifying shows the new
												// rows.
												newsList
														.addAll((List<NewsRaiders>) object[1]);
												tongYongGongLueNewsAdapter
														.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										} else {

											// A response that has no items ends paging and tells
											// the user that nothing is available under this title.
											listView.setHasMore(false);
											listView.onBottomComplete();
											ToastUtils.show(getActivity(), "没有"+title);
										}
									} else {

										listView.setHasMore(false);
										listView.onBottomComplete();
									}
								}
							};
							messageHandler.sendMessage(message);

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									proLoading.setVisibility(View.GONE);
									// A failure leaves pageNo unchanged, so the bottom button asks
									// for the same page again, and only the control that started
									// this load is reset.
									if (isDropDown) {
										listView.onDropDownComplete("下拉刷新");
									} else {
										listView.onBottomComplete();
									}
									ToastUtils.show(getActivity(), "没有"+title);
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {
				@Override
				public RetryPolicy getRetryPolicy() {
					// Each attempt times out after 2000 ms, and Volley retries up to 10 times with
					// its default backoff multiplier.
					return new DefaultRetryPolicy(2000, 10, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				}
			};
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);

			return newsList;
		}
	}
	private String getUrl(int typeid){
		// For example, pageNo 2 and typeid 5635 give the base URL followed by
		// index.php?m=Article&a=lists&pageSize=10&page=2&typeid=5635, at ten items per page.
		return NetAddress.getBaseUrl() + "index.php?m=Article&a=lists&pageSize=10&page="+pageNo+"&typeid="+typeid;
	}
	@Override
	public String setDataurl() {
		
		return getUrl(typeid);
	}
	@Override
	public void setAdapter() {
	}
}
