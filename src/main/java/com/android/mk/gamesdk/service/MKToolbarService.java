/*
 * Runs a floating game toolbar as an overlay window above the host app. onCreate inflates the
 * panel and float button, adds them through WindowManager, wires the touch and click listeners and
 * starts two timers. The static OpenStatus field is a small state machine shared by the static
 * timer methods, the handler, the animation callbacks and the touch listener. Timer tasks never
 * touch views; they post messages to toolbarHandler, whose main-thread code runs the open,
 * collapse and shrink animations, and each animation end moves OpenStatus on and arms the next
 * 10-second step. A separate 500 ms poller detaches the overlay while the app process is not in
 * the foreground and reattaches it when it returns.
 */
package com.android.mk.gamesdk.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDLogger;
import com.android.mk.gamesdk.util.MDResourceUtil;

import com.android.mk.gamesdk.util.MKConstants;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InlinedApi")
public class MKToolbarService extends Service {
    /**
     * Toolbar state, read and written by the static timer methods too: 1 open with no collapse
     * armed, 2 open with a collapse pending, 3 collapsed to the float button, 4 dim pending, 5
     * dimmed, 6 shrink pending, 7 shrink animating. Each transition method checks for exact
     * values, so a timer that fires after a touch has changed the state does nothing.
     */
    public static int OpenStatus;
    /**
     * 用于更新工具栏位置
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * 用于更新工具栏位置
     */
    private float x;
    /**
     * Raw screen coordinates of the latest touch event; together with mTouchStartX/Y, the pointer
     * offset inside the pressed button at ACTION_DOWN, they give the window's top-left corner
     * while dragging.
     */
    private float y;
    /**
     * Raw position at ACTION_DOWN, compared with newx/newy at ACTION_UP to tell a drag from a tap.
     */
    private float oldx;
    private float oldy;
    private float newx;
    private float newy;
    /**
     * 用于更新工具栏位置
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams wmLayoutParams;
    /**
     * 工具栏的视图
     */
    private View toolbar;
    private TextView switchGameView;
    private TextView discoverView;
    private TextView feedbackView;
    private FrameLayout toolbarContainer;
    private View toolbarPanel;
    private Button float_btn;
    private Button close_btn;
    /**
     * Start times of the latest timers; the handler compares the current time with close_time and
     * short_time so that a timer superseded by a later re-arm is ignored.
     */
    private static long short_time;
    private static long dim_time;
    private static long close_time;
    /**
     * Created in onCreate; the timer tasks post to it so that view work happens on the main
     * thread.
     */
    public static Handler toolbarHandler = null;
    /**
     * One timer carries every 10-second step; each schedule call is one-shot and none is cancelled
     * on its own, so stale firings are filtered by the OpenStatus and timestamp checks.
     */
    private static Timer timer = null;
    private int screenwidth;
    private int screenHeight;
    /**
     * Set in initToolbar from the SDK settings; after a drag, ACTION_UP subtracts the status bar
     * height from the snapped y only when this is true.
     */
    private boolean isLandscape = true;
    /**
     * Screen position of close_btn, recorded after opening and while dragging an open toolbar;
     * closeToolbar reuses location[1] so the collapsed button stays at the height of the open bar.
     */
    int[] location = new int[2];
    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate() {
        super.onCreate();
        // Starting in state 1 lets setTimeTask below arm the first automatic collapse 10 seconds
        // after creation.
        OpenStatus = 1;
        timer = new Timer();
        toolbarHandler = new Handler() {// 用于工具栏信号量处理
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MKConstants.OPEN_TOOLBAR:// 工具栏展开的信号量，会给关闭操作设定10秒执行计时
                        openToolbar();
                        break;

                    case MKConstants.CLOSE_TOOLBAR:// 工具栏关闭的信号量，在10秒后调用，当前时间减去关闭时间大于10秒，调用关闭工具栏函数
                        // If the toolbar was re-armed 4 s after the first timer started, that
                        // first firing sees only 6 s since close_time and is skipped; the later
                        // timer then acts.
                        if (System.currentTimeMillis() - close_time >= 10 * 1000) {
                            closeToolbar();
                        }
                        break;

                    case MKConstants.HIDE_TOOLBAR:// 隐藏工具栏的信号量
                        hideToolbar();
                        break;

                    case MKConstants.SHOW_TOOLBAR:// 显示工具栏的信号量
                        showToolbar();
                        break;
                    case MKConstants.SHOW_WELCOME_TIPS:// 显示欢迎提示框
                        showWelcomeTips();
                        break;
                    case MKConstants.SHORT_TOOLBAR:// 工具栏变成快捷栏的信号量
                        // Same rule as CLOSE_TOOLBAR: short_time is moved on every re-arm, so only the
                        // latest shrink timer acts.
                        if (System.currentTimeMillis() - short_time >= 10 * 1000) {
                            shortToolbar();
                        }
                        break;
                    case MKConstants.DIM_TOOLBAR:// 暗化计时到期的信号量，目前不做处理
                        System.currentTimeMillis();
                        break;
                }
            }
        };
        // The views must exist before setListener binds them and before the poller or any timer
        // message can reach them.
        initToolbar();
        setListener();
        // onStartCommand has the same guard, so only one poller runs whichever callback comes
        // first.
        if (showOrHideTimer == null) {
            MDLogger.i("service", "注册隐藏事件onCreate");
            showOrHideTimer = new Timer();
            showOrHideTimer.schedule(new ShowOrHideTask(), 0, 500);
        }
        setTimeTask();
    }

    /**
     * 初始化工具栏
     */
    @SuppressLint("RtlHardcoded")
    protected void initToolbar() {
        Context toolbarCtx = getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(toolbarCtx);
        // Inflated with a null parent because the root is added straight to WindowManager; the
        // layout and every id are looked up by name through MDResourceUtil.
        toolbar = inflater.inflate(MDResourceUtil.getLayout(MKGameSdkApplication.getApplication(), "md_toolbar"), null);
        toolbarContainer = (FrameLayout) toolbar.findViewById(MDResourceUtil.getId(MKGameSdkApplication.getApplication(), "md_toolbar_container"));
        toolbarPanel = toolbar.findViewById(MDResourceUtil.getId(MKGameSdkApplication.getApplication(), "md_toolbar_panel"));
        float_btn = (Button) toolbar.findViewById(MDResourceUtil.getId(MKGameSdkApplication.getApplication(), "md_btn_floaticon"));
        close_btn = (Button) toolbar.findViewById(MDResourceUtil.getId(MKGameSdkApplication.getApplication(), "md_btn_toolbar_close"));
        switchGameView = (TextView) toolbar.findViewById(MDResourceUtil.getId(MKGameSdkApplication.getApplication(), "md_toolbar_btn1"));
        discoverView = (TextView) toolbar.findViewById(MDResourceUtil.getId(MKGameSdkApplication.getApplication(), "md_toolbar_btn2"));
        feedbackView = (TextView) toolbar.findViewById(MDResourceUtil.getId(MKGameSdkApplication.getApplication(), "md_toolbar_btn3"));
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmLayoutParams = MKGameSdkApplication.getWindowParams();

        // From Build.VERSION_CODES.O on, app overlays must use TYPE_APPLICATION_OVERLAY; earlier
        // levels use TYPE_SYSTEM_ALERT. Both need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable, so input focus stays with the app window beneath while touches on the
        // toolbar still reach it.
        wmLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y plain pixel offsets from the top-left corner, which
        // updateViewPosition and the snap code rely on.
        wmLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmLayoutParams.x = 0;
        wmLayoutParams.y = 0;
        wmLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmLayoutParams.format = PixelFormat.RGBA_8888;
        // Added once here; afterwards the poller removes and re-adds this same view with the same
        // params.
        windowManager.addView(toolbar, wmLayoutParams);
        screenwidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        int screenOrientation = MKCommplatform.getInstance(getApplicationContext()).getMdGameSdkSettings().getScreenOrientation();
        // Only SCREEN_LANDSCAPE selects landscape handling. Any other setting is treated as portrait,
        // which changes how ACTION_UP places the window.
        if (screenOrientation == MKConstants.SCREEN_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
    }

    /**
     * 判断服务是否开启
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        // Looks at up to 40 running services and compares each component class name with
        // serviceName exactly, so a fully qualified name is needed; an empty list gives false.
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * Arms the automatic collapse only from state 1, moving to 2 and stamping close_time; in state
     * 2 a second call does nothing, so a new timer is armed only after a touch or an opening has
     * put the state back to 1.
     */
    private static void setTimeTask() {
        if (OpenStatus == 1) {
            OpenStatus = 2;
            close_time = System.currentTimeMillis();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toolbarHandler.sendEmptyMessage(MKConstants.CLOSE_TOOLBAR);
                }
            }, 10 * 1000);
        }
    }

    /**
     * From state 3 only: moves to 4 and posts DIM_TOOLBAR 10 seconds later. It also stamps
     * short_time, so a pending SHORT_TOOLBAR firing within the next 10 seconds fails its age
     * check.
     */
    private static void setTimeDimTask() {
        if (OpenStatus == 3) {
            OpenStatus = 4;
            dim_time = System.currentTimeMillis();
            short_time = System.currentTimeMillis();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toolbarHandler.sendEmptyMessage(MKConstants.DIM_TOOLBAR);
                }
            }, 10 * 1000);
        }
    }

    /**
     * Arms the shrink step from state 5 (dimmed) or 3 (collapsed), moving to 6 so that
     * shortToolbar accepts the later message.
     */
    private static void setTimeShortTask() {
        if (OpenStatus == 5 || OpenStatus == 3) {
            OpenStatus = 6;
            short_time = System.currentTimeMillis();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toolbarHandler.sendEmptyMessage(MKConstants.SHORT_TOOLBAR);
                }
            }, 10 * 1000);
        }
    }

    private void setListener() {
        // One touch listener type serves both buttons, so either drags the whole window; when it
        // returns false the click listeners below still fire.
        float_btn.setOnTouchListener(new FloatListener());
        close_btn.setOnTouchListener(new FloatListener());

        // 悬浮球被点击
        float_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openToolbar();
            }
        });

        // 工具栏收缩按钮被点击
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking this button opens the user center; the panel itself is folded only by
                // closeToolbar.
                MKCommplatform.getInstance(getApplicationContext()).openUserCenter();
            }
        });

        // 切换游戏
        switchGameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeToolbar animates only in state 2, so with no collapse pending the panel is
                // left as it is while the activities are finished.
                closeToolbar();
                MDActivityManager.getAppManager().finishAllActivity();
                MKCommplatform.getInstance(getApplicationContext()).openUserCenter();
            }
        });

        // 发现
        discoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 意见反馈
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKCommplatform.getInstance(getApplicationContext()).openFeedback();
            }
        });

    }

    // 欢迎信息提示框
    private void showWelcomeTips() {
        // With an empty or null display name no tip is shown.
        String nickName = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getShowName();

        if (!TextUtils.isEmpty(nickName)) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View layout = inflater.inflate(MDResourceUtil.getLayout(MKGameSdkApplication.getApplication(), "md_welcome_tips"), null);
            TextView text = (TextView) layout.findViewById(MDResourceUtil.getId(MKGameSdkApplication.getApplication(), "md_tips_tv"));
            // The message is the welcome_dear string, then the name, then the welcome string.
            text.setText(getString(MDResourceUtil.getString(MKGameSdkApplication.getApplication(), "welcome_dear")) + nickName +
                    getString(MDResourceUtil.getString(MKGameSdkApplication.getApplication(), "welcome")));
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    /**
     * 显示工具栏
     */
    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏工具栏
     */
    public void hideToolbar() {
        // Only visibility changes; the window stays attached, unlike the poller's removal.
        toolbar.setVisibility(View.GONE);
    }

    public void dimToolbar() {
        // Acts only in state 4: swaps the button background, moves to 5 and then arms the shrink
        // timer through setTimeShortTask.
        if (OpenStatus == 4) {
            OpenStatus = 5;
            float_btn.setBackgroundResource(MDResourceUtil.getDrawable(MKGameSdkApplication.getApplication(), "md_toolbar_short"));
            setTimeShortTask();
        }
    }

    /**
     * 关闭工具栏
     */
    public void closeToolbar() {
        // Scales the panel horizontally from full width to zero over 200 ms, pivoting at 10% of
        // its width and its bottom edge, so it folds toward the float button at the left.
        Animation am = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 1.0f);
        am.setDuration(200);// 这里可以设置动画时长，决定关闭的快慢
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Both buttons stop taking clicks while the panel animates, so a tap cannot start
                // opening mid-collapse.
                float_btn.setClickable(false);
                close_btn.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                float_btn.setClickable(true);
                close_btn.setClickable(true);
                // Snaps to the left edge at the height recorded from close_btn; the status bar
                // height is subtracted to turn the getLocationOnScreen value into the window
                // offset used here.
                wmLayoutParams.x = 0;
                wmLayoutParams.y = location[1] - getStatusBarHeight();
                // State 3 must be set before setTimeDimTask, which accepts only 3.
                OpenStatus = 3;
                windowManager.updateViewLayout(toolbar, wmLayoutParams);
                toolbarPanel.setVisibility(View.GONE);
                float_btn.setVisibility(View.VISIBLE);
                close_btn.setVisibility(View.GONE);
                setTimeDimTask();
            }
        });
        // Only a pending collapse (state 2) starts the animation; in any other state the call has
        // no effect, its listener included.
        if (OpenStatus == 2) {
            toolbarPanel.startAnimation(am);
        }
    }

    /**
     * 打开工具栏
     */
    public void openToolbar() {
        // Unlike closeToolbar, opening runs in any state; the panel is made visible before the
        // animation so the zero-to-full scale can be seen.
        close_btn.setVisibility(View.VISIBLE);
        switchGameView.setClickable(true);
        feedbackView.setClickable(true);
        toolbarPanel.setVisibility(View.VISIBLE);
        Animation am = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 1.0f);
        am.setDuration(200);
        float_btn.setVisibility(View.GONE);
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                float_btn.setClickable(false);
                close_btn.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                float_btn.setClickable(true);
                close_btn.setClickable(true);
                // Resetting to 1 lets setTimeTask arm a new collapse; stale dim or shrink messages
                // then fail their state checks.
                OpenStatus = 1;
                // The close button's position is read only after the animation, once the panel is
                // laid out at full width.
                close_btn.getLocationOnScreen(location);
                setTimeTask();
            }
        });
        toolbarPanel.startAnimation(am);
    }

    /**
     * 变更快捷工具栏
     */
    public void shortToolbar() {
        // Slides the float button 40 px left over 200 ms; without fillAfter the view returns to
        // its place when the animation ends.
        Animation am = new TranslateAnimation(0.0f, -40.0f, 0.0f, 0.0f);
        am.setDuration(200);
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                float_btn.setClickable(false);
                close_btn.setClickable(false);
                // State 7 marks a running shrink so ACTION_DOWN can return it to 3.
                OpenStatus = 7;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                float_btn.setClickable(true);
                close_btn.setClickable(true);
                float_btn.setBackgroundResource(MDResourceUtil.getDrawable(MKGameSdkApplication.getApplication(), "md_toolbar_short"));
            }
        });
        // Only state 6 starts it; ACTION_UP sets 6 itself before calling, so a short drag on the
        // collapsed button shrinks it at once.
        if (OpenStatus == 6) {
            float_btn.startAnimation(am);
        }
    }

    /**
     * 更新工具栏位置
     */
    private void updateViewPosition() {
        // Keeps the grab point under the finger: pressed at 20,30 inside the button and now at raw
        // 300,500 gives x 280 and y 470 minus the status bar height.
        wmLayoutParams.x = (int) (x - mTouchStartX);
        wmLayoutParams.y = (int) (y - mTouchStartY) - getStatusBarHeight();
        windowManager.updateViewLayout(toolbar, wmLayoutParams);
    }

    class FloatListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stored for every action because updateViewPosition and the ACTION_UP snap read these
            // fields rather than the event.
            x = event.getRawX();
            y = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float_btn.setBackgroundResource(MDResourceUtil.getDrawable(MKGameSdkApplication.getApplication(), "md_toolbar_short"));
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    oldx = event.getRawX();
                    oldy = event.getRawY();
                    // A touch on an open toolbar turns a pending collapse back into 1, so the
                    // armed timer's closeToolbar does nothing; a touch on a collapsed button
                    // returns dim-pending, shrink-pending or shrinking to 3.
                    if (OpenStatus == 2) {
                        OpenStatus = 1;
                    }
                    if (OpenStatus == 4 || OpenStatus == 6 || OpenStatus == 7) {
                        OpenStatus = 3;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateViewPosition();
                    // While an open toolbar is dragged, the close button position is refreshed so
                    // a later collapse lands where it was dropped.
                    if (OpenStatus == 1) {
                        close_btn.getLocationOnScreen(location);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float_btn.setBackgroundResource(MDResourceUtil.getDrawable(MKGameSdkApplication.getApplication(), "md_toolbar_short"));
                    newx = event.getRawX();
                    newy = event.getRawY();
                    // Any horizontal movement, or more than 10 px vertically, counts as a drag: a
                    // release 3 px right of the press is a drag, while one 8 px lower with no
                    // horizontal change is a tap and falls through to the click listener.
                    if (Math.abs(newx - oldx) > 0 || Math.abs(newy - oldy) > 10) {
                        if (isLandscape) {
                            // After a drag the window snaps back to the left edge and keeps only
                            // its vertical position.
                            wmLayoutParams.x = 0;
                            wmLayoutParams.y = (int) (y - mTouchStartY) - getStatusBarHeight();
                            windowManager.updateViewLayout(toolbar, wmLayoutParams);
                            if (OpenStatus == 1) {
                                OpenStatus = 1;
                                setTimeTask();
                            } else if (OpenStatus == 3) {
                                // A horizontal change under 10 px, any leftward one included,
                                // shrinks the collapsed button at once; 10 px or more to the right
                                // arms the dim timer instead. For example newx-oldx of -50
                                // shrinks, 30 dims.
                                if (newx - oldx < 10) {
                                    OpenStatus = 6;
                                    shortToolbar();
                                } else {
                                    setTimeDimTask();
                                }
                            }
                        } else {
                            wmLayoutParams.x = 0;
                            // In portrait the status bar height is not subtracted here, though
                            // updateViewPosition subtracted it during the drag.
                            wmLayoutParams.y = (int) (y - mTouchStartY);
                            windowManager.updateViewLayout(toolbar, wmLayoutParams);
                            if (OpenStatus == 1) {
                                OpenStatus = 1;
                                setTimeTask();
                            } else if (OpenStatus == 3) {
                                if (newx - oldx < 10) {
                                    OpenStatus = 6;
                                    shortToolbar();
                                } else {
                                    setTimeDimTask();
                                }
                            }
                        }
                        // Returning true consumes the release so a drag does not also count as a
                        // click.
                        return true;
                    }
                    break;
            }
            // For taps and other actions the listener returns false, letting the button's click
            // listener run.
            return false;
        }
    }


    /**
     * Polls every 500 ms whether the app is in the foreground; created by onCreate or
     * onStartCommand and cancelled in onDestroy.
     */
    private Timer showOrHideTimer;
    /**
     * Created with the service on the main thread, so posted runnables change the window there
     * rather than on the timer thread.
     */
    private Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MDLogger.i("service", "start");
        if (showOrHideTimer == null) {
            MDLogger.i("service", "注册隐藏事件onStart");
            showOrHideTimer = new Timer();
            showOrHideTimer.schedule(new ShowOrHideTask(), 0, 500);
        }
        // With START_NOT_STICKY the system does not recreate the service by itself after the
        // process is killed.
        return START_NOT_STICKY;
    }

    class ShowOrHideTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread, so it only reads state and posts the add or remove to the
            // main-thread handler.
            if (isBackground()) {
                // isShown is false when the view is detached or not visible, so a toolbar hidden
                // by hideToolbar stays attached in the background.
                if (toolbar.isShown()) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Two polls may both post a removal before it runs.
                            if (toolbar.getParent() != null) {
                                windowManager.removeView(toolbar);
                            }
                        }
                    });
                }
            } else {
                if (toolbar.getParent() == null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Checked again on the main thread because the overlay may have been
                            // added between the poll and this post.
                            if (toolbar.getParent() != null) {
                                windowManager.removeView(toolbar);
                            }
                            // Re-added with the same params, so the window comes back at its last
                            // position.
                            windowManager.addView(toolbar, wmLayoutParams);
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled before the view is removed so their tasks stop scheduling
        // further work.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (showOrHideTimer != null) {
            showOrHideTimer.cancel();
            showOrHideTimer = null;
        }
        try {
            // The poller may already have detached the view, in which case removeView throws; the
            // exception is ignored and the view is hidden anyway.
            windowManager.removeView(toolbar);
        } catch (Exception e) {
        } finally {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks for onRebind on later binds; onBind returns null, so binding clients
        // receive no interface.
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void stopServ(Context ctx) {
        // ctx is ignored; the service stops itself, which leads to onDestroy.
        stopSelf();
    }

    private boolean isBackground() {
        // Starts as background, so a null process list or no matching process counts as background
        // and the overlay is removed.
        boolean background = true;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Matched by a process name equal to the package name, so only the main process
                // counts, and its importance must be exactly IMPORTANCE_FOREGROUND.
                if (appProcess.processName.equals(getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        background = false;
                    }
                    break;
                }
            }
        }
        return background;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Only from KITKAT to M is the status_bar_height system dimension read; on every other
        // level the result is 0, so y positions are not adjusted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

}
