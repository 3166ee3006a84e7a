package dorvatra.xinchang.model;

/**
 * 动态的评论（评论页面直接解析JSON，这里只作为列表的类型）
 */
public class CircleCommentModel {
}
