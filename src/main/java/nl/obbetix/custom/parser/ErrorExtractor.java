package nl.obbetix.custom.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex html parser for discovering errors in html
 */
public final class ErrorExtractor {

	/**
	 * Discover html error message
	 * Find html error message inside td tags
	 * Otherwise find the service unavailable message
	 */
	public static String extractError(String ht) {
		String result = null;
		// Non-greedy and without DOTALL, so only the first error cell whose text sits on one line
		// matches. Its tags are stripped below.
		Pattern p = Pattern.compile("<td class=\"error\">(.*?)</td>");
		Matcher m = p.matcher(ht);
		if (m.find()) {
			result = m.group().replace("<td class=\"error\">", "").replace("</td>","");
		} else {
			Pattern p2 = Pattern.compile("<h1>Service Temporarily Unavailable</h1>");
			Matcher m2 = p2.matcher(ht);
			if (m2.find()) {
				// The result here is always the fixed text between the h1 tags.
				result = m2.group().replace("<h1>", "").replace("</h1>","");
			}
		}
		return result;
	}
}
