/*
 * Implements a Map as a single Object array holding keys and values in alternating slots: entry i
 * keeps its key at 2i and its value at 2i + 1, and size counts entries. Lookups scan the keys
 * linearly with equals, so null keys and values are allowed and each lookup costs time
 * proportional to size. Some methods take a data index, meaning a raw array slot as returned by
 * indexOf and accepted by getRawValue and removeAt. Others take an entry index, as keyAt, valueAt
 * and setValueAt do. entrySet returns live views whose entries read the map by entry index instead
 * of holding copies.
 */
package vision.internal;

import com.google.android.gms.common.internal.Objects;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class SimpleArrayMap<K, V> extends AbstractMap<K, V> implements Cloneable {
    /**
     * Number of entries, so 2 * size array slots are in use and any slots past that are spare.
     */
    public int size;
    /**
     * Null until the first put and again after clear.
     */
    public Object[] array;

    /**
     * Gives the copy its own array of the same length, so later puts and removes on either map do
     * not touch the other; the keys and values themselves are shared. The catch returns null,
     * which cannot happen here because the class is Cloneable.
     */
    @Override
    public Object clone() {
        SimpleArrayMap copy;
        try {
            copy = (SimpleArrayMap) super.clone();
            Object[] array = this.array;
            if (array != null) {
                int length = array.length;
                copy.array = new Object[length];
                System.arraycopy(array, 0, copy.array, 0, length);
            }
        } catch (CloneNotSupportedException e) {
            copy = null;
        }

        return copy;
    }

    public final V getRawValue(int dataIndex) {
        // A negative index means absent: get passes indexOf + 1, which is -1 for a missing key,
        // and so receives null.
        if (dataIndex < 0) {
            return null;
        } else {
            return (V) this.array[dataIndex];
        }
    }

    @Override
    public void clear() {
        this.size = 0;
        this.array = null;
    }

    @Override
    public final boolean containsKey(Object key) {
        // Also works for a null key, since indexOf matches null against null slots.
        return -2 != this.indexOf(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        int end = this.size << 1;
        Object[] array = this.array;
        // Starts at slot 1 and steps by 2 so that only value slots are compared.
        for (int i = 1; i < end; i += 2) {
            Object candidate = array[i];
            if (value == null ? candidate == null : value.equals(candidate)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        return new EntrySet();
    }

    @Override
    public final V get(Object key) {
        return this.getRawValue(this.indexOf(key) + 1);
    }

    // Returns the data index of the key, or -2 when it is absent
    public final int indexOf(Object key) {
        int end = this.size << 1;
        Object[] array = this.array;
        for (int i = 0; i < end; i += 2) {
            Object candidate = array[i];
            if (key == null ? candidate == null : key.equals(candidate)) {
                return i;
            }
        }

        return -2;
    }

    @Override
    public final V put(K key, V value) {
        // Shifting the data index right gives the entry index: slot 4 becomes entry 2, and the
        // absent marker -2 becomes -1, which sends a new key to the end.
        int index = this.indexOf(key) >> 1;
        if (index == -1) {
            index = this.size;
        }

        if (index < 0) {
            throw new IndexOutOfBoundsException();
        }
        int newSize = index + 1;
        if (newSize < 0) {
            throw new IndexOutOfBoundsException();
        }
        Object[] array = this.array;
        int required = newSize << 1;
        int capacity;
        if (array == null) {
            capacity = 0;
        } else {
            capacity = array.length;
        }

        if (required > capacity) {
            // Grows by about half and rounds up to an even slot count so that pairs fit: 0 slots
            // become 2, 2 become 4, 4 become 8 (7 rounded up), and the result is never below
            // required.
            int newCapacity = capacity / 2 * 3 + 1;
            if (newCapacity % 2 != 0) {
                ++newCapacity;
            }

            if (newCapacity < required) {
                newCapacity = required;
            }

            if (newCapacity == 0) {
                this.array = null;
            } else {
                int size = this.size;
                Object[] oldArray = this.array;
                // When size is 0 the old array is not read, which also covers a null array before
                // the first put.
                if (size == 0 || newCapacity != oldArray.length) {
                    Object[] grown = this.array = new Object[newCapacity];
                    if (size != 0) {
                        System.arraycopy(oldArray, 0, grown, 0, size << 1);
                    }
                }
            }
        }

        int keyIndex = index << 1;
        int valueIndex = keyIndex + 1;
        // For an appended entry this slot is null, because new arrays start null and removeAt
        // clears vacated pairs, so put returns null for a new key.
        V previous = this.getRawValue(valueIndex);
        Object[] data = this.array;
        data[keyIndex] = key;
        data[valueIndex] = value;
        // Replacing the value of an existing key leaves size unchanged.
        if (newSize > this.size) {
            this.size = newSize;
        }

        return previous;
    }

    @Override
    public final V remove(Object key) {
        // An absent key gives -2, which removeAt rejects by returning null.
        return this.removeAt(this.indexOf(key));
    }

    public final V removeAt(int dataIndex) {
        int end = this.size << 1;
        // dataIndex must be a key slot below 2 * size, and the entries after it shift down by two
        // slots. With three entries, removing data index 2 moves slots 4 and 5 to 2 and 3, then
        // clears slots 4 and 5.
        if (dataIndex >= 0 && dataIndex < end) {
            V value = this.getRawValue(dataIndex + 1);
            Object[] array = this.array;
            int moved = end - dataIndex - 2;
            if (moved != 0) {
                System.arraycopy(array, dataIndex + 2, array, dataIndex, moved);
            }

            --this.size;
            end -= 2;
            Object[] data = this.array;
            data[end] = null;
            data[end + 1] = null;
            return value;
        } else {
            return null;
        }
    }

    @Override
    public final int size() {
        return this.size;
    }

    /**
     * Takes an entry index and returns null for an index out of range instead of throwing, so a
     * null result cannot tell a missing entry from a null key.
     */
    public final K keyAt(int index) {
        if (index >= 0 && index < this.size) {
            return (K) this.array[index << 1];
        } else {
            return null;
        }
    }

    /**
     * Unlike keyAt and valueAt, this method throws on an index out of range.
     */
    public final V setValueAt(int index, V value) {
        int size = this.size;
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        int valueIndex = (index << 1) + 1;
        V previous = this.getRawValue(valueIndex);
        this.array[valueIndex] = value;
        return previous;
    }

    public final V valueAt(int index) {
        if (index >= 0 && index < this.size) {
            return this.getRawValue((index << 1) + 1);
        }

        return null;
    }

    /**
     * Holds no state; its size and iteration read the enclosing map directly.
     */
    final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        public EntrySet() {
        }

        @Override
        public final Iterator<Map.Entry<K, V>> iterator() {
            return new MapIterator();
        }

        @Override
        public final int size() {
            return SimpleArrayMap.this.size;
        }
    }

    final class MapIterator implements Iterator<Map.Entry<K, V>> {
        /**
         * Set by remove and cleared by next; remove throws while it is set, and also before the
         * first next, so two removes need a next between them.
         */
        public boolean canRemove;
        /**
         * Entry index of the next entry that next will return.
         */
        public int cursor;

        public MapIterator() {
        }

        @Override
        public final boolean hasNext() {
            return this.cursor < SimpleArrayMap.this.size;
        }

        @Override
        public final Map.Entry<K, V> next() {
            int index = this.cursor;
            SimpleArrayMap<K, V> map = SimpleArrayMap.this;
            if (index == map.size) {
                throw new NoSuchElementException();
            }
            this.cursor = index + 1;
            this.canRemove = false;
            // The entry is a view bound to this index, so it reflects later changes at that
            // position.
            return map.new MapEntry(index);
        }

        @Override
        public final void remove() {
            int index = this.cursor - 1;
            if (this.canRemove || index < 0) {
                throw new IllegalArgumentException();
            }
            // Removal shifts later entries down, so the cursor steps back to return the entry that
            // moved into this position.
            SimpleArrayMap.this.removeAt(index << 1);
            --this.cursor;
            this.canRemove = true;
        }
    }

    final class MapEntry implements Map.Entry<K, V> {
        /**
         * An entry index, not a data index.
         */
        public int index;

        public MapEntry(int index) {
            this.index = index;
        }

        /**
         * Matches any Map.Entry whose key and value are equal to this entry's, with nulls compared
         * through Objects.equal.
         */
        @Override
        public final boolean equals(Object other) {
            if (other == this) {
                return true;
            } else if (!(other instanceof Map.Entry)) {
                return false;
            } else {
                Map.Entry entry = (Map.Entry) other;
                return Objects.equal(SimpleArrayMap.this.keyAt(this.index), entry.getKey())
                        && Objects.equal(SimpleArrayMap.this.valueAt(this.index), entry.getValue());
            }
        }

        @Override
        public final K getKey() {
            return SimpleArrayMap.this.keyAt(this.index);
        }

        @Override
        public final V getValue() {
            return SimpleArrayMap.this.valueAt(this.index);
        }

        /**
         * XOR of the key and value hashes, with null counted as 0, as Map.Entry specifies, so
         * equal entries from other maps hash alike.
         */
        @Override
        public final int hashCode() {
            K key = SimpleArrayMap.this.keyAt(this.index);
            V value = SimpleArrayMap.this.valueAt(this.index);
            int keyHash;
            if (key == null) {
                keyHash = 0;
            } else {
                keyHash = key.hashCode();
            }

            int valueHash = 0;
            if (value != null) {
                valueHash = value.hashCode();
            }

            return keyHash ^ valueHash;
        }

        @Override
        public final V setValue(V value) {
            // Writes through to the map, and throws if removals have left the index out of range.
            return SimpleArrayMap.this.setValueAt(this.index, value);
        }
    }
}
