/*
 * Checks the paged trade list. Thirteen trades on the test server give a first page of ten rows
 * plus a load-more row. Tapping that row loads the last three and ends the list with a no-more
 * row, and tapping that row starts no further load.
 */
package com.velnetor.rylib.wallet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnetor.rylib.R;
import com.velnetor.rylib.testutil.Wait;
import com.velnetor.rylib.wallet.WalletScreens;

import org.junit.Test;

public class TradeDetailActivityTest extends WalletScreens {

    /**
     * Reads a row by asking the adapter for a fresh view, so it also works for positions the
     * ListView has not laid out.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void fullPageOffersMoreAndAShortPageEndsIt() throws Exception {
        for (int i = 1; i <= 13; i++) {
            server.addTrade("u1", "Trade " + i, "-" + i + ".00", "2024-01-" + (10 + i));
        }
        TradeDetailActivity.intent(host);
        TradeDetailActivity activity = next(host, TradeDetailActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        // Eleven rows are ten trades plus the load-more row, so a page holds ten; once they are
        // in, the flipper must show child 1.
        Wait.until(() -> list.getAdapter().getCount() == 11);
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertEquals("2024-01-11 Trade 1 -1.00", row(list, 0));
        assertEquals(activity.getString(R.string.w_load_more), row(list, 10));

        list.performItemClick(null, 10, 10);
        Wait.until(() -> list.getAdapter().getCount() == 14);
        assertEquals("2024-01-23 Trade 13 -13.00", row(list, 12));
        assertEquals(activity.getString(R.string.w_no_more), row(list, 13));
        list.performItemClick(null, 13, 13);
        assertFalse(activity.isLoading);
        // The server hands the page number back as a double; 2 as the last request shows that the
        // no-more tap asked for no third page.
        assertEquals(2.0, server.lastParams("queryTradeDetails").get("page"));
    }
}
