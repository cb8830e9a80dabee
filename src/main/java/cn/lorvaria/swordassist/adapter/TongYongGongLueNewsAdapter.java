/*
 * Shows news items as rows with a title, a relative publish time and an optional picture. On
 * construction it takes over the list view's item clicks, so tapping a row opens the detail page
 * with that item's aid. A type of 1 shows the full title, and any other value shows the short one.
 * Each getView call inflates a fresh row and fills it from the item at that position.
 */
package cn.lorvaria.swordassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.swordassist.MainApplication;
import cn.lorvaria.swordassist.NewsDetailActivity;
import cn.lorvaria.swordassist.R;
import cn.lorvaria.swordassist.data.NewsRaiders;
import cn.lorvaria.swordassist.util.StringUtils;
import cn.lorvaria.swordassist.view.DropDownListView;

import java.util.List;

/**
 * 新闻攻略、新闻资讯Adapter
 */
public class TongYongGongLueNewsAdapter extends BaseAdapter {
	private Context context;
	private List<NewsRaiders> list;
	private int type;

	/**
	 * @param listView list whose item clicks open the news detail page
	 * @param type 1 shows the full title, anything else the short title
	 **/
	public TongYongGongLueNewsAdapter(Activity context, List<NewsRaiders> list, final DropDownListView listView, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header and footer rows get id -1 from the list view's wrapping adapter, so taps
				// on them are ignored.
				if (id != -1) {
					NewsRaiders p;
					// Click positions count the header rows. With one header, a tap at position 3
					// reads list item 2.
					if (listView.getHeaderViewsCount() == 0){
						p = list.get(position);
					}else{
						p = list.get(position-1);
					}
					Intent intent = new Intent(TongYongGongLueNewsAdapter.this.context, NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("aid", p.getAid());
					intent.putExtras(bundle);
					TongYongGongLueNewsAdapter.this.context.startActivity(intent);
				}
			}
		});
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		NewsRaiders news = list.get(position);
		View rowView = View.inflate(context, R.layout.news_list_item, null);
		TextView tvtitle = ViewHolder.get(rowView, R.id.tv_newsraiders_title);
		TextView tvdate = ViewHolder.get(rowView, R.id.tv_newsraiders_date);
		ImageView iv_icon = ViewHolder.get(rowView, R.id.iv_icon);
		if (type == 1) {
			tvtitle.setText(news.getTitle());
		} else {
			tvtitle.setText(news.getShortTitle());
		}
		tvdate.setText(StringUtils.friendly_time(news.getPubdate()));
		// With no picture URL the icon stays as inflated, because every row here is a new view.
		if(news.getLitpic()!=null){
			MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
		}
		
		return rowView;
	}



}
