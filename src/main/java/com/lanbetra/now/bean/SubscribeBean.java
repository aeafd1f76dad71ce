package com.lanbetra.now.bean;

import java.util.List;

/**
 * Reply of subscription: the products on sale and the user's membership.
 */
public class SubscribeBean {
    private List<Subscribe> common;
    private User user;

    public List<Subscribe> getCommon() {
        return common;
    }

    public void setCommon(List<Subscribe> common) {
        this.common = common;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public static class User extends MemberBean.User {
    }
}
