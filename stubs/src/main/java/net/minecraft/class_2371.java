// Stand-in for Minecraft's DefaultedList (class_2371).
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E initialElement;

    protected class_2371(List<E> delegate, E initialElement) { this.delegate = delegate; this.initialElement = initialElement; }

    public static <E> class_2371<E> method_10211() { return new class_2371<>(new ArrayList<>(), null); }
    /**
     * Minecraft rejects a null default value here; this stub accepts it.
     */
    @SuppressWarnings("unchecked")
    public static <E> class_2371<E> method_10213(int size, E defaultValue) { Object[] a = new Object[size]; Arrays.fill(a, defaultValue); return new class_2371<>(Arrays.asList((E[]) a), defaultValue); }

    public E get(int i) { return delegate.get(i); }
    public E set(int i, E e) { if (e == null) throw new NullPointerException(); return delegate.set(i, e); }
    public void add(int i, E e) { if (e == null) throw new NullPointerException(); delegate.add(i, e); }
    public E remove(int i) { return delegate.remove(i); }
    public int size() { return delegate.size(); }
    public void clear() { if (initialElement == null) delegate.clear(); else for (int i = 0; i < size(); i++) set(i, initialElement); }
}
