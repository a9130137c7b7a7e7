/*
 * Shows the game SDK's version-update screen, choosing its title, text and buttons from the
 * version info held by MKCommplatform. When the user accepts, it downloads the package through the
 * shared DownloadManager and shows progress both in an on-screen bar and in an ongoing
 * notification. onCreate must call findViews, initViews and setListeners in that order, because
 * initViews and the listeners use the found views and the loaded versionInfo. buildUpdateNotifi
 * creates the notificationManager, notification and contentView that the download callbacks later
 * edit, so it runs before startUpdate. A finished download launches the package installer, and
 * canCancel decides whether the back key closes the screen.
 */
package com.android.mk.gamesdk.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKVersionInfo;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDStringUtils;
import com.android.mk.gamesdk.util.MDVersionUpdateUtil;
import com.android.mk.gamesdk.util.MKConstants;
import com.android.mk.gamesdk.util.download.DownLoadCallback;
import com.android.mk.gamesdk.util.download.DownloadManager;

import java.io.File;

public class MKVersionUpdateActivity extends MKBaseActivity {

	private LinearLayout md_titlebar;
	private TextView md_title;
	private Button md_btn_alertdialog_sure;
	private Button md_btn_alertdialog_cancel;
	private ImageView md_back_btn;
	private ImageView md_close_btn;
	
	private TextView md_aliertdialog_content;
	
	private MKVersionInfo versionInfo;
	private LinearLayout md_update_layout;
	private LinearLayout md_download_layout;
	private ProgressBar md_down_pb;
	private Button md_btn_background;
	/**
	 * True only for a recommended update (forceUpdate 2); every other case, including a failed
	 * check or an unknown value, leaves it false.
	 */
	private boolean canCancel;
	
