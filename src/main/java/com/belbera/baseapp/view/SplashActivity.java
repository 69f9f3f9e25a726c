/*
 * Runs the startup chain and ends it by opening the main screen, opening a web address or closing
 * with an error toast. onCreate gets the notification permission where needed and waits for
 * adManager.load. It then clears the launcher badge and makes sure a push token is stored,
 * fetching one with retries if absent. Next it picks a device identifier and calls
 * requestAppConfig, which saves the server's settings and routes on the reply. The token reaches
 * the request only through the "NewRegId" setting, so it must be saved before initDeviceId runs.
 */
package com.belbera.baseapp.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import ads.core.manager.AdManager;
import com.belbera.baseapp.AppUtils;
import com.belbera.baseapp.BaseActivity;
import com.belbera.baseapp.server.FCMResult;
import com.belbera.baseapp.server.FcmTokenAsync;
import com.belbera.baseapp.server.GoogleAppIdTask;
import com.belbera.baseapp.server.NetWorkApi;
import com.belbera.baseapp.util.AdIdCallback;
import com.belbera.baseapp.util.TokenCallback;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.hotfortune.tojong.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity   {

    // FCM 토큰 가져오기
    private TokenCallback tokenCallback;
    /**
     * Counts each token callback this activity receives, success or failure; onTokenReceived
     * compares it with 12 to cap the total number of attempts.
     */
    private int tokenRetryCount = 0; // 토큰 재시도 횟수 추적

    /**
     * Used only on the fallback path in initDeviceId, when reading ANDROID_ID throws.
     */
    private AdIdCallback adIdCallback;

    /**
     * Called only when no token is saved yet. The same callback instance is handed to every retry,
     * so all attempts share one counter.
     */
    private void requestFcmToken() {
        tokenCallback = new TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                // Incremented before the check, so the first empty result gives 1. Retries are
                // scheduled at counts 1 to 11, which is at most 12 FcmTokenAsync runs with 11
                // waits of 500 ms (5.5 s) between them. The request gives up at count 12.
                tokenRetryCount++; // 재시도 횟수 증가
                // Both null and an empty string count as a failed fetch.
                if (token == null || token.isEmpty()) {
                    // 토큰 가져오기 실패
                    if (tokenRetryCount < 12) {
                        // 0.5초 후 재시도
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 다시 토큰 요청
                                new FcmTokenAsync(SplashActivity.this, tokenCallback).execute();
                            }
                        }, 500); // 0.5초
                    } else {
                        // 12번 실패 시 에러메시지 표시 후 종료
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        // Ends the splash without ever reaching requestAppConfig.
                        finish();
                    }
                } else {
                    // 토큰 가져오기 성공
                    AppUtils.saveStringSetting(SplashActivity.this,"NewRegId",token);
                    // The token is persisted first because requestAppConfig reads it back from
                    // settings rather than taking it as an argument.
                    initDeviceId();
                }
            }
        };

        // AsyncTask 실행
        new FcmTokenAsync(SplashActivity.this, tokenCallback).execute();
    }

    /**
     * Prefers the platform ANDROID_ID. A null or empty value is replaced by the literal "empty"
     * and still sent. Only an exception switches to GoogleAppIdTask, whose result goes to the same
     * requestAppConfig.
     */
    private void initDeviceId(){




        boolean bDeviceId = false;

        try {
            String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if(deviceId == null || deviceId.isEmpty()){
                deviceId = "empty";
            }

            bDeviceId =true;
            requestAppConfig(deviceId);
        }catch (Exception e){
            // Reached by an exception from either getString or requestAppConfig's setup, since
            // both run inside the try; either way the task below issues the request with its own
            // identifier.
            bDeviceId = false;
        }

        if(bDeviceId==false){
            // 광고아이디 가져오기 콜백 정의
            adIdCallback = new AdIdCallback() {
                @Override
                public void onAdIdReceived(String deviceId) {
                    // 광고아이디 가져온 후 처리할 코드 작성
                    requestAppConfig(deviceId);
                }
            };
            // AsyncTask 실행
            new GoogleAppIdTask(SplashActivity.this, adIdCallback).execute();
        }



    }

    /**
     * Appkey is the device identifier chosen in initDeviceId. The request also carries the package
     * name, the stored token and a fixed tag, and runs asynchronously through the inherited
     * retrofit instance.
     */
    private void requestAppConfig(String Appkey){

        NetWorkApi service = retrofit.create(NetWorkApi.class);


        Call<FCMResult> call = service.FcmResult("com.hotfortune.tojong",Appkey
            ,AppUtils.getStringSetting(SplashActivity.this,"NewRegId"),"tojong");


        call.enqueue(new Callback<FCMResult>() {
            @Override
            public void onResponse(Call<FCMResult> call, Response<FCMResult> response) {
                try {

                    // Only this exact status string counts as success; any other value goes to the
                    // error toast. An empty web field means start normally, and a non-empty one
                    // means send the user to that address instead.
                    if (response.body().getStatus().equals("SUCESS")) {
                        if(response.body().getWeb().isEmpty()) {
                            // 설정값 저장 후 메인 로딩
                            AppUtils.saveStringSetting(SplashActivity.this, "key", response.body().getKey());


                            // Each value is stored as a string under the key spelled here, so any
                            // reader of these settings must use the same key.
                            AppUtils.saveStringSetting(SplashActivity.this, "banner", response.body().getBanner());
                            AppUtils.saveStringSetting(SplashActivity.this, "banner_img", response.body().getBanner_img());
                            AppUtils.saveStringSetting(SplashActivity.this, "banner_view", response.body().getBanner_view());
                            AppUtils.saveStringSetting(SplashActivity.this, "end_ad", response.body().getEnd_ad());
                            AppUtils.saveStringSetting(SplashActivity.this, "privacy", response.body().getPrivacy());
                            AppUtils.saveStringSetting(SplashActivity.this, "simple", response.body().getSimple());
                            AppUtils.saveStringSetting(SplashActivity.this, "screen", response.body().getScreen());
                            AppUtils.saveStringSetting(SplashActivity.this, "showad", response.body().getShowad());
                            AppUtils.saveStringSetting(SplashActivity.this, "ad_full_key", response.body().getAd_full_key());
                            AppUtils.saveStringSetting(SplashActivity.this, "ad_banner_key", response.body().getAd_banner_key());
                            AppUtils.saveStringSetting(SplashActivity.this, "ad_native_key", response.body().getAd_native_key());
                            AppUtils.saveStringSetting(SplashActivity.this, "applovin", response.body().getApplovin());


                            AppUtils.saveStringSetting(SplashActivity.this, "menu_music", response.body().getMenu_music());
                            AppUtils.saveStringSetting(SplashActivity.this, "menu_keyword", response.body().getMenu_keyword());
                            AppUtils.saveStringSetting(SplashActivity.this, "menu_hot", response.body().getMenu_hot());
                            AppUtils.saveStringSetting(SplashActivity.this, "menu_like", response.body().getMenu_like());
                            AppUtils.saveStringSetting(SplashActivity.this, "menu_song", response.body().getMenu_song());
                            AppUtils.saveStringSetting(SplashActivity.this, "menu_news", response.body().getMenu_news());
                            AppUtils.saveStringSetting(SplashActivity.this, "menu_concert", response.body().getMenu_concert());
                            AppUtils.saveStringSetting(SplashActivity.this, "menu_app", response.body().getMenu_app());
                            AppUtils.saveStringSetting(SplashActivity.this, "end_popup_link", response.body().getEnd_popup_link());
                            AppUtils.saveStringSetting(SplashActivity.this, "end_popup_image", response.body().getEnd_popup_image());
                            AppUtils.saveStringSetting(SplashActivity.this, "end_popup_title", response.body().getEnd_popup_title());

                            FCMResult result = response.body();
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already in
                            // the task and removes activities above it, instead of stacking a
                            // second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            Bundle bundle = new Bundle();
                            // The whole reply also travels in the extras under "data", so
                            // MainActivity can use it without reading settings back.
                            bundle.putSerializable("data", result);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else{
                            // The optional message is toasted only when non-empty, just before the
                            // address opens.
                            if(!response.body().getWeb_msg().isEmpty()){
                                Toast.makeText(getApplicationContext(), response.body().getWeb_msg(), Toast.LENGTH_SHORT).show();
                            }
                            // 사이트 호출
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getWeb()));
                            // If no app can handle the address, startActivity throws and the catch
                            // below shows the network error instead.
                            startActivity(intent);
                        }
                    }else{
                        // 에러메시지 표시
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after every branch of a parsed reply, so the splash closes whether the
                    // main screen opened, the address opened or the error showed.
                    finish();
                } catch (Exception e) {
                    // An HTTP error (no body) or a missing field: same as a failed status.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            @Override
            public void onFailure(Call<FCMResult> call, Throwable t) {
                // 네트워크 오류 메시지 표시 후 종료
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // Covers transport failures with no HTTP response at all; any HTTP reply,
                // including an error code, goes to onResponse.
                finish();
            }
        });

    }


    @Override
    public void finish() {
        // Every exit path in this class calls finish(), so each one leaves without a transition
        // animation.
        super.finish();
        //애니메이션 없애기
        overridePendingTransition(0, 0);
    }

    /**
     * The empty body makes back presses do nothing; the splash ends only through finish().
     */
    @Override
    public void onBackPressed() {

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);


        // From API 33 notification posting needs a runtime grant. Older versions skip the prompt
        // and go straight to the ad load.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {

                    // Nothing else in the startup chain runs until this load reports back.
                    adManager.load(new AdManager.LoadListener() {
                        @Override
                        public void onLoaded(boolean needShowSplash) {
                            try {
                                // Writes 0 and reads it back, so the launcher badge is cleared on
                                // each start. Errors are swallowed so a badge failure cannot block
                                // startup.
                                AppUtils.saveIntSetting(getApplicationContext(), "BADGE", 0);
                                int iCount = AppUtils.getIntSetting(getApplicationContext(), "BADGE", 0);
                                AppUtils.updateBadgeCount(getApplicationContext(), iCount);
                            } catch (Exception e) {
                            }


                            // A token saved by an earlier run skips the fetch and its retry loop.
                            if(AppUtils.getStringSetting(SplashActivity.this,"NewRegId").isEmpty()) {
                                // FCM 토큰 요청
                                requestFcmToken();
                            }else{
                                initDeviceId();
                            }

                        }
                    });
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    Toast.makeText(getApplicationContext(), "모든 권한에 승인을 해주세요", Toast.LENGTH_SHORT).show();
                    // A denial closes the app before any ad load or network request.
                    finish();
                }
            };

            TedPermission.create()

                    .setPermissionListener(permissionListener)
                    .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                    .check();
        }else{

            // Same sequence as the granted branch above, without a permission prompt.
            adManager.load(new AdManager.LoadListener() {
                @Override
                public void onLoaded(boolean needShowSplash) {
                    try {
                        AppUtils.saveIntSetting(getApplicationContext(), "BADGE", 0);
                        int iCount = AppUtils.getIntSetting(getApplicationContext(), "BADGE", 0);
                        AppUtils.updateBadgeCount(getApplicationContext(), iCount);
                    } catch (Exception e) {
                    }



                    if(AppUtils.getStringSetting(SplashActivity.this,"NewRegId").isEmpty()) {
                        // FCM 토큰 요청
                        requestFcmToken();
                    }else{
                        initDeviceId();
                    }

                }
            });

        }






    }



}
