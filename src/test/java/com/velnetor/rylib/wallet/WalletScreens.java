package com.velnetor.rylib.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.testutil.WalletSetup;
import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.ui.AccountInfoActivity;
import com.velnetor.rylib.wallet.ui.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import walletserver.WalletServer;

/** Base of the wallet screen tests: the stand-in server for user "u1", screens destroyed after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class WalletScreens {
    /**
     * Valid card and identity numbers shared by the tests. Refusal cases type a copy that differs
     * only in the last character.
     */
    protected static final String CARD = "6222020000000001230", ID = "110101199003074418";
    public WalletServer server;
    public Activity host;
    /**
     * Holds every screen opened through start(), so stopAll can destroy those still open. leave()
     * drops its screen from this list first, so no screen is destroyed twice.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = WalletSetup.start();
        server.addBank("622202", "102", "工商银行", "ICBC");
        // Static fields outlive a single test, so they are set again before each one.
        BaseActivity.userId = "u1";
        BaseActivity.thirdToken = "t1";
        // A plain Activity that only launches wallet screens. next() reads the intents it records.
        host = start(Activity.class, null);
        // The fast-click guard's last tap may stem from an earlier test's clock: tap once on this one.
        ClickUtil.isFastClick();
    }

    @After
    public void stopAll() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        server.stop();
    }

    /** The account screen, once its answer has filled the name. */
    protected AccountInfoActivity accountInfo() throws InterruptedException {
        AccountInfoActivity.intent(host);
        AccountInfoActivity activity = next(host, AccountInfoActivity.class);
        // An empty name means the account answer has not arrived yet.
        Wait.until(() -> text(activity, R.id.tv_name).length() > 0);
        return activity;
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume before the test touches it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Destroys the screen now, as when the user leaves it. */
    public void leave(Activity activity) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                // Removing while iterating is only allowed here because the loop returns straight
                // after.
                screens.remove(screen);
                screen.pause().stop().destroy();
                return;
            }
        }
    }

    /** Starts the screen that the activity asked for, after checking its class. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Clicks after a pause, so the fast-click guard lets it through. */
    public static void click(View view) {
        // Robolectric's paused looper clock moves only when told to. Each click therefore advances
        // it 600 ms, which the guard sees as the pause between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitToast(String toast) throws InterruptedException {
        // Only the latest toast is compared. Call ShadowToast.reset() first when the same text may
        // still be showing from an earlier step.
        Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
