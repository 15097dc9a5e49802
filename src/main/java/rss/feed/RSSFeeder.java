/*
 * Collects news stories from RSS feeds: getFeed reads each feed URL into one string via
 * retrieveFeed, parses its items with Jsoup, and fetches each item's linked page through parseLink
 * for headline and body text. Item fields then fill the rest of the Story. A failed item is
 * skipped alone, while a failed feed skips all of that feed's remaining items.
 */
package rss.feed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.apache.http.client.ClientProtocolException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import parsers.Story;

public class RSSFeeder {

	private static final Logger log = Logger.getLogger(RSSFeeder.class.getName());
	
	// RSS Feed Reader
	public static ArrayList<Story> getFeed(String... urls) throws ClientProtocolException, IOException, ParseException {
		ArrayList<Story> articles = new ArrayList<Story>();
		for (String url : urls) {
			log.info("Retrieving a Feed");
			String feed = null;
			try {
				feed = RSSFeeder.retrieveFeed(url);
				log.info("Retrieved a Feed");
				Document feedParse = Jsoup.parse(feed);
				Elements links = feedParse.getElementsByTag("item");
				for(Element link : links) {
					// The guid text is used both as the page to fetch and as the story ID.
					String lnk = link.getElementsByTag("guid").text();
					Story story;
					try {
						story = parseLink(lnk);
					} catch(Exception e) {
						// A page that fails to load costs its own item alone.
						log.warning("Failed to retrieve article " + lnk);
						continue;
					}
					story.setSummary(cleanDescr(link.getElementsByTag("description").text()));
					story.setFeed(link.getElementsByTag("category").text());
					story.setDate(link.getElementsByTag("pubdate").text());
					story.setUrl(lnk);
					story.setID(lnk);
					story.setImage("None");
					story.setSource("Thomson Reuters");
					articles.add(story);
				}
			}
			catch(Exception e) {
				log.warning("Failed to retrieve feed " + url );
			}
		}
		return articles;
	}
	
	private static String cleanDescr(String text) {
		// Keeps the text before the first '<', so "Shares rose.<img>" gives "Shares rose."; text
		// with no '<' is only trimmed.
		return text.split("<")[0].trim();
	}

	private static Story parseLink(String link) throws IOException {
		
		Story story = new Story();
		
		// Use JSoup to parse the website
		Document doc = Jsoup.connect(link).get();
		String text = "";
		String title = doc.title();
		
		// Get the text
		Elements elms = doc.getElementsByTag("p");
		for(Element elm : elms) {
			String elmText = elm.text();
			// Because && binds tighter than ||, three-word paragraphs containing "By" are skipped,
			// and any paragraph containing "Back to top" is skipped.
			if(elmText.trim().split(" ").length == 3 && elmText.contains ("By") || elmText.contains("Back to top")) continue;
			if(elmText.contains("Thomson Reuters is the world")) break; // we've hit the end of the true article text
			
			if(elmText.contains(" by ")) {
				// Drops parenthesised credits such as "(Reporting by A)"; the greedy pattern can
				// span from the first '(' to the last ')'.
				text += elmText.replaceAll("\\(.+ by .+\\)" ,""); 
			}
			else text += elmText;
		}
		story.setHeadline(title.replace(" | Reuters", ""));
		story.setStoryText(text);
		
		return story;
	}

    private static String retrieveFeed(String feedURLStr)
	throws ClientProtocolException, IOException  {

		URL url = new URL(feedURLStr);

		// The raw srting of contect at the feed
		String content = "";

		// Open up a buffered reader
		BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8));
		try {
			String line;
			// Read the contents
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks, so the lines are joined with no separator between
				// them.
				content+= line;
			}
		} finally {
			// Close the reader
			reader.close();
		}
		return content;
	}

}
