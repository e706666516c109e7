/*
 * Returns the shared empty iterator from Collections, typed for each call.
 */
package dev.bralabex.arcane_repo.util;

import java.util.Collections;
import java.util.Iterator;

public class EmptyIterator {
    public static <T> Iterator<T> instance() {
        return Collections.emptyIterator();
    }
}
