/*
 * Builds ShareSDK Platform.ShareParams for Weibo, WeChat friends and moments, and QQ. The public
 * build*ShareParams methods choose texts and images per platform name. They then hand off to one
 * of three low-level builders: buildTextParams for Weibo, buildUrlParams for WeChat and
 * buildSiteParams for QQ. The low-level builders skip empty values and fill in defaults. Every
 * high-level builder returns null for a platform name it does not recognise.
 */
package com.lanbetra.now.share;

import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.common.StoragePaths;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.SpUtil;

public class ShareParamsFactory {
    /**
     * Resolved once when the class loads; logoPath and achievementPath are plain concatenations
     * onto it, with no separator added.
     */
    public static final String shareDir = StoragePaths.getRootPath();
    public static final String logoPath = shareDir + "icon_share_logo.png";
    public static final String achievementPath = shareDir + "share_achievement.jpg";

    public ShareParamsFactory() {
    }

    /**
     * 获取分享参数
     *
     * @param platName 平台name
     * @param title    标题
     * @param desc     描述
     * @param imgUrl   图片url
     * @param url      跳转链接
     * @return 分享参数
     */
    public static Platform.ShareParams buildShareParams(String platName, String title, String desc, String imgUrl, String url) {
        Platform.ShareParams params = null;
        if (SinaWeibo.NAME.equals(platName)) {
            // Weibo gets the description only; buildTextParams appends the url to it, and both
            // logoPath and imgUrl may end up set.
            params = buildTextParams(desc, url, logoPath, imgUrl, Platform.SHARE_WEBPAGE);
        } else if (WechatMoments.NAME.equals(platName) || Wechat.NAME.equals(platName)) {
            params = buildUrlParams(title, desc, logoPath, imgUrl, url, Platform.SHARE_WEBPAGE);
        } else if (QQ.NAME.equals(platName)) {
            params = buildSiteParams(title, url, desc, imgUrl, logoPath, Platform.SHARE_WEBPAGE);
        }
        return params;
    }

    /**
     * 获取练习完成分享参数
     */
    public static Platform.ShareParams buildTrackShareParams(String platName, Track track) {
        Platform.ShareParams params = null;
        // The link argument is the URI-encoded result of CourseRouter.encrypt applied to
        // "id=<title>&time=<seconds>". For example, title Calm at 1234567 ms gives
        // id=Calm&time=1234 before encryption.
        String url = String.format("http://rs.share.example/Now/html/index.php?arg=%s",
                Uri.encode(CourseRouter.encrypt(String.format("id=%s&time=%s", track.getTitle(), System.currentTimeMillis() / 1000))));
        String desc = String.format("我在Now完成了《%s》冥想练习!", track.getTitle());
        if (SinaWeibo.NAME.equals(platName)) {
            // For Weibo the slogan follows the description, and the link is appended after it with
            // no separator.
            params = buildTextParams(desc + "快来听最专业的冥想课程", url, null, null, Platform.SHARE_WEBPAGE);
        } else if (WechatMoments.NAME.equals(platName) || Wechat.NAME.equals(platName)) {
            params = buildUrlParams("快来听最专业的冥想课程", desc, logoPath, null, url, Platform.SHARE_WEBPAGE);
        } else if (QQ.NAME.equals(platName)) {
            params = buildSiteParams("快来听最专业的冥想课程", url, desc, null, null, Platform.SHARE_WEBPAGE);
        }
        return params;
    }


    public static Platform.ShareParams buildInviteShareParams(String platName, String imgUrl) {
        Platform.ShareParams params = null;
        if (SinaWeibo.NAME.equals(platName)) {
            StringBuilder desc = new StringBuilder();
            desc.append("快来围观我的冥想练习!");
            desc.append("下载Now正念冥想APP，一起完成自我提升!");
            // The invite image is shared by URL as an image share; Weibo's text joins both
            // phrases, while WeChat and QQ split them into title and text.
            params = buildTextParams(desc.toString(), null, null, imgUrl, Platform.SHARE_IMAGE);
        } else if (WechatMoments.NAME.equals(platName) || Wechat.NAME.equals(platName)) {
            params = buildUrlParams("下载Now正念冥想APP，一起完成自我提升!", "快来围观我的冥想练习!", null, imgUrl, null, Platform.SHARE_IMAGE);
        } else if (QQ.NAME.equals(platName)) {
            params = buildSiteParams("下载Now正念冥想APP，一起完成自我提升!", null, "快来围观我的冥想练习!", imgUrl, null, Platform.SHARE_IMAGE);
        }
        return params;
    }

