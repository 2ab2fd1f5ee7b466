/*
 * Plain holder for one question entry, a title string and a content string, with getters and
 * setters and no other logic.
 */
package com.dranebex.hfbapp.entity;

/**
 * 常见问题：标题和正文。
 */
public class Question {

	private String questionTitle;
	private String content;

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
