/*
 * Groups a user's membership record, a list of Subscribe products and a list of Privilege entries,
 * with plain accessors and no logic.
 */
package com.lanbetra.now.bean;

import java.util.List;

public class MemberBean {

    User user_info; // 用户信息
    /**
     * Subscribe here is a type resolved in this package by its simple name, not the nested
     * Member.Subscribe, which would need a qualified name or an import.
     */
    List<Subscribe> product_list; // 会员列表
    List<Privilege> vip_privilege; // 会员特权

    public User getUser_info() {
        return user_info;
    }

    public void setUser_info(User user_info) {
        this.user_info = user_info;
    }

    public List<Subscribe> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<Subscribe> product_list) {
        this.product_list = product_list;
    }

    public List<Privilege> getVip_privilege() {
        return vip_privilege;
    }

    public void setVip_privilege(List<Privilege> vip_privilege) {
        this.vip_privilege = vip_privilege;
    }

    /**
     * Same four fields, names and types as Member.Subscribe, but with no getDisplayTime, so any
     * display text for this record must be built by the caller.
     */
    public static class User { // 用户会员信息：
        String start_at;
        String end_at;
        int remain_second;
        String vip_forever; // 是否为永久会员 ,true or false

        public String getStart_at() {
            return start_at;
        }

        public void setStart_at(String start_at) {
            this.start_at = start_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }

        public int getRemain_second() {
            return remain_second;
        }

        public void setRemain_second(int remain_second) {
            this.remain_second = remain_second;
        }

        public String getVip_forever() {
            return vip_forever;
        }

        public void setVip_forever(String vip_forever) {
            this.vip_forever = vip_forever;
        }

    }
}
