package com.qualarel.didi.client.appmode.shop._beans;

/**
 * 评论详情页列表里的一条评论（与文章页的评论同一种数据）
 */
public class CommentArticleBean extends CommentBean {
}
