/*
 * Builds an ArticleTagger from two fixed input paths, hands it the stories RSSFeeder fetches for
 * the given streams, then pulls tagged stories from it one by one into a list. main runs these
 * steps in order and prints each headline with its tags.
 */
package tagger;

import java.util.ArrayList;
import java.util.logging.Logger;

import parsers.Story;

import rss.feed.RSSFeeder;

public class RunTagger {
    private ArticleTagger tagger;    
    private static final Logger log = Logger.getLogger(RunTagger.class.getName());

    public RunTagger() throws Exception {
        tagger = new ArticleTagger("/input/CompanyList.xml", "/input/train.xml");
    }

    public void loadRssStreams(String...streams) throws Exception {
        log.info("Retriing Feed... ");
        tagger.loadRssStream(RSSFeeder.getFeed(streams));
        log.info("Retrieved Feeds ");
    }

    public ArrayList<Story> tagArticles() throws Exception {
        ArrayList<Story> articles = new ArrayList<Story>();
        int cc=0;
        // The loop runs only while the tagger reports an article left, so if none is loaded the
        // list comes back empty.
        while(tagger.hasArticle()) {
            log.info( "Live article tagging... " + cc++ );
            Story article = tagger.tagNextArticle();
            articles.add(article);
        }
        log.info("Complete...");
        return articles;
    }

    public static void main(String[] args) throws Exception {
        RunTagger runTagger = new RunTagger();
        // Each command-line argument is passed through as one stream.
        runTagger.loadRssStreams(args);
        for(Story story : runTagger.tagArticles()) {
            System.out.println(story.getHeadline() + " " + story.getTags());
        }
    }
}
