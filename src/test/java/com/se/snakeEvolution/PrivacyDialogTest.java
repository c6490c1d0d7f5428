/*
 * Shows both privacy dialogs on the launched activity and clicks their buttons, counting
 * onClickSure calls in mSure. PrivacyDialog stores acceptance under PrivacyAccept and afterwards
 * calls back at once without showing a dialog. PrivacyDialog2 shows its page again after each
 * accept. Declining finishes the activity without a sure callback.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.nf.cinterface.CallBackAlert;
import com.nf.entry.GameEntry;
import com.nf.util.NFSetting;
import com.nf.view.PrivacyDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy dialog from the asset.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest extends AppTest {
    /**
     * Counts sure clicks within one test, and cancel clicks are not counted.
     */
    private int mSure = 0;
    private final CallBackAlert mCallBack = new CallBackAlert() {
        @Override
        public void onClickSure() {
            mSure++;
        }

        @Override
        public void onClickCancel() {
        }
    };

    @Test
    public void acceptIsStoredAndSkipsTheNextDialog() {
        launch();
        GameEntry.PrivacyDialog().ShowDialog(activity, "privacy_policy.html", mCallBack);
        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.privacyTitle)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.privacyText)).getText().toString().contains("Tap Accept"));
        activity.findViewById(R.id.btnAccept).performClick();
        // After accept, the dialog's views are gone from the activity, so findViewById returns
        // null.
        assertNull(activity.findViewById(R.id.privacyText));
        assertTrue(NFSetting.GetBool("PrivacyAccept"));
        assertEquals(1, mSure);

        GameEntry.PrivacyDialog().ShowDialog(activity, "privacy_policy.html", mCallBack);
        // The stored PrivacyAccept skips the dialog but still calls onClickSure, which raises the
        // count to 2.
        assertNull(activity.findViewById(R.id.privacyText));
        assertEquals(2, mSure);
    }

    @Test
    public void theWebPageDialogShowsAgainAfterAccept() {
        launch();
        PrivacyDialog2 dialog = GameEntry.PrivacyDialog2();
        // Each round must find a fresh btnAccept2, so a second show after an accept builds the
        // dialog again.
        for (int shown = 1; shown <= 2; shown++) {
            dialog.ShowDialog(activity, "https://example.com/privacy.html", mCallBack);
            activity.findViewById(R.id.btnAccept2).performClick();
            assertNull(activity.findViewById(R.id.btnAccept2));
            assertEquals(shown, mSure);
        }
    }

    @Test
    public void declineLeavesTheGame() {
        launch();
        GameEntry.PrivacyDialog().ShowDialog(activity, "privacy_policy.html", mCallBack);
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, mSure);
        assertEquals(false, NFSetting.GetBool("PrivacyAccept"));
    }
}
