package com.nf.pool;

/**
 * An object that the reference pool can hand out again. Clear() empties it before it goes back.
 */
public class IReference {
    public void Clear() {
    }
}
