/*
 * Connects a news-detail web page's JavaScript to native work by registering named BridgeHandler
 * objects on a SimpleBridgeWebView. Each handler reads the string the page sends, then does local
 * database, network or navigation work and usually replies through the CallBackFunction. The
 * constructor stores the context, web view, sign and FinalDb. setCommomParams must run before any
 * page call arrives, because the handlers read the bean, ids, API map, NewsDetailBiz and
 * NewsDetailSimpleUtil it sets. Subscription results also go to the optional INewsDetailBridge
 * listener.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.newsdetialbiz.INewsDetailBiz;
import com.zenbefen.android.factory.newsdetialbiz.NewsDetailBiz;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsSubscribeUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.fusion.SubscribeConstants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailBridgeUtil {

    /**
     * Handler names the page calls through the bridge. Each is registered once in registerHandler,
     * so a name must match the page's string exactly or that call finds no handler.
     */
    public static final String JS_goToShare = "shareTo";
    public static final String JS_getUserInfo = "getUserInfo";
    public static final String JS_commentReply = "commentReply";
    public static final String JS_linkTo = "linkTo";
    public static final String JS_goPraise = "goPraise";
    public static final String JS_getMyPraise = "getMyPraise";
    public static final String JS_getPraiseInfo = "getPraiseInfo";
    public static final String JS_newsZan = "newsZan";
    public static final String JS_getRelateNews = "getRelateNews";
    public static final String JS_getMoreComment = "getMoreComment";
    public static final String JS_getCommentList = "getCommentList";
    public static final String JS_commentZan = "commentZan";
    public static final String JS_digg = "digg";
    public static final String JS_getDiggInfo = "getDiggInfo";
    public static final String JS_getSubsInfo = "getSubsInfo";
    public static final String JS_goSubscription = "goSubscription";
    public static final String JS_goSubscriptionOfPlus = "goSubscriptionOfPlus";
    public static final String JS_getSubsInfoOfPlus = "getSubsInfoOfPlus";

    /**
     * Created in setCommomParams. It carries out the network requests for comments, praise, digg,
     * reward and related news.
     */
    private INewsDetailBiz newsDetailBiz;

    /**
     * The article being shown. Most handlers take ids, module, column, harvest and third-party
     * fields from it, so it must be set before the page calls in.
     */
    private NewsDetailBean bean;

    private Activity mContext;
    private SimpleBridgeWebView mWebView;
    private String sign;
    private FinalDb fdb;
    private NewsDetailSimpleUtil simpleUtil;

    private String id;
    /**
     * Compared with "1" only, to add the boolean showZan flag to praise info.
     */
    private String showZan;
    private String draftDigg;

    /**
     * Set from ConfigureUtils.api_map and passed to NewsDetailApiUtil to build most request URLs.
     */
    private Map<String, String> detailApi;
    private String moduleSignForApi;
    /**
     * Optional. Every use checks it for null first, so leaving it unset only drops the native
     * notifications.
     */
    private INewsDetailBridge listener;

    /**
     * Stores only what is passed in. The article fields, the request helper and the share and
     * comment helper stay null until setCommomParams runs.
     */
    public NewsDetailBridgeUtil(Activity mContext, SimpleBridgeWebView mWebView, String sign, FinalDb fdb) {
        this.mContext = mContext;
        this.mWebView = mWebView;
        this.sign = sign;
        this.fdb = fdb;
    }

    /**
     * Builds a new NewsDetailBiz and NewsDetailSimpleUtil on each call. The handlers read these
     * fields when the page calls, not when they are registered, so calling this again switches
     * even handlers that are already registered to the new values.
     */
    public void setCommomParams(NewsDetailBean bean, String id, String showZan, String draftDigg, String moduleSignForApi) {
        this.bean = bean;
        this.id = id;
        this.showZan = showZan;
        this.draftDigg = draftDigg;
        this.moduleSignForApi = moduleSignForApi;
        this.detailApi = ConfigureUtils.api_map;
        newsDetailBiz = new NewsDetailBiz(mContext, fdb, DataRequestUtil.getInstance(mContext));
        simpleUtil = new NewsDetailSimpleUtil(mContext, sign);
    }

    public void setCallBackListener(INewsDetailBridge listener) {
        this.listener = listener;
    }

    private void log(String name, String msg) {
    }

    /**
     * Registers all 18 handler names, one handler instance each. Registration does not read the
     * article fields, so it may come before setCommomParams, but no page call may arrive before
     * that method has run.
     */
    public void registerHandler() {

        mWebView.registerHandler(JS_goToShare, new GoToShareHandler());
        mWebView.registerHandler(JS_getUserInfo, new GetUserInfoHandler());
        mWebView.registerHandler(JS_commentReply, new CommentReplyHandler());
        mWebView.registerHandler(JS_linkTo, new LinkToHandler());
        mWebView.registerHandler(JS_getDiggInfo, new GetDiggInfHandler());
        mWebView.registerHandler(JS_digg, new DiggHandler());
        mWebView.registerHandler(JS_getPraiseInfo, new GetPraiseInfoHandler());
        mWebView.registerHandler(JS_newsZan, new NewsZanHandler());
        mWebView.registerHandler(JS_getRelateNews, new GetRelateNewsHandler());
        mWebView.registerHandler(JS_getCommentList, new GetCommentListHandler());
        mWebView.registerHandler(JS_commentZan, new CommentZanHandler());
        mWebView.registerHandler(JS_goSubscription, new GoSubscriptionHandler());
        mWebView.registerHandler(JS_getSubsInfo, new GetSubsInfolHandler());
        mWebView.registerHandler(JS_getMoreComment, new GetMoreCommentHandler());
        mWebView.registerHandler(JS_getMyPraise, new GetMyPraiseHandler());
        mWebView.registerHandler(JS_goPraise, new GoPraiseHandler());
        mWebView.registerHandler(JS_goSubscriptionOfPlus, new GoSubscriptionOfPlusHandler());
        mWebView.registerHandler(JS_getSubsInfoOfPlus, new GetSubsInfoOfPlusHandler());
    }

    /**
     * Ignores the page's data and never calls back. It opens the "harvest" destination with the
     * bean's subscribe id under the bundle key "id".
     */
    private class GetSubsInfoOfPlusHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getSubscribe_id());
            Go2Util.goTo(mContext, Go2Util.join("harvest", "", null), null, null, bundle);
        }
    }

    /**
     * The data is the page's current state: "1" means already subscribed and is passed as
     * SUBSCRIBE_IS_SUBED true, and any other non-empty value passes false. The page and the
     * listener hear "1" or "0" only on success. Start and error callbacks send nothing, and empty
     * data does nothing.
     */
    private class GoSubscriptionOfPlusHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if(!Util.isEmpty(data)){
                Bundle bundle = new Bundle();
                bundle.putString(SubscribeConstants.SUBSCRIBE_SIGN, sign);
                bundle.putString(SubscribeConstants.SUBSCRIBE_CLASSNAME, mContext.getClass().getName());
                bundle.putString(SubscribeConstants.SUBSCRIBE_ID, bean.getHarvest_id());
                bundle.putString(SubscribeConstants.SUBSCRIBE_BASEURL, ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_to_subscribe"));
                bundle.putBoolean(SubscribeConstants.SUBSCRIBE_IS_SUBED, TextUtils.equals(data, "1"));
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void startSubscribe(boolean isSubscribeStarted) {
                    }

                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String msg) {
                        function.onCallBack(isSubscribe ? "1" : "0");
                        if (listener != null) {
                            listener.next(isSubscribe ? "1" : "0");
                        }

                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String msg) {

                    }
                });
            }
        }
    }

    /**
     * A non-empty value other than "1" records a local praise for the bean, and "1" cancels one by
     * bean id and module id. For example, "0" praises and "1" un-praises. No reply goes back to
     * the page.
     */
    private class GoPraiseHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (!TextUtils.isEmpty(data)) {
                if (!TextUtils.equals("1", data)) {
                    CommomLocalPraiseUtil.onPraiseAction(simpleUtil, fdb, bean);
                } else {
                    CommomLocalPraiseUtil.canclePraiseAction(fdb, bean.getId(), bean.getModule_id());
                }
            }
        }
    }

    /**
     * Answers from the local FinalDb record only, with no network call, replying "1" if praised
     * and "0" otherwise.
     */
    private class GetMyPraiseHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            boolean isPraise = CommomLocalPraiseUtil.isPraise(fdb, bean.getId(), bean.getModule_id());
            function.onCallBack(isPraise ? "1" : "0");
        }
    }

    /**
     * Ignores the page's data and opens the comment screen for this article with the stored sign,
     * id and module sign.
     */
    private class GetMoreCommentHandler implements BridgeHandler {
        @Override
        public void handler(String source, CallBackFunction function) {
            simpleUtil.goCommentActivity(sign, bean, id, moduleSignForApi, false);
        }
    }


    /**
     * Loads subscription info for the bean's harvest id and passes the same string both to the
     * page and to listener.getSubscribeInfo.
     */
    private class GetSubsInfolHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            NewsSubscribeUtil.loadSubscribeInfo(mContext, bean.getHarvest_id(), new NewsSubscribeUtil.ISubscribeInfoCallBack() {

                @Override
                public void next(String string) {
                    function.onCallBack(string);
                    if(listener!=null){
                        listener.getSubscribeInfo(string);
                    }
                }
            });
        }
    }

    /**
     * "0" means the column is not subscribed, so it subscribes; any other non-empty value removes
     * the subscription. The page always gets the new intended state, even on error. The listener
     * hears it only on success or on the error "repeat". Example: subscribing fails with "repeat",
     * so the page gets "1" and listener.next("1") runs; any other error still sends "1" to the
     * page but skips the listener.
     */
    private class GoSubscriptionHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if(!Util.isEmpty(data)){
                if("0".equals(data)){
                    NewsSubscribeUtil.goSetSubscribe(mContext, bean.getColumn_id(), mContext.getClass().getName(), new NewsSubscribeUtil.ISubscribeLustener() {

                        @Override
                        public void startSubscribe(boolean isSubscribeStarted) {

                        }

                        @Override
                        public void next() {
                            function.onCallBack("1");
                            if(listener!=null){
                                listener.next("1");
                            }
                        }

                        @Override
                        public void error(String error) {
                            function.onCallBack("1");
                            if(TextUtils.equals(error,"repeat")){
                                if(listener!=null){
                                    listener.next("1");
                                }
                            }
                        }
                    });
                }else{
                    NewsSubscribeUtil.goRemoveSubscribe(mContext, bean.getColumn_id(), mContext.getClass().getName(), new NewsSubscribeUtil.ISubscribeLustener() {

                        @Override
                        public void next() {
                            function.onCallBack("0");
                            if(listener!=null){
                                listener.next("0");
                            }

                        }

                        @Override
                        public void error(String error) {
                            function.onCallBack("0");
                            if(TextUtils.equals(error,"repeat")){
                                if(listener!=null){
                                    listener.next("0");
                                }
                            }
                        }

                        @Override
                        public void startSubscribe(boolean isSubscribeStarted) {

                        }
                    });
                }
            }

        }
    }

    /**
     * Expects JSON with bundle_id, module_id, id, content_id and cmid, copied into a CommentBean
     * that builds the comment praise URL.
     */
    private class CommentZanHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (!Util.isEmpty(data)) {
                CommentBean commentBean = new CommentBean();
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    if (jsonObj == null) return;
                    commentBean.setApp_uniqueid(jsonObj.optString("bundle_id"));
                    commentBean.setMod_uniqueid(jsonObj.optString("module_id"));
                    commentBean.setId(jsonObj.optString("id"));
                    commentBean.setContentID(jsonObj.optString("content_id"));
                    commentBean.setCmid(jsonObj.optString("cmid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = NewsDetailApiUtil.getCommentPariseAction(detailApi, commentBean);
                // The local support record is saved before the request, keyed by sign and comment
                // id, and per user when a token exists. So the comment counts as supported locally
                // whatever the server answers.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    SupportUtil.saveUnLoginSupportDate(fdb, sign, commentBean.getId());
                } else {
                    SupportUtil.saveSupportDate(fdb, sign, commentBean.getId(), Variable.SETTING_USER_ID);
                }


                // The raw server response goes back to the page unchanged.
                newsDetailBiz.commentZanAction(url, new ICommonRequestListenter() {

                    @Override
                    public void next(String string) {
                        function.onCallBack(string);
                    }
                });


            }
        }
    }

    /**
     * Ignores the page's data and replies with the raw hot comment list for the stored id.
     */
    private class GetCommentListHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            String url = NewsDetailApiUtil.getHotCommentListUrl(detailApi, bean, id);
            newsDetailBiz.getHotCommentList(id, url, sign, new ICommonRequestListenter() {
                @Override
                public void next(String string) {
                    function.onCallBack(string);
                }
            });
        }
    }

    /**
     * Articles whose bundle id is "youliao" use a URL built from the bean alone. Others build it
     * from the API map. Both paths reply with the raw response.
     */
    private class GetRelateNewsHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (!"youliao".equals(bean.getBundle_id())) {
                String url = NewsDetailApiUtil.getAboutNewsUrl(detailApi, bean);
                newsDetailBiz.getAboutNews(url, new ICommonRequestListenter() {
                    @Override
                    public void next(String data) {
                        function.onCallBack(data);
                    }
                });
            } else {
                String url = NewsDetailApiUtil.getYouliaoAboutNewsUrl(bean);
                newsDetailBiz.getAboutNews(url, new ICommonRequestListenter() {
                    @Override
                    public void next(String data) {
                        function.onCallBack(data);
                    }
                });
            }
        }
    }

    /**
     * Renames the page's keys for the comment screen: member_id becomes uid_reply, id becomes fid
     * and contentid becomes content_id, with is_reply fixed at 1. Malformed JSON opens nothing and
     * sends no reply.
     */
    private class CommentReplyHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (!Util.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Bundle bundle = new Bundle();
                    bundle.putInt("is_reply", 1);
                    bundle.putString("uid_reply", JsonUtil.parseJsonBykey(jsonObject, "member_id"));
                    bundle.putString("fid", JsonUtil.parseJsonBykey(jsonObject, "id"));
                    bundle.putString("content_id", JsonUtil.parseJsonBykey(jsonObject, "contentid"));
                    bundle.putString("app_uniqueid", JsonUtil.parseJsonBykey(jsonObject, "app_uniqueid"));
                    bundle.putString("mod_uniqueid", JsonUtil.parseJsonBykey(jsonObject, "mod_uniqueid"));
                    Go2Util.goToComment(mContext, sign, true, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The page's data is ignored. The reward URL comes from the API map, bean and id, and the raw
     * response is sent back.
     */
    private class NewsZanHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {

            newsDetailBiz.rewardOfLogin(NewsDetailApiUtil.getRewardUrl(detailApi, bean, id), new ICommonRequestListenter() {
                @Override
                public void next(String t) {
                    log("newsZan", t);
                    function.onCallBack(t);
                }
            });


        }
    }

    /**
     * Example: the response {"count":3} with showZan "1" becomes {"count":3,"showZan":true}. If
     * the response is not a JSON object, the method returns before calling back, so the page gets
     * no answer.
     */
    private class GetPraiseInfoHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            newsDetailBiz.loadPariseInfo(NewsDetailApiUtil.getPariseInfoUrl(detailApi, bean), new ICommonRequestListenter() {
                @Override
                public void next(String t) {

                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(t);
                        obj.put("showZan", TextUtils.equals("1", showZan));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    log("getPraiseInfo", obj.toString());
                    function.onCallBack(obj.toString());
                }
            });

        }
    }

    /**
     * Any non-empty data triggers the request. Its content is not read, because the URL depends
     * only on the stored id.
     */
    private class DiggHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (!TextUtils.isEmpty(data)) {
                newsDetailBiz.diggOfLogin(NewsDetailApiUtil.getDingActionUrl(detailApi, id), new ICommonRequestListenter() {
                    @Override
                    public void next(String t) {
                        log("digg", t);
                        function.onCallBack(t);
                    }
                });
            }


        }
    }

    /**
     * Replies by running the page function getText through loadUrl rather than through the
     * callback. It takes total_score from the first element of the "ding" and "cai" arrays, and a
     * missing key leaves a score empty so it is sent as 0.
     */
    private class GetDiggInfHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            newsDetailBiz.loadDiggInfo(NewsDetailApiUtil.getDingInfoUrl(detailApi, id), new ICommonRequestListenter() {

                @Override
                public void next(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // opration keeps its empty initial value, so the last two arguments built
                        // below are each 0.
                        String digScore = "", caiScore = "", opration = "";
                        if (jsonObject.has("ding")) {
                            JSONArray ding = jsonObject.getJSONArray("ding");
                            JSONObject dingObj = ding.optJSONObject(0);
                            digScore = JsonUtil.parseJsonBykey(dingObj, "total_score");

                        }
                        if (jsonObject.has("cai")) {
                            JSONArray array = jsonObject.getJSONArray("cai");
                            JSONObject caiObj = array.optJSONObject(0);
                            caiScore = JsonUtil.parseJsonBykey(caiObj, "total_score");
                        }

                        // Example: {"ding":[{"total_score":"5"}]} with no "cai" key gives
                        // javascript:getText('5','0','0','0'). Any exception, such as an
                        // unparsable response, is swallowed and nothing is loaded.
                        String text = "javascript:getText('" + (TextUtils.isEmpty(digScore) ?0: digScore)
                                + "','" + (TextUtils.isEmpty(caiScore) ?0: caiScore)
                                + "','" + (TextUtils.equals("ding", opration) ? 1 : 0)
                                + "','" + (TextUtils.equals("cai", opration) ? 1 : 0) + "')";
                        mWebView.loadUrl(text);
                    } catch (Exception e) {
                    }
                }
            });


        }
    }

    /**
     * Checks keys in a fixed order: link, then keyword, then module_id, and the first non-empty
     * one wins. Link and keyword are passed straight through as the target. For example,
     * {"link":"","keyword":"abc"} goes to "abc".
     */
    private class LinkToHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject obj = new JSONObject(data);
                    String cmd = "";
                    String params = "";
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "link"))) {
                        cmd = "";
                        params = JsonUtil.parseJsonBykey(obj, "link");
                    } else if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "keyword"))) {
                        cmd = "";
                        params = JsonUtil.parseJsonBykey(obj, "keyword");
                    } else if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "module_id"))) {
                        cmd = JsonUtil.parseJsonBykey(obj, "module_id");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", JsonUtil.parseJsonBykey(obj, "id"));
                        map.put("content_fromid", JsonUtil.parseJsonBykey(obj, "content_fromid"));
                        map.put("from", obj.optString("from"));
                        map.put("channelTag", obj.optString("channelTag"));
                        map.put("third_sec_id", bean.getThird_sec_id());
                        map.put("third_id", bean.getThird_id());
                        params = Go2Util.join(cmd, "", map);
                    }
                    Go2Util.goTo(mContext, null, params, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * With no token the page gets "{}". Otherwise it gets {"userInfo":{...}} with the name,
     * avatar, id, token and mobile from Variable, converted by JsonUtil.map2json.
     */
    private class GetUserInfoHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                function.onCallBack("{}");
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("username", Variable.SETTING_USER_NAME);
                map.put("picurl", Variable.SETTING_USER_AVATAR);
                map.put("userid", Variable.SETTING_USER_ID);
                map.put("userTokenKey", Variable.SETTING_USER_TOKEN);
                map.put("telephone", Variable.SETTING_USER_MOBILE);
                function.onCallBack("{\"userInfo\":" + JsonUtil.map2json(map) + "}");
            }
        }
    }

    /**
     * The raw share data, the bean and the id go to NewsDetailSimpleUtil.startShare. Empty data
     * does nothing, and no reply is sent.
     */
    private class GoToShareHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {

            if (!TextUtils.isEmpty(data)) {
                simpleUtil.startShare(data, bean, id);
            }
        }
    }

    /**
     * Native hook for subscription events. next receives the strings "1" or "0" from both
     * subscription handlers, and getSubscribeInfo receives the raw info string.
     */
    public interface INewsDetailBridge {
        void next(Object t);

        void getSubscribeInfo(String data);
    }
}
