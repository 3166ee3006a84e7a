/*
 * Strips markup from HTML: scripts and styles are removed first together with their bodies, so
 * their code never survives as text, and then every remaining tag goes.
 */
package dorvatra.xinchang.utils;

/**
 * Html的处理
 */
public class HtmlUtils {

	/**
	 * 去掉Html的标签、脚本和样式，只留文字
	 */
	public static String delHTMLTag(String html) {
		if (html == null) {
			return "";
		}
		return html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
				.replaceAll("(?is)<style[^>]*?>.*?</style>", "")
				.replaceAll("<[^>]+>", "")
				.replace("&nbsp;", " ").trim();
	}
}
