/*
 * Mutable bag of properties for one name: several text forms (name, cleaned name, key name,
 * grammar, map, source), boolean flags, two counters and the pre and fol word lists. The
 * constructor sets everything except relevance, the headline and openline flags, type, count and
 * the other-tag count, which keep Java defaults until their setters or incCount run. Later code
 * adjusts any field through setters.
 */
package structures;

import java.util.ArrayList;

public class Feature {
  
  /**
   * Left false by the constructor until the setter runs; the same holds for in_openline and type.
   */
  private boolean in_headline;
  private boolean in_openline;
  private boolean not_likely;
  private boolean type;

  private boolean suffix;  // Does this name end with a common suffix, eg. Inc.
  
  private String grammar;
  private String name;
  private String map;
  private String cleanName;
  /**
   * Not a constructor argument, so it stays null until setRelevance is called.
   */
  private String relevance;
  private String key_name;
  private String source;  // Where the Key came from
  
  
  private boolean isPreUpper;
  private boolean isFolUpper;
  
  
  // Some statistics
  private int lengthToMatch;  // The length of the actual candidate that was matched
  
  /**
   * Starts at 0 and changes only through incCount; there is no setter to reset it.
   */
  private int count;
  /**
   * Accessed through getOtherTags and setOtherTags, whose names differ from the field; defaults to
   * 0.
   */
  private int numOtherTags;
  
  /**
   * Both lists start empty and only grow; the getters return the live lists, so a caller that
   * modifies them changes this Feature.
   */
  private ArrayList<String> pre_words;
  private ArrayList<String> fol_words;
  
  public Feature(String name, String cleanName,  String key_name, String grammar, String map, boolean not_likely, int lengthToMatch, String source, boolean suffix) {
	this.name=name;
	this.grammar=grammar;
	this.map=map;
	this.not_likely=not_likely;
	this.cleanName=cleanName;
	this.lengthToMatch=lengthToMatch;
	this.key_name=key_name;
	this.source=source;
	this.suffix=suffix;
	// The upper-case flags start false whatever the arguments are.
	this.isPreUpper=false;
	this.isFolUpper=false;
	pre_words=new ArrayList<String>();
	fol_words=new ArrayList<String>();
  }
  
  public boolean isIn_headline() {
    return in_headline;
  }

  public void setIn_headline(boolean in_headline) {
    this.in_headline = in_headline;
  }

  public boolean isIn_openline() {
    return in_openline;
  }

  public void setIn_openline(boolean in_openline) {
    this.in_openline = in_openline;
  }

  public boolean isNot_likely() {
    return not_likely;
  }

  public void setNot_likely(boolean not_likely) {
    this.not_likely = not_likely;
  }

  public int getCount() {
    return count;
  }
  
  /**
   * Adds one per call; this is the only way count changes.
   */
  public void incCount() {
	count++;
  }
  public String getGrammar() {
    return grammar;
  }

  public void setGrammar(String grammar) {
    this.grammar = grammar;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMap() {
    return map;
  }

  public void setMap(String map) {
    this.map = map;
  }

  public ArrayList<String> getPre_words() {
    return pre_words;
  }

  public void addPre_word(String pre) {
	this.pre_words.add(pre);	
  }

  public ArrayList<String> getFol_words() {
    return fol_words;
  }

  public void addFol_word(String fol) {
	this.fol_words.add(fol);  
  }
  
  public void setType(boolean type) {
    this.type=type;
  }
  
  public boolean getType() {
	return this.type;
  }

  public String getCleanName() {
    return cleanName;
  }

  public void setCleanName(String cleanName) {
    this.cleanName = cleanName;
  }

  public int getLengthToMatch() {
    return lengthToMatch;
  }

  public void setLengthToMatch(int lengthToMatch) {
    this.lengthToMatch = lengthToMatch;
  }

  public String getRelevance() {
    return relevance;
  }

  public void setRelevance(String relevance) {
    this.relevance = relevance;
  }

  public int getOtherTags() {
    return numOtherTags;
  }

  public void setOtherTags(int otherTags) {
    this.numOtherTags = otherTags;
  }

  public String getKeyName() {
    return key_name;
  }

  public void setKeyName(String key_name) {
    this.key_name = key_name;
  }
  
  /**
   * Prints the cleaned name rather than name, so two Features with the same cleaned form print
   * alike.
   */
  public String toString() {
    return cleanName;
  }

  public String getSource() {
	return source;
  }

  public void setSource(String source) {
	this.source = source;
  }

  public boolean isSuffix() {
	return suffix;
  }

  public void setSuffix(boolean suffix) {
	this.suffix = suffix;
  }
  public boolean isFolUpper() {
	return isFolUpper;
  }

  public void setFolUpper(boolean isFolUpper) {
	this.isFolUpper = isFolUpper;
  }

  public boolean isPreUpper() {
	return isPreUpper;
  }

  public void setPreUpper(boolean isPreUpper) {
	this.isPreUpper = isPreUpper;
  }
}
