/*
 * Builds HTML fragments and javascript: snippets for a WebView news detail page. Each media
 * fragment replaces a hidden placeholder div through replaceImgMark or replaceOtherMark, and wires
 * its clicks to methods on the page's window.news object. Images start on a bundled placeholder
 * picture and carry the cached file path in src_link. Their id and name are the MD5 of the picture
 * URL, which the position and reload scripts use to find the same element again. Text placed in
 * markup goes through escapeHtml, and values inside single-quoted JavaScript strings go through
 * escapeJs.
 */
package com.zenbefen.android.factory.presenter;

import android.os.Environment;
import android.text.TextUtils;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;

public class NewsDetailH5MarkUtil {
    /**
     * PIC_MARK followed by an index names the image placeholders that replaceImgMark looks for.
     */
    public static final String PIC_MARK = "pic_";
    public static final String TUJI_MARK = "tuji_";
    public static final String LIVMEDIA_MARK = "livmedia_";
    public static final String VOTE_MARK = "vote_";

    /**
     * @param index  点击图片时，对应传入的图片拿到
     */
    public static String getImgMark(String picurl, String title, int index) {
        // Clicking passes the picture URL and the index to openImageUrl. The caption link appears
        // only for a non-empty title, and its click passes the title text to goToLink.
        StringBuilder builder = new StringBuilder();
        builder.append("<div class=\"medias\">")
                .append("<img onclick=\"window.news.openImageUrl('")
                .append(escapeJs(picurl))
                .append("',")
                .append(index)
                .append(")\" class=\"medias-img\"")
                .append(" id=\"")
                .append(EncodeUtils.md5(picurl))
                .append("\" ")
                .append(" name=\"")
                .append(EncodeUtils.md5(picurl))
                .append("\" ")
                .append("src=\"file:///android_asset/default_pic.png\" ")
                .append("src_link=\"file://")
                .append(getCacheFileName(picurl))
                .append("\" /></div>");
        if (!TextUtils.isEmpty(title)) {
            builder.append("<a onclick=\"window.news.goToLink('")
                    .append(escapeJs(title))
                    .append("')\" class=\"articleLink\">")
                    .append("<span class=\"icon\"></span>")
                    .append(ResourceUtils.getString(R.string.news_detail_view_link))
                    .append("</a>");
        }
        return builder.toString();
    }


    /**
     * 获得图集的图片mark
     */
    public static String getTujiMark(String column, String picurl, String title) {
        // The click sits on a wrapping link and passes the picture URL with the column. A second
        // image marks the picture as a set, and the title is always written, as "null" when null.
        StringBuilder builder = new StringBuilder();
        builder.append("<div class=\"medias\">")
                .append("<a onclick=\"window.news.openImageUrls('")
                .append(escapeJs(picurl))
                .append("','")
                .append(escapeJs(column))
                .append("')\">")
                .append("<img class=\"medias-img\" ")
                .append("id=\"")
                .append(EncodeUtils.md5(picurl))
                .append("\" ")
                .append("name=\"")
                .append(EncodeUtils.md5(picurl))
                .append("\" src=\"file:///android_asset/default_pic.png\"")
                .append(" src_link=\"file://")
                .append(getCacheFileName(picurl))
                .append("\"/>")
                .append("<img class=\"tuji\" src=\"file:///android_asset/img_set_flag.png\"/>")
                .append("</a></div>")
                .append("<div class=\"livemedia-title\">")
                .append(escapeHtml(title))
                .append("</div>");

        return builder.toString();
    }

