import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import normalizer.AlternateNameFinder;

// Runs against the Freebase stand-in in stubs/, on the port of the test freebase.properties.
public class FreebaseTest {

	@Test
	public void gathersAndReducesAliases() throws Exception {
		HttpServer site = FreebaseSite.start(18098, new File("stubs/freebase.txt"));
		try {
			AlternateNameFinder finder = new AlternateNameFinder();
			finder.add("apple", "apple corporation");
			finder.add("international business machines", "international business machines corporation");
			// Unknown to the stand-in: adds nothing.
			finder.add("zeta widgets", "zeta widgets corporation");
			HashMap<String, String> comps = new HashMap<String, String>();
			comps.put("apple corporation", "Apple Inc");
			finder.reduce(comps);

			assertEquals("apple corporation", finder.get("Apple Computer Inc"));
			assertEquals("international business machines corporation", finder.get("Big Blue"));
			// An alias that is a company's own name, and one in another script, are not kept.
			assertNull(finder.get("Apple Corp"));
			assertNull(finder.get("\u30a2\u30c3\u30d7\u30eb"));
			assertNull(finder.get("zeta widgets"));
		} finally {
			site.stop(0);
		}
	}
}
