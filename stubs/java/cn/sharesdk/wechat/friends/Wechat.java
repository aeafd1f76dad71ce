// Stand-in for ShareSDK's WeChat platform (an outside service): its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
