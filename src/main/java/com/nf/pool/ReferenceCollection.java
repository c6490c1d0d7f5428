/*
 * Keeps idle IReference objects in a queue and hands them out again, creating a new instance of
 * the constructor's type through NFFactory only when the queue is empty. Acquire and Release
 * change the usage counters under one lock and log them after unlocking.
 */
package com.nf.pool;

import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 引用集合。
 */
public class ReferenceCollection {
    private long mReleaseTime;
    /**
     * Keeps the counter updates and the poll-or-create step atomic, and makes the duplicate check
     * and the add in Release one step; the concurrent queue alone would not join them.
     */
    private final Lock mLock = new ReentrantLock();
    /**
     * 引用队列。
     */
    private final Queue<IReference> m_References;

    /**
     * 引用类型。
     */
    private final Class<?> m_ReferenceType;

    /**
     * 使用中的引用数量。
     */
    private int m_UsingReferenceCount;

    /**
     * 获取引用数量。
     */
    private int m_AcquireReferenceCount;

    /**
     * 归还引用数量。
     */
    private int m_ReleaseReferenceCount;

    /**
     * 增加引用数量。
     */
    private int m_AddReferenceCount;

    /**
     * 移除引用数量。
     */
    private int m_RemoveReferenceCount;

    /**
     * Nothing is created up front, so the queue starts empty and the first Acquire always creates
     * an instance.
     */
    public ReferenceCollection(Class<?> referenceType) {
        m_References = new ConcurrentLinkedQueue<>();
        m_ReferenceType = referenceType;
        m_UsingReferenceCount = 0;
        m_AcquireReferenceCount = 0;
        m_ReleaseReferenceCount = 0;
        m_AddReferenceCount = 0;
        m_RemoveReferenceCount = 0;
    }

    /**
     * Counts the hand-out first, then reuses a queued object or creates one. Example: on a fresh
     * collection the first call creates an instance and leaves Using 1, Acquire 1, Add 1; once it
     * is released, a second call reuses it, giving Using 1, Acquire 2, Add 1.
     */
    public IReference Acquire() {
        IReference reference;
        mLock.lock();
        try {
            m_UsingReferenceCount++;
            m_AcquireReferenceCount++;
            // poll takes the oldest idle object, so reuse is first-in first-out.
            reference = m_References.poll();

            if (reference == null) {
                // The created object must implement IReference, or the cast throws
                // ClassCastException.
                reference = (IReference) NFFactory.CreateObject(m_ReferenceType);
                m_AddReferenceCount++;
            }
        } finally {
            mLock.unlock();
        }
        // Read after unlocking, so the numbers shown may already include other threads' calls.
        NFDebug.LogD("nf_common_lib_pool",
                "Acquire()->", m_ReferenceType.getName(), "-> Using:", NFDebug.LogStr(m_UsingReferenceCount),
                ", Acquire:", NFDebug.LogStr(m_AcquireReferenceCount),
                ", Add:", NFDebug.LogStr(m_AddReferenceCount),
                ", Release:", NFDebug.LogStr(m_ReleaseReferenceCount));
        return reference;
    }

    /**
     * Clears the object before taking the lock, then queues it for reuse and moves one count from
     * Using to Release.
     */
    public void Release(IReference reference) {
        reference.Clear();
        mLock.lock();
        try {
            // The check runs only when ReferencePool's strict flag is on, and contains scans the
            // whole queue, so its cost grows with the number of idle objects.
            if (ReferencePool.mEnableStrictCheck && m_References.contains(reference)) {
                throw new Exception("The reference has been released.");
            }
            m_References.add(reference);
            m_ReleaseReferenceCount++;
            m_UsingReferenceCount--;
        } catch (Exception e) {
            // A duplicate release surfaces as an unchecked exception. The counters above are then
            // left unchanged, because they are updated only after the add succeeds.
            throw new RuntimeException(e);
        } finally {
            mLock.unlock();
        }
        NFDebug.LogD("nf_common_lib_pool",
                "Release()->", m_ReferenceType.getName(), "-> Using:", NFDebug.LogStr(m_UsingReferenceCount),
                ", Acquire:", NFDebug.LogStr(m_AcquireReferenceCount),
                ", Add:", NFDebug.LogStr(m_AddReferenceCount),
                ", Release:", NFDebug.LogStr(m_ReleaseReferenceCount));
    }
}
