/*
 * Static collection helper whose emptiness check treats a null collection the same as an empty
 * one.
 */
package com.dalrafen.commons.utils;

import java.util.Collection;
import java.util.Objects;

public final class CollectionUtils {

    /**
     * Private so the class cannot be instantiated; it only holds static helpers.
     */
    private CollectionUtils(){
    }

    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
    	// The null check runs first, so isEmpty is never called on a null reference.
    	return Objects.isNull(collection) || collection.isEmpty();
    }
}
