package parsers;

import java.util.ArrayList;

/**
 * A news story and the company tags found in it; fields stay null until set.
 */
public class Story {
	private String id; // Story identifier
	private String date; // Publication date
	private String headline;
	private String storyText; // The body of the story
	private String source; // Who published the story
	private String summary; // Short description from the feed
	private String feed; // Feed category
	private String url;
	private String image;
	private ArrayList<Tag> tags = new ArrayList<Tag>();

	public void setID(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getStoryText() {
		return storyText;
	}

	public void setStoryText(String storyText) {
		this.storyText = storyText;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getFeed() {
		return feed;
	}

	public void setFeed(String feed) {
		this.feed = feed;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImage(String image) {
		this.image = image;
	}

	// Adds a company tag to the story
	public void addTag(Tag tag) {
		tags.add(tag);
	}

	// Replaces all the tags of the story
	public void setTags(ArrayList<Tag> tags) {
		this.tags = tags;
	}

	public ArrayList<Tag> getTags() {
		return tags;
	}
}
