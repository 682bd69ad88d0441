/*
 * Immutable holder for one of the user's comments: the commented news item's id and title plus the
 * comment text, as read by JsonTools.convert2MyTalk.
 */
package com.belberix.gznews.self.bean;

/**
 * 我的评论：评论的新闻及评论内容
 */
public class MyTalk {
	private String newsId;
	private String title;
	private String content;

	public MyTalk(String newsId, String title, String content) {
		this.newsId = newsId;
		this.title = title;
		this.content = content;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
