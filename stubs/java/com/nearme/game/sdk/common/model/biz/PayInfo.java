// Stand-in for the OPPO game-center SDK (an outside billing service): one payment order (amount in fen).
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
    private String order;
    private final String attach;
    private final long amount;
    private String productDesc;
    private String productName;
    private boolean useCachedChannel;
    private String callbackUrl;

    /**
     * The stub's doSinglePay never reads these values, whereas the real SDK charges this order and
     * amount.
     */
    public PayInfo(String order, String attach, long amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUseCachedChannel(boolean useCachedChannel) {
        this.useCachedChannel = useCachedChannel;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
