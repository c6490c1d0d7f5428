/*
 * Subscribes a Receiver by method name to two channels and pushes values through NFNotification.
 * PushData with zero to four values, a bundle or a JSON object reaches onEvent, which records the
 * type and every value. The PushGet calls reach ask, which answers by type, and they return
 * defaults when no one subscribed. The test also shows that the bus reuses one pooled event and
 * empties an auto bundle after delivery.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The notification bus and its pooled events.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationBusTest {

    /**
     * Its handlers are private and still get called, so the bus finds them by the names given to
     * Subscribe, not through an interface.
     */
    static class Receiver {
        final List<String> seen = new ArrayList<>();
        final List<NFEvent> events = new ArrayList<>();
        String bundleValue;

        /**
         * Keeps the event object as well as a text copy, because the same event is cleaned after
         * each push and only the copy keeps its values.
         */
        private void onEvent(NFEvent e) {
            events.add(e);
            Object[] values = new Object[e.getCount()];
            for (int i = 0; i < values.length; i++) values[i] = e.getObject(i);
            seen.add(e.mType + Arrays.toString(values));
            // The bundle's value must be read inside the handler, since the bundle is emptied once
            // the handler returns.
            if (e.getObject(1) instanceof NFBundle) bundleValue = ((NFBundle) e.getObject(1)).bundle().getString("k");
        }

        /**
         * Answers int and bool with fixed values, and any other type with its string plus "!", so
         * "q" gives "q!".
         */
        private Object ask(NFEvent e) {
            switch (e.mType) {
                case "int": return 7;
                case "bool": return true;
                default: return e.getString() + "!";
            }
        }
    }

    @Test
    public void pushesReachTheSubscriberWithTheirValues() throws Exception {
        Receiver r = new Receiver();
        NFNotification.Subscribe("Test", r, "onEvent");
        NFNotification.Subscribe("Ask", r, "ask");
        NFNotification.PushData("Test", "zero");
        NFNotification.PushData("Test", "one", "a");
        NFNotification.PushData("Test", "two", "a", 2);
        NFNotification.PushData("Test", "three", "a", 2, 3L);
        NFNotification.PushData("Test", "four", "a", 2, 3L, true);
        NFBundle bundle = NFBundle.CreateAuto("k", "v");
        NFNotification.PushData("Test", "bundle", "key", bundle);
        JSONObject json = new JSONObject("{\"x\":1}");
        NFNotification.PushData("Test", "json", "key", json);
        // No one subscribed to Nobody, so this push is dropped and r.seen is unchanged.
        NFNotification.PushData("Nobody", "lost", "a");

        assertEquals(Arrays.asList("zero[]", "one[a]", "two[a, 2]", "three[a, 2, 3]", "four[a, 2, 3, true]",
                "bundle[key, " + bundle + "]", "json[key, {\"x\":1}]"), r.seen);
        assertEquals("v", r.bundleValue);
        // The auto-recycling bundle went back to its pool, emptied, once the handler was done.
        assertTrue(bundle.bundle().isEmpty());
        // One pooled event served every push and was cleaned after each.
        for (NFEvent e : r.events) assertSame(r.events.get(0), e);
        assertNull(r.events.get(0).mEventName);
        assertEquals(0, r.events.get(0).getCount());

        assertEquals("q!", NFNotification.PushGetObject("Ask", "obj", "q"));
        assertEquals(7, NFNotification.PushGetInt("Ask", "int"));
        assertTrue(NFNotification.PushGetBool("Ask", "bool"));
        assertEquals("s!", NFNotification.PushGetString("Ask", "str", "s"));
        // With no subscriber, each getter falls back to its default: null, 0, false or an empty
        // string.
        assertNull(NFNotification.PushGetObject("Nobody", "obj"));
        assertEquals(0, NFNotification.PushGetInt("Nobody", "int"));
        assertFalse(NFNotification.PushGetBool("Nobody", "bool"));
        assertEquals("", NFNotification.PushGetString("Nobody", "str"));
    }
}
