package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import java.net.URLDecoder;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 新闻相关
 *
 */
public class NewsDataManage {

	/**
	 * 获取新闻分类
	 * @return
	 */
	public static String getNewsClass(){
		SoapObject request = new SoapObject("http://tempuri.org/","GetNewsClass");
		// News, category and news-comment calls go to News_WSDL. The joke-related calls further
		// down go to News_Joke_WSDL, so moving a method between the groups changes which service
		// receives it.
		return WebServiceUtils.sendRequest(request, ConstantParam.News_WSDL, "http://tempuri.org/", "GetNewsClass");
	}
	
	/**
	 * 获取新闻的列表
	 * @param pageStr 页码
	 * @param classIDStr 分类ID
	 * @param areaIDStr 区域ID
	 * @return
	 */
	public static String getNewsList(String pageStr,String classIDStr,String areaIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/","GetNewsList");
		// pageStr is a String here, unlike the int page number used by
		// HouseDataManage.getHouseList.
		request.addProperty("pageStr", pageStr);
		request.addProperty("classIDStr", classIDStr);
		request.addProperty("areaIDStr", areaIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_WSDL, "http://tempuri.org/", "GetNewsList");
	}
	
	/**
	 * 获取新闻详情
	 * @param newsIDStr 新闻ID
	 * @return
	 */
	public static String getNewsInfoModel(String newsIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/","GetNewsInfoModel");
		request.addProperty("newsIDStr", newsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_WSDL, "http://tempuri.org/", "GetNewsInfoModel");
	}
	
	/**
	 * 添加新闻
	 * @param title　新闻标题
	 * @param newsContent　新闻内容
	 * @param newsImage　新闻图片
	 * @param publishUserIDStr　用户ID
	 * @return
	 */
	public static String addNews(String title,String newsContent,String newsImage,String publishUserIDStr){
		
		SoapObject request = new SoapObject("http://tempuri.org/", "AddNews");
		// URLDecoder.decode throws on null, so title, content and image must all be non-null.
		request.addProperty("title", URLDecoder.decode(title));
		request.addProperty("newsContent", URLDecoder.decode(newsContent));
		request.addProperty("newsImage", URLDecoder.decode(newsImage));
		request.addProperty("publishUserIDStr", publishUserIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_WSDL, "http://tempuri.org/", "AddNews");
	}
	
	/**
	 * 更新评论数
	 * @param idStr　新闻ID
	 * @param typeStr 类型
	 * @return
	 */
	public static String updateCommentNum(String idStr,String typeStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "UpdateCommentNum");
		request.addProperty("idStr", idStr);
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_WSDL, "http://tempuri.org/", "UpdateCommentNum");
	}
	
	/**
	 * 添加评论
	 * @param newsIDStr 新闻ID
	 * @param comment 评论内容
	 * @param userIDStr 用户ID
	 * @param type_str 类型
	 * @return
	 */
	public static String addComment(String newsIDStr,String comment,String userIDStr,String type_str){
		// The comment text is sent exactly as given, with no URL encoding or decoding, unlike the
		// title and content fields of addNews.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddComment");
		request.addProperty("newsIDStr", newsIDStr);
		request.addProperty("comment", comment);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_WSDL, "http://tempuri.org/", "AddComment");
	}
	
	/**
	 * 获取评论列表
	 * @param pageStr 页码
	 * @param commentIDStr 评论ID
	 * @param newsIDStr 新闻ID
	 * @return
	 */
	public static String getCommentList(String pageStr,String commentIDStr,String newsIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCommentList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("commentIDStr", commentIDStr);
		request.addProperty("newsIDStr", newsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_WSDL, "http://tempuri.org/", "GetCommentList");
	}
	
	/**
	 * 获取内涵段子列表
	 * @param pageStr 页码
	 * @param typeStr 分类
	 * @param markStr 标识符
	 * @return
	 */
	public static String getNewsJokeList(String pageStr,String typeStr,String markStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetNewsJokeList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("typeStr", typeStr);
		request.addProperty("markStr", markStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_Joke_WSDL, "http://tempuri.org/", "GetNewsJokeList");
	}
	
	/**
	 * 发布段子
	 * @param title　标题
	 * @param jokeContent　内容
	 * @param imagePath　图片路径
	 * @param userIDStr　用户ID
	 * @param typeStr　类型
	 * @param isRecommendStr　是否推荐
	 * @return
	 */
	public static String addNewsJoke(String title,String jokeContent,String imagePath,String userIDStr,String typeStr,String isRecommendStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddNewsJoke");
		// As in addNews, URLDecoder.decode throws on null, so title, content and image path must
		// be non-null.
		request.addProperty("title", URLDecoder.decode(title));
		request.addProperty("jokeContent", URLDecoder.decode(jokeContent));
		request.addProperty("imagePath", URLDecoder.decode(imagePath));
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("typeStr", typeStr);
		request.addProperty("isRecommendStr", isRecommendStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_Joke_WSDL, "http://tempuri.org/", "AddNewsJoke");
	}
	
	/**
	 * 添加支持数
	 * @param user_id 用户ID
	 * @param key_id key
	 * @param type_str 类型
	 * @return
	 */
	public static String addSupportNum(String key_id,String user_id,String type_str){
		// key_id comes first in the signature, although the comment above lists user_id first.
		// Both are Strings taken by position, so swapping them at a call site compiles and sends
		// the wrong IDs.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddSupportNum");
		request.addProperty("key_id", key_id);
		request.addProperty("user_id", user_id);
		request.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_Joke_WSDL, "http://tempuri.org/", "AddSupportNum");
	}
	
	/**
	 * 添加举报数
	 * @param newsJokeIDStr
	 * @return
	 */
	public static String addReportNum(String newsJokeIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddReportNum");
		// Only the joke ID is sent, with no user ID attached to the report.
		request.addProperty("newsJokeIDStr", newsJokeIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_Joke_WSDL, "http://tempuri.org/", "AddReportNum");
	}
	
	/**
	 * 添加评论
	 * @param commentContent 评论内容
	 * @param userIDStr 用户ID
	 * @param jokeIDStr 段子ID
	 * @param typeStr 类型
	 * @return
	 */
	public static String addNewsJokeComment(String commentContent,String userIDStr,String jokeIDStr,String typeStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddNewsJokeComment");
		// The comment text is sent as given, without the decoding applied in addNewsJoke.
		request.addProperty("commentContent", commentContent);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("jokeIDStr", jokeIDStr);
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_Joke_WSDL, "http://tempuri.org/", "AddNewsJokeComment");
	}

	/**
	 * 获取评论列表
	 * @param pageStr 页码
	 * @param jokeIDStr 段子ID
	 * @return
	 */
	public static String getNewsJokeCommentList(String pageStr,String jokeIDStr){
		// Joke comments are selected by page and joke ID only; unlike getCommentList, no comment
		// ID is sent.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetNewsJokeCommentList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("jokeIDStr", jokeIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.News_Joke_WSDL, "http://tempuri.org/", "GetNewsJokeCommentList");
	}
}
