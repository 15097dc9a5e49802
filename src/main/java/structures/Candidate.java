/*
 * Holds a string, an int position and two strings pre and fol, all set only by the constructor;
 * toString returns just the string.
 */
package structures;

public class Candidate {
	private String str;
	private String pre;
	private String fol;
	private int pos;
	
	public Candidate(String str, int pos, String pre, String fol) {
		this.str=str;
		this.pos=pos;
		this.pre=pre;
		this.fol=fol;
	}
	
	public int getPos() {return pos;}
	public String getStr() {return str;}
	public String getPre() {return pre;}
	public String getFol() {return fol;}
	
	public String toString() {return str;}
}
