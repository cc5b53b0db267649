/*
 * Robolectric tests of the conversation screen opened through the module. setUp initialises
 * RongIM, creates a fresh module and resets the title map. call() wraps the JSON parameters with a
 * callback that appends each event to results. open() runs the module call, builds the started
 * activity and drains the main looper. The tests cover the title for each conversation type,
 * header colours, the do-not-disturb icon, right buttons, subtitles, typing status, back events
 * and status bar padding.
 */
package com.dorrobex.rongyunui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.rongyunui.activity.ConversationTestActivity;
import com.dorrobex.rongyunui.utils.BasisImmerUtils;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Conversation.PublicServiceType;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the events reported through the callbacks in arrival order. JUnit creates a new
     * instance for each test, so indexes start at 0 in every test.
     */
    private final List<JSONObject> results = new ArrayList<JSONObject>();
    private RongYunUI module;

    @Before
    public void setUp() {
        RongIM.init(app, "app-key");
        module = new RongYunUI(app);
        // TitleConfig is a singleton, so its title map is reset here to stop titles set by one
        // test from reaching the next.
        TitleConfig.getInstance().setTitleMap(null);
    }

    private UZModuleContext call(String json) throws Exception {
        return new UZModuleContext(new JSONObject(json), new UZModuleContext.Callback() {
            @Override
            public void onResult(JSONObject ret, boolean delete) {
                results.add(ret);
            }
        });
    }

    private ConversationTestActivity open(String json) throws Exception {
        module.jsmethod_openConversation(call(json));
        ConversationTestActivity activity = Robolectric.buildActivity(ConversationTestActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Draining the main looper runs anything the activity posted while starting, so the views
        // are settled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(ConversationTestActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Writes a 4 by 4 PNG to a temp file and returns its path, giving each right icon a real
     * image. The file is removed when the JVM exits.
     */
    private String icon() throws Exception {
        File file = File.createTempFile("icon", ".png");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void titleFollowsTheConversationType() throws Exception {
        // Seeds the caches the titles below resolve against: user u2 named Bob, discussion d1
        // named Team and public service p1 named News.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("u2", "Bob", null));
        RongIM.getInstance().addDiscussion(new Discussion("d1", "Team"));
        RongIM.getInstance().addPublicServiceProfile(new PublicServiceProfile(PublicServiceType.APP_PUBLIC_SERVICE, "p1", "News"));
        assertEquals("Alice", title(open("{conversationType:'PRIVATE',targetId:'u1',title:'Alice'}")));
        // A title that is the text null counts as no title, so u2 shows its cached name Bob. With
        // no title and no cached user, u1 then shows its target id.
        assertEquals("Bob", title(open("{conversationType:'PRIVATE',targetId:'u2',title:'null'}")));
        assertEquals("u1", title(open("{conversationType:'PRIVATE',targetId:'u1'}")));
        // Groups show their target id, an unknown discussion d2 gets a fixed text, and system
        // conversations get a fixed title.
        assertEquals("g1", title(open("{conversationType:'GROUP',targetId:'g1'}")));
        assertEquals("Team", title(open("{conversationType:'DISCUSSION',targetId:'d1'}")));
        assertEquals("不在讨论组中", title(open("{conversationType:'DISCUSSION',targetId:'d2'}")));
        assertEquals("系统消息", title(open("{conversationType:'SYSTEM',targetId:'s1'}")));
        assertEquals("News", title(open("{conversationType:'APP_PUBLIC_SERVICE',targetId:'p1'}")));

        // The module keeps the screen in the static mConverActivity. Its setTitle must rewrite the
        // header text, and btn_left must carry a left drawable.
        RongYunUI.mConverActivity.setTitle("Renamed");
        assertEquals("Renamed", title(RongYunUI.mConverActivity));
        assertNotNull(((Button) RongYunUI.mConverActivity.findViewById(R.id.btn_left)).getCompoundDrawables()[0]);
    }

    @Test
    public void headerColoursAndDoNotDisturbIcon() throws Exception {
        // u1 is set to do-not-disturb before opening, so with dndIcon the block icon shows. u3 has
        // no status set, so its icon stays gone.
        RongIM.getInstance().setConversationNotificationStatus(ConversationType.PRIVATE, "u1",
                ConversationNotificationStatus.DO_NOT_DISTURB);
        ConversationTestActivity activity = open("{targetId:'u1',dndIcon:true,"
                + "navigationBar:{titleColor:'#ff0000',bgColor:'#00ff00'}}");
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) activity.findViewById(R.id.layout_head).getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_message_block).getVisibility());

        assertEquals(View.GONE, open("{targetId:'u3',dndIcon:true}").findViewById(R.id.iv_message_block).getVisibility());
    }

    @Test
    public void rightIconsReportTheirTags() throws Exception {
        // A single rightIcon shows btn_right. Its click reports eventType right with tag 0 and,
        // without isClose, leaves the screen open.
        ConversationTestActivity activity = open("{targetId:'u1',rightIcon:'" + icon() + "'}");
        View right = activity.findViewById(R.id.btn_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertEquals("right", results.get(0).getString("eventType"));
        assertEquals(0, results.get(0).getInt("tag"));
        assertTrue(!activity.isFinishing());

        // rightIcons fill ll_btns with one button each. Clicking the first child reports tag 1,
        // and with isClose true the click also finishes the screen.
        activity = open("{targetId:'u1',isClose:true,rightIcons:['" + icon() + "','" + icon() + "']}");
        LinearLayout buttons = (LinearLayout) activity.findViewById(R.id.ll_btns);
        assertEquals(2, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        assertEquals(1, results.get(1).getInt("tag"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subTitleShowsForListedTargetsOnly() throws Exception {
        // setSubTitles keys the texts by target id and gives them one colour. u1, which is in the
        // map, gets the subtitle row; u2, which is not, gets the row gone.
        module.jsmethod_setSubTitles(call("{titles:{u1:'在线'},color:'#0000ff'}"));
        ConversationTestActivity activity = open("{targetId:'u1'}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_sub).getVisibility());
        TextView subTitle = (TextView) activity.findViewById(R.id.tv_sub_title);
        assertEquals("在线", subTitle.getText().toString());
        assertEquals(Color.BLUE, subTitle.getCurrentTextColor());

        assertEquals(View.GONE, open("{targetId:'u2'}").findViewById(R.id.rl_sub).getVisibility());
    }

    @Test
    public void typingStatusShowsForThisConversationOnly() throws Exception {
        ConversationTestActivity activity = open("{targetId:'u1',title:'Alice',typingStatus:true}");
        // The type names come from each message class's MessageTag annotation, the same strings
        // that a typing status carries.
        String text = TextMessage.class.getAnnotation(MessageTag.class).value();
        String voice = VoiceMessage.class.getAnnotation(MessageTag.class).value();

        // Typing from another target leaves the title alone. For u1, a text message and a voice
        // message each switch the title to its own fixed text.
        typing(ConversationType.PRIVATE, "u9", text);
        assertEquals("Alice", title(activity));
        typing(ConversationType.PRIVATE, "u1", text);
        assertEquals("对方正在输入...", title(activity));
        typing(ConversationType.PRIVATE, "u1", voice);
        assertEquals("对方正在讲话...", title(activity));
        // An empty status list means typing stopped, so the title returns to the one passed in.
        RongIMClient.onTypingStatusReceived(ConversationType.PRIVATE, "u1", Collections.<TypingStatus>emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alice", title(activity));
    }

    /**
     * Delivers a single typing status through the client's receive hook, then drains the main
     * looper so that a title change posted there is applied before the assertion.
     */
    private static void typing(ConversationType type, String targetId, String objectName) {
        RongIMClient.onTypingStatusReceived(type, targetId,
                Collections.singletonList(new TypingStatus(objectName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backReportsTheTarget() throws Exception {
        ConversationTestActivity activity = open("{targetId:'u1'}");
        // The back control reports eventType back with the target id and finishes the screen. The
        // system back key on a second screen reports u2 the same way, at index 1.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals("back", results.get(0).getString("eventType"));
        assertEquals("u1", results.get(0).getString("targetId"));
        assertTrue(activity.isFinishing());

        open("{targetId:'u2'}").onBackPressed();
        assertEquals("u2", results.get(1).getString("targetId"));
    }

    @Test
    public void immersiveHeaderMakesRoomForTheStatusBar() throws Exception {
        ConversationTestActivity activity = open("{targetId:'u1',statusBarAppearance:true}");
        // The expected padding comes from the same helper, so the check holds for any status bar
        // height above zero.
        int statusBar = BasisImmerUtils.getStatusBarHeight(activity);
        assertTrue(statusBar > 0);
        assertEquals(statusBar, activity.findViewById(R.id.layout_head).getPaddingTop());
    }
}
