/*
 * Checks how StandardizeName turns a company name into a key with its suffix spelled out, and how
 * it picks one name from candidates. It also checks that Cleaner folds case, spacing and a leading
 * "The".
 */
package normalizer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import structures.Pair;

public class StandardizeNameTest {

	@Test
	public void normalizeGivesTheFullSuffix() {
		StandardizeName normalizer = new StandardizeName();
		// "Acme Corp" gives key "acme corporation" and value "acme", the name without its suffix.
		Pair<String, String> found = normalizer.normalize("Acme Corp", false);
		assertEquals("acme corporation", found.getKey());
		assertEquals("acme", found.getValue());

		// With no known suffix, key and value are both just the lowercased name.
		Pair<String, String> notFound = normalizer.normalize("Acme Widgets", false);
		assertEquals("acme widgets", notFound.getKey());
		assertEquals("acme widgets", notFound.getValue());
	}

	@Test
	public void mostRelevantPrefersTheShortestNameWithASuffix() {
		StandardizeName normalizer = new StandardizeName();
		normalizer.normalize("Acme Holdings Inc", false);
		normalizer.normalize("Acme Corp", false);
		assertEquals("acme corporation", normalizer.mostRelevant(new ArrayList<String>(
				Arrays.asList("acme holdings corporation", "acme corporation")), "acme"));

		// Without a known suffix the name with the fewest words wins.
		assertEquals("acme plc", normalizer.mostRelevant(new ArrayList<String>(
				Arrays.asList("acme widgets plc", "acme plc")), "acme"));
	}

	@Test
	public void cleanToLCFoldsSpaceCaseAndThe() {
		// Runs of spaces and tabs become one space, the ends are trimmed, and "The" is dropped;
		// null gives "".
		assertEquals("acme corp", Cleaner.cleanToLC("  The  Acme\tCorp "));
		assertEquals("", Cleaner.cleanToLC(null));
	}
}
