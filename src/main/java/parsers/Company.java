/*
 * Holds one company record with an id, a domicile and a name, keeping the trimmed name together
 * with a lower-cased cleaned form.
 */
package parsers;

import normalizer.Cleaner;

public class Company {
	
	private String org_id;
	private String name;
	private String domicile;
	private String cleanName;

	// Set methods
	public void setOrgId(String org_id) {
		this.org_id = org_id;
	}
	public String getOrgId() {
		return org_id;
	}

	public void setName(String name) {
		// cleanName is set only here, so it stays null until setName is called.
		cleanName=Cleaner.cleanToLC(name);
		this.name = name.trim();
	}
	public String getName() {
		return name;
	}
	public String getCleanName() {
		return cleanName;
	}

	public void setDomicile(String domicile) {
		this.domicile = domicile;
	}
	public String getDomicile() {
		return domicile;
	}

	// Will print the Company
	@Override
	public String toString() {
		return name;
	}
}
