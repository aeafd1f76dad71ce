/*
 * Declares one daily submission of eight values, and a view callback that takes an untyped Object.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface DailyContract {
    interface IDailyPresenter {
        /**
         * practice_time is the only long, and meditate_date is passed as a String, so its format
         * is left to the caller.
         */
        void submitDaily(String question_one_where, int question_two_mood, int question_three_participate, String question_four_gain, String question_five_problem, long practice_time, String meditate_date, int meditate_count);
    }

    interface IDailyView extends BaseMvpView {
        void showDaily(Object obj);
    }
}
