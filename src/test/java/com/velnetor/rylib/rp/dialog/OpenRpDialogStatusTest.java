/*
 * Checks how the red-packet dialog lays itself out from the packet info it is given, before any
 * open: greeting and open button for an unopened packet, an expired notice, and none-left notices
 * that differ between lucky and normal packets. Its static helpers are shared with the opening
 * tests: signIn sets up the IM user and the sender's static fields, show builds the dialog's
 * arguments and shows it, and shown and text read views back.
 */
package com.velnetor.rylib.rp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.extend.SendUser;
import com.velnetor.rylib.rp.http.model.RpInfoModel;
import com.velnetor.rylib.rp.ui.RpDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class OpenRpDialogStatusTest {
    /**
     * Built through setup so it is resumed and can host the dialog fragment.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Before
    public void setUp() {
        signIn();
    }

    /** u2 signed in, looking at a packet u1 sent in group g1. */
    static void signIn() {
        // The IM is initialised before the current user and u1's cached info are set; the dialog
        // shows the name cached here for u1 rather than the packet's username.
        RongIM.init(RuntimeEnvironment.getApplication(), "key");
        RongIM.getInstance().setCurrentUserInfo(new UserInfo("u2", "Bob", null));
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("u1", "Alice", null));
        // SendUser keeps the packet's sender and conversation in static fields, which the opening
        // tests see reused in the notice sent after an open.
        SendUser.sendUserId = "u1";
        SendUser.conversationType = Conversation.ConversationType.GROUP;
        SendUser.targetId = "g1";
    }

    /** Shows the dialog as its caller does. */
    static OpenRpDialog show(FragmentActivity activity, String envelopeId, int status, int type, int isSelf) {
        // status is envelopeStatus, used here as 0 unopened, 2 expired and 3 none left; type 1 is
        // lucky and 0 normal; isSelf 1 marks the viewer as the sender.
        RpInfoModel rp = new RpInfoModel();
        rp.envelopeStatus = status;
        rp.type = type;
        rp.isSelf = isSelf;
        rp.content = "Best wishes";
        // The username appears on the detail screen, not in the dialog.
        rp.username = "A.";
        Bundle args = new Bundle();
        // userId comes from the signed-in user, so callers switch users before calling this.
        args.putString("userId", CurrentUser.getUserId());
        args.putString("thirdToken", "token");
        args.putString("envelopeId", envelopeId);
        args.putSerializable("rpInfoModel", rp);
        OpenRpDialog dialog = new OpenRpDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "rp");
        // Idles so the show commits and getView is non-null when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Visibility constant of the view with the given id inside the dialog.
     */
    static int shown(OpenRpDialog dialog, int id) {
        return dialog.getView().findViewById(id).getVisibility();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void unopenedShowsGreetingAndOpenButtonAndLookOthersOnlyToLuckySender() {
        OpenRpDialog normal = show(activity, "e1", 0, 0, 0);
        assertEquals("Alice", text(normal.getView(), R.id.tv_name));
        assertEquals("Best wishes", text(normal.getView(), R.id.tv_tip));
        assertEquals(View.VISIBLE, shown(normal, R.id.tv_tip));
        assertEquals(View.VISIBLE, shown(normal, R.id.iv_open_rp));
        assertEquals(View.INVISIBLE, shown(normal, R.id.tv_look_others));
        // Index 2 of the compound drawables is the right-hand slot: empty for a normal packet,
        // filled for a lucky one the viewer sent.
        assertNull(((TextView) normal.getView().findViewById(R.id.tv_name)).getCompoundDrawables()[2]);

        OpenRpDialog lucky = show(activity, "e1", 0, 1, 1);
        assertNotNull(((TextView) lucky.getView().findViewById(R.id.tv_name)).getCompoundDrawables()[2]);
        assertEquals(View.VISIBLE, shown(lucky, R.id.tv_look_others));
        // Look others opens the detail screen, built here from the started intent, which shows the
        // packet's username.
        lucky.getView().findViewById(R.id.tv_look_others).performClick();
        RpDetailActivity detail = Robolectric.buildActivity(RpDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("A.", text(detail.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void expiredShowsExpired() {
        OpenRpDialog dialog = show(activity, "e1", 2, 1, 0);
        // Expired shows its notice, makes the open button invisible but keeps its space, and
        // removes look others entirely.
        assertEquals(activity.getString(R.string.rp_expire), text(dialog.getView(), R.id.tv_no_rp));
        assertEquals(View.VISIBLE, shown(dialog, R.id.tv_no_rp));
        assertEquals(View.INVISIBLE, shown(dialog, R.id.iv_open_rp));
        assertEquals(View.GONE, shown(dialog, R.id.tv_look_others));
    }

    @Test
    public void noneLeftDiffersForLuckyAndNormal() {
        // None left on a lucky packet still shows look others with the no_rp text; on a normal
        // packet that link is invisible and the text is no_rp_normal.
        OpenRpDialog lucky = show(activity, "e1", 3, 1, 0);
        assertEquals(activity.getString(R.string.no_rp), text(lucky.getView(), R.id.tv_no_rp));
        assertEquals(View.INVISIBLE, shown(lucky, R.id.iv_open_rp));
        assertEquals(View.VISIBLE, shown(lucky, R.id.tv_look_others));

        OpenRpDialog normal = show(activity, "e1", 3, 0, 0);
        assertEquals(activity.getString(R.string.no_rp_normal), text(normal.getView(), R.id.tv_no_rp));
        assertEquals(View.INVISIBLE, shown(normal, R.id.tv_look_others));
    }
}
