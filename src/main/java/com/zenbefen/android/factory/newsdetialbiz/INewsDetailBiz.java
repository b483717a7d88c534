/*
 * Declares the detail page's network calls. Each takes a URL and an ICommonRequestListenter, and
 * getHotCommentList also takes an id and a sign that the implementation uses to flag liked
 * comments.
 */
package com.zenbefen.android.factory.newsdetialbiz;

import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;

/**
 * The news-detail page's requests; each hands the answer's data on.
 */
public interface INewsDetailBiz {
    void getAboutNews(String url, ICommonRequestListenter listener);

    void commentZanAction(String url, ICommonRequestListenter listener);

    void getHotCommentList(String id, String url, String sign, ICommonRequestListenter listener);

    void rewardOfLogin(String url, ICommonRequestListenter listener);

    void loadPariseInfo(String url, ICommonRequestListenter listener);

    void diggOfLogin(String url, ICommonRequestListenter listener);

    void loadDiggInfo(String url, ICommonRequestListenter listener);
}
