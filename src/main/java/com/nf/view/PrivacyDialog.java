/*
 * Shows a full-screen privacy consent overlay over the given activity unless acceptance was
 * already stored, in which case compliance is reported and the callback runs at once. The overlay
 * body is HTML read from an asset file. Accept stores the flag, detaches the overlay, reports
 * compliance and runs the callback. Cancel finishes the activity without storing anything. Each
 * call that finds no stored acceptance inflates and attaches a new overlay.
 */
package com.nf.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.cinterface.CallBackAlert;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.util.NFSetting;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PrivacyDialog {
	private Activity mActivity = null;
	FrameLayout mDialogView;
    TextView mTextView;

	public void ShowDialog(Activity activity,String fileName,CallBackAlert callback) {
		mActivity = activity;
		// The stored flag is checked first so a user who already accepted never sees the overlay;
		// this path makes the same compliance call and callback as the accept button.
		boolean accepted = NFSetting.GetBool("PrivacyAccept");
		if(accepted) {
			GameEntry.Activity().OnCompliance();
			if (callback != null) {
				callback.onClickSure();
			}
			return;
		}
		
		LayoutInflater inflate = LayoutInflater.from(mActivity);
		mDialogView = (FrameLayout) inflate.inflate(R.layout.custom_privacy,null);

		// Alpha 140 of 255 is about 55% opacity, so the content behind stays faintly visible under
		// a dark scrim.
		mDialogView.setBackground(new ColorDrawable(Color.argb(140, 0, 0, 0)));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// addContentView layers the overlay above the activity's existing content rather than
		// replacing it.
		activity.addContentView(mDialogView,layoutParams);
		
		TextView textTitle = mDialogView.findViewById(R.id.privacyTitle);
		textTitle.setText(R.string.location_privacy_policy);

        mTextView = mDialogView.findViewById(R.id.privacyText);
		
        try {
            // The whole asset is read into one buffer and decoded as UTF-8 before being parsed as
            // HTML.
            InputStream in = activity.getAssets().open(fileName);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            String infoString = new String(buffer, StandardCharsets.UTF_8);
            Spanned info;
            // On API 24 and later the overload with a mode flag is used; older versions only have
            // the single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                info = Html.fromHtml(infoString, Html.FROM_HTML_MODE_LEGACY);
            } else {
                info = Html.fromHtml(infoString);
            }
            mTextView.setText(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
        Button btnCancel = mDialogView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	        	try {
	        		// Nothing is stored on cancel, so the next ShowDialog shows the overlay again.
	        		mActivity.finish();
	        	}
	            catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }
	    });
		
        Button btnAccept = mDialogView.findViewById(R.id.btnAccept);
		btnAccept.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	        	try {
	        		// The flag is stored before the view is removed, so later ShowDialog calls
	        		// take the early-return path.
	        		NFSetting.SetBool("PrivacyAccept",true);
	            	ViewGroup parent = (ViewGroup)(mDialogView.getParent());
	            	parent.removeView(mDialogView);

					GameEntry.Activity().OnCompliance();
	            	// The callback is the ShowDialog argument captured by this listener and may be
	            	// null.
	            	if(callback != null) {
	            		callback.onClickSure();
	            	}
	        	}
	            catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }
	    });
	}
}
