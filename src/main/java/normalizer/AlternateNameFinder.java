/*
 * Builds a lookup from normalized alias names to one chosen company name. add asks a search
 * endpoint (API_URL and API_KEY from the properties) for the top organization match's mid, then
 * fetches that entity's aliases through mqlread. It normalizes each alias and files the given name
 * under it in map. reduce then picks one name per alias via StandardizeName.mostRelevant into
 * reducedMap and drops map, so every add call must come before reduce. load and loadFromFile fill
 * reducedMap directly; get normalizes its query the same way add normalizes keys.
 */
package normalizer;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import structures.Trie;

public class AlternateNameFinder {
	// Arugment for API
	private Properties properties = new Properties();
	private HashMap<String, ArrayList<String>> map = new HashMap();
	private HashMap<String, String> reducedMap = new HashMap();
	private StandardizeName normalizer = new StandardizeName();
	

	/**
	 * Read or close failures are printed and swallowed, leaving properties empty.
	 */
	public AlternateNameFinder() {
		try (InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(
				"/properties/freebase.properties"))) {
			properties.load(reader);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String get(String key) {
		// Same cleaning and normalization as add, so a raw name finds entries keyed by its
		// aliases; unknown keys give null.
		key = normalizer.normalize(Cleaner.cleanToLC(key), true).getKey();

		if (reducedMap.containsKey(key))
			return reducedMap.get(key);
		else
			return null;
	}

	public void add(String cleanName, String name) {
		ArrayList<String> names = new ArrayList();

		// Both helpers turn any failure into Error("No Alias"); catching it here skips this name
		// and leaves map unchanged.
		try {
			String id = findId(cleanName);
			names = findAlternateNames(id);
		} catch (Error e) {
			return;
		}

		for (String key : names) {
			key = normalizer.normalize(Cleaner
					.cleanToLC(key), true)
					.getKey();
			if (!map.containsKey(key))
				map.put(key, new ArrayList<String>());

			// Duplicates are kept, so adding the same name twice lists it twice.
			map.get(key).add(name);
		}
	}

	public void reduce(HashMap<String, String> comps) throws IOException {
		String mostRel;

		for (String key : map.keySet()) {
			// Each list has at least one entry because add creates a list only right before
			// appending to it.
			mostRel = normalizer.mostRelevant(map.get(key), map.get(key).get(0));

			if (!comps.containsKey(key)) {
				reducedMap.put(key, mostRel);
			}
		}
		// Any later add call fails on the null map, so this must be the last step of building.
		map = null;
	}


	// An auxiliary method of add
	private ArrayList<String> findAlternateNames(String id) {
		HashMap<String, Integer> alternateNames = new HashMap();

		try {
			HttpTransport httpTransport = new NetHttpTransport();
			HttpRequestFactory requestFactory = httpTransport
					.createRequestFactory();
			JSONParser parser = new JSONParser();

			String query = "[{\"/common/topic/alias\":[{}],\"type\":\"/organization/organization\",\"id\":\""
					+ id + "\"}]";

			GenericUrl url = new GenericUrl(
					properties.getProperty("API_URL") + "/mqlread");
			url.put("query", query);
			url.put("key", properties.get("API_KEY"));
			HttpRequest request = requestFactory.buildGetRequest(url);

			HttpResponse httpResponse = request.execute();
			JSONObject response = (JSONObject) parser.parse(httpResponse
					.parseAsString());
			// Only the first result is used; a missing or empty result array throws and becomes
			// the Error.
			JSONObject results = (JSONObject) ((JSONArray) response
					.get("result")).get(0);
			JSONArray names = (JSONArray) results.get("/common/topic/alias");

			for (int i = 0; i < names.size(); i++) {
				JSONObject object = (JSONObject) names.get(i);
				String name = object.get("value").toString();
				// Only aliases made wholly of ASCII characters are kept; as map keys, trimmed
				// duplicates collapse to one and the list comes back in hash order.
				if (name.matches("\\p{ASCII}+")) {
					alternateNames.put(name.trim(), 0);
				}
			}
		} catch (Exception ex) {
			throw new Error("No Alias");
		}
		return new ArrayList(alternateNames.keySet());
	}

	private String findId(String comp) {
		String id = null;
		try {
			HttpTransport httpTransport = new NetHttpTransport();
			HttpRequestFactory requestFactory = httpTransport
					.createRequestFactory();
			JSONParser parser = new JSONParser();

			GenericUrl url = new GenericUrl(
					properties.getProperty("API_URL") + "/search");
			url.put("query", comp);
			url.put("filter", "(all type:/organization/organization )");
			url.put("prefixed", "true");
			// limit 1 means only the top-ranked organization's mid is used.
			url.put("limit", "1");
			url.put("key", properties.get("API_KEY"));

			HttpRequest request = requestFactory.buildGetRequest(url);
			HttpResponse httpResponse = request.execute();
			JSONObject response = (JSONObject) parser.parse(httpResponse
					.parseAsString());
			JSONArray results = (JSONArray) response.get("result");
			JSONObject object = (JSONObject) results.get(0);
			id = (String) object.get("mid");
		} catch (Exception ex) {
			throw new Error("No Alias");
		}
		return id;
	}

	public void load(String name) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream(name)));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				// Each line must read "key <===> value"; a line without the separator throws, and
				// a repeated key overrides the earlier entry.
				String[] pair = line.split(" \\<\\=\\=\\=\\> ");
				String key = pair[0];
				String val = pair[1];
				reducedMap.put(key, val);
			}
		} finally {
			br.close();
		}
	}

	public void loadFromFile(Trie short_names) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/Acronyms.csv")));
		try{
			String line;
			while ((line = br.readLine()) != null) {
				String data[] = line.split(",");
				// Acronyms already present as exact entries in the trie are skipped, and a row
				// without a comma throws.
				if (!short_names.exactMatch(data[0].trim())) {
					reducedMap.put(data[0].trim(), data[1].trim());
				}
			}
		}finally{
			br.close();
		}
	}
}
