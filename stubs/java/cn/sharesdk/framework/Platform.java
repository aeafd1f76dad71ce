// Stand-in for ShareSDK (an outside share and sign-in service): showUser() signs in with an identity of its own, made from the platform name, and share() reports success; no client app or network is used.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /** The platform's client app counts as installed. */
    public boolean isClientValid() {
        return true;
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb(name);
    }

    /**
     * Ignored here; in ShareSDK passing true turns off sign-in through the platform's client app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in if needed, then reports the user's profile as ACTION_USER_INFOR. */
    public void showUser(String account) {
        // The account argument is ignored and every call stores the same made-up id, nickname and
        // icon for this platform name, where ShareSDK returns the profile of the signed-in or
        // named user.
        String id = name.toLowerCase(Locale.ROOT) + "_uid_10001";
        String nickname = name + " user";
        String icon = "http://127.0.0.1/avatar/" + name.toLowerCase(Locale.ROOT) + ".png";
        db.put("userID", id);
        db.put("nickname", nickname);
        db.put("icon", icon);
        HashMap<String, Object> res = new HashMap<>();
        res.put("nickname", nickname);
        if ("Wechat".equals(name)) {
            String unionId = name.toLowerCase(Locale.ROOT) + "_union_10001";
            db.put("unionid", unionId);
            res.put("openid", id);
            res.put("unionid", unionId);
            res.put("headimgurl", icon);
        } else if ("SinaWeibo".equals(name)) {
            // the user id, under the key the app reads for Weibo (LoginHandler)
            res.put("", id);
        } else {
            res.put("figureurl_qq_2", icon);
        }
        main.post(() -> {
            if (listener != null) {
                listener.onComplete(this, ACTION_USER_INFOR, res);
            }
        });
    }

    public void share(ShareParams params) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (params == null) {
                listener.onError(this, ACTION_SHARE, new IllegalArgumentException("no share params"));
            } else {
                listener.onComplete(this, ACTION_SHARE, new HashMap<>());
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
