package parsers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import normalizer.StandardizeName;

/**
 * Reads one XML resource as a stream of events; each readArticle call resumes where the previous
 * call stopped.
 */
public class ArticleParser {

  // XMLEventReader is the Stax reader
  private XMLEventReader eventReader;
  private StandardizeName normalizer;
  
  
  // Define a few strings
  static final String STORY = "Story_Identifier";
  static final String ID = "StoryId";
  static final String DATE = "Date";
  static final String HEADLINE = "Headline";
  static final String STORY_TEXT = "Story_text";
  static final String SOURCE = "Source";
  static final String TAG = "Tag";
  
  // Constructor
  public ArticleParser(String configFile) throws XMLStreamException, IOException
  {
    // First, create a new XMLInputFactory
    XMLInputFactory inputFactory = XMLInputFactory.newInstance();
    // Do not resolve external entities
    inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

	// The path is resolved against this class's package unless it starts with "/".
	InputStream in = getClass().getResourceAsStream(configFile);
	eventReader = inputFactory.createXMLEventReader(in);
	this.normalizer = new StandardizeName();
  }
  
  /**
   * Reads a single XML Article from the input
   * @return - Story object if a story was read, else null. Note that stories 
   * are returned as a complete unit.
   */
  public Story readArticle()
  {
    // Any exception is printed and ends in null, the same result as running out of input, so
    // callers cannot tell the two apart.
    try
    { // Parse the file until it is done or we read a story
      // The story lives only for this call, so a Headline, Story_text, Tag or Source seen before a
      // Story_Identifier has no story to attach to.
      Story story=null;
      while (eventReader.hasNext()) {
        XMLEvent event = eventReader.nextEvent();
        // each event coresponds to one part of the document
        // a start event is e.g. <custom>, <cust>, <a>
        if (event.isStartElement()) {
          // a StartElement is like an object that was not instanciated
          StartElement startElement = event.asStartElement();
          
          // Six things might be going on here: Id, Date, Headline, StoryText
          // Tag, or source
          //  If we hit the Story ID, we're starting a new story
          if (startElement.getName().getLocalPart().equals(STORY)) {
            // Each Story_Identifier starts a fresh Story and drops anything gathered since the
            // last one in this call.
            story = new Story();
            // We read the attributes from this tag and add the date attribute to our story object
            Iterator<Attribute> attributes = startElement.getAttributes();
            while (attributes.hasNext()) {
              Attribute attribute = attributes.next();
              // Attribute names are compared through QName.toString, so a namespaced attribute has
              // the form "{uri}StoryId" and will not match.
              if (attribute.getName().toString().equals(ID)) {
                story.setID(attribute.getValue());
              }
              if (attribute.getName().toString().equals(DATE)) {
                story.setDate(attribute.getValue());
              }
            }
          }
          //  If we hit the headline, grab that
          else if (event.asStartElement().getName().getLocalPart().equals(HEADLINE)) {
            // This expects text right after the start tag; an empty Headline element yields an end
            // event, asCharacters throws, and the call returns null.
            event = eventReader.nextEvent();
            story.setHeadline(event.asCharacters().getData());
          }
          
          //  If we hit the Story text, grab that
          else if (event.asStartElement().getName().getLocalPart().equals(STORY_TEXT)) {
        	String storyText="";
        	//The text can be split across multiple character events, so we 
        	//keep reading while they come
            while (eventReader.hasNext() && ((event = eventReader.nextEvent()).getEventType() == XMLStreamConstants.CHARACTERS)) {
              storyText += event.asCharacters().getData();
            }
            story.setStoryText(storyText);
          }
          //  If we hit a Tag
          else if (event.asStartElement().getName().getLocalPart().equals(TAG)) {
        	//Read the attributes of the tag
        	Iterator<Attribute> attributes = event.asStartElement().getAttributes();
        	String org_id=null;
        	String company=null;
        	String relevance=null;
        	while (attributes.hasNext()) {
        	  Attribute attribute = attributes.next();
        	  if(attribute.getName().toString().equals("OrgID")) {
        		org_id=attribute.getValue();
        	  }
        	  // Three attribute spellings feed the same field; if several are present, the last
        	  // one in attribute order wins.
        	  if(attribute.getName().toString().equals("Company") || attribute.getName().toString().equals("Co") || attribute.getName().toString().equals("Comp")) {
        		company=attribute.getValue();
        	  }
        	  if(attribute.getName().toString().equals("Relevance")) {
        		relevance=attribute.getValue();
        	  }
        	}
        	// company stays null when no spelling is present.
        	story.addTag(new Tag(org_id, company, relevance, normalizer.normalize(company, false).getKey()));
          }
          //  If we hit the Source, grab that and we're done
          else if (event.asStartElement().getName().getLocalPart().equals(SOURCE)) {
            // Source must be the last field of a story. Returning here leaves the reader at the
            // next story for the following call.
            event = eventReader.nextEvent();
            story.setSource(event.asCharacters().getData());
            return story;            
          }
        }
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
