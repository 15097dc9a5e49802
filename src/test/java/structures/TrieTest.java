/*
 * Checks Trie lookups that match whole words, lowercased and with spaces folded, and its suffix
 * matching from the end of a name.
 */
package structures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TrieTest {

  @Test
  public void matchesWholeWordsOnly() {
    Trie trie = new Trie();
    trie.add("Acme Corporation");
    trie.add("Acme Widgets");
    assertTrue(trie.contains("acme"));
    // "acm" fails because a match must end on a word boundary.
    assertFalse(trie.contains("acm"));
    assertFalse(trie.exactMatch("acme"));
    assertTrue(trie.exactMatch("ACME  corporation"));
    assertEquals(Arrays.asList("acme corporation", "acme widgets"), trie.allMatches("acme"));
    assertEquals(Arrays.asList("acme widgets"), trie.allMatches("acme widgets"));
    // A prefix with no match gives null, not an empty list.
    assertNull(trie.allMatches("zeta"));
  }

  @Test
  public void containsBackMatchesASuffixAfterASpace() {
    Trie trie = new Trie();
    trie.addBack("corp");
    // The result is the matched suffix length, 4 for "corp"; a suffix joined to the word before
    // it, as in "acmecorp", gives 0.
    assertEquals(4, trie.containsBack("Acme Corp"));
    assertEquals(4, trie.containsBack("Corp"));
    assertEquals(0, trie.containsBack("acmecorp"));
  }
}
