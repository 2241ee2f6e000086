/*
 * Stores ints in a growable primitive array while exposing them through the List interface as
 * boxed Integers. The first size slots of array hold the elements, and slots beyond size are spare
 * capacity. Mutating methods call a() first, grow the array by about half when it is full, and
 * shift the tail with System.arraycopy to open or close gaps. get, getInt and set check the index
 * against size, not capacity. addAll and equals take a fast path when the other side is also an
 * IntArrayList.
 */
package vision.internal;

import vision.internal.Je;
import vision.internal.Yf;
import vision.internal.if_;
import vision.internal.nf;
import vision.internal.pf;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class IntArrayList extends Je implements nf, Yf, RandomAccess {
    public static final IntArrayList EMPTY_LIST = new IntArrayList(new int[0], 0);
    public int[] array;
    /**
     * Count of live elements; indices from size up to array.length are spare capacity.
     */
    public int size;

    static {
        EMPTY_LIST.a = false;
    }

    public IntArrayList() {
        // Starts with room for ten elements and none in use.
        this(new int[10], 0);
    }

    public IntArrayList(int[] array, int size) {
        this.array = array;
        this.size = size;
    }

    /**
     * Valid indices run from 0 to size - 1, so an index inside spare capacity is still rejected.
     */
    public final void ensureIndexInRange(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
        }
    }

    public final String outOfBoundsMessage(int index) {
        return "Index:" + index + ", Size:" + this.size;
    }

    @Override
    public final boolean add(Object element) {
        int value = (Integer) element;
        a();
        int size = this.size;
        int[] array = this.array;
        if (size == array.length) {
            // Grows to size * 3 / 2 + 1, so 10 becomes 16 and a zero-length array becomes 1; the +
            // 1 keeps growth going from zero.
            int[] grown = new int[size * 3 / 2 + 1];
            System.arraycopy(array, 0, grown, 0, size);
            this.array = grown;
        }
        this.array[this.size++] = value;
        return true;
    }

    /**
     * Returns a new list holding copies of the elements in an array of exactly capacity slots; a
     * capacity below size would drop elements, so it is refused.
     */
    @Override
    public final pf c(int capacity) {
        if (capacity < this.size) {
            throw new IllegalArgumentException();
        } else {
            return new IntArrayList(Arrays.copyOf(this.array, capacity), this.size);
        }
    }

    @Override
    public final Object get(int index) {
        this.ensureIndexInRange(index);
        return this.array[index];
    }

    @Override
    public final void add(int index, Object element) {
        int value = (Integer) element;
        a();
        // index may equal size, which appends at the end.
        if (index >= 0 && index <= this.size) {
            int[] array = this.array;
            // With spare room the tail shifts right in place; otherwise the tail is copied
            // straight into its final position in the grown array, so each element moves only
            // once.
            if (this.size < array.length) {
                System.arraycopy(array, index, array, index + 1, this.size - index);
            } else {
                int[] grown = new int[this.size * 3 / 2 + 1];
                System.arraycopy(array, 0, grown, 0, index);
                System.arraycopy(this.array, index, grown, index + 1, this.size - index);
                this.array = grown;
            }

            this.array[index] = value;
            ++this.size;
            ++this.modCount;
        } else {
            throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        a();
        if_.a(collection);
        // Other collection types go through the inherited element-by-element path; an IntArrayList
        // is copied in one block.
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        } else {
            IntArrayList other = (IntArrayList) collection;
            int otherSize = other.size;
            if (otherSize == 0) {
                return false;
            } else {
                int size = this.size;
                // Written as a subtraction so that size + otherSize cannot overflow int before the
                // test.
                if (Integer.MAX_VALUE - size < otherSize) {
                    throw new OutOfMemoryError();
                } else {
                    int newSize = size + otherSize;
                    // Grows to exactly the needed length rather than by the usual factor.
                    if (newSize > this.array.length) {
                        this.array = Arrays.copyOf(this.array, newSize);
                    }

                    System.arraycopy(other.array, 0, this.array, this.size, other.size);
                    this.size = newSize;
                    ++this.modCount;
                    return true;
                }
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IntArrayList)) {
            // A list of another type is compared by the inherited equals.
            return super.equals(other);
        } else {
            IntArrayList otherList = (IntArrayList) other;
            if (this.size != otherList.size) {
                return false;
            } else {
                int[] otherArray = otherList.array;
                // Only the first size slots are compared, so spare capacity never affects
                // equality.
                for (int i = 0; i < this.size; ++i) {
                    if (this.array[i] != otherArray[i]) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    public final int getInt(int index) {
        this.ensureIndexInRange(index);
        return this.array[index];
    }

    /**
     * Follows the List hash formula over the int values, which equal their Integer hashes; for [1,
     * 2] it gives 31 * (31 + 1) + 2 = 994.
     */
    @Override
    public final int hashCode() {
        int hash = 1;

        for (int i = 0; i < this.size; ++i) {
            hash = hash * 31 + this.array[i];
        }

        return hash;
    }

    @Override
    public final Object remove(int index) {
        a();
        this.ensureIndexInRange(index);
        int[] array = this.array;
        int value = array[index];
        int size = this.size;
        // Removing the last element needs no shift; only size drops, and the old value stays in
        // the slot beyond size.
        if (index < size - 1) {
            System.arraycopy(array, index + 1, array, index, size - index - 1);
        }
        --this.size;
        ++this.modCount;
        return value;
    }

    @Override
    public final boolean remove(Object element) {
        a();

        for (int i = 0; i < this.size; ++i) {
            // Compares the boxed argument against each value and removes only the first match; a
            // Long with the same numeric value does not match.
            if (element.equals(this.array[i])) {
                int[] array = this.array;
                System.arraycopy(array, i + 1, array, i, this.size - i - 1);
                --this.size;
                ++this.modCount;
                return true;
            }
        }

        return false;
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        this.a();
        if (toIndex >= fromIndex) {
            int[] array = this.array;
            // Copies the elements from toIndex onward down to fromIndex, then shrinks size by the
            // width of the range.
            System.arraycopy(array, toIndex, array, fromIndex, this.size - toIndex);
            this.size -= toIndex - fromIndex;
            ++this.modCount;
        } else {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
    }

    @Override
    public final Object set(int index, Object element) {
        // The cast comes first, so a non-Integer element throws ClassCastException before a()
        // runs.
        int value = (Integer) element;
        a();
        this.ensureIndexInRange(index);
        int[] array = this.array;
        int previous = array[index];
        array[index] = value;
        return previous;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
