/*
 * Shows a dialog-style page with the platform user name and password from MKCommplatform's current
 * user info, then saves a picture of the window as a PNG in the external DCIM/Camera folder and
 * registers it with the media store. onCreate runs findViews, initViews and setListeners in that
 * order, because each step uses the views the previous one found. screenshot is the last step of
 * initViews, after both texts are set, so the saved image includes them. The back button and the
 * confirm button both just call close, and the requested orientation is set again on every resume
 * from the SDK settings.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 一键注册Dialog页面
 */

public class MKOneKeyRegisterDialogActivity extends MKBaseActivity {
	private ImageView md_back_btn;
	private ImageView md_close_btn;
	private TextView md_title;
	private LinearLayout md_titlebar;
	private TextView md_one_key_register_dialog3;
	private TextView md_one_key_register_dialog4;
	private Button md_btn_one_key_register_tip;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is resolved by name at runtime, so it must define every id that findViews
		// looks up.
		setContentView(MDResourceUtil.getLayout(this, "md_one_key_register_dialog"));
		mContext = this;
		findViews();
		initViews();
		setListeners();
	}
	
	private void findViews(){
		md_titlebar = (LinearLayout) findViewById(MDResourceUtil.getId("md_titlebar"));
		// Title, back and close are searched only inside md_titlebar, so they must be its
		// children; the other three views are searched across the whole content.
		md_title = (TextView) md_titlebar.findViewById(MDResourceUtil.getId("md_title"));
		md_back_btn = (ImageView) md_titlebar.findViewById(MDResourceUtil.getId("md_back_btn"));
		md_close_btn = (ImageView) md_titlebar.findViewById(MDResourceUtil.getId("md_close_btn"));
		md_one_key_register_dialog3 = (TextView) findViewById(MDResourceUtil.getId("md_one_key_register_dialog3"));
		md_one_key_register_dialog4 = (TextView) findViewById(MDResourceUtil.getId("md_one_key_register_dialog4"));
		md_btn_one_key_register_tip = (Button) findViewById(MDResourceUtil.getId("md_btn_one_key_register_tip"));
	}
	
	private void initViews(){
		md_title.setText(MDResourceUtil.getString("mk_onekey_register_title"));
		md_back_btn.setVisibility(View.VISIBLE);
		// With close hidden, the page is left through the back button or the tip button, and both
		// call close.
		md_close_btn.setVisibility(View.GONE);
		md_one_key_register_dialog3.setText("用户名:  "+MKCommplatform.getInstance(this).getUserInfo().getPlatformUserName());
		md_one_key_register_dialog4.setText("密码:  "+MKCommplatform.getInstance(this).getUserInfo().getPassword());
		// This runs inside onCreate, before the window has been drawn, which is why screenshot
		// measures and lays out the decor view itself.
		screenshot();
	}
	
	private void setListeners(){
		md_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		md_btn_one_key_register_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	@Override
	protected void onResume() {
		// Any orientation setting other than SCREEN_PORTRAIT selects sensor landscape.
		if(MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation()==MKConstants.SCREEN_PORTRAIT){
			// 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}else{
			// 横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}

	
	 /** 
     * 根据Window来截屏并保存到相册 
     */  
    private void screenshot() {  
        // 获取屏幕,同时包含装饰(如标题、功能条等)和内容视图  
        View view = getWindow().getDecorView();  
        // 测量视图的大小  
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
        // 根据视图的大小来布局  
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());  
        // 设置绘图缓存可用  
        view.setDrawingCacheEnabled(true);  
  
        // The measure and layout calls above give the decor view a size before it is on screen,
        // and the cache is rendered at that measured size.
        view.buildDrawingCache();  
        // 获取绘图缓存上的bitmap  
        Bitmap bmp = view.getDrawingCache();  
        // getDrawingCache can return null, for example for a view with zero size; in that case
        // nothing is written.
        if(bmp != null){
	        try{
		        // 生成路径  
		        String dirPath = Environment.getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator;  
		        // 文件  
		        String fileName =  dirPath+File.separator+"IMG_"+System.currentTimeMillis()+".png";  
		        File file = new File(fileName);  
	  
		        // If the Camera directory does not exist, opening the stream throws, and the catch
		        // below skips the save without any message.
		        FileOutputStream fos = new FileOutputStream(file);  
		        // 保存  
		        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);  
		        fos.flush();  
		        fos.close();  
		        
		        // 最后通知图库更新  
		        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(),"mk", null);
		        // insertImage adds an entry titled "mk" to the media store, and the scan broadcast
		        // asks the media scanner to index the file at its own path.
		        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
		                Uri.parse("file://" + file.getAbsolutePath())));
	        }catch (Exception e){
	        	
	        } 
        }
    }  

}
