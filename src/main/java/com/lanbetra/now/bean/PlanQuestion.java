/*
 * Describes the plan questionnaire as a three-level tree: PlanQuestion holds a heading and a list
 * of QuestionBean entries, each QuestionBean holds its own texts and a list of QuestionSubBean
 * options, and each option carries qid, option_id and its text. The outer class is not
 * Serializable while both nested classes are, so a QuestionBean or an option can be written with
 * Java serialization but a whole PlanQuestion cannot.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The plan questionnaire (get/plan_question).
 */
public class PlanQuestion {
    private String question_title;
    private String question_subtitle;
    /**
     * Same name as the list inside QuestionBean, but this one holds QuestionBean and that one
     * holds QuestionSubBean; they are different levels.
     */
    private List<QuestionBean> question;

    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public String getQuestion_subtitle() {
        return question_subtitle;
    }

    public void setQuestion_subtitle(String question_subtitle) {
        this.question_subtitle = question_subtitle;
    }

    public List<QuestionBean> getQuestion() {
        return question;
    }

    public void setQuestion(List<QuestionBean> question) {
        this.question = question;
    }

    /**
     * Static nested and Serializable; its list holds QuestionSubBean, which is Serializable too,
     * so serializing a QuestionBean also writes its options as long as the list itself is
     * serializable, as ArrayList is.
     */
    public static class QuestionBean implements Serializable {
        private String title;
        /**
         * questions and subquestions are plain strings next to title; nothing here splits or
         * parses them.
         */
        private String questions;
        private String subquestions;
        private List<QuestionSubBean> question;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getQuestions() {
            return questions;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }

        public String getSubquestions() {
            return subquestions;
        }

        public void setSubquestions(String subquestions) {
            this.subquestions = subquestions;
        }

        public List<QuestionSubBean> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionSubBean> question) {
            this.question = question;
        }

        public static class QuestionSubBean implements Serializable {
            /**
             * Each option carries its own qid next to option_id; nothing here checks that the
             * options of one QuestionBean share a qid.
             */
            private int qid;
            private int option_id;
            private String option_content;

            public int getQid() {
                return qid;
            }

            public void setQid(int qid) {
                this.qid = qid;
            }

            public int getOption_id() {
                return option_id;
            }

            public void setOption_id(int option_id) {
                this.option_id = option_id;
            }

            public String getOption_content() {
                return option_content;
            }

            public void setOption_content(String option_content) {
                this.option_content = option_content;
            }
        }
    }
}
