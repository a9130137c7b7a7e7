/*
 * Tip screen whose contents and button behaviour are picked by the intent extras md_fcm_type and
 * md_fcm_state, both 0 when absent, plus the free text fcm_tip_msg. Type 1 hides the close area,
 * shows the mk_fcm_login_warning image and sets the button label and message by state, 0 to 5. Any
 * other type only shows fcm_tip_msg. A click either finishes this screen, starts name auth through
 * MKCommplatform, or finishes all activities and calls the exit callback. The back key is
 * swallowed, so these clicks are the only way out.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.api.NameAuthSuccessListener;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;

public class MKFcmTipActivity extends MKBaseActivity {
    private Context mContext;
    private LinearLayout md_fcm_close_btn;
    private Button md_fcm_pay_warning_btn;
    private ImageView md_fcm_pay_warning_img;
    private TextView md_fcm_pay_warning_msg;
    /**
     * Only read when md_fcm_type is 1; states 0 to 5 are handled, and any other state keeps the
     * layout's default label and message.
     */
    private int md_fcm_state;
    private int md_fcm_type;
    /**
     * Shown as the message for type 1 state 2, and for any type other than 1.
     */
    private String fcm_tip_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MDResourceUtil.getLayout(this, "md_fcm_tip"));
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = this;
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        md_fcm_state = getIntent().getIntExtra("md_fcm_state", 0);
        md_fcm_type = getIntent().getIntExtra("md_fcm_type", 0);
        fcm_tip_msg = getIntent().getStringExtra("fcm_tip_msg");

        md_fcm_close_btn = (LinearLayout) findViewById(MDResourceUtil.getId(
                this, "md_close_btn"));

        md_fcm_pay_warning_btn = (Button) findViewById(MDResourceUtil.getId(
                this, "md_fcm_pay_warning_btn"));
        md_fcm_pay_warning_img = (ImageView) findViewById(MDResourceUtil.getId(
                this, "md_fcm_pay_warning_img"));

        md_fcm_pay_warning_msg = (TextView) findViewById(MDResourceUtil.getId(
                this, "md_fcm_pay_warning_msg"));

        // In type 1 the close area is GONE, so only the button can be clicked; states 0, 1 and 2
        // label it with mk_btn_exit_game, state 3 with mk_btn_continue_game, and states 4 and 5
        // with mk_fcm_go_verify.
        if (md_fcm_type == 1) {
            md_fcm_pay_warning_img.setImageResource(MDResourceUtil.getDrawable("mk_fcm_login_warning"));

            md_fcm_close_btn.setVisibility(View.GONE);
            if (md_fcm_state == 0) {
                md_fcm_pay_warning_btn.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_btn_exit_game")));
                md_fcm_pay_warning_msg.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_fcm_tip_0")));
            } else if (md_fcm_state == 1) {
                md_fcm_pay_warning_btn.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_btn_exit_game")));
                md_fcm_pay_warning_msg.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_fcm_tip_1")));
            } else if (md_fcm_state == 2) {
                md_fcm_pay_warning_btn.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_btn_exit_game")));
                md_fcm_pay_warning_msg.setText(fcm_tip_msg);

            } else if (md_fcm_state == 3) {
                md_fcm_pay_warning_btn.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_btn_continue_game")));
                md_fcm_pay_warning_msg.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_fcm_tip_3")));
            } else if(md_fcm_state == 4){
                md_fcm_pay_warning_btn.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_fcm_go_verify")));
                md_fcm_pay_warning_msg.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_fcm_tip_4")));
            } else if(md_fcm_state == 5){
                md_fcm_pay_warning_btn.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_fcm_go_verify")));
                md_fcm_pay_warning_msg.setText(mContext.getResources().getString(
                        MDResourceUtil.getString(mContext, "mk_fcm_tip_5")));
            }
        } else {
            // Any type other than 1, such as 0 or 2, only sets the message text; the image, button
            // label and close area keep their layout defaults.
            md_fcm_pay_warning_msg.setText(fcm_tip_msg);
        }


        md_fcm_pay_warning_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trace for type 1: state 3 only finishes this screen, states 4 and 5 go to name
                // auth, and states 0, 1 and 2 take the exit path. For type 0 the button only
                // finishes.
                if (md_fcm_type == 1) {
                    if (md_fcm_state == 3) {
                        finish();
                    } else if (md_fcm_state == 4 || md_fcm_state == 5) {
                        // 进入实名认证
                        hide();
                        // hide() runs before name auth starts, and this screen is not finished
                        // here; the callback finishes MKUserRealInfoWeb only when idCardState is 0
                        // and an exit listener is registered.
                        MKCommplatform.getInstance(mContext).nameAuth(MKCommplatform.getInstance(mContext)
                                .getUserInfo().getUserName(), new NameAuthSuccessListener() {
                            @Override
                            public void nameAuthSuccessCallBack(int idCardState) {
                                if (idCardState == 0 && MKCommplatform.getInstance(mContext)
                                        .getOnExitAppListener() != null) {
                                    MDActivityManager.getAppManager().finishActivity(MKUserRealInfoWeb.class);

                                }
                            }
                        });
                    } else {
                        // Nothing happens when no exit listener is registered, and since back is
                        // blocked, the screen then stays up.
                        if(MKCommplatform.getInstance(mContext).getOnExitAppListener() != null){
                            // Activities are finished through MDActivityManager before the game's
                            // exitAppCallBack runs.
                            MDActivityManager.getAppManager().finishAllActivity();
                            MKCommplatform.getInstance(mContext).getOnExitAppListener().exitAppCallBack();
                        }
                    }
                } else if (md_fcm_type == 0) {
                    finish();
                }
            }
        });

        md_fcm_close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close area is hidden for type 1, so its else branch acts for other nonzero
                // types: for example, type 2 finishes all activities and calls the exit callback,
                // if a listener is set.
                if (md_fcm_type == 0) {
                    finish();
                } else {
                    if(MKCommplatform.getInstance(mContext).getOnExitAppListener() != null){
                        MDActivityManager.getAppManager().finishAllActivity();                   
                        MKCommplatform.getInstance(mContext).getOnExitAppListener().exitAppCallBack();
                    }
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that the exit and verify choices can't be skipped; other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
