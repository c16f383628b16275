/*
 * Launch screen that gates a splash ad. It asks for storage and phone-state permissions, then a
 * worker thread POSTs to a control URL to read per-format ad switches and whether a privacy dialog
 * is needed. The switches land in static flags. After the dialog is accepted, or if none is
 * needed, requestSplashAdv starts AdManager with mHandler. Message 100 then shows a splash ad in
 * the container, and 101 moves on. A disabled splash, errors, skip and close all lead to
 * startNextActivity, which opens MainActivity and finishes this screen later.
 */
package com.meldaren.dailyword;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.tools.PrivacyDialog;
import com.ad.adcoresdk.tools.PrivacyDialogCallback;
import com.ad.adcoresdk.tools.SharedPreferencesTools;
import com.meldaren.dailyword.adv.AdvEvent;
import com.meldaren.dailyword.adv.AdvEventType;
import com.meldaren.dailyword.adv.AdvType;
import com.meldaren.dailyword.utils.DeviceIdUtil;
import com.meldaren.dailyword.utils.HttpUtils;
import com.meldaren.dailyword.utils.MyEasyPermissions;
import com.meldaren.dailyword.utils.PGSoulUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements MyEasyPermissions.PermissionCallbacks {
    private static final String TAG = "---SplashActivity";
    public static final String controlUrl = "https://control.example/1.0/1.0.0/getcontrol_prd.php";

    /**
     * Static, so other classes can read them. They are false until a control reply with result "0"
     * is parsed, and they stay false on every other path.
     */
    public static boolean splashActive,bannerActive,interstitialActive,rewardVideoActive;

    private FrameLayout mSplashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        mSplashContainer = findViewById(R.id.splash_container);

        Log.e(TAG, "--- SplashActivity onCreate");

        PGSoulUtil.hideNavigationBar(this);

        // The control request only starts once permissions are held, either right away or through
        // onPermissionsGranted.
        requestPermissions();//权限申请

        AdvEvent.sendLoginStatis(DeviceIdUtil.getDeviceId(this));
    }

    private void requestPermissions(){
        String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
        if(MyEasyPermissions.hasPermissions(this,permissions)){
            Log.e(TAG, "-------have Permissions");
            getSplashAdvControl();
        }else {
            // Request code 10000 is the value both permission callbacks check.
            MyEasyPermissions.requestPermissions(this,"",10000,permissions);
        }
    }

    private void getSplashAdvControl(){
        // The blocking POST runs on a new thread; dialog and ad setup are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> params = new HashMap<>();
                params.put("idg","20200708");
                params.put("env","PRD");
                params.put("version","1.0.0");
                params.put("ch",MyApplication.ch);
                params.put("plf","Android");
                String msg = HttpUtils.submitPostData(controlUrl,params,"utf-8");
                Log.e(TAG, "---------getSplashAdvControl:"+msg);

                try {
                    JSONObject outJsonObject = new JSONObject(msg);
                    String result = outJsonObject.getString("result");
                    // Each format flag is true only when its value is exactly the string "100".
                    if("0".equals(result)){
                        JSONObject jsonObject = new JSONObject(outJsonObject.getString("SwitchControl"));
                        splashActive = "100".equals(jsonObject.getString("Splash"));
                        bannerActive = "100".equals(jsonObject.getString("Banner"));
                        interstitialActive = "100".equals(jsonObject.getString("Interstitial"));
                        rewardVideoActive = "100".equals(jsonObject.getString("RewardVideo"));
                        String privacyDialog = jsonObject.getString("PrivacyDialog");
                        // Only "1" takes the privacy dialog path; any other value requests the ad
                        // directly.
                        if("1".equals(privacyDialog)){//显示隐私政策
                            enablePrivacyDialog();
                            Log.i(TAG,"隐私政策开");
                        }else { //关闭隐私政策
                            Log.i(TAG,"隐私政策关");
                            requestSplashAdv();
                        }
                    }else {
                        startNextActivity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply or a missing key falls back to the privacy dialog path,
                    // which then requests the ad.
                    enablePrivacyDialog();
                }
            }
        }).start();
    }

    private void requestSplashAdv(){
        // With the splash switched off, the app goes straight to MainActivity.
        if (splashActive) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "requestSplashAdv: start");
                    // AdManager.init loads the cached configuration. The configuration request
                    // later reports through sendAppHandleMsg to mHandler as 100 or 101.
                    AdManager.getInstance().init(SplashActivity.this, mHandler);
                    AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.REQUEST);
                }
            });
        }else {
            startNextActivity();
        }
    }

    private void enablePrivacyDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPrivacyDialog();
            }
        });
    }

    private void startNextActivity(){
        // Splash ad views are removed before leaving so they are not left in the container.
        if(mSplashContainer.getChildCount()>0){
            mSplashContainer.removeAllViews();
        }
        Log.e(TAG, "startNextActivity");
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(getResourceId("alpha_in","anim"), getResourceId("alpha_out","anim"));
        // Finishing is delayed by 500 * 10 = 5000 ms, so this activity stays behind MainActivity
        // for five seconds.
        new Handler(this.getMainLooper()).postDelayed(new Runnable(){
            public void run() {
                SplashActivity.this.finish();
                Log.e(TAG, "run:  SplashActivity.this.finish()");
            }
        }, 500 * 10);
    }
    /**
     * 隐私政策弹窗
     */
    private void showPrivacyDialog() {
        Log.e(TAG, "showPrivacyDialog: AdManager.getInstance().hasAd()=" + AdManager.getInstance().hasAd());
        Log.e(TAG, "showPrivacyDialog: getIsShowPrivacyDialog=" + SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext()));
        // The dialog shows only when no ad configuration is loaded and the stored preference asks
        // for it; otherwise the ad request goes ahead directly.
        if (!AdManager.getInstance().hasAd() && SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext())) {
            Log.e(TAG, "showPrivacyDialog");
            PrivacyDialog.showPrivacyDialog(getApplicationContext(), this, new PrivacyDialogCallback() {
                @Override
                public void onAgree() {
                    requestSplashAdv();
                }

                @Override
                public void onRefuse() {
                    // Refusing ends the whole process rather than just this activity.
                    System.exit(0);
                }
            });
        } else {
            requestSplashAdv();
        }
    }

    /**
     * getIdentifier returns 0 when the resource is not found.
     */
    private int getResourceId(String name,String type){
        return getResources().getIdentifier(name, type, getPackageName());
    }
    /**
     * Bound to the main looper, so messages sent from worker threads are handled on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            Log.e(TAG, "handleMessage: msg.what="+msg.what);
            try {
                switch (msg.what){
                    // 101 means the configuration request failed, so the app moves on without an
                    // ad.
                    case 101:
                        Log.e(TAG, "handleMessage: AppHandlerMsg.GO_NEXT_PAGE");
                        startNextActivity();
                        break;
                    // 100 means the configuration is ready; type 3 shows a splash in the
                    // container, and the zero width and height are not passed to showSplash.
                    case 100:
                        Log.e(TAG, "handleMessage: AppHandlerMsg.SHOW_FULL_AD");
                        AdManager.getInstance().showAd(3,SplashActivity.this,new AdCallBack() {
                            @Override
                            public void onLoaded() {//广告加载完成
                                Log.e(TAG, "AdCallBack: onLoaded");
                            }

                            @Override
                            public void onError(int code, String msg) {//广告加载错误
                                Log.e(TAG, "AdCallBack: onError,code="+code+",message="+msg);
                                // An error goes straight to MainActivity instead of calling
                                // getNextAd for the next queued entry.
                                startNextActivity();
                            }

                            @Override
                            public void onShow(View view, int index) {//广告展示 回调 广告索引
                                //发送广告显示 消息等等
                                Log.e(TAG, "AdCallBack: onShow" );
                                AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.SHOW);
                            }

                            @Override
                            public void onClick(View view, int index) {//广告点击 回调 广告索引
                                //发送广告点击 消息等等 区别点击监听
                                Log.e(TAG, "AdCallBack: onClick");
                                AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.CLICK);
                            }

                            @Override
                            public void onSkip() {
                                Log.e(TAG, "AdCallBack: onSkip");
                                startNextActivity();
                            }
                            @Override
                            public void onClose() {//广告关闭
                                Log.e(TAG, "AdCallBack: onClose");
                                startNextActivity();
                            }
                        },mSplashContainer,0,0);
                        break;
                }
            }catch (Throwable e){
                e.printStackTrace();
                startNextActivity();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e(TAG, "-------onPermissionsGranted:"+requestCode);
        if (requestCode == 10000) {//有 权限
            getSplashAdvControl();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e(TAG, "-------onPermissionsDenied:"+requestCode);
        Toast.makeText(this,"获取权限失败",Toast.LENGTH_LONG).show();
        // A denial closes this activity without opening MainActivity.
        if (requestCode == 10000)//没 权限
            this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets MyEasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        MyEasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
