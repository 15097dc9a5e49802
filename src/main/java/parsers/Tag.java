package parsers;

/**
 * Fields stay null when the matching attribute is absent.
 */
public class Tag {
	// This is a class to store a company tag found in the tags section
	// of an article
	private String org_id; // Organization identifier
	private String company; // Company name as it appears in the text
	private String relevance; // Relevance score
	private String normal; // The normalized name of the company
	private String orgRel; // The original relevance score for this organization

	// Constructor
	public Tag(String org_id, String company, String relevance, String normal) {
		this.org_id = org_id;
		// The constructor trims company, but setCompany stores its argument as given; a null
		// company throws here.
		this.company = company.trim();
		this.relevance = relevance;
		// orgRel starts equal to relevance but is kept apart, so setRelevance leaves orgRel and
		// toString unchanged.
		orgRel = relevance;
		this.normal = normal;
	}

	// Returns the company id
	public String getOrgID() {
		return org_id;
	}

	// Returns the surface for of company
	public String getCompany() {
		return company;
	}

	// Returns the normalized name of company
	public String getNormalName() {
		return normal;
	}

	// Set the company for the tag
	public void setCompany(String company) {
		this.company = company;
	}

	// Get's the relevance
	public String getRelevance() {
		return relevance;
	}

	// Sets the relevance
	public void setRelevance(String relevance) {
		this.relevance = relevance;
	}

	// Will print the company surface name followed by the original relevance in
	// quotes
	public String toString() {
		// For example company "Acme" with orgRel "0.8" prints Acme '0.8'.
		return company + " '" + orgRel + "'";
	}

	// Returns the original relevance of a tag
	public String getOrgRel() {
		return orgRel;

	}

	// Sets the original relevance of a tag
	public void setOrgRel(String orgRel) {
		this.orgRel = orgRel;
	}
}