    /**
     * 获得语音的voice  mark
     */
    public static String getAudioMark(String mainColor, String picurl, String title, String audioUrl, String duration) {
        // The same openAudioUrl call is put on the icon link, the box and the icon span. id and
        // name come from the picture URL, so getJSOfAudioPosition must be given that picture URL
        // to find this block.
        StringBuilder builder = new StringBuilder();
        builder.append("<div class=\"voice mb15\" ")
                .append("style='background-color:")
                .append(escapeHtml(mainColor))
                .append("' id=\"")
                .append(EncodeUtils.md5(picurl))
                .append("\"")
                .append(" name=\"")
                .append(EncodeUtils.md5(picurl))
                .append("\"")
                .append("><a class=\"voice-img\" ")
                .append("onclick=\"window.news.openAudioUrl('")
                .append(escapeJs(audioUrl))
                .append("','")
                .append(escapeJs(picurl))
                .append("','")
                .append(escapeJs(title))
                .append("','")
                .append(escapeJs(duration))
                .append("')\">")
                .append("</a>")
                .append("<div class=\"hg-flex voice-box\"")
                .append(" onclick=\"window.news.openAudioUrl('")
                .append(escapeJs(audioUrl))
                .append("','")
                .append(escapeJs(picurl))
                .append("','")
                .append(escapeJs(title))
                .append("','")
                .append(escapeJs(duration))
                .append("')\">")
                .append("<span class=\"voice-box-img\"")
                .append(" onclick=\"window.news.openAudioUrl('")
                .append(escapeJs(audioUrl))
                .append("','")
                .append(escapeJs(picurl))
                .append("','")
                .append(escapeJs(title))
                .append("','")
                .append(escapeJs(duration))
                .append("')\">")
                .append("<img src=\"file:///android_asset/audio_on.png\" /> ")
                .append("</span>")
                .append("<span  class=\"play-voice  hg-flex-one  overhidden\" style=\"color:white\">")
                .append(escapeHtml(title))
                .append("</span>")
                .append("<span  class=\"play-time\" style=\"color:white\">")
                .append(escapeHtml(duration))
                .append("</span></div></div>");
        return builder.toString();
    }

    /**
     * 获得视频的video mark
     */

