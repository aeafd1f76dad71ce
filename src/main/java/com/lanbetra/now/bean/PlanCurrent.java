/*
 * Groups the current plan with its main course, the main course id, related courses, a related
 * question string and a list of tracks. Fields are package-private. Each getter returns the stored
 * object or list itself, so changes made through it affect this holder.
 */
package com.lanbetra.now.bean;

import java.util.List;

public class PlanCurrent {

	Course course;
	int main_course_id;
	Plan plan;
	List<Course> relation_course;
	String relation_question;
	List<Track> section;

	public List<Track> getSection() {
		return section;
	}

	public void setSection(List<Track> section) {
		this.section = section;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public Plan getPlan() {
		return plan;
	}

	public void setPlan(Plan plan) {
		this.plan = plan;
	}

	public List<Course> getRelation_course() {
		return relation_course;
	}

	public void setRelation_course(List<Course> relation_course) {
		this.relation_course = relation_course;
	}

	public int getMain_course_id() {
		return main_course_id;
	}

	public void setMain_course_id(int main_course_id) {
		this.main_course_id = main_course_id;
	}

	public String getRelation_question() {
		return relation_question;
	}

	public void setRelation_question(String relation_question) {
		this.relation_question = relation_question;
	}

}
