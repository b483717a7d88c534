/*
 * Tests the HTML snippets NewsDetailH5MarkUtil builds for article images, videos and votes, and
 * its replacement of placeholders. Image ids and cache names come from the MD5 of the picture URL,
 * computed here with EncodeUtils.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.presenter.NewsDetailH5MarkUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.security.EncodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailH5MarkUtilTest {
    private static final String PIC = "http://img.test/a.jpg";

    @Test
    public void imageMarkCarriesTheHashedIdPlaceholderAndLink() {
        String id = EncodeUtils.md5(PIC);
        String mark = NewsDetailH5MarkUtil.getImgMark(PIC, "more", 2);
        // The image first shows a bundled placeholder asset, while src_link points at the cached
        // file. Its onclick passes the URL and the index to the page's news object.
        assertEquals("<div class=\"medias\"><img onclick=\"window.news.openImageUrl('" + PIC + "',2)\" class=\"medias-img\" id=\""
                + id + "\"  name=\"" + id + "\" src=\"file:///android_asset/default_pic.png\" src_link=\"file://"
                + NewsDetailH5MarkUtil.getCacheFileName(PIC) + "\" /></div><a onclick=\"window.news.goToLink('more')\" "
                + "class=\"articleLink\"><span class=\"icon\"></span>查看链接</a>", mark);
        // With external storage removed, the cache name is still expected to end in the hashed id,
        // whichever cache folder is used.
        ShadowEnvironment.setExternalStorageState("removed");
        assertTrue(NewsDetailH5MarkUtil.getCacheFileName(PIC).endsWith("/" + id));
    }

    @Test
    public void videoMarkSizesByRatioAndVoteMarkListsOptions() {
        // With a width of 1080 and a density of 3, ratio 0.5 is expected to give 360 by 180. That
        // is 1080 / 3 wide and half of that high.
        Variable.WIDTH = 1080;
        Variable.DESITY = 3f;
        String video = NewsDetailH5MarkUtil.getVideoMark("c", 0.5f, PIC, "http://v.test/1.mp4", "<T>");
        assertTrue(video.contains("width=\"360.0\" height=\"180.0\""));
        assertTrue(video.contains("video_set_flag.png"));
        // The title is HTML-escaped.
        assertTrue(video.endsWith("<div class=\"livemedia-title\">&lt;T&gt;</div>"));
        // A null ratio leaves out the size, which leaves a double space before id.
        assertTrue(NewsDetailH5MarkUtil.getVideoMark("c", null, PIC, "u", "t").contains("class=\"medias-img\"  id="));

        String vote = NewsDetailH5MarkUtil.getVoteMark("投票", "sub", "", "9", new ArrayList<>(Arrays.asList("A", "B")));
        assertTrue(vote.contains("<ul class=\"decimal\"><li>A</li><li>B</li>"));
        assertTrue(vote.contains("submitVote('9')\">投票</a>"));
        assertTrue(vote.contains("multivotesubmit('9')\">查看</a>"));
    }

    @Test
    public void placeholderIsReplacedOnlyForItsIndex() {
        // The index must match exactly: replacing pic_1 leaves pic_12 untouched, even though
        // pic_12 begins with the same characters.
        String html = "<p><div m2o_mark=\"pic_1\" style=\"display:none\"></div><div m2o_mark=\"pic_12\" style=\"display:none\"></div></p>";
        assertEquals("<p><img/><div m2o_mark=\"pic_12\" style=\"display:none\"></div></p>",
                NewsDetailH5MarkUtil.replaceImgMark(html, 1, "<img/>"));
    }
}