    public static String getVideoMark(String column, Float ratio, String picurl, String url, String title) {
        // Stays empty unless ratio is positive; a null ratio throws on unboxing, is caught, and
        // also leaves it empty.
        String widStr = "";
        try {
            if (ratio > 0) {
                // Pixel width over density gives dp; with WIDTH 1080, ratio 0.5 and DESITY 3 this
                // writes width 360 and height 180.
                widStr = "width=\"" + Variable.WIDTH / Variable.DESITY + "\" height=\"" + (int) (Variable.WIDTH * ratio) / Variable.DESITY + "\"";// px转dp
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        // id is the MD5 of picurl, the key getJSOfVideoPosition looks up.
        builder.append("<div class=\"medias\">")
                .append("<a onclick=\"window.news.openVideoUrl('")
                .append(escapeJs(column))
                .append("','")
                .append(escapeJs(picurl))
                .append("','")
                .append(escapeJs(url))
                .append("')\">")
                .append("<img class=\"medias-img\" ")
                .append(widStr)
                .append(" id=\"")
                .append(EncodeUtils.md5(picurl))
                .append("\"")
                .append(" name=\"")
                .append(EncodeUtils.md5(picurl))
                .append("\" src=\"file:///android_asset/default_pic.png\" ")
                .append("src_link=\"file://")
                .append(getCacheFileName(picurl))
                .append("\"/>")
                .append("<img class=\"play\" src=\"file:///android_asset/video_set_flag.png\"/>")
                .append("</a></div>")
                .append("<div class=\"livemedia-title\">")
                .append(escapeHtml(title))
                .append("</div>");
        return builder.toString();
    }

    /**
     * 获取投票vote mark
     */
    public static String getVoteMark(String labelName, String sub_title, String brief, String id, ArrayList<String> title) {
        StringBuilder builder = new StringBuilder();
        // An empty or null brief writes nothing, while other null text fields are written as
        // "null".
        builder.append("<div class=\"votes\">")
                .append("<span class=\"votetype\" style=\"margin-right:5px;\">")
                .append(escapeHtml(labelName))
                .append("</span>")
                .append(escapeHtml(sub_title))
                .append("<br /><p style=\"font-size:14px;line-height:18px;\">")
                .append(TextUtils.isEmpty(brief) ? "" : escapeHtml(brief))
                .append("</p>")
                .append("<ul class=\"decimal\">");
        int l = title.size();
        // One list item per option title, in list order.
        for (int i = 0; i < l; i++) {
            builder.append("<li>")
                    .append(escapeHtml(title.get(i)))
                    .append("</li>");
        }
        // Both buttons pass the same escaped id, one to multivotesubmit and one to submitVote.
        builder.append("<div class=\"btns\">")
                .append("<a class=\"votebutton\" style=\"margin-right:10px;\" type=\"button\" ")
                .append("onclick=\"window.news.multivotesubmit('").append(escapeJs(id)).append("')\">")
                .append(ResourceUtils.getString(R.string.news_detail_view))
                .append("</a>")
                .append("<a class=\"votebutton\" type=\"button\" ")
                .append("onclick=\"window.news.submitVote('").append(escapeJs(id)).append("')\">")
                .append(ResourceUtils.getString(R.string.news_detail_vote))
                .append("</a>")
                .append("</div></div>");
        return builder.toString();
    }

    /**
     * 将image占位图标签替换成真正的图片标签
     */
    public static String replaceImgMark(String data, int index, String img) {
        // Must match the placeholder character for character, e.g. <div m2o_mark="pic_3"
        // style="display:none"></div> for index 3. String.replace swaps every copy, and with no
        // match data comes back unchanged.
        return data.replace("<div m2o_mark=\"" + PIC_MARK + index + "\" style=\"display:none\"></div>", img);
    }

    /**
     * 将其他的占位图替换成真正的图片或文字标签
     */
    public static String replaceOtherMark(String data, String mark, String img) {
        return data.replace("<div m2o_mark=\"" + mark + "\" style=\"display:none\"></div>", img);
    }

    /**
     * 修改a标签内的点击跳转
     */
    public static String replaceHrefMark(String data, String click_url) {
        // Searches for the raw click_url but passes the escaped form to goToLink, so only an exact
        // href="..." attribute is rewritten.
        return data.replace("href=\"" + click_url + "\"", "onclick=\"window.news.goToLink('" + escapeJs(click_url) + "')\" style=\"color:rgb(79, 148, 205)\";");
    }

    /**
     * @param img_name  --名字;
     * @param video_url --播放地址
     */
    public static String getJSOfVideoPosition(String img_name, String video_url) {
        // Meant to be loaded as a javascript: URL. It reads the element's rectangle relative to
        // the viewport and passes "left,top,width,height" with the video URL to getPosition.
        return "javascript:(function f(){ var imgs = document.getElementById('" + EncodeUtils.md5(img_name) +
                "');var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+''); " +
                "window.news.getPosition(retVal.join(';'),'" + escapeJs(video_url) + "'); })()";
    }

    /**
     * @param img_name  --名字;
     * @param audio_url --播放地址
     */
    public static String getJSOfAudioPosition(String img_name, String audio_url) {
        // Unlike the video script, this adds document.body.scrollTop to top, so top is measured
        // from the page top rather than the visible area.
        return "javascript:(function f(){ var imgs = document.getElementById('" + EncodeUtils.md5(img_name) +
                "');var retVal = []; " +
                "var r = imgs.getBoundingClientRect(); " +
                "retVal.push(''+r.left+','+(r.top+document.body.scrollTop)+','+r.width+','+r.height+''); " +
                "window.news.getAudioPosition(retVal.join(';'),'" + escapeJs(audio_url) + "'); })()";
    }

    private static String escapeHtml(String value) {
        // Null becomes the text "null" rather than an empty string.
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    private static String escapeJs(String value) {
        if (value == null) {
            // Returned without quotes, so inside the surrounding quotes the script receives the
            // string "null".
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || " ./:-_?=%,;+~#@!*()[]$".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public static String getJSOfReloadImg(String img_name) {
        // Sets the element whose id is the MD5 of img_name back to the placeholder picture.
        return "javascript:(function(){ var obj = document.getElementById('" + EncodeUtils.md5(img_name) + "');  obj.setAttribute(\"src\",'file:///android_asset/default_pic.png'); })()";
    }


    /**
     * An empty or null URL gives "". When external storage is not mounted, the name is kept in
     * the internal cache directory.
     */
    public static String getCacheFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The MD5 of the URL names the file, so one URL always maps to the same file name.
        String cacheFileName = StorageUtils.getPath(CoreUtils.getContext()) + EncodeUtils.md5(url);
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheFileName = CoreUtils.getContext().getCacheDir().getPath() + "/" + EncodeUtils.md5(url);
        }
        return cacheFileName;
    }


}
