/*
 * Example start. The APICloud engine that loads this module is not served, so this does the host's
 * part under Robolectric: it creates the application delegate with an appKey, creates the module
 * and calls its jsmethod_* with JSON parameters as a script would, printing what comes back; then
 * it opens the wallet library's account screen against the wallet server stand-in.
 * Run: mvn -B test -Dtest=ModuleExample
 */
package com.dorrobex.rongyunui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorrobex.rongyunui.activity.ConversationListActivity;
import com.dorrobex.rongyunui.activity.ConversationTestActivity;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.velnetor.rylib.R;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.testutil.WalletSetup;
import com.velnetor.rylib.wallet.ui.AccountInfoActivity;
import com.velnetor.rylib.wallet.ui.BaseActivity;

import io.rong.push.notification.PushMessageReceiver;
import walletserver.WalletServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Acts as the module's host under Robolectric, where nothing else creates the delegate, the module
 * or their screens. Each step calls one jsmethod_ with script-style JSON and prints what comes
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleExample {
    /**
     * The Robolectric application. The delegate, the module, the broadcast and the started
     * activities all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a module context from JSON text as a script would pass it. The lenient org.json
     * parser accepts unquoted keys and single-quoted values. Every result the module reports
     * through this context is printed with the method's name in front.
     */
    private static UZModuleContext script(final String method, String json) throws Exception {
        return new UZModuleContext(new JSONObject(json), new UZModuleContext.Callback() {
            @Override
            public void onResult(JSONObject ret, boolean delete) {
                System.out.println(method + " callback: " + ret);
            }
        });
    }

    /**
     * Reads the current text of a TextView on an activity that is already set up.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void run() throws Exception {
        // The appKey is placed in appInfo before the delegate is created, because
        // onApplicationCreate receives appInfo.
        AppInfo appInfo = new AppInfo();
        appInfo.putFeatureValue("UIRongCloud", "appKey", "example-app-key");
        new MyApplication().onApplicationCreate(app, appInfo);
        // The module is created only after the delegate has run, as the host would do it.
        RongYunUI module = new RongYunUI(app);

        // The push listener is registered before the broadcast is sent, so the receiver already
        // holds a callback when the push arrives.
        module.jsmethod_setOnReceivePushListener(script("setOnReceivePushListener", "{}"));
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(app.getPackageName())
                .putExtra("pushTitle", "New message").putExtra("pushContent", "Hello").putExtra("senderId", "friend"));
        // Broadcast delivery is queued on the main looper. Running the looper here lets the
        // receiver act before the next step.
        shadowOf(app.getMainLooper()).idle();

        module.jsmethod_openConversationList(script("openConversationList",
                "{title:'Messages',conversationTypes:['PRIVATE','GROUP'],collectionTypes:['GROUP']}"));
        // Robolectric records the intent given to startActivity but does not launch the activity.
        // The test builds the activity from that intent, and setup() runs create, start and
        // resume.
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        System.out.println("conversation list title: " + text(list, com.dorrobex.rongyunui.R.id.tv_title));

        module.jsmethod_openConversation(script("openConversation",
                "{conversationType:'PRIVATE',targetId:'friend',title:'Friend'}"));
        ConversationTestActivity chat = Robolectric.buildActivity(ConversationTestActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        System.out.println("conversation title: " + text(chat, com.dorrobex.rongyunui.R.id.tv_title));
        // Clicks the back button so that the screen's back handling runs against the context from
        // openConversation.
        chat.findViewById(com.dorrobex.rongyunui.R.id.iv_back).performClick();

        // From here on the wallet part runs against a local server, whose identity for user-1 is
        // set before any screen asks for it.
        WalletServer server = WalletSetup.start();
        server.setIdentity("user-1", "张三丰", "110101199003071234");
        // These static fields are set before the account screen is built.
        BaseActivity.userId = "user-1";
        BaseActivity.thirdToken = "third-token";
        // A plain host activity that AccountInfoActivity.intent starts from. Its next started
        // intent is then used to build the account screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountInfoActivity.intent(host);
        final AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The fields are filled in later, not during setup(), so the test polls until the id card
        // field has text.
        Wait.until(() -> text(account, R.id.tv_idCardNum).length() > 0);
        System.out.println("wallet account: " + text(account, R.id.tv_name) + " " + text(account, R.id.tv_idCardNum));
        // Stops the server once the output is printed.
        server.stop();
    }
}
