/*
 * Keeps one WebSocket connection to a given URL together with one fixed outgoing message. wsInit
 * stores the context and the message, configures and starts the connection manager, and registers
 * the listener. The listener sends that message whenever the connection opens, a send fails, or a
 * ping or pong arrives. Text messages from the server go to MKCommplatform to run on the main
 * thread, and onDestory detaches the listener and tears down the manager.
 */
package com.android.mk.gamesdk.util;

import android.content.Context;
import android.util.Log;

import com.android.mk.gamesdk.MKCommplatform;
import com.mk.fcmsdk.websocket.SimpleListener;
import com.mk.fcmsdk.websocket.WebSocketHandler;
import com.mk.fcmsdk.websocket.WebSocketManager;
import com.mk.fcmsdk.websocket.WebSocketSetting;
import com.mk.fcmsdk.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

public class WebSocketUtil {

    private WebSocketManager manager;

    private Context mContext;

    private static WebSocketUtil instance;

    private String sendMsg;

    private static String TAG = "FCMSDK";

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static WebSocketUtil getInstance()
    {
        if(instance == null)
        {
            instance=new WebSocketUtil();
        }

        return instance;
    }

    /**
     * Call this before any callback fires, because the listener reads mContext and sendMsg. A
     * later call replaces both values, so every resend uses the newest message.
     */
    public void wsInit(Context mContext,String url,String msg){
        this.mContext = mContext;
        this.sendMsg = msg;
        WebSocketSetting setting = new WebSocketSetting();
        //连接地址
        setting.setConnectUrl(url);
        //设置连接超时时间
        setting.setConnectTimeout(10 * 1000);
        //设置心跳间隔时间
        setting.setConnectionLostTimeout(60);
        //设置重连次数
        setting.setReconnectFrequency(5);
        //设置在后台进行数据解析
        setting.setProcessDataOnBackground(true);
        //设置网络状态改变后重连
        setting.setReconnectWithNetworkChanged(true);
        //获取管理器
        manager = WebSocketHandler.init(setting);
        //添加连接监听和消息监听
        WebSocketHandler.getDefault().addListener(simpleListener);
    }

    //连接监听
    private SimpleListener simpleListener=new SimpleListener() {
        @Override
        public void onConnected() {
            Log.e(TAG,"===onConnected===" + sendMsg);
            manager.send(sendMsg);
        }

        @Override
        public void onConnectFailed(Throwable e) {
            Log.e(TAG,"===onConnectFailed===");
        }

        @Override
        public void onDisconnect() {
            Log.e(TAG,"===onDisconnect===");
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            Log.e(TAG,"===onSendDataError===");
            // The error response is released first, and then the same stored message is sent
            // again, so a failed send is retried with identical content.
            errorResponse.release();
            manager.send(sendMsg);
        }

        @Override
        public <T> void onMessage(String message, T data) {
            Log.e(TAG,"===onMessage==message=");
            MKCommplatform.getInstance(mContext).runOnMainThead(message);
        }

        @Override
        public <T> void onMessage(ByteBuffer bytes, T data) {
            Log.e(TAG,"===onMessage===");
        }

        @Override
        public void onPing(Framedata framedata) {
            Log.e(TAG,"===onPing===");
            manager.send(sendMsg);
        }

        @Override
        public void onPong(Framedata framedata) {
            Log.e(TAG,"===onPong===");
            manager.send(sendMsg);
        }
    };

    /**
     * This does nothing if wsInit never ran, because manager stays null until then.
     */
    public void onDestory(){
        if (manager != null) {
            manager.removeListener(simpleListener);
            manager.destroy();
        }
    }
}
