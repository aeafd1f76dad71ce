/*
 * Holds a coin balance and a nested subscription record; Subscribe turns its fields into the text
 * shown as a member's validity period.
 */
package com.lanbetra.now.bean;

public class Member {
    float coin_count;
    Subscribe subscription;

    public float getCoin_count() {
        return coin_count;
    }

    public void setCoin_count(float coin_count) {
        this.coin_count = coin_count;
    }

    public Subscribe getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscribe subscription) {
        this.subscription = subscription;
    }

    /**
     * Its fields arrive as strings and an int; vip_forever is compared as text, not parsed as a
     * boolean.
     */
    public static class Subscribe { // 用户会员信息：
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

        /**
         * 获取会员有效期
         */
        public String getDisplayTime() {
            // Checks the permanent flag first, so a permanent member gets the fixed text 永久会员 even
            // with remain_second at 0; otherwise a positive remain_second returns the first ten
            // characters of end_at, which must be non-null and at least ten long or substring
            // throws. With neither case the result is null, so callers must handle null.
            if ("true".equals(getVip_forever())) {
                return "永久会员";
            } else if (getRemain_second() > 0) {
                return getEnd_at().substring(0, 10);
            }
            return null;
        }
    }
}
