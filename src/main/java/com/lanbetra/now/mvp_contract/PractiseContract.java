/*
 * Pairs seven presenter requests with seven view callbacks covering user practice info, an
 * AlterBean, courses, plan practice, votes, a day voice and a submit state. Most loads take no
 * arguments; loadAlter takes a position string.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DayVoice;
import com.lanbetra.now.bean.PlanPractice;
import com.lanbetra.now.bean.UserPracticeInfoEntity;
import com.lanbetra.now.bean.Vote;

import java.util.List;

public interface PractiseContract {
    interface IPractisePresenter {
        void loadUserPracticeInfo();
        void loadAlter(String position);
        void loadCourses();
        void loadPlanPractice();
        void loadVotes();
        /**
         * id and voteId are both ints, so swapped arguments still compile; keep id first.
         */
        void submitPractice(int id, int voteId);
        void loadDayVoice();
    }

    interface IPractiseView extends BaseMvpView {
        void showPractiseCourses(List<Course> coursePage);
        void showPractiseState(boolean add);

        void showDayVoice(DayVoice dayVoice);
        void showVote(Vote vote);
        void showPractiseAlter(AlterBean alterBean);
        void showUserPracticeInfo(UserPracticeInfoEntity practiceInfoEntity);
        void showPlanPractice(PlanPractice planPractice);
    }
}
