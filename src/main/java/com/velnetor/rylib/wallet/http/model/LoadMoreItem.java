package com.velnetor.rylib.wallet.http.model;

/**
 * The footer row of the trade list.
 */
public class LoadMoreItem {
    /**
     * The list finds this row by reference, so a single instance serves as its footer.
     */
    public boolean hasMore;
}
