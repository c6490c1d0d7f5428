/*
 * Requests a Play in-app review and falls back to opening the store listing through CommonService
 * when the request fails. gotoReview first asks the review manager for a ReviewInfo
 * asynchronously. Only on success does it store that info and call launchGoogle, which starts the
 * review flow with it, so reviewInfo is always set before launchGoogle reads it.
 */
package com.nf.google.review;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.nf.analytics.NFAnalytics;
import com.nf.service.CommonService;
import com.nf.util.NFDebug;

public class NFReview {
    ReviewManager mReviewManager;
    ReviewInfo reviewInfo;

    public void gotoReview(final Activity activity) {
        try {
            if (mReviewManager == null) {
                // Debug builds use Play Core's FakeReviewManager, which completes the flow without
                // showing the real review dialog.
                if(NFDebug.IsDebug()){
                    mReviewManager = new FakeReviewManager(activity);
                }else{
                    mReviewManager = ReviewManagerFactory.create(activity);
                }
            }

            Task<ReviewInfo> request = mReviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {

                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        NFDebug.LogD("nf_google_play_core_lib","NFReview Connection isSuccessful");
                        reviewInfo = task.getResult();
                        launchGoogle(activity);
                    } else {
                        // The failure is recorded as launch_review_fail before the store page
                        // fallback.
                        NFAnalytics.Analytics("nf_google_play_core_lib","launch_review_fail","",0);
                        NFDebug.LogD("nf_google_play_core_lib","NFReview Connection failed");
                        CommonService.getInstance().launchMarket(activity);
                    }
                }
            });
        } catch (ActivityNotFoundException e) {
            // An ActivityNotFoundException thrown during setup gets the same store page fallback
            // as a failed request.
            NFDebug.LogE("nf_google_play_core_lib","NFReview Connection failed:"+e.getMessage());
            CommonService.getInstance().launchMarket(activity);
        }
    }

    private void launchGoogle(Activity activity) {
        Task<Void> flow = mReviewManager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {

            @Override
            public void onComplete(Task<Void> task) {
                // Recorded as launch_review_success whenever the flow task completes, without
                // checking task.isSuccessful(); the Play review API does not report whether a
                // review was actually left.
                NFAnalytics.Analytics("nf_google_play_core_lib","launch_review_success","",0);
                NFDebug.LogD("nf_google_play_core_lib","NFReview Successful");
            }
        });
    }
}
