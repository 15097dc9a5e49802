package parsers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads a whole resource of companies into a list in one call.
 */
public class CompanyParser {

	// Define a few strings
	static final String COMPANY = "Company";
	static final String ORG_ID = "OrgID";
	static final String NAME = "Full_Name";
	static final String DOMICILE = "Domicile";

	// Takes in a resource path, and returns a List<Company> of Company objects
	public List<Company> readCompanies(String configFile) {
		// The list is returned even after a failure, so a parse error yields the companies
		// completed before it.
		List<Company> companies = new ArrayList<Company>();
		try (InputStream in = getClass().getResourceAsStream(configFile)) {
			// First, create a new XMLInputFactory
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			// Do not resolve external entities
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

			// Setup a new eventReader
			XMLEventReader eventReader = inputFactory.createXMLEventReader(in);
			// this will reference the Company we're building
			Company company = null;
			// Parse the file
			while (eventReader.hasNext()) {
				XMLEvent event = eventReader.nextEvent();
				// each event coresponds to one part of the document
				// a start event is e.g. <custom>, <cust>, <a>
				if (event.isStartElement()) {
					// a StartElement is like an object that was not
					// instanciated
					StartElement startElement = event.asStartElement();

					// only three things should happen while we're building a
					// Company, OrgId,
					// Name, and Domicile
					// If we hit a Company element we're starting a new company
					if (startElement.getName().getLocalPart().equals(COMPANY)) {
						// A new Company replaces the one being built; it joins the list only when
						// its Domicile is reached, so a company without a Domicile is dropped.
						company = new Company();
					}
					// If we hit the OrgID, grab that
					else if (event.asStartElement().getName().getLocalPart()
							.equals(ORG_ID)) {
						// This expects text right after the tag; an empty element makes
						// asCharacters throw and ends the parse with a partial list.
						event = eventReader.nextEvent();
						company.setOrgId(event.asCharacters().getData());
					}

					// If we hit the Company Name, grab that
					else if (event.asStartElement().getName().getLocalPart()
							.equals(NAME)) {
						event = eventReader.nextEvent();
						String name = event.asCharacters().getData();
						// the name can span several character events, so we
						// keep appending them
						while (eventReader.peek().getEventType() == XMLEvent.CHARACTERS) {
							event = eventReader.nextEvent();
							name += event.asCharacters().getData();
						}
						company.setName(name);
						// If we hit the Domicile, grab that and we're done
						// with the company
					} else if (event.asStartElement().getName().getLocalPart()
							.equals(DOMICILE)) {
						event = eventReader.nextEvent();
						company.setDomicile(event.toString());
						// Add the Company to the list
						companies.add(company);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return companies;
	}
}
