package com.nf.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nf.entry.GameEntry;

/**
 * The activity side of the SDK: hands the lifecycle to ActivityService and starts the SDKs once,
 * after the subclass's onCreate has returned.
 */
public class BaseAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameEntry.Activity().OnCreate(this, null, null);
        GameEntry.Activity().RenderView();
        // Posted, so it runs once the whole onCreate chain, the subclass's included, is done.
        new Handler(Looper.getMainLooper()).post(this::initSdk);
    }

    public void initSdk() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameEntry.Activity().OnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameEntry.Activity().OnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameEntry.Activity().OnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameEntry.Activity().OnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameEntry.Activity().OnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameEntry.Activity().OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        GameEntry.Activity().OnAttachedToWindow();
    }
}
