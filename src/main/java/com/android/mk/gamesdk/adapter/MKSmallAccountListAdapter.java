/*
 * Backs a list of MKSmallUserInfo accounts, where each row shows the user name, an icon and a
 * second image. The row at mCurrentPos gets the selected icon imageList[1], and binding that row
 * copies its entry into choosedAccount. The choice is therefore only recorded when that row is
 * rendered, and choosedAccount must be set beforehand. Row 0 always carries a most-recent-login
 * suffix after its name.
 */
package com.android.mk.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mk.gamesdk.entity.MKSmallUserInfo;
import com.android.mk.gamesdk.ui.MKSwitchSmallAccountActivity;
import com.android.mk.gamesdk.util.MDResourceUtil;

import java.util.List;

public class MKSmallAccountListAdapter extends BaseAdapter {
	public List<MKSmallUserInfo> accountInfoList;
	/**
	 * Shared across instances; each constructor replaces it.
	 */
	public static LayoutInflater inflater = null;
	public MKSmallUserInfo choosedAccount;
	public ListView listView;
	/**
	 * Index of the row drawn as selected; it defaults to 0, so the first entry starts selected.
	 */
	public int mCurrentPos = 0;
	public ImageView btn_select_account;
	public static int limitCount = 3;
	Context mContext;
	int[] imageList;
	int[] iconList;

	public MKSmallAccountListAdapter(MKSwitchSmallAccountActivity mContext,
			List<MKSmallUserInfo> accountInfoList, int[] imageList, int[] iconList) {
		this.mContext = mContext;
		this.accountInfoList = accountInfoList;
		this.imageList = imageList;
		this.iconList = iconList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return accountInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					MDResourceUtil.getLayout("md_small_listview_adapter"),
					parent, false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(MDResourceUtil.getId("view_icon"));
			holder.tv = (TextView) convertView
					.findViewById(MDResourceUtil.getId("view_account"));
			holder.img = (ImageView) convertView
					.findViewById(MDResourceUtil.getId("view_image"));
			// Every bind first resets the row to the unselected look (img from iconList[0], icon
			// from imageList[0]), because a recycled view may still show the selected icon.
			holder.tv.setText(accountInfoList.get(position).getUserName());
			holder.img.setImageResource(iconList[0]);
			holder.icon.setImageResource(imageList[0]);
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tv.setText(accountInfoList.get(position).getUserName());
			holder.img.setImageResource(iconList[0]);
			holder.icon.setImageResource(imageList[0]);
		}
		if (mCurrentPos == position) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.icon.setImageResource(imageList[1]);
			// A side effect of rendering: the current row's entry is copied into choosedAccount.
			choosedAccount.clone(accountInfoList.get(position));
			holder.tv.setText(accountInfoList.get(position).getUserName());
		}
		// Applied last, so the suffix is added even when row 0 is also the selected row.
		if (position == 0) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tv.setText(new StringBuilder(accountInfoList.get(position)
					.getUserName()).append("    最近登录").toString());
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView img;
		ImageView icon;
		TextView tv;

	}
}
