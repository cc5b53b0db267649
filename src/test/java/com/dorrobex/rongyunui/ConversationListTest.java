/*
 * Robolectric tests of the conversation list opened through the module. open() runs the module
 * call and builds the activity from the intent it started, and uri() reads back the list
 * fragment's address. One test checks the title, colours and back image taken from the JSON
 * parameters; the other checks which types and flags end up in the fragment's query.
 */
package com.dorrobex.rongyunui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.rongyunui.activity.ConversationListActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    private static final String LIST = "rong://com.dorrobex.rongyunui/conversationlist?";

    private ConversationListActivity open(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RongIM.init(app, "app-key");
        new RongYunUI(app).jsmethod_openConversationList(new UZModuleContext(new JSONObject(json), null));
        // Taking the started intent from the shadow application gives the activity exactly the
        // extras the module put in.
        return Robolectric.buildActivity(ConversationListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String uri(ConversationListActivity activity) {
        ConversationListFragment fragment = (ConversationListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.rong_content);
        return fragment.getUri().toString();
    }

    @Test
    public void titleAndColoursComeFromTheParametersAndBackCloses() throws Exception {
        File back = new File(RuntimeEnvironment.getApplication().getFilesDir(), "nav/back.png");
        back.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", back);
        ConversationListActivity activity = open("{title:'消息',navigationBar:{titleColor:'#ff0000',bgColor:'#00ff00',"
                + "backImage:'fs://nav/back.png'}}");
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals("消息", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) activity.findViewById(R.id.layout_head).getBackground()).getColor());
        ImageView backView = (ImageView) activity.findViewById(R.id.iv_back);
        assertEquals(7, ((BitmapDrawable) backView.getDrawable()).getBitmap().getWidth());

        // The back control only has to finish the screen; no event is checked here.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentUriFollowsConversationAndCollectionTypes() throws Exception {
        // Each expected string lists the requested types in the order given, each with its flag.
        // PRIVATE and GROUP, with GROUP collected, give private=false&group=true.
        assertEquals(LIST + "private=false&group=true",
                uri(open("{conversationTypes:['PRIVATE','GROUP'],collectionTypes:['GROUP']}")));
        assertEquals(LIST + "private=false&discussion=true",
                uri(open("{conversationTypes:['PRIVATE','DISCUSSION']}")));
        // Empty parameters give six types in a fixed order, each with its default flag.
        assertEquals(LIST + "private=true&group=true&chatroom=false&app_public_service=false&system=false&discussion=true",
                uri(open("{}")));

        // The activity is built directly, without the module, from an intent that carries only a
        // conversationTypes extra. GROUP alone still gives a list address, group=true.
        Intent noData = new Intent(RuntimeEnvironment.getApplication(), ConversationListActivity.class)
                .putStringArrayListExtra("conversationTypes", new ArrayList<>(Arrays.asList("GROUP")));
        assertEquals(LIST + "group=true", uri(Robolectric.buildActivity(ConversationListActivity.class, noData).setup().get()));
    }
}
