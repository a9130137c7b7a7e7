/*
 * Checks the server for a newer app version and then either resumes game start or opens an update
 * page. It can also download the APK with a progress dialog and a status-bar notification, and
 * then launch the package installer. checkAppUpdate stores the mode and listener in fields that
 * the asynchronous HTTP and download callbacks read later. The parsed MKVersionInfo is kept both
 * here and on MKCommplatform. On the download path, updateVersion builds a progress dialog and an
 * ongoing notification, and the DownloadManager callback keeps both in step, keying the
 * notification by the download URL's hashCode.
 */
package com.android.mk.gamesdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.api.OnCheckUpdateDoneListener;
import com.android.mk.gamesdk.entity.MKVersionInfo;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.api.MDCheckUpdateMethod;
import com.android.mk.gamesdk.util.download.DownLoadCallback;
import com.android.mk.gamesdk.util.download.DownloadManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MDVersionUpdateUtil
{

    private Activity activity;
    private NotificationManager notificationManager;
    private Notification notification;
    private PendingIntent pendingIntent;
    private AlertDialog updateDialog;
    private RemoteViews contentView;
    private ProgressBar pb;
    private TextView tv;
    /**
     * True when the check runs automatically before game start: every result of the check then
     * calls the start-game listener instead of opening the update page.
     */
    private boolean isAuto;
    /**
     * Only set by the two-argument overload; it is called when the download succeeds and when a
     * non-forced update is declined.
     */
    private OnCheckUpdateDoneListener checkDoneListener;
    /**
     * Filled from the response's "data" object; dialogs compare its force value against 1 (no
     * "later" exit) and 2 (plain "updatelater" label).
     */
    private MKVersionInfo versionInfo;

    public MDVersionUpdateUtil(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * 检查版本信息
     *
     * @param isAuto 自动检测则为true
     */
    public void checkAppUpdate(boolean isAuto)
    {
        this.isAuto = isAuto;
        requestVersionCheck();
    }

    /**
     * 检查版本信息
     *
     * @param isAuto        自动检测则为true
     * @param checkDoneLis  检查结束后回调
     */
    public void checkAppUpdate(boolean isAuto,OnCheckUpdateDoneListener checkDoneLis)
    {
        // Stored before delegating so it is already in place when the asynchronous callbacks run.
        this.checkDoneListener=checkDoneLis;
        checkAppUpdate(isAuto);
    }

    private void requestVersionCheck()
    {
        MDCheckUpdateMethod method = new MDCheckUpdateMethod();
        // The handler runs after the request completes and reads isAuto and activity from the
        // fields at that time, so a later checkAppUpdate call changes how a pending response is
        // handled.
        method.get(new MDAsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(String content)
            {
                JSONObject json = null;
                // If parsing throws, the return in catch takes effect only after finally runs with
                // json still null, so the fallback branches below still start the game or open the
                // update page.
                try
                {
                    json = new JSONObject(content);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    return;
                }
                finally
                {
                    if (json != null)
                    {
                        // A non-200 code shows the server's msg as a toast; in manual mode nothing
                        // further happens and the update page is not opened.
                        if (json.optInt("code") != 200)
                        {
                            Toast.makeText(MKGameSdkApplication.getApplication(), json.optString("msg"), Toast.LENGTH_SHORT).show();
                            if (isAuto) // 检测失败时照常开始游戏
                            {
                                MKCommplatform.getInstance(activity).getStartGameListener().startGameCallBack(activity);
                            }
                            return;
                        }
                        JSONObject joData = json.optJSONObject("data");
                        // A missing data object starts the game in auto mode and otherwise does
                        // nothing.
                        if (joData == null)
                        {
                            if (isAuto)
                            {
                                MKCommplatform.getInstance(activity).getStartGameListener().startGameCallBack(activity);
                            }
                            return;
                        }
                        // optInt gives 0 and optString gives "" for absent keys, so missing fields
                        // become 0 or empty rather than failing.
                        versionInfo = new MKVersionInfo();
                        versionInfo.setForceUpdate(joData.optInt("force"));
                        versionInfo.setVersionCode(joData.optInt("version"));
                        versionInfo.setDownloadUrl(joData.optString("url"));
                        versionInfo.setSize(joData.optString("size"));
                        versionInfo.setVersionName(joData.optString("versionName"));
                        versionInfo.setUpdateLog(joData.optString("log"));
                        // Kept on the platform so the update page opened below can read it.
                        MKCommplatform.getInstance(activity).setVersionInfo(versionInfo);
                        if (isAuto) // 自动检测,点击开始游戏
                        {
                            MKCommplatform.getInstance(activity).getStartGameListener().startGameCallBack(activity);
                        }
                        else
                        { // 更新页检测
                            MKCommplatform.getInstance(activity).goUpdatePage(activity);
                        }
                    }
                    else if (isAuto) // 解析失败时照常继续
                    {
                        MKCommplatform.getInstance(activity).getStartGameListener().startGameCallBack(activity);
                    }
                    else
                    {
                        MKCommplatform.getInstance(activity).goUpdatePage(activity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error)
            {
                // Network failure is handled like a parse failure: auto mode starts the game,
                // manual mode opens the update page.
                super.onFailure(error);
                if (isAuto) // 自动检测,点击开始游戏
                {
                    MKCommplatform.getInstance(activity).getStartGameListener().startGameCallBack(activity);
                }
                else
                {   // 更新页检测
                   MKCommplatform.getInstance(activity).goUpdatePage(activity);
                }
            }
        });
    }

    // android升级
    private void startUpdate(final boolean isAuto)
    {
        // Declining reports the check as done and closes the activity only when force is not 1;
        // accepting registers the download URL and builds the progress UI.
        DialogInterface.OnClickListener updateDialogListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                case DialogInterface.BUTTON_NEGATIVE:
                    if (1 != versionInfo.getForceUpdate())
                    {
                        checkDoneListener.checkDoneCallBack();
                        activity.finish();
                    }
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    DownloadManager.getDownloadManager().addHandler(versionInfo.getDownloadUrl());
                    updateVersion(activity);
                    break;
                default:
                    break;
                }
            }
        };

        AlertDialog dialog = new AlertDialog.Builder(activity).create();

        dialog.setTitle("new version");

		dialog.setMessage(versionInfo.getUpdateLog());

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "updatenow", updateDialogListener);
        // Force 2 gets a fixed "updatelater" label; every other value takes its label from the
        // resource that MDResourceUtil resolves for the name "string".
        if (2 == versionInfo.getForceUpdate())
        {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "updatelater", updateDialogListener);
        }
        else
        {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(MDResourceUtil
                            .getString(activity, "string")),
                    updateDialogListener);
        }
        // Not cancelable, so the back key cannot close it and the user must press a button.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Both the progress dialog and the notification must exist before the first download callback,
     * because the callback writes to pb, tv, contentView, notification and notificationManager.
     */
    private void updateVersion(final Context ctx)
    {
        /**--------------------------------弹出对话框更新--------------------------------*/
        buildUpdateDialog(ctx);

        /*-----------------------在状态栏更新------------------------*/
        buildUpdateNotifi(ctx);
    }

    /** 创建Notifacation */
    private void buildUpdateNotifi(Context ctx)
    {
        notificationManager = (NotificationManager) MKGameSdkApplication.getApplication().getSystemService(
                Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(ctx, ctx.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification reopens the same activity class; FLAG_ACTIVITY_SINGLE_TOP
        // reuses the instance if it is already on top.
        pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
        notification = new Notification(MDResourceUtil.getDrawable(ctx, "ic_launcher"), "正在更新", 0);
        // 自定义Notification的样式
        contentView = new RemoteViews(MKGameSdkApplication.getApplication().getPackageName(),
                MDResourceUtil.getLayout(ctx, "md_notification_version"));
        // The ongoing flag keeps the notification from being swiped away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // 为Notification设定View
        notification.contentView = contentView;
        contentView.setTextViewText(MDResourceUtil.getId(ctx, "n_text"), "当前进度：0% ");
        // 为了点击事件有效，必须设置该Notification的通知消息
        notification.contentIntent = pendingIntent;
        // The id is the download URL's hashCode; the callbacks notify with the hashCode of the URL
        // they receive, so they update this same entry when that URL matches.
        notificationManager.notify(versionInfo.getDownloadUrl().hashCode(), notification);
    }

    /** 创建对话框 */
    private void buildUpdateDialog(final Context ctx)
    {
    	// The progress bar and text view are kept in fields so the download callback can update
    	// them.
    	LinearLayout ll = (LinearLayout)View.inflate(ctx,MDResourceUtil.getLayout(ctx, "md_download_progress"), null);
    	pb = (ProgressBar) ll.findViewById(MDResourceUtil.getId(ctx, "down_pb"));
    	tv = (TextView) ll.findViewById(MDResourceUtil.getId(ctx, "down_tv"));
        
        updateDialog = new AlertDialog.Builder(ctx).create();
        updateDialog.setView(ll);
        updateDialog.setTitle("更新进度");
        updateDialog.setCancelable(false);
        // The "后台下载" button dismisses the dialog only when force is not 1; the download keeps
        // running either way.
        updateDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"后台下载", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				if(1 != versionInfo.getForceUpdate()){
				      dialog.dismiss();
				}
			}
		});
        updateDialog.show();
        
        // 下载监听
        DownloadManager.getDownloadManager().setDownLoadCallback(new DownLoadCallback()
        {
            @Override
            public void onLoading(String url, long totalSize, long currentSize, long speed)
            {
                super.onLoading(url, totalSize, currentSize, speed);
                // Multiplying by 100 before dividing keeps precision in long arithmetic: 3,500,000
                // of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50.
                int downloadPercent = (int) (currentSize * 100 / totalSize);
                pb.setProgress(downloadPercent);
                tv.setText("已下载"+downloadPercent+"%");
                // The notification's RemoteViews get the same percentage, and the bar is set to a
                // maximum of 100.
                contentView.setTextViewText(MDResourceUtil.getId(ctx, "n_text"), "已下载"+downloadPercent +"%");
                contentView.setProgressBar(MDResourceUtil.getId(ctx, "n_pb"), 100, downloadPercent, false);
                notification.contentView = contentView;
                notificationManager.notify(url.hashCode(), notification);
            }

            @Override
            public void onSuccess(String url)
            {
                super.onSuccess(url);
                /** 弹出对话框更新 **/
                tv.setText("完成");
                pb.setProgress(100);
                // The saved file's path is rebuilt by joining the manager's root path with the
                // file name taken from the URL.
                File file = new File(DownloadManager.getDownloadManager().getRootPath() + MDStringUtils.getFileNameFromUrl(url));
                Uri data = Uri.fromFile(file);

                // Launched from the application context; getInstallIntent adds
                // FLAG_ACTIVITY_NEW_TASK, which starting an activity from a non-activity context
                // requires.
                installApk(data);

                /*------------- 在状态栏更新 --------------*/
                contentView.setTextViewText(MDResourceUtil.getId(ctx, "n_text"), "完成 ");
                contentView.setProgressBar(MDResourceUtil.getId(ctx, "n_pb"), 100, 100, false);
                notification.tickerText = "下载成功";
                // Flag_auto_cancel这个参数的设置可以让通知将自动取消
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.contentView = contentView;

                Intent intent = getInstallIntent(data);
                pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
                notification.contentIntent = pendingIntent;
                notificationManager.notify(url.hashCode(), notification);
                
                // After the installer is started, the listener is told the check is done and the
                // activity is closed.
                checkDoneListener.checkDoneCallBack();
                
                ((Activity) ctx).finish();
            }

            @Override
            public void onFailure(String url, String strMsg)
            {
                super.onFailure(url, strMsg);
                // The progress dialog is closed before the error dialog is shown.
                if(updateDialog.isShowing()){
                	updateDialog.dismiss();
                }
                DialogInterface.OnClickListener errListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // "重试" re-runs the check in manual mode, which opens the update page; "返回"
                        // reports done and closes the activity only when force is not 1.
                        switch (which){
                        case DialogInterface.BUTTON_NEGATIVE:
                        	updateDialog.dismiss();
                        	if(1 != versionInfo.getForceUpdate()){
                        		checkDoneListener.checkDoneCallBack();
                        		((Activity) ctx).finish();
                        	}
                        	break;
                        case DialogInterface.BUTTON_POSITIVE:
                            checkAppUpdate(false);
                            break;
                        }
                        
                    }
                };
                new AlertDialog.Builder(ctx).setTitle("更新失败").setPositiveButton("重试",
                        errListener).setNegativeButton("返回", errListener).show();
                contentView.setTextViewText(MDResourceUtil.getId(ctx, "n_text"), "更新失败 ");
                notification.tickerText = "更新失败";
                notification.contentView = contentView;
                Intent intent = new Intent(ctx, ctx.getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
                // Auto-cancel lets the failed notification be dismissed, and notifying with the
                // URL's hash updates the same entry.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(url.hashCode(), notification);
            }
        });
    }

    private Intent getInstallIntent(Uri data)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type makes ACTION_VIEW resolve to the system package installer.
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        return intent;
    }

    /** 安装app **/
    private void installApk(Uri data)
    {
        MKGameSdkApplication.getApplication().startActivity(getInstallIntent(data));

    }
}
