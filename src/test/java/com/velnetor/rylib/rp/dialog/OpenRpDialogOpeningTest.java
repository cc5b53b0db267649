/*
 * Drives the open button of the red-packet dialog against a local wallet server and checks what
 * follows the server's answer: the detail screen opens, an opened-packet notice goes to the
 * sender, and repeat, late, failed or abandoned opens each behave as their test expects. The
 * constructor signs in and takes the IM's list of sent messages; each test then starts a fresh
 * server holding a lucky packet from u1 that the tests expect to run out after two openers. Taps
 * go through a helper that moves the clock past the fast-click guard, clicks, waits until the
 * background request is done, and idles the looper so its result is applied.
 */
package com.velnetor.rylib.rp.dialog;

import static com.velnetor.rylib.rp.dialog.OpenRpDialogStatusTest.shown;
import static com.velnetor.rylib.rp.dialog.OpenRpDialogStatusTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.PreferenceUtil;
import com.velnetor.rylib.rp.extend.JrmfRedPacketOpenedMessage;
import com.velnetor.rylib.rp.ui.RpDetailActivity;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.testutil.WalletSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
public class OpenRpDialogOpeningTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Read after each open, so it also holds messages sent after it was taken.
     */
    private final List<Message> sent;
    private WalletServer server;

    public OpenRpDialogOpeningTest() {
        // Runs first so the IM is initialised before its sent list is read.
        OpenRpDialogStatusTest.signIn();
        sent = RongIM.getInstance().getSentMessages();
    }

    @Before
    public void setUp() throws Exception {
        // A fresh server each test, so packet shares start full again; it is stopped after each
        // test.
        server = WalletSetup.start();
        server.addPacket("lucky", "u1", 1, "Best wishes", 2, false);
        // The fast-click guard's last tap may stem from an earlier test's clock: tap once on this one.
        ClickUtil.isFastClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** userId taps "open"; returns once the answer is handled. */
    private OpenRpDialog open(String userId, String envelopeId) throws InterruptedException {
        // The opener is whoever the IM reports as current user; the name is the id plus " name",
        // which the sent notice echoes.
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId, userId + " name", null));
        // Status 0, type 1 and isSelf 0 give an unopened lucky packet with its open button
        // visible.
        OpenRpDialog dialog = OpenRpDialogStatusTest.show(activity, envelopeId, 0, 1, 0);
        return tapOpen(dialog);
    }

    /** Taps "open" a second after the last tap, so it is not taken for a repeat. */
    private static OpenRpDialog tapOpen(OpenRpDialog dialog) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getView().findViewById(R.id.iv_open_rp).performClick();
        // The click starts a background request; opening turns false once its answer is handled,
        // and the idle then runs whatever that handling posted to the main thread.
        Wait.until(() -> !dialog.opening);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Content of the sent message at the given index, cast to the opened-packet notice.
     */
    private JrmfRedPacketOpenedMessage message(int index) {
        return (JrmfRedPacketOpenedMessage) sent.get(index).getContent();
    }

    @Test
    public void firstOpenShowsDetailsAndTellsTheSender() throws Exception {
        // A successful first open removes the dialog and starts the detail screen, which shows the
        // greeting and the rp_received text.
        assertFalse(open("u2", "lucky").isAdded());
        RpDetailActivity detail = Robolectric.buildActivity(RpDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("Best wishes", text(root, R.id.tv_tip));
        assertEquals(detail.getString(R.string.rp_received), text(root, R.id.tv_no_rp));

        // The notice goes to group g1 but is addressed only to the sender u1, names the opener and
        // the envelope, and carries isGetDone "0" for the first of the two openers.
        assertEquals(Conversation.ConversationType.GROUP, sent.get(0).getConversationType());
        assertEquals("g1", sent.get(0).getTargetId());
        assertArrayEquals(new String[]{"u1"}, sent.get(0).getTargetUserIds());
        assertEquals("u1", message(0).sendUserId);
        assertEquals("u2", message(0).openUserId);
        assertEquals("u2 name", message(0).openUserName);
        assertEquals("lucky", message(0).envelopeId);
        assertEquals("0", message(0).isGetDone);

        // The second opener takes the last share, so its notice carries "1".
        open("u3", "lucky");
        assertEquals("1", message(1).isGetDone);
    }

    @Test
    public void aSecondTapWhileOpeningSendsNoSecondRequest() throws Exception {
        // Sets the user and shows the dialog directly, instead of through open, so a second click
        // can land before the first answer is handled.
        RongIM.getInstance().setCurrentUserInfo(new UserInfo("u2", "u2 name", null));
        OpenRpDialog dialog = OpenRpDialogStatusTest.show(activity, "lucky", 0, 1, 0);
        View open = dialog.getView().findViewById(R.id.iv_open_rp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        open.performClick();
        // The spinning animation the first click started.
        Animation spinning = open.getAnimation();
        // Past the fast-click window, with the answer not yet handled.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        // A second tap while the first request is in flight must neither restart the animation nor
        // send a second request.
        open.performClick();
        assertSame(spinning, open.getAnimation());
        // Once the first answer is handled, exactly one notice has gone out.
        Wait.until(() -> !dialog.opening);
        assertEquals(1, sent.size());
    }

    @Test
    public void openingAgainTellsItWasTaken() throws Exception {
        // The same user opening again closes the dialog with the has_grab_rp toast and sends no
        // second notice.
        open("u2", "lucky");
        assertFalse(open("u2", "lucky").isAdded());
        assertEquals(activity.getString(R.string.has_grab_rp), ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent.size());
    }

    @Test
    public void emptyPacketHidesTheControlsAndShowsNoneLeft() throws Exception {
        // A normal packet, type 0, that the test expects to run out after one opener.
        server.addPacket("normal", "u1", 0, "Hi", 1, false);
        open("u3", "normal");
        // Drains the activity u3's open started, so the later null check sees only what u2's open
        // started.
        shadowOf(activity).getNextStartedActivity();
        OpenRpDialog late = open("u2", "normal");
        // The late opener keeps the dialog, starts no activity, sees the open button and greeting
        // hidden with the no_rp_normal text, and only u3's notice was sent.
        assertTrue(late.isAdded());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.INVISIBLE, shown(late, R.id.iv_open_rp));
        assertEquals(View.INVISIBLE, shown(late, R.id.tv_tip));
        assertEquals(activity.getString(R.string.no_rp_normal), text(late.getView(), R.id.tv_no_rp));
        assertEquals(1, sent.size());
    }

    @Test
    public void closingWhileOpeningDropsAnUnreadableAnswer() throws Exception {
        // Points the wallet base URL at a gone/ path under the server, so the answer cannot be
        // read as a packet result.
        PreferenceUtil.getInstance().put(RuntimeEnvironment.getApplication(), "walletServer", server.url() + "gone/");
        RongIM.getInstance().setCurrentUserInfo(new UserInfo("u2", "u2 name", null));
        OpenRpDialog dialog = OpenRpDialogStatusTest.show(activity, "lucky", 0, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getView().findViewById(R.id.iv_open_rp).performClick();
        // Closes right after the tap, before any answer; running the pending transactions removes
        // the dialog at once.
        dialog.getView().findViewById(R.id.iv_close).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        Wait.until(() -> !dialog.opening);
        // After the answer, the dialog stays removed and no toast appears, so an answer for a
        // closed dialog is dropped silently.
        assertFalse(dialog.isAdded());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unreachableServerToastsAndAllowsAnotherTry() throws Exception {
        // A loopback port with no listener, so the request fails to connect.
        PreferenceUtil.getInstance().put(RuntimeEnvironment.getApplication(), "walletServer", "http://127.0.0.1:1/");
        OpenRpDialog dialog = open("u2", "lucky");
        // A network failure shows the net_weekly toast and keeps the dialog open for another try.
        assertEquals(activity.getString(R.string.net_weekly), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        // With the real server restored, tapping again succeeds and closes the dialog, and that is
        // the only notice sent.
        PreferenceUtil.getInstance().put(RuntimeEnvironment.getApplication(), "walletServer", server.url());
        assertFalse(tapOpen(dialog).isAdded());
        assertEquals(1, sent.size());
    }
}
