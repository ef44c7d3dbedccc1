/*
 * Runs runnables after a delay on the Handler's thread, while the Handler holds them only through
 * weak references. Each postDelayed wraps the runnable in a TaskNode, which is inserted right
 * after head under one lock shared by all nodes. The Handler receives the node's TaskRunnable, and
 * running it unlinks the node before invoking the runnable.
 */
package com.zennolix.forklift.util;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 通过Handler延时执行任务；任务以弱引用包装，并记录在一个以head开头的双向链表中，执行时从链表移除
 */
public class MainThreadScheduler {

    private Lock lock = new ReentrantLock();
    @VisibleForTesting
    final TaskNode head = new TaskNode(lock, null);
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * scheduler, so that thread needs a Looper and tasks run on it.
     */
    private final CallbackHandler handler = new CallbackHandler();

    /*Schedules a runnable to be run after the given delay. */
    public final boolean postDelayed(Runnable runnable, long delay) {
        // Returns the Handler's result, which is false when the message could not be queued.
        return handler.postDelayed(wrapTask(runnable), delay);
    }
    /*Removes handler callbacks for tasks associated with object. */
    public final void removeCallbacks(Object object) {
        // A null object removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(object);
    }
    /*Wraps task into TaskNode and insert into list. */
    private TaskRunnable wrapTask(@NonNull Runnable task) {
        if (task == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        TaskNode node = new TaskNode(lock, task);
        // Each new task goes directly after head, so the list runs from newest to oldest.
        head.insertAfter(node);
        return node.task;
    }

    /**
     * Holds both the task and its node only weakly. The list from head keeps nodes reachable, and
     * each node holds its task until it is unlinked.
     */
    static class TaskRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        TaskRunnable(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            TaskNode taskNode = nodeRef.get();
            if (taskNode != null) {
                // Unlinking first means the node leaves the list even if the runnable throws.
                taskNode.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }


    static class TaskNode {

        @NonNull
        final TaskRunnable task;
        /**
         * This strong reference keeps the runnable reachable for as long as the node stays linked
         * from head.
         */
        @Nullable
        final Runnable runnable;
        @Nullable
        TaskNode next;
        @Nullable
        TaskNode previous;
        @NonNull
        Lock lock;

        public TaskNode(@NonNull Lock lock, @NonNull Runnable r) {
            this.lock = lock;
            runnable = r;
            task = new TaskRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }

        public TaskRunnable unlink() {
            lock.lock();
            try {
                if (previous != null) {
                    previous.next = next;
                }
                if (next != null) {
                    next.previous = previous;
                }
                // Clearing both links means a second unlink leaves the former neighbours
                // untouched.
                next = previous = null;
            } finally {
                lock.unlock();
            }
            return task;
        }

        public void insertAfter(@NonNull TaskNode task) {
            lock.lock();
            try {
                // The old successor's back link is updated before this.next is overwritten;
                // otherwise that successor would no longer be reachable here.
                if (this.next != null) {
                    this.next.previous = task;
                }
                task.next = next;
                this.next = task;
                task.previous = this;
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Handler dispatches posted runnables without calling handleMessage, so this override only
     * sees plain messages.
     */
    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;

        CallbackHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }
}
