/*
 * Tests the feed-to-tags path against a local news site that NewsSite builds from stubs/news:
 * RSSFeeder turns each feed item's page into a Story, and RunTagger tags the stories of every feed
 * that loads. One site serves every test in the class. The second test adds a /gaps route to it,
 * which stays for the rest of the run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import parsers.Story;
import parsers.Tag;
import rss.feed.RSSFeeder;
import tagger.RunTagger;

// Runs against the news-site stand-in in stubs/, started on a free local port.
public class NewsFeedTest {

    private static HttpServer site;
    private static String feed;

    @BeforeClass
    public static void startSite() throws Exception {
        // Port 0 makes the server take a free port, so the feed address must be read back from the
        // running server rather than fixed.
        site = NewsSite.start(0, new File("stubs/news"));
        feed = "http://localhost:" + site.getAddress().getPort() + "/feed";
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    @Test
    public void tagsEveryArticleOfTheFeedsThatLoad() throws Exception {
        // Of the three streams only the last is reachable, so every tagged story comes from the
        // local feed.
        RunTagger runTagger = new RunTagger();
        // A malformed address and a closed port are logged and skipped.
        runTagger.loadRssStreams("no-such-feed", "http://localhost:1/feed", feed);
        HashMap<String, HashSet<String>> tagged = new HashMap<String, HashSet<String>>();
        // Companies are gathered into a set per headline, so the checks ignore tag order and
        // duplicate tags.
        for(Story story : runTagger.tagArticles()) {
            HashSet<String> companies = new HashSet<String>();
            for(Tag tag : story.getTags()) {
                companies.add(tag.getCompany());
            }
            tagged.put(story.getHeadline(), companies);
        }
        // Three headlines match the three pages the feed lists; the two failed streams add none.
        assertEquals(3, tagged.size());
        assertEquals(new HashSet<String>(Arrays.asList("Apple Inc", "International Business Machines Corporation")),
                tagged.get("Apple and IBM expand cloud partnership"));
        assertEquals(new HashSet<String>(Arrays.asList("Toyota Motor Corporation", "Tesla Inc")),
                tagged.get("Toyota Motor Corp to buy batteries from Tesla"));
        assertEquals(new HashSet<String>(Arrays.asList("Exxon Mobil Corporation", "BP PLC", "Shell PLC")),
                tagged.get("Exxon Mobil profit rises on higher oil prices"));
    }

    @Test
    public void makesAStoryOfEachItemsPage() throws Exception {
        ArrayList<Story> stories = RSSFeeder.getFeed(feed);
        // The stories follow the sorted page file names, so apple-ibm.html comes first.
        assertEquals(3, stories.size());
        Story story = stories.get(0);
        String first = "Apple and IBM said on Tuesday they would expand their cloud partnership to banks and insurers.";
        assertEquals("Apple and IBM expand cloud partnership", story.getHeadline());
        // The byline is dropped, and the footer ends the text.
        assertEquals(first + "Analysts expect rivals to respond with offers of their own.", story.getStoryText());
        // The feed's description is the page's first paragraph, so the summary is only the first
        // sentence of the text.
        assertEquals(first, story.getSummary());
        assertEquals("Technology", story.getFeed());
        // NewsSite writes pubDate with RFC_1123_DATE_TIME at UTC, which prints the zone as GMT;
        // the time itself depends on the file.
        assertTrue(story.getDate().endsWith("GMT"));
        assertEquals(feed.replace("feed", "apple-ibm.html"), story.getUrl());

        // An item whose page is missing is skipped, and the items after it are kept.
        site.createContext("/gaps", exchange -> {
            // gone.html has no file in the folder, so the site answers 404 for it; oil.html
            // exists.
            byte[] rss = ("<rss><channel><item><guid>" + feed.replace("feed", "gone.html") + "</guid></item><item><guid>"
                    + feed.replace("feed", "oil.html") + "</guid></item></channel></rss>").getBytes();
            exchange.sendResponseHeaders(200, rss.length);
            exchange.getResponseBody().write(rss);
            exchange.close();
        });
        // HttpServer sends /gaps to the new, more specific context rather than the catch-all "/"
        // one.
        stories = RSSFeeder.getFeed(feed.replace("feed", "gaps"));
        assertEquals(1, stories.size());
        assertEquals("Exxon Mobil profit rises on higher oil prices", stories.get(0).getHeadline());
    }
}
