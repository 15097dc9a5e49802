package normalizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import structures.Pair;
import structures.Trie;

// Converts the short names to their full company suffixes.
public class StandardizeName {
	/* this structure records every short name for each company suffix. */
	private HashMap<String, ArrayList<String>> fullToShort;

	/* This map is used to recognize short names in a span of string. */
	private HashMap<String, String> shortToFull;

	/* This map is used to lookup the full suffix name for each parsed string. */
	private HashMap<String, String> map;

	/*
	 * This is used for short name search in a string in parsing the full name.
	 */
	private Trie trie;

	public StandardizeName() {
		fullToShort = new HashMap();
		shortToFull = new HashMap();
		map = new HashMap();

		// Add each company suffix into the short name structure, fullToShort.
		add("Limited Partnership", "", "", "", "", "", "", "", "",
				"comm.v", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "ee", "secs", "", "", "", "");
		add("Corporation", "company", "co inc", "incorporated", "corp", "",
				"", "", "", "", "",
				"", "", "", "", "", "inc");
		add("General Partnership", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "");
		add("Limited Liability Company", "private limited company", "",
				"co limited", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "smba", "sarl", "", "", "",
				"", "", "", "sasu", "", "", "", "", "", "aktiebolag", "",
				"ooo", "", "",
				"", "", "");
		add("Limited Liability Partnership", "", "", "", "", "");
		add("Limited", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "tapui", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "pp");
		add("Professional Corporation", "", "", "");
		add("No Liability", "");
		add("Sole Proprietorship", "", "", "", "", "", "", "obrt", "", "", "",
				"");
		add("Joint Stock Unlimited", "", "ultd", "", "saog", "", "", "", "");
		add("Joint Venture", "", "", "", "");
		add("Non-Profit", "", "", "");
		add("Mutual Fund", "sicav");
		add("Private Company", "", "");
		add("National Bank", "");

		// Build the trie to lookup short names.
		trie = new Trie();
		fillTrie();
	}

	private void fillTrie() {
		for (String key : fullToShort.keySet()) {
			// Add short names into trie.
			for (String suffix : fullToShort.get(key)) {
				trie.addBack(suffix);
			}
			// Add the full suffix as well.
			trie.addBack(key);
		}
	}

