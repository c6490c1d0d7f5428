/*
 * Keeps one ReferenceCollection per class in a concurrent map, made on first use. Acquire goes to
 * the collection for the requested class, and Release to the collection for the released object's
 * runtime class.
 */
package com.nf.pool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pools of reusable objects, one collection per type.
 */
public class ReferencePool {
    /**
     * When set, releasing a reference that is already in its pool throws.
     */
    public static boolean mEnableStrictCheck = false;

    private static final Map<Class<?>, ReferenceCollection> mCollections = new ConcurrentHashMap<>();

    /**
     * Two threads may both build a collection; putIfAbsent keeps the first one stored and the
     * other adopts it, so each class maps to one collection.
     */
    private static ReferenceCollection GetCollection(Class<?> referenceType) {
        ReferenceCollection collection = mCollections.get(referenceType);
        if (collection == null) {
            collection = new ReferenceCollection(referenceType);
            ReferenceCollection old = mCollections.putIfAbsent(referenceType, collection);
            if (old != null) {
                collection = old;
            }
        }
        return collection;
    }

    public static IReference Acquire(Class<?> referenceType) {
        return GetCollection(referenceType).Acquire();
    }

    /**
     * A subclass instance goes to the subclass's collection, not its parent's.
     */
    public static void Release(IReference reference) {
        GetCollection(reference.getClass()).Release(reference);
    }
}