    /**
     * 获取图片分享参数
     *
     * @param imagePath 图片path
     * @return 图片分享参数
     */
    public static Platform.ShareParams buildImageShareParams(String platName, String imagePath) {
        Platform.ShareParams params = null;
        // An empty or null path falls back to the fixed achievement image file.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = achievementPath;
        }
        if (SinaWeibo.NAME.equals(platName)) {
            StringBuilder desc = new StringBuilder();
            desc.append("");
            desc.append("");
            // buildTextParams skips the empty text, so only the image path is set.
            params = buildTextParams(desc.toString(), null, imagePath, null, Platform.SHARE_IMAGE);
        } else if (WechatMoments.NAME.equals(platName) || Wechat.NAME.equals(platName)) {
            // buildUrlParams replaces the empty title with the app name.
            params = buildUrlParams("", "", imagePath, null, null, Platform.SHARE_IMAGE);
        } else if (QQ.NAME.equals(platName)) {
            // In image mode buildSiteParams ignores title and text and sets only the image path
            // and a null image URL.
            params = buildSiteParams("", null, "", null, imagePath, Platform.SHARE_IMAGE);
        }
        return params;
    }

    /**
     * 获取文本分享参数
     *
     * @param msg       分享文本内容
     * @param urlLink   跳转链接
     * @param imagePath 图片path
     * @param iamgeUrl  图片url
     * @param shareType 分享类型
     * @return 文本分享参数
     */
    public static Platform.ShareParams buildTextParams(String msg, String urlLink, String imagePath, String iamgeUrl, int shareType) {
        // Image path and image URL are independent, so both can be set. The link is appended to
        // the text with no separator, so msg "Hi" with link "x" gives "Hix". An empty text with no
        // link leaves the text unset.
        Platform.ShareParams params = new Platform.ShareParams();
        if (!TextUtils.isEmpty(imagePath)) {
            params.setImagePath(imagePath);
        }
        if (!TextUtils.isEmpty(iamgeUrl)) {
            params.setImageUrl(iamgeUrl);
        }
        if (!TextUtils.isEmpty(urlLink)) {
            msg = msg + urlLink;
        }
        if (!TextUtils.isEmpty(msg)) {
            params.setText(msg);
        }
        params.setShareType(shareType);
        return params;
    }

    /**
     * 获取分享网页参数
     *
     * @param title     标题
     * @param url       资源链接
     * @param msg       内容
     * @param imgUrl    图片链接
     * @param logoPath  logo地址
     * @param shareType 分享类型
     * @return 网页分享参数
     */
    public static Platform.ShareParams buildSiteParams(String title, String url, String msg, String imgUrl, String logoPath, int shareType) {
        Platform.ShareParams params = new Platform.ShareParams();
        // A missing title becomes the app name, but only the webpage branch below uses it.
        if (TextUtils.isEmpty(title)) {
            title = App.getInstance().getString(R.string.app_name);
        }
        // Image shares set both path and URL as given, even when null. Webpage shares prefer
        // imgUrl and fall back to the local logo, then add text, title and a title link that
        // defaults to getShareUrl when url is empty.
        if (shareType == Platform.SHARE_IMAGE) {
            params.setImagePath(logoPath);
            params.setImageUrl(imgUrl);
        } else {
            if (!TextUtils.isEmpty(imgUrl)) {
                params.setImageUrl(imgUrl);
            } else {
                params.setImagePath(logoPath);
            }
            params.setText(msg);
            params.setTitle(title);//分享标题
            params.setTitleUrl(TextUtils.isEmpty(url) ? getShareUrl() : url);  // 标题的超链接
        }
        params.setShareType(shareType);
        return params;
    }

    /**
     * 获取微信分享参数
     */
    public static Platform.ShareParams buildUrlParams(String title, String msg, String logoPath, String imgUrl, String url, int shareType) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(TextUtils.isEmpty(title) ? App.getInstance().getString(R.string.app_name) : title);
        // Only one image source is set: imgUrl wins, and logoPath is used only when imgUrl is
        // empty.
        if (!TextUtils.isEmpty(imgUrl)) {
            params.setImageUrl(imgUrl);
        }
        if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(logoPath)) {
            params.setImagePath(logoPath);
        }
        if (!TextUtils.isEmpty(msg)) {
            params.setText(msg);
        }
        if (!TextUtils.isEmpty(url)) {
            params.setUrl(url);
        }
        params.setShareType(shareType);
        return params;
    }


    public static String getShareUrl() {
        SpUtil sp = SpUtil.getInstance();
        // Reads the link stored under share_url in SpUtil, falling back to the built-in default.
        String url = sp.getString("share_url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.lanbetra.now");
        return url;
    }

}
