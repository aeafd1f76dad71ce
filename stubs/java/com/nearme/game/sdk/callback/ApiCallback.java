// Stand-in for the OPPO game-center SDK (an outside sign-in and billing service): the outcome of an SDK call.
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
