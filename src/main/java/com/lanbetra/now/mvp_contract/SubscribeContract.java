/*
 * Pairs loads of member info and a member alter with view callbacks that receive a MemberBean and
 * an AlterBean respectively.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.MemberBean;

public interface SubscribeContract {
    interface ISubscribePresenter {
        void loadMemberInfo();
        void loadMemberAlter();
    }

    interface ISubscribeView extends BaseMvpView {
        void showMember(MemberBean member);
        void showSubscribeAlter(AlterBean alterPage);
    }
}
