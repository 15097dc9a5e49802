/*
 * Collapses whitespace and trims; cleanToLC also lowercases, drops "the ", and maps null to "".
 */
package normalizer;

public class Cleaner {
	public static String cleanToLC(String str) {
		return str == null ? ""
				: clean(str).toLowerCase().replaceAll("the ", "").trim();
	}

	public static String clean(String str) {
		return str == null ? ""
				: str.replaceAll("", "").replaceAll("\\s+", " ")
						.replaceAll("", "").trim();
	}
}
