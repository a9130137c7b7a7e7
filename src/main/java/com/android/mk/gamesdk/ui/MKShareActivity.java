/*
 * Shows a share sheet along the bottom edge of the screen that sends content from the launching
 * Intent to QQ friends, Qzone, WeChat chats or WeChat Timeline. init reads the Intent extras,
 * starts loading the image into the shared bitmap field and registers the WeChat result callback,
 * and initView then hides targets that the content type cannot use. onClick records which app,
 * target and content type were picked in fields that shareStatus later reports to the server. QQ
 * results return through onActivityResult into LdShareBaseUiListener, and WeChat results return
 * through the listener stored on MKCommplatform. Both paths notify the game's share-state
 * listener, post a status and close.
 */
package com.android.mk.gamesdk.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.api.MKWXShareStatesListener;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.api.MDShareSuccessMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MKConstants;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MKShareActivity extends MKBaseActivity implements View.OnClickListener {
	
	/**
	 * The four layouts act as tappable share targets, and onClick tells them apart by comparing
	 * view ids.
	 */
	private LinearLayout mdShareQQ;
	private LinearLayout mdShareQzone;
	private LinearLayout mdShareWXss;
	private LinearLayout mdShareWXst;
	private Button cancel;
	private IWXAPI iwxapi;
	private Tencent mTencent;
	/**
	 * The same listener instance is passed to every QQ share call and to onActivityResult, so
	 * Tencent delivers each result to one handler.
	 */
	private LdShareBaseUiListener ldShareBaseUiListener;
	
	private String WX_APP_ID;
	/**
	 * These codes are compared against the caller's type. A value not listed here matches no
	 * branch in the QQ or WeChat handlers, so such a tap sends nothing, although the WeChat
	 * branches still close the screen.
	 */
	private static String SHARE_TYPE_TEXT="1";
	private static String SHARE_TYPE_IMAGE="2";
	private static String SHARE_TYPE_MUSIC="3";
	private static String SHARE_TYPE_VIDEO="4";
	private static String SHARE_TYPE_WEB="6";
	
	/**
	 * shareType holds the type the caller requested. The next three fields are set only in onClick
	 * and are read only by shareStatus when reporting.
	 */
	private String shareType;
	private String shareContentType;
	private String shareAppType;
	/**
	 * Position codes set in onClick: "1" WeChat chat, "2" WeChat Timeline, "3" QQ friend, "4"
	 * Qzone.
	 */
	private String sharePositionStyle;
	
	private String shareTitle;
	private String shareContent;
	private String shareTargetUrl;
	private String shareImg;
	private String shareMusicUrl;
	private String shareAppName;
	/**
	 * For http sources loadBitmap fills this field on a background thread, so it can still be null
	 * when a WeChat share runs. Each WeChat share that finds it non-null recycles it after making
	 * the thumbnail.
	 */
	private Bitmap bitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "md_share_activity"));
	    // Full width, content height and bottom gravity together make the window sit as a sheet
	    // along the bottom of the screen.
	    getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT); //设置窗体大小
	    getWindow().setGravity(Gravity.BOTTOM);
		// init must run before initView, because initView reads the shareType that init takes from
		// the Intent.
		init();
		initView();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		Log.d("SDKshare", "===========++++++++++++" + MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getQQAppId());
		// Both the QQ and WeChat clients are keyed by app ids taken from the platform
		// configuration.
		mTencent = Tencent.createInstance(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getQQAppId(), getApplicationContext());
		ldShareBaseUiListener = new LdShareBaseUiListener();
		
		WX_APP_ID = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getWeixinAppId();
		iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false); 
		// The app is registered with WeChat before any sendReq is made from onClick.
		iwxapi.registerApp(WX_APP_ID);
		
		Intent intent=getIntent();
		// The extra named "shareContentType" fills shareType, not the field shareContentType,
		// which onClick sets later for reporting.
		shareType = intent.getStringExtra("shareContentType");
		shareTitle = intent.getStringExtra("shareTitle");
		shareContent = intent.getStringExtra("shareContent");
		shareTargetUrl = intent.getStringExtra("shareTargetUrl");
		shareImg = intent.getStringExtra("shareImg");				
		shareMusicUrl = intent.getStringExtra("shareMusicUrl");		
		shareAppName = intent.getStringExtra("shareAppName");
	    // With no image extra the bitmap stays null, so WeChat shares go without a thumbnail and
	    // shareWXImg wraps a null bitmap.
	    if (shareImg != null) {
		    loadBitmap(shareImg);
		}
		// Each WeChat outcome notifies the game's share-state listener if one is set and reports
		// "1" for success or "2" for both failure and cancel. It then closes this screen.
		MKCommplatform.getInstance(this).setLdWXShareStatesListener(new MKWXShareStatesListener() {
			
			@Override
			public void wxShareSuccess() {
				if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener() != null){
					MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener().shareSuccess();
				}
				shareStatus("1");
				close();
			}
			
			@Override
			public void wxShareFail() {
				if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener() != null){
					MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener().shareFail();
				}
				shareStatus("2");
				close();
			}
			
			@Override
			public void wxShareCancel() {
				if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener() != null){
					MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener().shareCancel();
				}
				shareStatus("2");
				close();
			}
		});
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		// Ids are looked up by resource name through MDResourceUtil rather than through R
		// constants.
		mdShareQQ = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_share_qq"));
		mdShareQzone = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_share_qzone"));
		mdShareWXss = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_share_wxss"));
		mdShareWXst = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_share_wxst"));
		cancel = (Button) findViewById(MDResourceUtil.getId(this, "md_share_cancel"));
		
		//分享图片不支持空间
		if(SHARE_TYPE_IMAGE.equals(shareType)) {
			mdShareQzone.setVisibility(View.GONE);
		}
		
		//分享文本不支持空间以及QQ,支持微信朋友圈
		if(SHARE_TYPE_TEXT.equals(shareType)) {
			mdShareQzone.setVisibility(View.GONE);
			mdShareQQ.setVisibility(View.GONE);
		}
		
		// Listeners are attached even to hidden targets; a view set to GONE cannot receive taps.
		mdShareQQ.setOnClickListener(this);
		mdShareQzone.setOnClickListener(this);
		mdShareWXss.setOnClickListener(this);
		mdShareWXst.setOnClickListener(this);
		cancel.setOnClickListener(this);		
	}
	
	@Override
	public void onResume() {
		// Orientation is re-applied from the SDK settings on every resume, before super.onResume.
		// The sensor variants allow either portrait direction or either landscape direction.
		if(MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 分享QQ好友
		if (id == mdShareQQ.getId()) {
			shareAppType = "qq";
			sharePositionStyle = "3";
			if(SHARE_TYPE_IMAGE.equals(shareType)){
				shareContentType = "2";
				shareQQImage();
			}else if(SHARE_TYPE_MUSIC.equals(shareType)){
				shareContentType = "3";
				shareQQMusic();
			}else if(SHARE_TYPE_VIDEO.equals(shareType)){
				shareContentType = "4";
				shareQQImageText();
			}else if(SHARE_TYPE_WEB.equals(shareType)){
				shareContentType = "6";
				shareQQImageText();
			}
		}
		// 分享空间
		else if (id == mdShareQzone.getId()) {
			if(SHARE_TYPE_MUSIC.equals(shareType)){
				shareContentType = "3";
			}else if(SHARE_TYPE_VIDEO.equals(shareType)){
				shareContentType = "4";
			}else if(SHARE_TYPE_WEB.equals(shareType)){
				shareContentType = "6";
			}
			shareAppType = "qq";
			sharePositionStyle = "4";
			shareToQzone();
		}
		//分享到微信好友
		else if (id == mdShareWXss.getId()) {
			
			// The flag passed to the WeChat helpers chooses the scene: 1 means a chat session and
			// 2 means Timeline.
			shareAppType = "weixin";
			sharePositionStyle = "1";
			if(SHARE_TYPE_TEXT.equals(shareType)){
				shareContentType = "1";
				shareWXText(1);
			}else if(SHARE_TYPE_IMAGE.equals(shareType)){
				shareContentType = "2";
				shareWXImg(1);
			}else if(SHARE_TYPE_MUSIC.equals(shareType)){
				shareContentType = "3";
				shareWXMusic(1);
			}else if(SHARE_TYPE_VIDEO.equals(shareType)){
				shareContentType = "4";
				shareWXVideo(1);
			}else if(SHARE_TYPE_WEB.equals(shareType)){
				shareContentType = "6";
				shareWXWeb(1);
			}
			// The screen closes right after sendReq without waiting for WeChat's answer; the
			// result arrives later through the listener registered in init.
			close();
		}
		//分享微信朋友圈
		else if (id == mdShareWXst.getId()) {
			shareAppType = "weixin";
			sharePositionStyle = "2";
			if(SHARE_TYPE_TEXT.equals(shareType)){
				shareContentType = "1";
				shareWXText(2);
			}else if(SHARE_TYPE_IMAGE.equals(shareType)){
				shareContentType = "2";
				shareWXImg(2);
			}else if(SHARE_TYPE_MUSIC.equals(shareType)){
				shareContentType = "3";
				shareWXMusic(2);
			}else if(SHARE_TYPE_VIDEO.equals(shareType)){
				shareContentType = "4";
				shareWXVideo(2);
			}else if(SHARE_TYPE_WEB.equals(shareType)){
				shareContentType = "6";
				shareWXWeb(2);
			}
			close();
		}	
		//取消
		else if (id == cancel.getId()) {
			// Cancel uses finish() instead of close() and reports no status.
			finish();
		}
	}
	
	//分享文本到微信
	private void shareWXText(int flag){
		WXTextObject textObj = new WXTextObject();	
		// A text message carries shareContent as both the text body and the description.
		textObj.text = shareContent;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = shareContent;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// Only flag 1 selects a chat session; any other value selects Timeline.
		req.scene = flag == 1?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		
		iwxapi.sendReq(req);
	}
	//分享图片到微信
	private void shareWXImg(int flag){
		// The image object is built from the bitmap before that bitmap is recycled further down.
		WXImageObject imgobj = new WXImageObject(bitmap);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgobj;
		msg.description = shareContent;
		
		if (bitmap != null) {
			// A 40 by 40 filtered thumbnail is scaled from the bitmap, and then the full bitmap is
			// recycled to free its pixels.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 40, 40, true);
			msg.setThumbImage(thumbBmp);
			bitmap.recycle();
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = flag== 1?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		
		iwxapi.sendReq(req);
	}
	
	//分享音乐到微信
	private void shareWXMusic(int flag){
		WXMusicObject music = new WXMusicObject();
		// The WeChat music share uses shareTargetUrl as the music URL. shareMusicUrl is used only
		// by the QQ audio share.
		music.musicUrl = shareTargetUrl;
		
		WXMediaMessage msg = new WXMediaMessage(music);
		msg.title = shareTitle;
		msg.description = shareContent;
		
		if (bitmap != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 40, 40, true);
			msg.setThumbImage(thumbBmp);
			bitmap.recycle();
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("music");
		req.message = msg;
		req.scene = flag== 1?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		
		iwxapi.sendReq(req);
	}
	
	//分享视频到微信
	private void shareWXVideo(int flag){
		WXVideoObject video = new WXVideoObject();
		// The video link also comes from shareTargetUrl, paired with the caller's title and
		// content.
		video.videoUrl = shareTargetUrl;

		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = shareTitle;
		msg.description = shareContent;
		
		if (bitmap != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 40, 40, true);
			msg.setThumbImage(thumbBmp);
			bitmap.recycle();
		}
		
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = buildTransaction("video");
	    req.message = msg;
	    req.scene = flag== 1?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		
	    iwxapi.sendReq(req);
	}
	
	//分享链接到微信
	private void shareWXWeb(int flag){
		WXWebpageObject webpage = new WXWebpageObject();
		// Web shares link to shareTargetUrl, with the same title, description and optional
		// thumbnail as the other WeChat types.
		webpage.webpageUrl = shareTargetUrl;
		
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle; 
		msg.description = shareContent; 
		
		if (bitmap != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 40, 40, true);
			msg.setThumbImage(thumbBmp);
			bitmap.recycle();
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage"); 
		req.message = msg;
		req.scene = flag== 1?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		
		iwxapi.sendReq(req);
	}
	
	//将url转成bitmap
	private void loadBitmap(final String url) {
		// Any source starting with "http", which includes https, is downloaded on a new thread
		// that sets bitmap when it finishes. Any other value is treated as a file path and decoded
		// synchronously; if that file does not exist, bitmap stays null.
		if(url.startsWith("http")){
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	                URL fileUrl = null;
	                try {
	                	fileUrl = new URL(url);
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
						return; // no image: bitmap stays null
					}
	                try {
	                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
	                    conn.setDoInput(true);
	                    conn.connect();
	                    InputStream is = conn.getInputStream();
	                    // decodeStream yields null for data it cannot decode, and an IOException
	                    // also leaves bitmap unset.
	                    bitmap = BitmapFactory.decodeStream(is);
	                    is.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }).start();
		}else {
			File file = new File(url); 
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(url); 
		    }
		}		
	}
	
	private String buildTransaction(final String type) {
		// The transaction id is the type prefix followed by the current milliseconds, so "img" at
		// 12345 ms gives "img12345". A null type gives the millisecond value alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+System.currentTimeMillis();
	}
	
	/**
	 * 分享到QQ空间（图文）
	 */
    private void shareToQzone() {
        final Bundle params = new Bundle();
        // Qzone always receives an image-text share. Its image list has a single element,
        // shareImg, which is null when the caller passed no image.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareTitle);// 标题
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareContent);// 摘要
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareTargetUrl);// 内容地址
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(shareImg);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgs);
        mTencent.shareToQzone(this, params, ldShareBaseUiListener);
    }
    
    /**
     * 分享到QQ好友音乐
     */
    private void shareQQMusic(){
    	final Bundle params = new Bundle();
	    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
	    params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
	    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
	    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareTargetUrl);
	    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImg);
	    // The QQ audio share takes its audio from shareMusicUrl and sends shareTargetUrl as the
	    // target link.
	    params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, shareMusicUrl);
	    mTencent.shareToQQ(this, params, ldShareBaseUiListener);
    }
    
    /**
     * 分享到QQ好友图片
     */
    private void shareQQImage(){
    	final Bundle params = new Bundle();
	    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
	    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareTargetUrl);
	    // The QQ image share passes shareImg under the local-image key, whereas the other QQ
	    // shares pass it under the image URL key.
	    params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareImg);
	    params.putString(QQShare.SHARE_TO_QQ_APP_NAME, shareAppName);
	    mTencent.shareToQQ(this, params, ldShareBaseUiListener);
    }
    /**
     * 分享到QQ好友图文 如视频、链接
     */
    private void shareQQImageText(){
    	final Bundle params = new Bundle();
	    // Video and web content both reach QQ as the default image-text share with a title,
	    // summary, link and image.
	    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
	    params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
	    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
	    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareTargetUrl);
	    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImg);
	    params.putString(QQShare.SHARE_TO_QQ_APP_NAME, shareAppName);
	    mTencent.shareToQQ(this, params, ldShareBaseUiListener);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ returns its result through this activity. Tencent parses the result here and calls
		// ldShareBaseUiListener; the superclass method is not called.
		Tencent.onActivityResultData(requestCode, resultCode, data, ldShareBaseUiListener);
	}
	
	/**
	 * Maps QQ outcomes the same way as the WeChat callback: complete reports "1" as a success,
	 * while cancel and error both report "2".
	 */
	private class LdShareBaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener() != null){
				MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener().shareSuccess();
			}
			shareStatus("1");
			close();
		}

		@Override
		public void onCancel() {
			if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener() != null){
				MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener().shareCancel();
			}
			shareStatus("2");
			close();
		}

		@Override
		public void onError(UiError e) {
			if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener() != null){
				MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdShareStatesListener().shareFail();
			}
			shareStatus("2");
			close();
		}
    	
    }
	/**
	 * Builds the report from the logged-in user's uuid and ssid plus the choice fields set in
	 * onClick, then posts it. On a successful response every activity tracked by MDActivityManager
	 * is finished; a failure is ignored.
	 */
	public void shareStatus(String status){
		String uuid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
		String ssid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getSsid();
		MDShareSuccessMethod m = new MDShareSuccessMethod();
		m.uuid = uuid;
		m.ssid = ssid;
		m.status = status;
		m.shareAppType = shareAppType;
		m.sharePositionStyle = sharePositionStyle;
		m.shareContentType = shareContentType;
		// Title, content, link and image are copied only when non-null; otherwise the request
		// object keeps its own default values.
		if(shareTitle != null){
			m.shareTitle = shareTitle;
		}
		if(shareContent != null){
			m.shareContent = shareContent;
		}
		if(shareTargetUrl != null){
			m.shareTargetUrl = shareTargetUrl;
		}
		if(shareImg != null){
			m.shareImg = shareImg;
		}
		m.post(new MDAsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String json) {
				 Log.d("TAG222222222","分享成功");
				MDActivityManager.getAppManager().finishAllActivity();
			}

			@Override
			public void onFailure(Throwable error) {

			}
		});
	}
}
