/*
 * Shows the accounts saved in a local SQLite table, preselects one, and logs into it. onCreate
 * builds the views; initViews loads the accounts through accountData and fills the account field,
 * then setListeners wires the buttons. An account with a stored token is logged in again by
 * posting that token. Otherwise control passes to the small-account screens keyed by the bound
 * phone number. On a successful token login, parseUserInfoData copies the server fields into the
 * platform's shared user info, saves key values to shared preferences, tells the login listener
 * and finishes all tracked activities.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.adapter.MKAccountListAdapter;
import com.android.mk.gamesdk.database.MKAccountDataBase;
import com.android.mk.gamesdk.entity.MKSmallUserInfo;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDUserLoginMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import com.android.mk.gamesdk.util.MKConstants;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MKSwitchAccountActivity extends MKBaseActivity {
    
    private Button btn_login_account;
    private Button btn_login_new_account;
    private EditText et_account;
    private ImageView btn_select_account;
    private ListView listView;
    private LinearLayout btn_close;
    private LinearLayout btn_back;
    private Context mContext;
    /**
     * Table read by accountData; every row becomes one entry in the account list.
     */
    private final String account_tb = "account_list";
    /**
     * Rebuilt from scratch by accountData and handed to the dropdown adapter each time the account
     * field is tapped.
     */
    public List<MKUserInfo> accountInfoList = new ArrayList<MKUserInfo>();
    /**
     * This class never reassigns it; accountData copies a row into it with clone, so the adapter
     * and the login button both read this same object.
     */
    public MKUserInfo choosedAccount = new MKUserInfo();
    
    /**
     * Static arrays resolved once when the class loads and passed unchanged to every adapter built
     * in listViewAdapter.
     */
    public static int[]  imageList = new int[]{
        MDResourceUtil.getDrawable("md_input_delete") };
    public static int[]  iconList = new int[]{
        MDResourceUtil.getDrawable("mk_account") , 
        MDResourceUtil.getDrawable("mk_account") , 
        MDResourceUtil.getDrawable("mk_account") , 
        MDResourceUtil.getDrawable("mk_account") };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(MDResourceUtil.getLayout(this, "md_switch_account_activity"));
        initViews();
        setListeners();
        // Clears the password on the platform's current user once the screen is built, so none is
        // held while the user switches.
        MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().setPassword("");
    }
    
	/**
	 * Maps each row's known columns onto a new MKUserInfo by name and ignores any other column.
	 * The row whose uuid equals the saved "mobile_uuid" preference becomes the chosen account;
	 * with several matches, the last one read wins. If none matched, getRecentLogin picks from the
	 * whole list.
	 */
	private void accountData(){
        // A fresh list on each call keeps repeated calls from piling up duplicate rows.
        accountInfoList = new ArrayList<MKUserInfo>();
        MKAccountDataBase helper = new MKAccountDataBase(mContext);
        //获得SQLiteDatabase对象
        SQLiteDatabase db = helper.getWritableDatabase();
        
        // 参数1 : sql语句
        // 参数2 : 占位符的具体的值
        Cursor c = db.rawQuery("select * from "+account_tb,null);
        if(c != null){
            // 获取表中所有的列名
            String[] cols = c.getColumnNames();
            
            MKUserInfo userInfo;
            while (c.moveToNext()) {
                userInfo = new MKUserInfo();
                for (String columnName : cols) {
                    if(columnName.equals("uuid")){
                        userInfo.setUuid(c.getString(c.getColumnIndex(columnName)));
                    }else if(columnName.equals("ssid")){
                        userInfo.setSsid(c.getString(c.getColumnIndex(columnName)));
                    }else if(columnName.equals("expireTime")){
                        // The expiry is read as text and parsed, so a null or non-numeric value
                        // makes Long.parseLong throw NumberFormatException.
                        userInfo.setExpireTime(Long.parseLong(c.getString(c.getColumnIndex(columnName))));
                    }else if(columnName.equals("hasMobile")){
                        // Flags are stored as integers; any value above zero counts as true, and
                        // zero or a negative value as false.
                        userInfo.setHasMobile(c.getInt(c.getColumnIndex(columnName)) > 0 ? true : false);
                    }else if(columnName.equals("hasRealInfo")){
                        userInfo.setHasRealInfo(c.getInt(c.getColumnIndex(columnName)) > 0 ? true : false);
                    }else if(columnName.equals("realName")){
                        userInfo.setRealName(c.getString(c.getColumnIndex(columnName)));
                    }else if(columnName.equals("idCard")){
                        userInfo.setIdCard(c.getString(c.getColumnIndex(columnName)));
                    }else if(columnName.equals("mobile")){
                        userInfo.setBindPhoneNum(c.getString(c.getColumnIndex(columnName)));
                    }else if(columnName.equals("userName")){
                        userInfo.setUserName(c.getString(c.getColumnIndex(columnName)));  
                    }else if(columnName.equals("platformUserName")){
                        userInfo.setPlatformUserName(c.getString(c.getColumnIndex(columnName)));
                    }else if(columnName.equals("showName")){
                        userInfo.setShowName(c.getString(c.getColumnIndex(columnName)));
                    }else if(columnName.equals("showNameType")){
                        userInfo.setShowNameType(c.getString(c.getColumnIndex(columnName)));
                    }else if(columnName.equals("headimg")){
                        userInfo.setHeadimg(c.getString(c.getColumnIndex(columnName)));
                    }else if(columnName.equals("nickname")){
                        userInfo.setNickname(c.getString(c.getColumnIndex(columnName)));
                    }
                }
                // Calls equals on the row's uuid, so each row needs a non-null uuid for this
                // comparison to run.
                if(userInfo.getUuid().equals(MDSharedPreferencesUtil
                        .getParam(mContext, "mobile_uuid", ""))){
                    // Copies into the existing object instead of replacing it, so references
                    // already held to choosedAccount stay valid.
                    choosedAccount.clone(userInfo);
                }
                accountInfoList.add(userInfo);
            }
            // The cursor is closed only when it exists, but the database below is closed in either
            // case.
            c.close();
        }
        db.close(); 
        // A uuid still unset here means no row matched the saved preference, so the most recent
        // login is chosen instead.
        if(choosedAccount.getUuid() == null){
            choosedAccount.getRecentLogin(accountInfoList);
        }
    }
    
    @Override
    public void onResume() {
        // 18 is the SDK setting for portrait
        if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            // The orientation is requested before super.onResume, so the screen shows in the
            // configured direction when it resumes.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        // Set first, because accountData and all listeners below read mContext.
        mContext = this;
        btn_back = (LinearLayout) findViewById(MDResourceUtil.getId(mContext,
                "md_back_btn"));
        btn_close = (LinearLayout) findViewById(MDResourceUtil.getId(mContext,
                "md_close_btn"));
        btn_login_account = (Button) findViewById(MDResourceUtil.getId(mContext, "btn_login_account"));
        btn_login_new_account = (Button) findViewById(MDResourceUtil.getId(mContext,"btn_login_new_account"));
        btn_select_account = (ImageView) findViewById(MDResourceUtil.getId(mContext,"btn_select_account"));
        et_account = (EditText) findViewById(MDResourceUtil.getId(mContext,"et_account"));
        listView = (ListView) findViewById(MDResourceUtil.getId(mContext,"listView"));
        // Must run after the views are found and before the field is filled, since the text comes
        // from the chosen account.
        accountData();
        Log.e("MKSDK","====="+choosedAccount.getUserName()+"=="+choosedAccount.getShowName());
        // Masks a bound phone number that doubles as the show name. For example, "13812345678"
        // becomes "138" + "****" + "5678". This needs at least seven characters, or substring(7)
        // throws.
        if(choosedAccount.isHasMobile() && choosedAccount.getShowName().equals(choosedAccount.getBindPhoneNum())){
            et_account.setText(choosedAccount.getShowName().substring(0,3) +"****"+choosedAccount.getShowName().substring(7));
        }else{
            et_account.setText(choosedAccount.getShowName());
        }
    }
    
    /**
     * Builds a new adapter on every tap of the account field. It hands the adapter the same field,
     * chosen account, arrow and list view that this activity uses. The dropdown height comes from
     * the space below the field.
     */
    private void listViewAdapter(){
        MKAccountListAdapter listViewAdapter = new MKAccountListAdapter(this,accountInfoList,imageList,iconList);
        listView.setAdapter(listViewAdapter);
        listViewAdapter.et_account = et_account;
        listViewAdapter.choosedAccount = choosedAccount;
        listViewAdapter.btn_select_account = btn_select_account;
        listViewAdapter.listView = listView;
        int[] location = new int[2];
        // Called from a click, when the layout is done, so the position and height read here are
        // real values.
        et_account.getLocationOnScreen(location);  
        DisplayMetrics metric = new DisplayMetrics();     
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen height minus the field's top y minus its height. For example, 1920 - 600 - 120 =
        // 1200 pixels below the field.
        listViewAdapter.bottom_height = metric.heightPixels-location[1]-et_account.getHeight();
        listViewAdapter.setHeight();
    }
    
    private void setListeners() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every activity held by the activity manager, not only this one.
                MDActivityManager.getAppManager().finishAllActivity();
            }
        });
        btn_login_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uuid is saved before logging in, so accountData preselects this account the
                // next time the screen opens.
                MDSharedPreferencesUtil.setParam(mContext,
                        "mobile_uuid", choosedAccount.getUuid());
                // A non-empty stored token allows a direct token login; without one, the flow goes
                // through the small accounts of the bound phone number.
                if(choosedAccount.getSsid() != null && choosedAccount.getSsid().length() > 0){
                    MDUserLoginMethod m = new MDUserLoginMethod();
                    m.uuid = choosedAccount.getUuid();
                    m.ssid = choosedAccount.getSsid();
                    m.post(new MDLoadingHandler(MKSwitchAccountActivity.this) {
                        @Override
                        public void onSuccess(String content) {
                            // The handler's own success handling runs before the response is
                            // parsed.
                            super.onSuccess(content);
                            parseUserInfoData(mContext, content);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // Shows the network toast first, then lets the handler do its own
                            // failure handling.
                            MKCommplatform.getInstance(mContext)
                                    .mkToast(
                                            mContext,
                                            getResources()
                                                    .getString(
                                                            MDResourceUtil
                                                                    .getString(
                                                                            mContext,
                                                                            "network_cannot_connect")))
                                    .show();
                            super.onFailure(error);
                        }
                    });
                }else{
                    hide();
                    // Loads the small-account list for this phone number, which the size check
                    // below reads.
                    MKCommplatform.getInstance(mContext).smallAccountData(choosedAccount.getBindPhoneNum());
                    // With more than one small account the user picks one.
                    if(MKCommplatform.getInstance(mContext).getSmallAccountInfoList().size() > 1){
                        MKCommplatform.getInstance(mContext).goSwitchSmallAccountActivity(choosedAccount.getBindPhoneNum());
                    }else{
                        // With no stored small account, the saved account's own name is used.
                        String smallUserName = MKCommplatform.getInstance(mContext).getSmallAccountInfoList().isEmpty() ? choosedAccount.getUserName() : MKCommplatform.getInstance(mContext).getSmallAccountInfoList().get(0).getUserName();
                        MKCommplatform.getInstance(mContext).goSmallAccountLoginActivity(smallUserName,choosedAccount.getBindPhoneNum());
                    }
                }
            }
        });
        btn_login_new_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                MKCommplatform.getInstance(mContext).otherPhoneLogin(true);
            }
        });
        et_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listViewAdapter();
                // Toggles the dropdown and swaps the arrow image to match: the normal image when
                // hiding it, the pressed image when showing it.
                if (listView.getVisibility() == View.VISIBLE) {
                    btn_select_account.setImageResource(MDResourceUtil.getDrawable("md_account_select_normal"));
                    listView.setVisibility(View.GONE);
                } else {
                    btn_select_account.setImageResource(MDResourceUtil.getDrawable("md_account_select_pressed"));
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
        
    /**
     * Malformed JSON leaves jo null, and then nothing happens. A non-zero "error" only shows the
     * server message. A zero error also shows the message, and only a present "data" object goes
     * on to log the user in.
     */
    public void parseUserInfoData(Context context, String content) {

        JSONObject jo = null;
        try {
            jo = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo != null) {
            if (jo.optInt("error") != 0) {
                MKCommplatform
                        .getInstance(mContext)
                        .mkToast(mContext, jo.optString("msg"))
                        .show();
            } else {
                MKCommplatform
                        .getInstance(mContext)
                        .mkToast(mContext, jo.optString("msg")).show();
                JSONObject joData = jo.optJSONObject("data");
                if (joData != null) {
                    // Hides this screen before the platform state is updated and the listener is
                    // called.
                    hide();
                    String uuid = joData.optString("uuid");
                    // The server's "token" field is stored as the ssid that later token logins
                    // post.
                    String ssid = joData.optString("token");
                    long expireTime = joData.optLong("expireTime");
                    int hasMobile = joData.optInt("hasMobile", 0);
                    String mobile = joData.optString("mobile", "");
                    // User name and show name both come from "displayName", while the platform
                    // user name comes from the server's "showName" key.
                    String userName = joData.optString("displayName");
                    String realName = joData.optString("realName");
                    String idCard = joData.optString("idCard");
                    String showName = joData.optString("displayName");
                    int idCardState = joData.optInt("idCardState",0);
                    MKCommplatform.getInstance(mContext).setIdCardState(idCardState);
                    int isExperienceUser = joData.optInt("isExperienceUser", 0);
                    String platformUserName = joData.optString(
                            "showName", "");
                    String fcm_uid = joData.optString("fcm_uid");
                    MKUserInfo userInfo = MKCommplatform.getInstance(context)
                            .getUserInfo();
                    userInfo.setExpireTime(expireTime);
                    userInfo.setHasMobile(hasMobile == 1 ? true
                            : false);
                    // Real-name info counts as present whenever the returned real name is
                    // non-empty; optString gives "" for a missing key.
                    userInfo.setHasRealInfo(realName != null
                            && realName.length() > 0 ? true
                            : false);
                    userInfo.setRealName(realName);
                    userInfo.setIdCard(idCard);
                    userInfo.setUserName(userName);
                    userInfo.setSsid(ssid);
                    userInfo.setUuid(uuid);
                    userInfo.setLogin(true);
                    userInfo.setTourist(isExperienceUser == 1);
                    userInfo.setPlatformUserName(platformUserName);
                    userInfo.setBindPhoneNum(mobile);
                    userInfo.setShowName(showName);
                    MKCommplatform.getInstance(context).setUserInfo(userInfo);
                    MKCommplatform.getInstance(context).addAccountLogin(userInfo);
                    // When checkSmallList returns true, the same server values are mirrored into a
                    // small-account record and stored as well.
                    if(MKCommplatform.getInstance(mContext).checkSmallList(userInfo.getUserName())){
                        MKSmallUserInfo smallUserInfo = new MKSmallUserInfo();
                        smallUserInfo.setExpireTime(expireTime);
                        smallUserInfo.setHasMobile(hasMobile == 1 ? true
                                : false);
                        smallUserInfo.setHasRealInfo(realName != null
                                && realName.length() > 0 ? true
                                : false);
                        smallUserInfo.setRealName(realName);
                        smallUserInfo.setIdCard(idCard);
                        smallUserInfo.setUserName(userName);
                        smallUserInfo.setSsid(ssid);
                        smallUserInfo.setUuid(uuid);
                        smallUserInfo.setLogin(true);
                        smallUserInfo.setPlatformUserName(platformUserName);
                        smallUserInfo.setBindPhoneNum(mobile);
                        smallUserInfo.setShowName(showName);
                        
                        MKCommplatform.getInstance(context).setSmallUserInfo(smallUserInfo);
                        MKCommplatform.getInstance(mContext).addSmallAccountLogin(smallUserInfo);
                    }
                    
                    // Saves uuid, token and show name to shared preferences. smallLogin is set to
                    // false to mark this as a normal account login.
                    MDSharedPreferencesUtil.setParam(context,
                            "uuid", uuid);
                    MDSharedPreferencesUtil.setParam(context,
                            "ssid", ssid);
                    MDSharedPreferencesUtil.setParam(context,"showName",showName);
                    MDSharedPreferencesUtil.setParam(mContext, "smallLogin", false);
                    MKCommplatform.getInstance(mContext).setIsLogin_state(true);
                    MKCommplatform.getInstance(mContext).setFcm_uid(fcm_uid);
                    // 从已有账号登录成功
                    if(MKCommplatform.getInstance(mContext).getOnLoginListener() != null){
                        MKCommplatform.getInstance(mContext).getOnLoginListener().
                        switchAccountloginSuccess(userInfo);
                    }
                    // Every tracked activity is finished only after the login listener has been
                    // told of the switch.
                    MDActivityManager.getAppManager().finishAllActivity();
                }
            }
        }
    }
}
