/*
 * Holds seven payment order values named after WeChat Pay parameters: app id, merchant id, nonce,
 * signature, prepay id, trade type and a status code. It is a plain mutable holder with getters,
 * setters and a toString that prints every field. Nothing in it checks, builds or signs the
 * values.
 */
package com.lanbetra.now.bean;

public class WxOrder {
    private String wxAppid;
    private String wxMchId;
    private String wxNonceStr;
    private String wxSign;
    private String wxPrepayId;
    private String wxTradeType;
    /**
     * wxStatus is a bare int code that stays 0 until it is set; this class attaches no meaning to
     * particular values.
     */
    private int wxStatus;

    public String getWxAppid() {
        return wxAppid;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public String getWxMchId() {
        return wxMchId;
    }

    public void setWxMchId(String wxMchId) {
        this.wxMchId = wxMchId;
    }

    public String getWxNonceStr() {
        return wxNonceStr;
    }

    public void setWxNonceStr(String wxNonceStr) {
        this.wxNonceStr = wxNonceStr;
    }

    public String getWxSign() {
        return wxSign;
    }

    public void setWxSign(String wxSign) {
        this.wxSign = wxSign;
    }

    public String getWxPrepayId() {
        return wxPrepayId;
    }

    public void setWxPrepayId(String wxPrepayId) {
        this.wxPrepayId = wxPrepayId;
    }

    public String getWxTradeType() {
        return wxTradeType;
    }

    public void setWxTradeType(String wxTradeType) {
        this.wxTradeType = wxTradeType;
    }

    public int getWxStatus() {
        return wxStatus;
    }

    public void setWxStatus(int wxStatus) {
        this.wxStatus = wxStatus;
    }

    @Override
    public String toString() {
        return "WxOrder{" +
                "wxAppid='" + wxAppid + '\'' +
                ", wxMchId='" + wxMchId + '\'' +
                ", wxNonceStr='" + wxNonceStr + '\'' +
                ", wxSign='" + wxSign + '\'' +
                ", wxPrepayId='" + wxPrepayId + '\'' +
                ", wxTradeType='" + wxTradeType + '\'' +
                ", wxStatus='" + wxStatus + '\'' +
                '}';
    }
}
