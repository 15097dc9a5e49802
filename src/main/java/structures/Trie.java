package structures;

import java.util.ArrayList;

import normalizer.Cleaner;

/**
 * Character trie over cleaned lower-case strings; a '.' child marks the end of a stored string.
 */
public class Trie {
  private Node root;
  public static int POT_MATCH=0;
  public static int DEF_MATCH=1;
  public static int CONT=2;
  public static int MISS=3;
  
  public Trie() {
    // The root's letter is never compared during lookups.
    root = new Node('.');
  }
  /**
   * Will add the string to the Trie
   * 
   * @param word
   *          - Candidate to add
   */
  public void add(String word) {
    Node node = root;
    // Every add and lookup cleans its input the same way, so lookups agree with what was added.
    word=Cleaner.cleanToLC(word);
    for (char letter : word.toCharArray()) {
      if (!node.containsChild(letter)) {
        node.addChild(new Node(letter));
      }
      node = node.getChild(letter);
    }
    // add an end to the string
    if (!node.containsChild('.')) {
      node.addChild(new Node('.'));
    }
  }
  
  /**
   * Stores the string reversed, e.g. "acme corp" as "proc emca", so containsBack can match from
   * the end of a text.
   */
  public void addBack(String word) {
	Node node = root;
	word=Cleaner.cleanToLC(word);
	char[] letters=word.toCharArray();
	for (int i=letters.length-1; i>=0; i--) {
	  char letter=letters[i];
	  if (!node.containsChild(letter)) {
            node.addChild(new Node(letter));
	  }
	  node = node.getChild(letter);
	}
	// add an end to the string
	if (!node.containsChild('.')) {
	  node.addChild(new Node('.'));
	}
  }
		
  /**
   * Returns how far the match goes
   */
  public int containsBack(String word) {
	Node node = root;
	int depth=0;
	word=Cleaner.cleanToLC(word);
	char[] letters=word.toCharArray();
	// Track the depth of the last match that ended at a space
	int knownDepth=0;
	
	for (int i=letters.length-1; i>=0; i--) {
	  char letter=letters[i];
	  if (!node.containsChild(letter)) {
		// A stored entry ends just where a space follows, so the characters walked so far form a
		// whole-word match.
		if(letter==' ' && node.containsChild('.')) return depth;
		else {
		 return knownDepth;
		}
	  }
	  // Store if we find a potential match
	  if(letter==' ' && node.containsChild('.')) knownDepth=depth;
	  depth++;
	  node = node.getChild(letter);
	}
	// The whole text is a stored entry
	if(node.containsChild('.')) return depth;
	return knownDepth;
  }
  /**
   * Returns true if a path exists in the trie for a given string
   * 
   * @param word
   *          - a string
   */
  public boolean contains(String word) {
    Node node = root;
    word=Cleaner.cleanToLC(word);
    for (char letter : word.toCharArray()) {
      if (!node.containsChild(letter)) {
        return false; // the word is not in the trie
      }
      node = node.getChild(letter);
    }
    // Check that the word ends, or that it is a substring
    if (!(node.containsChild('.')) && !node.containsChild(' ')) {
      return false;
    }
    return true;
  }
  
  /**
   * Returns true if an exact match to a string is found by the trie
   * 
   * @param word
   *          - a string
   */
  public boolean exactMatch(String word) {
	Node node = root;
	word=Cleaner.cleanToLC(word);
	for (char letter : word.toCharArray()) {
      if (!node.containsChild(letter)) {
    	return false; // the word is not in the trie
      }
	  node = node.getChild(letter);
	}
	// Check that the word ends
	if (node.containsChild('.')) {
	  return true;
	}
	return false;
  }
  /**
   * Returns all sensible matches, if none returns null
   */
  public ArrayList<String> allMatches(String word) {
	//Structure for storing potential matches
	ArrayList<String> matches = new ArrayList<String>();
    Node node = root;
    word=Cleaner.cleanToLC(word);
    for (char letter : word.toCharArray()) {
      if (!node.containsChild(letter)) {
        return null; // the word is not in the trie
      }
      node = node.getChild(letter);
    }
    // Check that the word ends, or that it is a substring
    if (node.containsChild('.')) {
      matches.add(word);
	  return matches;
    }
    // Check for substring
    if(node.containsChild(' ')) {
      node=node.getChild(' ');
      for(Node child : node.children()) {
        matches=expand(child, word + " ", matches);
      }
    }
    // If we're down here, we didn't find anything
    else return null;
    
    // Return the matches
    return matches;
  }

  // Recursive function to expand a node until a period is reached
  // Collects all strings along the way
  private ArrayList<String> expand(Node node, String prefix, ArrayList<String> matches) {
	// Reaching an end marker means prefix now spells a complete entry.
	if (node.getLetter()=='.') {
	  matches.add(prefix);
	  return matches;
	}
	char let = node.getLetter();
	//Adds the potential match to our list
	for(Node child : node.children()) {
	  matches = expand(child, prefix + let, matches);
	}
	return matches;
  }
  
  // Nested class representing a single node
  private class Node {
    private ArrayList<Node> children;
    private char letter;

    public Node(char letter) {
      this.children = new ArrayList<Node>();
      this.letter = letter;
    }

    public char getLetter() {
      return this.letter;
    }

    /**
     * Linear scan over the children; returns null if no child has this letter.
     */
    public Node getChild(char letter) {
      for (Node child : this.children) {
        if (child.letter == letter) {
          return child;
        }
      }
      return null;
    }

    public boolean containsChild(char letter) {
      for (Node child : this.children) {
        if (child.letter == letter) {
          return true;
        }
      }
      return false;
    }

    public ArrayList<Node> children() {
      return this.children;
    }

    public void addChild(Node child) {
      this.children.add(child);
    }

    /**
     * Takes a Node, so it overloads rather than overrides equals(Object); lists still compare
     * nodes by identity.
     */
    public boolean equals(Node node) {
      if (this.letter == node.getLetter()) {
        return true;
      }
      return false;
    }

	@Override
	public String toString() {
	  return Character.toString(letter);
	}
  }
}
