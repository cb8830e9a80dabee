/*
 * Binds news items to rows that each show a small picture and the item's short title, reusing a
 * recycled row view when the list supplies one. The picture is loaded by URL through the
 * application's shared image cache.
 */
package cn.lorvaria.swordassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.swordassist.MainApplication;
import cn.lorvaria.swordassist.R;
import cn.lorvaria.swordassist.data.NewsRaiders;

import java.util.List;

/**
 * 闯关列表通用Adapter
 */

public class ChuangGuanListAdapter extends BaseAdapter {
	private Context context;
	private List<NewsRaiders> list;
	
	private String adapterType;

	public ChuangGuanListAdapter(Context context, List<NewsRaiders> list,String adapterType) {
		this.context = context;
		this.list = list;
		this.adapterType = adapterType;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView, which reads the list directly, is never called
		// for it.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// An item's id is its position in the list, so ids shift when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View rowView = v;
		if (rowView == null) {
			// A row is inflated only when no recycled one is supplied, and the code below
			// overwrites every view it uses.
			rowView = View.inflate(context, R.layout.chuangguan_list_item, null);
		}
		ImageView iconview = ViewHolder.get(rowView, R.id.iv_tongyong_icon);
		TextView name = ViewHolder.get(rowView, R.id.iv_tongyong_title);
		String iconUrl = list.get(position).getLitpic();
		// Rows without an icon URL skip the image cache lookup and are cleared, so a reused row
		// shows no earlier picture.
		if (iconUrl != null) {
			MainApplication.IMAGE_CACHE.get(iconUrl, iconview);
		} else {
			iconview.setImageDrawable(null);
		}
		name.setText(list.get(position).getShortTitle());
		return rowView;
	}

}