	/**
	 * These notification fields stay null until updateVersion runs, and the download callbacks
	 * assume they are set.
	 */
	private RemoteViews contentView;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	private TextView md_down_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View activityContentView = View
				.inflate(
						MKVersionUpdateActivity.this,
						MDResourceUtil
								.getLayout(MKVersionUpdateActivity.this,
										"md_versionupdate_activity"), null);
		setContentView(activityContentView);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		findViews();
		initViews();
		setListeners(); 
	}

	private void findViews() {
		md_titlebar = (LinearLayout) this
				.findViewById(MDResourceUtil.getId("md_titlebar"));
		md_title = (TextView) md_titlebar.findViewById(MDResourceUtil.getId("md_title"));
		md_btn_alertdialog_sure = (Button) this.findViewById(MDResourceUtil.getId("md_btn_alertdialog_sure"));
		md_btn_alertdialog_cancel= (Button) this.findViewById(MDResourceUtil.getId("md_btn_alertdialog_cancel"));
		md_back_btn = (ImageView) md_titlebar.findViewById(MDResourceUtil.getId("md_back_btn"));
		md_close_btn = (ImageView) md_titlebar.findViewById(MDResourceUtil.getId("md_close_btn"));
		md_aliertdialog_content = (TextView) findViewById(MDResourceUtil.getId("md_aliertdialog_content"));
		md_update_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_update_layout"));
		md_download_layout = (LinearLayout) findViewById(MDResourceUtil.getId("md_download_layout"));
		md_down_pb = (ProgressBar) findViewById(MDResourceUtil.getId("md_down_pb"));
		md_btn_background = (Button) findViewById(MDResourceUtil.getId("md_btn_background"));
		md_down_tv = (TextView) findViewById(MDResourceUtil.getId("md_down_tv"));
	}
	
	private void initViews() {
		// A null result means the update check failed, so the screen becomes a retry or back
		// prompt instead of an update offer.
		versionInfo = MKCommplatform.getInstance(MKVersionUpdateActivity.this).getVersionInfo();
		if (versionInfo == null){
			canCancel = false;
			md_title.setText(MDResourceUtil.getString("check_update_fail"));
			md_aliertdialog_content.setText(MDResourceUtil.getString("check_update_fail"));
			md_btn_alertdialog_sure.setText(MDResourceUtil.getString("retry"));
			md_back_btn.setVisibility(View.GONE);
			md_close_btn.setVisibility(View.GONE);
			md_btn_alertdialog_cancel.setText(MDResourceUtil.getString("back"));
		}else{
			// A forced update hides cancel, back and close, so updating is the only way out. Any
			// forceUpdate value other than 0, 1 or 2 leaves the inflated layout unchanged.
			if(versionInfo.getForceUpdate() == 1){
				//强更
				canCancel = false;
				md_title.setText(MDResourceUtil.getString("important_update"));
				md_aliertdialog_content.setText(MDResourceUtil.getString("force_update_tips"));
				md_btn_alertdialog_sure.setText(MDResourceUtil.getString("update_now"));
				md_btn_alertdialog_cancel.setVisibility(View.GONE);
				md_back_btn.setVisibility(View.GONE);
				md_close_btn.setVisibility(View.GONE);
			}else if (versionInfo.getForceUpdate() == 2){
				//推荐
				canCancel = true;
				md_title.setText(MDResourceUtil.getString("found_new_version"));
				md_aliertdialog_content.setText(MDResourceUtil.getString("found_new_version_tips"));
				md_btn_alertdialog_sure.setText(MDResourceUtil.getString("now_update"));
				md_btn_alertdialog_cancel.setText(MDResourceUtil.getString("update_later"));
				md_back_btn.setVisibility(View.GONE);
				md_close_btn.setVisibility(View.GONE);
			}else if (versionInfo.getForceUpdate() == 0){
				//不更新
				MKCommplatform.getInstance(MKVersionUpdateActivity.this).goLogin(MKCommplatform.getInstance(MKVersionUpdateActivity.this).getLoginLoadingDialogBackground());
				finish();
				return;
			}
		}

	}
	
	/**
	 * 设置事件监听
	 */
	private void setListeners() {
		md_btn_alertdialog_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(versionInfo == null){
					// Retrying re-runs the check through MDVersionUpdateUtil with false and closes
					// this screen, which leaves showing any result to that check.
					new MDVersionUpdateUtil(MKVersionUpdateActivity.this).checkAppUpdate(false);
					finish();
				}else {
					// An empty download URL closes the screen without downloading anything.
					if(versionInfo.getDownloadUrl().length() != 0){
						updateVersion(MKVersionUpdateActivity.this);
					}else{
						finish();
					}
				}
			}
		});
		
		md_btn_alertdialog_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (versionInfo == null){
					// Backing out of a failed check marks updates as ignored before closing.
					MKCommplatform.getInstance(MKVersionUpdateActivity.this).getMdGameSdkSettings().setIgnoreUpdate(true);
					finish();
				}else{
					switch (versionInfo.getForceUpdate()) {
					// For a forced update the cancel button is hidden, so this case does nothing.
					// Values other than 1 and 2 also fall through with no action.
					case 1:
						break;
					case 2:
						MKCommplatform.getInstance(MKVersionUpdateActivity.this).getMdGameSdkSettings().setIgnoreUpdate(true);
						MKCommplatform.getInstance(MKVersionUpdateActivity.this).goLogin(MKCommplatform.getInstance(MKVersionUpdateActivity.this).getLoginLoadingDialogBackground());
						finish();
						break;
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		// The orientation is applied again on every resume from the SDK setting; any value other
		// than portrait gives sensor landscape.
		if (MKCommplatform.getInstance(MKVersionUpdateActivity.this).getMdGameSdkSettings()
				.getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} 
		super.onResume();
	}
	
	private void updateVersion(final Context ctx) {
		// Swaps the prompt for the progress layout and relabels the confirm button before the
		// download starts.
		md_update_layout.setVisibility(View.GONE);
		md_download_layout.setVisibility(View.VISIBLE);
		md_btn_alertdialog_sure.setText("后台下载");
		
		//后台更新
		buildUpdateNotifi(ctx);
		startUpdate(ctx);
	}

	/**
	 * 开始后台更新
	 * @param ctx
	 */
	private void startUpdate(final Context ctx) {
		// The URL is registered first and the callback attached after, both on the singleton
		// manager; the callbacks write into this activity's views and notification.
		DownloadManager.getDownloadManager().addHandler(versionInfo.getDownloadUrl());
		DownloadManager.getDownloadManager().setDownLoadCallback(new DownLoadCallback() {
			@Override
			public void onLoading(String downUrl, long fileSize, long curSize,
					long speed) {
				super.onLoading(downUrl, fileSize, curSize, speed);
				// The product is formed in long before dividing, so whole percents stay exact. For
				// example, 2,500,000 of 10,000,000 bytes gives 25.
				int cur = (int) (curSize * 100 / fileSize );
				md_down_pb.setProgress(cur);
				md_down_tv.setText("已下载" + cur + "%");
				// 自定义notification布局
				contentView.setTextViewText(MDResourceUtil.getId(ctx, "n_text"), "已下载" + cur +"%");
				contentView.setProgressBar(MDResourceUtil.getId(ctx, "n_pb"), 100, cur, false);
				notification.contentView = contentView;
				// The notification id is the URL's hashCode, the same id buildUpdateNotifi used,
				// so each call replaces that one notification.
				notificationManager.notify(downUrl.hashCode(), notification);
			}
			
			@Override
			public void onSuccess(String downUrl) {
				super.onSuccess(downUrl);
				md_down_tv.setText("完成");
				md_down_pb.setProgress(100);
				// The path is rebuilt from the manager's root path plus the file name taken from
				// the URL, so it must match where DownloadManager saved the file.
				File file = new File(DownloadManager.getDownloadManager().getRootPath() + MDStringUtils.getFileNameFromUrl(downUrl));
				Uri fileUri = Uri.fromFile(file);
				// The installer opens at once. The notification is also changed to auto-cancel,
				// dropping the ongoing flag, with a tap intent that opens the installer again.
				installApk(fileUri);
				contentView.setTextViewText(MDResourceUtil.getId(ctx, "n_text"), "完成 ");
				contentView.setProgressBar(MDResourceUtil.getId(ctx, "n_pb"), 100, 100, false);
				notification.tickerText = "下载成功";
		        notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.contentView = contentView;
				Intent intent = getInstallIntent(fileUri);
				pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
				notification.contentIntent = pendingIntent;
				notificationManager.notify(downUrl.hashCode(), notification);
				((Activity)ctx).finish();
			}
			
			@Override
			public void onFailure(String downUrl, String strMsg) {
				super.onFailure(downUrl, strMsg);
				md_title.setText("更新失败");
				md_down_pb.setVisibility(View.GONE);
				// The background button becomes a retry that calls startUpdate again with the same
				// context and URL.
				md_btn_background.setText("重试");
				md_btn_background.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startUpdate(ctx);
					}
				});
				contentView.setTextViewText(MDResourceUtil.getId(ctx, "n_text"), "更新失败 ");
				notification.tickerText = "更新失败";
				notification.contentView = contentView;
				//点击进入程序重新下载
		        Intent intent = new Intent(ctx, ctx.getClass());
		        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
		        notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(downUrl.hashCode(), notification);
			}
		});
	}
		
	/**
	 * 更新提示notification
	 * @param ctx
	 */
	private void buildUpdateNotifi(final Context ctx) {
		// The service is taken from the SDK's application object, not from ctx.
		notificationManager = (NotificationManager) MKGameSdkApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(ctx, ctx.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // SINGLE_TOP makes a tap on the notification reuse this activity when it is already on
        // top, instead of stacking a new copy.
        pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);

        //初始化notification
        notification = new Notification(MDResourceUtil.getDrawable(ctx, "ic_launcher"), "正在更新", 0L);
        contentView = new RemoteViews(MKGameSdkApplication.getApplication().getPackageName(), MDResourceUtil.getLayout(ctx, "md_notification_version"));

        // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the download
        // runs. onSuccess and onFailure replace it with FLAG_AUTO_CANCEL.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentView = contentView;
        contentView.setTextViewText(MDResourceUtil.getId(ctx, "n_text"), "当前进度：0% ");
        notification.contentIntent = pendingIntent;
        notificationManager.notify(versionInfo.getDownloadUrl().hashCode(), notification);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored unless canCancel is set, which holds only for a recommended update.
		if(canCancel)
			finish();
	}
	private Intent getInstallIntent(Uri fileUri){
		// ACTION_VIEW with the APK MIME type asks the system installer to open the file. NEW_TASK
		// is needed because installApk starts it from the application context, not from an
		// activity.
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
		return intent;
	}
	private void installApk(Uri fileUri) {
		MKGameSdkApplication.getApplication().startActivity(getInstallIntent(fileUri));
	}
}