	public String mostRelevant(ArrayList<String> names, String orgName) {
		HashMap<String, String> convert = new HashMap();
		String shortName;
		int n;
		int min = 10000;
		int noSuffixMin = 1000;

		for (String name : names) {
			if (map.containsKey(name)) {
				String suffix = map.get(name);
				shortName = name.replace(suffix, "").trim();
				n = shortName.trim().split(" ").length;
				if (n < min)
					min = n;
			} else {
				n = name.trim().split(" ").length;
				if (n < noSuffixMin)
					noSuffixMin = n;

			}
		}

		for (String name : names) {
			if (map.containsKey(name)) {
				String suffix = map.get(name);
				shortName = name.replace(suffix, "").trim();
				n = shortName.trim().split(" ").length;

				if (n == min) {
					convert.put(suffix, name);
				}
			}
		}

		boolean end = false;
		String shortest = names.get(0);
		if (noSuffixMin < min) {
			for (String name : names) {
				n = name.trim().split(" ").length;
				if (name.split(" ").length < shortest.split(" ").length)
					shortest = name;
				if (n < min)
					end = true;
			}
		}

		if (!end) {
			if (convert.containsKey(Cleaner.cleanToLC("Limited"))) {
				return convert.get(Cleaner.cleanToLC("Limited"));
			} else if (convert.containsKey(Cleaner.cleanToLC("Corporation"))) {
				return convert.get(Cleaner.cleanToLC("Corporation"));
			} else if (convert.containsKey(Cleaner
					.cleanToLC("Limited Liability Partnership"))) {
				return convert.get(Cleaner
						.cleanToLC("Limited Liability Partnership"));
			} else if (convert.containsKey(Cleaner
					.cleanToLC("Limited Liability Company"))) {
				return convert.get(Cleaner
						.cleanToLC("Limited Liability Company"));
			} else if (convert.containsKey(Cleaner
					.cleanToLC("Limited Partnership"))) {
				return convert.get(Cleaner.cleanToLC("Limited Partnership"));
			} else if (convert.containsKey(Cleaner
					.cleanToLC("General Partnership"))) {
				return convert.get(Cleaner.cleanToLC("General Partnership"));
			} else if (convert.containsKey(Cleaner
					.cleanToLC("Sole Proprietorship"))) {
				return convert.get(Cleaner.cleanToLC("Sole Proprietorship"));
			} else if (convert.containsKey(Cleaner
					.cleanToLC("Professional Corporation"))) {
				return convert.get(Cleaner.cleanToLC("Professional Corporation"));
			} else if (convert.containsKey(Cleaner
					.cleanToLC("Joint Venture"))) {
				return convert.get(Cleaner.cleanToLC("Joint Venture"));
			} else if (convert.containsKey(Cleaner
					.cleanToLC("Private Company"))) {
				return convert.get(Cleaner.cleanToLC("Private Company"));
			} else if (convert.containsKey(Cleaner.cleanToLC("Joint Stock Unlimited"))) {
				return convert.get(Cleaner.cleanToLC("Joint Stock Unlimited"));
			} else if (convert.containsKey(Cleaner.cleanToLC("National Bank"))) {
				return convert.get(Cleaner.cleanToLC("National Bank"));
			} else if (convert.containsKey(Cleaner.cleanToLC("Non-Profit"))) {
				return convert.get(Cleaner.cleanToLC("Non-Profit"));
			} else if (convert.containsKey(Cleaner.cleanToLC("No Liability"))) {
				return convert.get(Cleaner.cleanToLC("No Liability"));
			} else if (convert.containsKey(Cleaner.cleanToLC("Mutual Fund"))) {
				return convert.get(Cleaner.cleanToLC("Mutual Fund"));
			}
		}
		return shortest;
	}

	/**
	 * this method parses the full name and return the full for each company
	 * suffix after a name.
	 */
	public Pair<String, String> normalize(String name, boolean debug) {
		// search reverse.
		// FIXME ... here probably is a bug of case sensitivity.
		int depth = trie.containsBack(name);
		name = Cleaner.cleanToLC(name);
		String shortName = name;

		if (depth != 0) {
			int end = name.length();
			String suffix = name.substring(end - depth, end);

			if (shortToFull.containsKey(suffix)) {
				shortName = name.substring(0, end - depth);
				suffix = shortToFull.get(suffix);
				name = shortName.trim() + " " + suffix.trim();

				// Map the full string to its full suffix.
				map.put(name.trim(), suffix.trim());
			}
		}

		return new Pair(name.trim(), shortName.trim());
	}

	public ArrayList<String> fullToShort(String str) {
		if (fullToShort.containsKey(str)) {
			return fullToShort.get(str);
		} else
			return null;
	}

	public String shortToFull(String str) {
		if (shortToFull.containsKey(str)) {
			return shortToFull.get(str);
		} else
			return null;
	}

	// Help method for initialization of the list of full/short-to-full map
	// dictionaries
	private void add(String full, String... suffixs) {
		ArrayList<String> values = new ArrayList();

		// Map the full name to the full name.
		full = Cleaner.cleanToLC(full);
		for (String suffix : suffixs) {
			suffix = Cleaner.cleanToLC(suffix);

			shortToFull.put(suffix, full);
			values.add(suffix);
		}
		shortToFull.put(full, full);

		// Map full to short names.
		fullToShort.put(full, values);
	}

	public void load(String name) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream(name)));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				String[] pair = line.split(" \\<\\=\\=\\=\\=\\> ");
				String key = pair[0];
				String val = pair[1];

				map.put(key, val);
			}
		} finally {
			br.close();
		}
	}
}
