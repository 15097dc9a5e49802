/*
 * Checks the two XML readers against classpath resources. ArticleParser hands out one Story per
 * call, with its company tags, until the file runs out. CompanyParser returns every company that
 * has a domicile.
 */
package parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class ParsersTest {

	@Test
	public void readArticleGivesOneStoryACallThenNull() throws Exception {
		// The path is a classpath resource, not a file path.
		ArticleParser parser = new ArticleParser("/parsers/articles.xml");

		// Each call moves the parser on by one story; the third call returns null.
		Story first = parser.readArticle();
		assertEquals("Acme Corp buys Zeta Widgets", first.getHeadline());
		assertEquals("Acme Corp said on Monday it would buy Zeta Widgets Inc.", first.getStoryText());
		assertEquals("Wire", first.getSource());
		assertEquals(2, first.getTags().size());
		Tag acme = first.getTags().get(0);
		assertEquals("1", acme.getOrgID());
		assertEquals("Acme Corp", acme.getCompany());
		assertEquals("H", acme.getRelevance());
		// The tag keeps the company as written, "Acme Corp", and adds a normal name with the full
		// suffix, "acme corporation".
		assertEquals("acme corporation", acme.getNormalName());
		assertEquals("Zeta Widgets Inc", first.getTags().get(1).getCompany());
		assertEquals("zeta widgets corporation", first.getTags().get(1).getNormalName());

		Story second = parser.readArticle();
		assertEquals("Zeta Widgets shares rise", second.getHeadline());
		assertEquals("Daily", second.getSource());
		assertEquals(1, second.getTags().size());
		assertEquals("Zeta Widgets Inc", second.getTags().get(0).getCompany());
		assertEquals("H", second.getTags().get(0).getRelevance());

		assertNull(parser.readArticle());
	}

	@Test
	public void readCompaniesSkipsACompanyWithoutDomicile() {
		// The result holds ids 1 and 3, so the company with id 2 is the one left out.
		List<Company> companies = new CompanyParser().readCompanies("/parsers/companies.xml");
		assertEquals(2, companies.size());
		assertEquals("1", companies.get(0).getOrgId());
		assertEquals("The Acme Corp", companies.get(0).getName());
		// The clean name drops "The" and lowercases, but keeps "corp" short, unlike a tag's normal
		// name.
		assertEquals("acme corp", companies.get(0).getCleanName());
		assertEquals("3", companies.get(1).getOrgId());
		assertEquals("Zeta Widgets Inc", companies.get(1).getName());
		assertEquals("zeta widgets inc", companies.get(1).getCleanName());
	}
}
