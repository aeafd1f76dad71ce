/*
 * Wraps either a comment or a header string as one row of a sectioned list adapter, and adds an
 * isHot flag.
 */
package com.lanbetra.now.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class RadioCommentSection extends SectionEntity<CommentCourse.Comment> {

	public boolean isHot;

	public RadioCommentSection(boolean isHeader, String header, boolean isHot) {
		super(isHeader, header);
		this.isHot = isHot;
	}

	/**
	 * The constructors without isHot leave it false.
	 */
	public RadioCommentSection(boolean isHeader, String header) {
		super(isHeader, header);
	}

	public RadioCommentSection(CommentCourse.Comment comment, boolean isHot) {
		super(comment);
		this.isHot = isHot;
	}

	public RadioCommentSection(CommentCourse.Comment comment) {
		super(comment);
	}
}
