/*
 * Checks that ArticleTagger, built from a company list and training data, tags a queued story with
 * the companies it names. Each tag uses the company's full listed name and a relevance of H or L.
 */
package tagger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import parsers.Story;
import parsers.Tag;

public class ArticleTaggerTest {

    @Test
    public void tagsEachNamedCompanyByItsFullName() throws Exception {
        ArticleTagger tagger = new ArticleTagger("/input/CompanyList.xml", "/input/train.xml");
        Story story = new Story();
        story.setHeadline("Apple and IBM expand cloud partnership");
        // Apple by its short name, IBM by its acronym, Alphabet by its alternate name; China (a
        // country) and Bill Ford (a person) begin company names but are not companies.
        story.setStoryText("Apple and IBM said on Tuesday they would expand their cloud partnership. "
                + "Google is expected to respond. Bill Ford, who attended the launch, said demand in China remained strong.");
        ArrayList<Story> stories = new ArrayList<Story>();
        stories.add(story);
        // Queues the story; hasArticle stays true until tagNextArticle has taken it.
        tagger.loadRssStream(stories);

        assertTrue(tagger.hasArticle());
        HashMap<String, String> tags = new HashMap<String, String>();
        for(Tag tag : tagger.tagNextArticle().getTags()) {
            tags.put(tag.getCompany(), tag.getRelevance());
            assertTrue(tag.getRelevance().matches("H|L"));
        }
        // Tags are keyed by company, so three keys means Apple, IBM and Alphabet only, with no tag
        // for China or Bill Ford.
        assertEquals(3, tags.size());
        assertTrue(tags.containsKey("Apple Inc"));
        assertTrue(tags.containsKey("International Business Machines Corporation"));
        assertTrue(tags.containsKey("Alphabet Inc"));
        assertTrue(!tagger.hasArticle());
    }
}
