/*
 * Pairs an upload of a title, a text and an audio path with a view callback that receives a
 * boolean state.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface VoiceContract {
    interface IVoicePresenter {
        void uploadVoice(String title, String text, String audioPath);
    }

    interface IVoiceView extends BaseMvpView {
        void showVoiceState(boolean contentUpdate);
    }
}
