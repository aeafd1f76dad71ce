package com.lanbetra.now.bean;

/**
 * Reply of add/user_plan: the new plan, or a text and the plan_id of the plan already running.
 */
public class PlanContent {
    private String text;
    private int plan_id;
    private Plan plan;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(int plan_id) {
        this.plan_id = plan_id;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }
}
