package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;

import com.nf.entry.GameEntry;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * During a purchase a return from the background shows no splash ad, until 1 s after the
 * result (message 6603). A class of its own: a test ending within that second leaves it held off.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashHoldOffTest extends StoreTest {

    private static int splashes() {
        GameEntry.Activity().EnterBackground(10_000); // back after 10 s: the splash ad is due
        return (int) logs("nf_common_lib").stream().filter(l -> l.equals("Show ImageView")).count();
    }

    @Test
    public void splashAdIsHeldOffUntilOneSecondAfterTheResult() throws Exception {
        launchWithCatalog();
        clearLogs();
        assertEquals(1, splashes());
        JniService.toPay(1, 0);
        assertEquals(1, splashes());
        idle(900); // the result has come, the splash ad is due back in 100 ms
        assertEquals(List.of("coins_small 2"), results("PaymentReturnData"));
        assertEquals(1, splashes());
        idle(200);
        assertEquals(2, splashes());
    }
}
