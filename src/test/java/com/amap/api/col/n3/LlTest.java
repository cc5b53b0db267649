/*
 * Robolectric test that subclasses ll with every overridden method left empty. It checks that the
 * a array of a new instance holds 17 ids and that each id loads a drawable.
 */
package com.amap.api.col.n3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.amap.api.navi.model.InnerNaviInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LlTest {

    /** A subclass such as a library's caller hands in. */
    static class NaviPanel extends ll {
        NaviPanel(Context context) {
            super(context);
        }

        @Override public void a(InnerNaviInfo naviInfo) {}
        @Override public void a(boolean enabled) {}
        @Override public void c(boolean enabled) {}
        @Override public void b() {}
    }

    @Test
    public void everyTableEntryResolvesToADrawable() {
        // The Robolectric application supplies the resources, so the ids resolve without a device.
        Context context = RuntimeEnvironment.getApplication();
        NaviPanel panel = new NaviPanel(context);
        assertEquals(17, panel.a.length);
        for (int id : panel.a) {
            Drawable drawable = context.getResources().getDrawable(id, null);
            // A failing id is reported by its resource entry name, which is easier to trace than
            // the raw number.
            assertNotNull(context.getResources().getResourceEntryName(id), drawable);
        }
    }
}
