/*
 * Lists the user's trades with a load-more footer. initData shows a loading dialog and asks for
 * the first page, and a tap on the footer or a scroll to the end asks for the next one. isLoading,
 * set when a request starts, keeps a second one from starting, and the adapter reads the shared
 * tradeItems list on every redraw.
 */
package com.velnetor.rylib.wallet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnetor.rylib.R;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.LoadMoreItem;
import com.velnetor.rylib.wallet.http.model.TradeItemDetail;
import com.velnetor.rylib.wallet.ui.BaseActivity;
import com.velnetor.rylib.wallet.widget.TitleBar;

import java.util.List;

/**
 * The trade list, asked page by page. TradeDetailCallBack fills tradeItems (rows, then the
 * load-more footer) and switches viewFlipper to the list (child 1) on a first non-empty page.
 */
public class TradeDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    ViewFlipper viewFlipper;
    /**
     * Holds TradeItemDetail rows and the single loadMoreItem footer in one list, so rows are told
     * apart by identity and by type.
     */
    List<Object> tradeItems;
    LoadMoreItem loadMoreItem;
    int totalPages;
    /**
     * Pages count from 1, and loadPage always asks for whichever page this names.
     */
    int currentPage = 1;
    boolean isLoading;
    final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return tradeItems == null ? 0 : tradeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return tradeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, since footer and trade rows share one
            // single-line layout and only their text differs.
            TextView view = (TextView) (convertView != null ? convertView : getLayoutInflater()
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
            Object item = tradeItems.get(position);
            // The footer is recognised by identity with the one loadMoreItem, not by its position.
            if (item == loadMoreItem) {
                view.setText(hasMore() ? R.string.w_load_more : R.string.w_no_more);
            } else {
                TradeItemDetail detail = (TradeItemDetail) item;
                view.setText(getString(R.string.w_trade_row, detail.tradeTime, detail.tradeName, detail.tradeAmount));
            }
            return view;
        }
    };

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, TradeDetailActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_trade_detail;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        ListView listView = (ListView) findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.w_trade_detail));
        DialogManager.getInstance().dialogLoading(this, getString(R.string.loading));
        loadPage();
    }

    private void loadPage() {
        // Set before the request so that a scroll or tap meanwhile cannot send a second request.
        isLoading = true;
        WalletHttpManager.queryTradeDetails(userId, thirdToken, 0, currentPage, new TradeDetailCallBack(this));
    }

    // A short first page clears hasMore; later pages end once past the page count.
    private boolean hasMore() {
        return loadMoreItem != null && loadMoreItem.hasMore && currentPage <= totalPages;
    }

    private void loadMore() {
        // Both checks must pass. For example, while a request is running a footer tap does
        // nothing, even if more pages exist.
        if (!isLoading && hasMore()) {
            loadPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (tradeItems.get(position) == loadMoreItem) {
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only once scrolling stops on the last row. For example, 20 trades plus the footer
        // give a count of 21, so the row at index 20 must be visible.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == adapter.getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back icon is wired to this handler, and it closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
