/*
 * Shows a reusable privacy overlay whose body is a WebView loading a URL. The view is inflated
 * once and kept in a field, and a given URL is loaded only when it differs from the last one. The
 * accept button hides the WebView, detaches the overlay and runs the callback from the most recent
 * call. No acceptance flag is stored and there is no cancel button.
 */
package com.nf.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.cinterface.CallBackAlert;
import com.nf.common.lib.R;
import com.nf.view.webView.MyWebView;

import java.util.Objects;

public class PrivacyDialog2 {
	private Activity mActivity = null;
	FrameLayout mDialogView;
	private MyWebView mWebView;
	/**
	 * Holds the last URL loaded so that repeat calls with the same URL keep the current page
	 * instead of reloading it.
	 */
	private String mOpenUrl;
	/**
	 * This is replaced on every call, so the accept button always runs the callback passed to the
	 * latest ShowDialog.
	 */
	private CallBackAlert mOnCloseCallback;

	public void ShowDialog(Activity activity,String url,CallBackAlert callback) {
		mActivity = activity;
		mOnCloseCallback = callback;
		// The view is inflated only on the first call, and later calls reuse it. It is attached
		// again when accept has removed it.
		if(mDialogView == null) {
			LayoutInflater inflate = LayoutInflater.from(activity);
			mDialogView = (FrameLayout) inflate.inflate(R.layout.custom_privacy2, null);

			mDialogView.setBackground(new ColorDrawable(Color.argb(140, 0, 0, 0)));
		}
		// The overlay is attached only while detached, because adding a view that already has a
		// parent throws IllegalStateException.
		if(mDialogView.getParent() == null) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			activity.addContentView(mDialogView,layoutParams);
		}
		
		TextView textTitle = mDialogView.findViewById(R.id.privacyTitle2);
		textTitle.setText(R.string.location_privacy_policy);

        mWebView = mDialogView.findViewById(R.id.main_webView);
		mWebView.setBackgroundColor(Color.WHITE);

		WebSettings webSettings = mWebView.getSettings();
		// Wide viewport with overview mode fits the page width to the screen, and pinch zoom is
		// enabled without on-screen zoom buttons.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);

		try {
			// The WebView is made visible again here because accept sets it to GONE.
			mWebView.setVisibility(View.VISIBLE);

			// Objects.equals allows the null first value, so the first non-null URL always loads,
			// and history is cleared so back navigation cannot reach the previous page.
			if(!Objects.equals(mOpenUrl, url)) {
				mOpenUrl = url;
				mWebView.clearHistory();
				mWebView.loadUrl(mOpenUrl);
			}

			mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			mWebView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true after loading here keeps every link inside this WebView
					// instead of handing it to another app.
					view.loadUrl(url);
					return true;
				}
			});

			mWebView.setOnScrollChangedCallback(new MyWebView.OnScrollChangedCallback() {
				public void onScroll(int dx, int dy) {
				}
			});

			Button btnAccept2 = mDialogView.findViewById(R.id.btnAccept2);
			btnAccept2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					mWebView.setVisibility(View.GONE);
					// The parent check makes a repeated tap after removal a no-op for the view,
					// though the callback still runs.
					if(mDialogView.getParent() != null) {
						ViewGroup parent = (ViewGroup) (mDialogView.getParent());
						parent.removeView(mDialogView);
					}

					if(mOnCloseCallback != null) {
						mOnCloseCallback.onClickSure();
					}
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
