/*
 * Carries a practice count, a plan count, a course title, a plan image and a plan id for one plan.
 * It is a Serializable bean with no logic, with one getter and setter per field.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

public class PlanPractice implements Serializable {
	private int count;
	private int plan_count;
	private String course_title;
	private String plan_img;
	private int plan_id;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPlan_count() {
		return plan_count;
	}

	public void setPlan_count(int plan_count) {
		this.plan_count = plan_count;
	}

	public String getCourse_title() {
		return course_title;
	}

	public void setCourse_title(String course_title) {
		this.course_title = course_title;
	}

	public String getPlan_img() {
		return plan_img;
	}

	public void setPlan_img(String plan_img) {
		this.plan_img = plan_img;
	}

	public int getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(int plan_id) {
		this.plan_id = plan_id;
	}
}
