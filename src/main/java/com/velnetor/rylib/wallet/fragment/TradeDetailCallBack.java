/*
 * Receives one page of trade history and merges it into the activity's list for display. Each
 * reply closes the loading dialog, then either reports an error or appends the page's items. The
 * pager state is kept on the activity: the item list, a load-more footer, the current and total
 * page counts, and the isLoading flag. Successful replies run only while the activity is not
 * finishing.
 */
package com.velnetor.rylib.wallet.fragment;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogManager;
import com.velnetor.rylib.wallet.http.model.LoadMoreItem;
import com.velnetor.rylib.wallet.http.model.TradeDetailList;
import com.velnetor.rylib.wallet.http.model.TradeItemDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state of its own. Every read and write goes through the activity reference, so the
 * activity must expose these fields to the package.
 */
class TradeDetailCallBack extends ModelHttpCallBack<TradeDetailList> {
    final TradeDetailActivity activity;

    TradeDetailCallBack(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TradeDetailList response) {
        // A reply that arrives after the activity began finishing is dropped, so the loading
        // dialog is not closed from this branch.
        if (!this.activity.context.isFinishing()) {
            DialogManager.getInstance().dialogCloseLoading(this.activity.context);
            if (response == null) {
                ToastUtil.showToast(this.activity.context, this.activity.getString(R.string.net_error_l));
                // isLoading is cleared so that the next scroll can request the page again.
                this.activity.isLoading = false;
            } else if (response.isSuccess()) {
                List<TradeItemDetail> details = response.details;
                // An empty or missing page means nothing is left to load. The footer, if one
                // exists, switches to "no more" and the method returns before currentPage or
                // isLoading change.
                if (details == null || details.size() <= 0) {
                    if (this.activity.loadMoreItem != null) {
                        this.activity.loadMoreItem.hasMore = false;
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                // hasMore is set only when the footer is first created, from the size of the first
                // non-empty page. A first page of 10 items gives 10 > 9, so hasMore is true. A
                // first page of 7 items gives false.
                if (this.activity.loadMoreItem == null) {
                    this.activity.loadMoreItem = new LoadMoreItem();
                    this.activity.loadMoreItem.hasMore = details.size() > 9;
                }
                if (this.activity.tradeItems == null) {
                    this.activity.tradeItems = new ArrayList<>();
                }
                // The footer is added only if the list does not already hold it. This keeps one
                // footer at the end across pages.
                if (!this.activity.tradeItems.contains(this.activity.loadMoreItem)) {
                    this.activity.tradeItems.add(this.activity.loadMoreItem);
                }
                // New items are inserted just before the footer, which stays last. With [A, B,
                // footer], size 3, the insert index is 2, giving [A, B, new items..., footer].
                this.activity.tradeItems.addAll(this.activity.tradeItems.size() - 1, response.details);
                // On the first page, the flipper moves to child 1 and the server's pageCount is
                // recorded. Later pages leave both unchanged.
                if (this.activity.currentPage == 1) {
                    this.activity.viewFlipper.setDisplayedChild(1);
                    this.activity.totalPages = response.pageCount;
                }
                // The page counter advances only after a non-empty page, so the next request asks
                // for the following page.
                this.activity.currentPage = this.activity.currentPage + 1;
                this.activity.adapter.notifyDataSetChanged();
                this.activity.isLoading = false;
            } else {
                ToastUtil.showToast(this.activity.context, response.respmsg);
                this.activity.isLoading = false;
            }
        }
    }

    @Override
    public void onFail(String msg) {
        // Unlike onSuccess, this path does not check whether the activity is finishing before it
        // closes the dialog and shows the toast.
        DialogManager.getInstance().dialogCloseLoading(this.activity.context);
        ToastUtil.showToast(this.activity.context, this.activity.getString(R.string.net_error_l));
        this.activity.isLoading = false;
    }
}
