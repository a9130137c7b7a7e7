/*
 * Backs a dropdown list of saved accounts, where each row shows a platform icon, the account name
 * (with bound phone numbers masked) and a delete image. Tapping a name copies that entry into the
 * shared choosedAccount object, writes its name into et_account and hides listView. Tapping the
 * delete image removes the account through MKCommplatform, drops the row through removeItem and
 * shrinks the list with setHeight. The public fields choosedAccount, et_account, listView,
 * btn_select_account and bottom_height are read here but never assigned, so the owner must set
 * them before rows are clicked or setHeight runs.
 */
package com.android.mk.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.ui.MKSwitchAccountActivity;
import com.android.mk.gamesdk.util.MDResourceUtil;

import java.util.List;

public class MKAccountListAdapter extends BaseAdapter {
	public List<MKUserInfo> accountInfoList;
	/**
	 * Static, so every instance shares one inflater and each constructor replaces it.
	 */
	public static LayoutInflater inflater = null;
	public MKUserInfo choosedAccount;
	public EditText et_account;
	public ListView listView;
	public ImageView btn_select_account;
	/**
	 * Upper bound on how many rows setHeight lets the list show at once.
	 */
	public static int limitCount = 3;
	/**
	 * Vertical space that setHeight divides into whole rows; it stays 0 unless the owner sets it.
	 */
	public int bottom_height = 0;
	Context mContext;
	int[] imageList;
	int[] iconList;

	public MKAccountListAdapter(MKSwitchAccountActivity mContext,
			List<MKUserInfo> accountInfoList, int[] imageList, int[] iconList) {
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
		// Returns the position itself rather than the MKUserInfo entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Deletes the entry at position; if that entry was the chosen account, the chosen account
	 * takes the values of the new first entry. The list must hold at least two entries on entry,
	 * which the delete click enforces, so get(0) still exists after removal.
	 */
	public void removeItem(final int position) {
		boolean isSetAccount = false;
		// Checked before remove so that position still indexes the entry being deleted.
		if (choosedAccount != null && accountInfoList.get(position) != null
				&& choosedAccount.getUuid() == accountInfoList.get(position)
						.getUuid()) {
			isSetAccount = true;
		}
		accountInfoList.remove(position);
		if (isSetAccount) {
			choosedAccount.clone(accountInfoList.get(0));
			if (choosedAccount.isHasMobile()
					&& choosedAccount.getBindPhoneNum().equals(
							choosedAccount.getShowName())) {
				// When the show name equals the bound phone, it is masked as the first 3
				// characters, four stars, then everything from index 7 on, e.g. 12345678901
				// becomes 123****8901; the name must be at least 7 characters long.
				et_account.setText(new StringBuilder(choosedAccount
						.getShowName().substring(0, 3)).append("****")
						.append(choosedAccount.getShowName().substring(7))
						.toString());
			} else {
				et_account.setText(choosedAccount.getShowName());
			}

		}
		notifyDataSetChanged();
	}

	/**
	 * Sizes listView to whole rows: it measures row 0 unconstrained, fits as many rows as
	 * bottom_height minus padding allows, caps that at limitCount and at the entry count, then
	 * adds dividers between rows. Example: bottom_height 400, padding 20 and row height 100 give
	 * 380/100 = 3 rows (integer division, so floor changes nothing) and a height of 20 + 300 + 2
	 * dividers.
	 */
	public void setHeight() {
		int totalHeight = 0;
		totalHeight = listView.getPaddingBottom() + listView.getPaddingTop();
		View view = null;
		// Builds a row through this adapter's own getView, so the list must hold at least one
		// entry.
		view = getView(0, view, listView);

		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int each_height = view.getMeasuredHeight();
		int content_count = (int) Math.floor((bottom_height - totalHeight)
				/ each_height);
		if (content_count > limitCount) {
			content_count = limitCount;
		}
		if (getCount() <= content_count) {
			content_count = getCount();
		}
		totalHeight = totalHeight + view.getMeasuredHeight() * content_count;

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (content_count - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Binds the row through a ViewHolder stored as the view's tag, and installs fresh click
	 * listeners on each bind so they capture the current position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					MDResourceUtil.getLayout("md_listview_adapter"), parent,
					false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(MDResourceUtil.getId("view_icon"));
			holder.tv = (TextView) convertView
					.findViewById(MDResourceUtil.getId("view_account"));
			holder.img = (ImageView) convertView
					.findViewById(MDResourceUtil.getId("view_image"));
			if (accountInfoList.get(position).isHasMobile()
					&& accountInfoList.get(position).getBindPhoneNum()
							.equals(accountInfoList.get(position).getShowName())) {
				holder.tv.setText(new StringBuilder(accountInfoList
						.get(position).getShowName().substring(0, 3))
						.append("****").append(
								accountInfoList.get(position).getShowName()
										.substring(7)).toString());
			} else {
				holder.tv.setText(accountInfoList.get(position).getShowName());
			}
			// The delete image always comes from imageList[0].
			holder.img.setImageResource(imageList[0]);
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (accountInfoList.get(position).isHasMobile()
					&& accountInfoList.get(position).getBindPhoneNum()
							.equals(accountInfoList.get(position).getShowName())) {
				holder.tv.setText(new StringBuilder(accountInfoList
						.get(position).getShowName().substring(0, 3))
						.append("****").append(
								accountInfoList.get(position).getShowName()
										.substring(7)).toString());
			} else {
				holder.tv.setText(accountInfoList.get(position).getShowName());
			}
			holder.img.setImageResource(imageList[0]);
		}
		MKUserInfo ldUserInfo = accountInfoList.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		String showNameType = ldUserInfo.getShowNameType();
		// The icon depends on showNameType, and anything other than weixin, qq or ld uses
		// iconList[3], so iconList needs four entries.
		if ("weixin".equals(showNameType)) {
			holder.icon.setImageResource(iconList[0]);
		} else if ("qq".equals(showNameType)) {
			holder.icon.setImageResource(iconList[1]);
		} else if ("ld".equals(showNameType)) {
			holder.icon.setImageResource(iconList[2]);
		} else {
			holder.icon.setImageResource(iconList[3]);
		}
		// Selecting an account also collapses the dropdown and resets the toggle button to its
		// normal drawable.
		holder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosedAccount.clone(MKAccountListAdapter.this.accountInfoList
						.get(position));
				if (choosedAccount.isHasMobile()
						&& choosedAccount.getBindPhoneNum().equals(
								choosedAccount.getShowName())) {
					et_account.setText(new StringBuilder(choosedAccount
							.getShowName().substring(0, 3)).append("****")
							.append(choosedAccount.getShowName().substring(7))
							.toString());
				} else {
					et_account.setText(choosedAccount.getShowName());
				}
				listView.setVisibility(View.GONE);
				btn_select_account.setImageResource(MDResourceUtil
						.getDrawable("md_account_select_normal"));
			}
		});
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With only one account left, a toast saying the last one cannot be deleted is
				// shown instead.
				if (accountInfoList.size() > 1) {
					// The platform deletion reads the entry's uuid before removeItem shifts the
					// list indices.
					MKCommplatform
							.getInstance(mContext)
							.deleteAccountLogin(
									accountInfoList.get(position).getUuid());
					removeItem(position);
					setHeight();
				} else {
					Toast.makeText(mContext, "最后一条，不可删！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		ImageView img;
		ImageView icon;
		TextView tv;

	}
}
