/*
 * Checks how the Adjust and Singular config sections of the loaded app config start each SDK, and
 * how Adjust_Event notifications turn into Adjust trackEvent and trackAdRevenue log lines. Some
 * tests edit the object returned by GameEntry.ConfigService().GetConfig() in place and then call
 * InitSdk directly to see how start-up reacts. The event tests push a notification type with a
 * token or an NFBundle and compare the exact tracked lines, including the ones that must not
 * appear.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.nf.adjust.AdjustManager;
import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.singular.SingularMgr;
import com.nf.util.NFBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Attribution from the config sections of nf_config.json: Adjust's start and event channel,
 * Singular's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest extends AppTest {

    /**
     * keyValues are read as key, value pairs, so an odd count overruns the array. For example,
     * ("Revenue", 1.99, "token", "purchase", "iso", "EUR") pushes {token=purchase, iso=EUR,
     * revenue=1.99} under "Revenue".
     */
    private static void adjust(String type, double revenue, String... keyValues) {
        NFBundle b = NFBundle.Create();
        for (int i = 0; i < keyValues.length; i += 2) b.putBundle(keyValues[i], keyValues[i + 1]);
        b.bundle().putDouble("revenue", revenue);
        NFNotification.PushData("Adjust_Event", type, b);
    }

    @Test
    public void adjustStartsWithTheConfigTokenOrTheChannelTokenInSandboxWhenDebug() {
        launch();
        assertTrue(logged("Adjust", "onCreate appToken=adjust_app_token environment=production logLevel=INFO"));
        Application app = RuntimeEnvironment.getApplication();
        // Sets lib_adjust_debug in the app's meta-data, so the next InitSdk sees debug mode and
        // switches to the sandbox environment with VERBOSE logging.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("lib_adjust_debug", true);
        // With channel "cn", InitSdk reads the app token from lib_adjust_app_token_cn instead of
        // the default key.
        GameEntry.ConfigService().GetConfig().getJSONObject("Adjust").put("lib_adjust_app_token_cn", "adjust_cn_token");
        AdjustManager.InitSdk(app, "cn");
        assertTrue(logged("Adjust", "onCreate appToken=adjust_cn_token environment=sandbox logLevel=VERBOSE"));
    }

    @Test
    public void withoutAnAdjustSectionAdjustIsNotStarted() {
        launch();
        // remove returns the removed section, so it can be put back once InitSdk has run without
        // it.
        Object adjust = GameEntry.ConfigService().GetConfig().remove("Adjust");
        clearLogs();
        AdjustManager.InitSdk(RuntimeEnvironment.getApplication());
        GameEntry.ConfigService().GetConfig().put("Adjust", adjust); // kept for the other tests
        // The manager logs that its parameter object is null, and Adjust's onCreate is never
        // called.
        assertTrue(logged("nf_adjust_lib", "mParaObject is null"));
        assertFalse(logged("Adjust", "onCreate"));
    }

    @Test
    public void eachAdjustEventIsTrackedWithItsParameters() {
        launch();
        // An empty type with a raw token tracks the token as given and then its mapped name, which
        // gives level_end and adjust_level_end.
        NFNotification.PushData("Adjust_Event", "", "level_end"); // the raw token, then the mapped one
        NFNotification.PushData("Adjust_Event", "mapKey", "purchase");
        adjust("Revenue", 1.99, "token", "purchase", "iso", "EUR");
        adjust("Revenue", 0.02, "token", "level_end", "iso", "USD", "sdk", "max", "ad_network", "AppLovin", "ad_type", "inter");
        adjust("AdRevenue", 0.5, "adNetwork", "AppLovin", "adUnit", "max_banner", "placement", "home");
        adjust("Pay", 0, "token", "purchase", "orderId", "GPA.1");
        NFNotification.PushData("Adjust_Event", "LogEvent_HP", "hp_token", "level", "5");
        // Mapped names come from the Adjust section (purchase becomes adjust_purchase). Pay turns
        // orderId into trans_id, extra Revenue keys become params, and the two extra HP strings
        // become event_name and event_value.
        for (String event : new String[]{"level_end revenue=null null params={}",
                "adjust_level_end revenue=null null params={}", "adjust_purchase revenue=null null params={}",
                "adjust_purchase revenue=1.99 EUR params={}",
                "adjust_level_end revenue=0.02 USD params={sdk=max, ad_network=AppLovin, ad_type=inter}",
                "adjust_purchase revenue=null null params={trans_id=GPA.1}",
                "hp_token revenue=null null params={event_name=level, event_value=5}"}) {
            assertTrue(event, logs("Adjust").contains("trackEvent " + event));
        }
        // AdRevenue reports its source as ironsource_sdk and its currency as USD, with the
        // bundle's network, unit and placement.
        assertTrue(logs("Adjust").contains(
                "trackAdRevenue source=ironsource_sdk revenue=0.5 USD network=AppLovin unit=max_banner placement=home"));
    }

    @Test
    public void aPurchaseOrAOneStringHpEventTracksExactlyOneEvent() {
        launch();
        adjust("Pay", 0, "token", "purchase", "orderId", "GPA.1");
        NFNotification.PushData("Adjust_Event", "LogEvent_HP", "hp_token");
        // Comparing the whole list of track lines shows that Pay yields only the purchase event
        // and a single-string HP event is tracked with empty params.
        assertEquals(List.of("trackEvent adjust_purchase revenue=null null params={trans_id=GPA.1}",
                "trackEvent hp_token revenue=null null params={}"),
                logs("Adjust").stream().filter(l -> l.startsWith("track")).collect(Collectors.toList()));
    }

    @Test
    public void anEmptyTokenOrANonPositiveRevenueTracksNothing() {
        launch();
        NFNotification.PushData("Adjust_Event", "", "");
        NFNotification.PushData("Adjust_Event", "mapKey", "no_such_key");
        adjust("Revenue", 0, "token", "purchase", "iso", "USD");
        adjust("Revenue", 1, "token", "no_such_key", "iso", "USD");
        adjust("AdRevenue", -0.5, "adNetwork", "AppLovin");
        NFNotification.PushData("Adjust_Event", "LogEvent_HP", "", "level", "5");
        // An empty token, an unknown map key, zero revenue, an unmapped Revenue token, negative ad
        // revenue and an empty HP token each track nothing.
        assertEquals(0, logs("Adjust").stream().filter(l -> l.startsWith("track")).count());
    }

    @Test
    public void singularStartsFromItsConfigSectionAndNotWithoutIt() {
        launch();
        assertTrue(logged("Singular", "init apiKey=singular_api_key"));
        GameEntry.ConfigService().GetConfig().remove("Singular");
        // With the section removed, InitSdk logs that the config is missing, and Singular's log
        // still holds only the line from the launch.
        SingularMgr.InitSdk(activity);
        assertEquals(1, logs("Singular").size());
        assertTrue(logged("nf_singular_lib", "Singular config is missing"));
    }
}
