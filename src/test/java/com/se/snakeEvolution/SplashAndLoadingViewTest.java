/*
 * Shows, hides and re-shows the loading view, checking that it is added to the content view once
 * and then reused. It then shows the splash image and checks that CloseSplash(500) hides it only
 * once the 500 ms delay has passed.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.nf.entry.GameEntry;
import com.nf.service.ActivityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The loading view and the splash image.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAndLoadingViewTest extends AppTest {

    @Test
    public void showAndHide() {
        launch();
        ActivityService service = GameEntry.Activity();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        service.ShowLoadingView();
        assertEquals(views + 1, content.getChildCount());
        View loading = content.getChildAt(views);
        assertEquals(View.VISIBLE, loading.getVisibility());
        service.HideLoadingView();
        assertEquals(View.GONE, loading.getVisibility());
        // Showing the view again must reuse the hidden view, so the child count stays at one more
        // than at the start.
        service.ShowLoadingView();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(views + 1, content.getChildCount());

        View splash = activity.findViewById(R.id.imageView);
        assertEquals(View.GONE, splash.getVisibility());
        service.showSplash();
        assertEquals(View.VISIBLE, splash.getVisibility());
        service.CloseSplash(500);
        // At 400 ms the delayed close has not run yet; another 100 ms reaches 500 ms, and the
        // image is gone.
        idle(400);
        assertEquals(View.VISIBLE, splash.getVisibility());
        idle(100);
        assertEquals(View.GONE, splash.getVisibility());
    }
}
