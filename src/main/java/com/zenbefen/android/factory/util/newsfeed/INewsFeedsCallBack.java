package com.zenbefen.android.factory.util.newsfeed;

/**
 * Answer of the news-feed service's loadNewsDetails.
 */
public interface INewsFeedsCallBack {
    /**
     * detail is the article as JSON text.
     */
    void onSuccess(String detail);

    void onError(String message);
}
