/*
 * Checks that push broadcasts reach the callbacks a script registers through the module, and only
 * after they are registered. The receiver keeps these callbacks in static fields, so the test
 * clears them first. Each broadcast carries the same eight extras, and the main looper is idled
 * after sending so the receiver has run before any assertion.
 */
package com.dorrobex.rongyunui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrobex.rongyunui.RongYunUI;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import io.rong.push.notification.PushMessageReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RongCloudPushReceiverTest {
    /**
     * Results handed to the arrived and clicked callbacks, in the order they came.
     */
    private final List<JSONObject> pushed = new ArrayList<JSONObject>();
    private final List<JSONObject> clicked = new ArrayList<JSONObject>();

    /**
     * Wraps a list as a module context whose callback records every result and ignores the delete
     * flag.
     */
    private static UZModuleContext into(final List<JSONObject> results) {
        return new UZModuleContext(new JSONObject(), new UZModuleContext.Callback() {
            @Override
            public void onResult(JSONObject ret, boolean delete) {
                results.add(ret);
            }
        });
    }

    private static void broadcast(String action) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra("pushContent", "Hello").putExtra("pushData", "{\"k\":1}").putExtra("pushId", "p1")
                .putExtra("pushTitle", "New message").putExtra("senderId", "u1").putExtra("senderName", "Alice")
                .putExtra("targetId", "g1").putExtra("targetUserName", "Bob"));
        // Robolectric delivers the broadcast on the main looper, so draining it here runs the
        // receiver before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventsReachTheListenersTheScriptSet() throws Exception {
        // The static callbacks may still hold contexts from another test in the same process.
        RongCloudPushReceiver.mPushCallBack = null;
        RongCloudPushReceiver.mEventCallBack = null;
        // An arrival with no listener set must be dropped without failing, and a click with only
        // the push listener set must not reach that listener.
        broadcast(PushMessageReceiver.ACTION_ARRIVED);
        RongYunUI module = new RongYunUI(RuntimeEnvironment.getApplication());
        module.jsmethod_setOnReceivePushListener(into(pushed));
        broadcast(PushMessageReceiver.ACTION_CLICKED);
        assertTrue(pushed.isEmpty());

        broadcast(PushMessageReceiver.ACTION_ARRIVED);
        // The pushContent extra becomes content and pushData becomes data, kept as a string so its
        // quotes appear escaped; the other six extras keep their names, and the expected text
        // fixes both the keys and their order.
        assertEquals("{\"content\":\"Hello\",\"data\":\"{\\\"k\\\":1}\",\"pushId\":\"p1\",\"pushTitle\":\"New message\","
                + "\"senderId\":\"u1\",\"senderName\":\"Alice\",\"targetId\":\"g1\",\"targetUserName\":\"Bob\"}",
                pushed.get(0).toString());

        module.jsmethod_setOnClickPushListener(into(clicked));
        broadcast(PushMessageReceiver.ACTION_CLICKED);
        // The click reaches only the click listener, and carries the same payload that the arrival
        // produced.
        assertEquals(1, pushed.size());
        assertEquals(pushed.get(0).toString(), clicked.get(0).toString());
    }
}
