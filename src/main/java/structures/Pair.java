package structures;

/**
 * An immutable key and value, set only in the constructor.
 */
public class Pair<K, V> {
	private K key;
	private V value;

	public Pair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {return key;}
	public V getValue() {return value;}
}
