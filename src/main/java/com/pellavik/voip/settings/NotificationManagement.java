/*
 * Stores a badge count per notification type and a set of unread thread addresses per type in a
 * shared-preferences file, and notifies observers when either changes. Count writes go through
 * updateCount, which clamps the value at zero, commits it, then calls every listener in the static
 * set with the value read back. Thread writes go through saveThreads, which reports the new set
 * size to the single static thread-count listener. Listener state is static, so every instance
 * shares it, while the counts themselves live only in preferences.
 */
package com.pellavik.voip.settings;

import android.content.SharedPreferences;

import com.pellavik.voip.VippieApplication;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Persistent badge counters: a count per type (missed calls, unread messages) and the
 * threads (addresses) that hold unread messages.
 */
public class NotificationManagement {
	/**
	 * A copy-on-write set lets a listener add or remove itself while a notification loop is
	 * running without a concurrent-modification failure, and it holds a listener added twice only
	 * once.
	 */
	private static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	private static ThreadCountListener threadCountListener;

	private SharedPreferences getPreferences() {
		return VippieApplication.getAppContext().getSharedPreferences("NOTIFICATIONS", 0);
	}

	public int getCount(NotificationType type) {
		return getPreferences().getInt(type.name(), 0);
	}

	public void updateCount(NotificationType type, int count) {
		// A negative count such as -3 is stored as 0; commit writes synchronously, so the getCount
		// each listener receives already sees the new value.
		getPreferences().edit().putInt(type.name(), Math.max(0, count)).commit();
		for (Iterator itr = listeners.iterator(); itr.hasNext();) {
			((NotificationListener) itr.next()).onCountChanged(type, getCount(type));
		}
	}

	public void incrementCount(NotificationType type) {
		updateCount(type, getCount(type) + 1);
	}

	public void resetCount(NotificationType type) {
		updateCount(type, 0);
	}

	private Set getThreads(NotificationType type) {
		// The preferences' set is copied into a new HashSet because Android's returned string set
		// must not be edited in place; callers change the copy and saveThreads stores it back.
		return new HashSet(getPreferences().getStringSet(type.name() + "_THREADS", new HashSet()));
	}

	private void saveThreads(NotificationType type, Set threads) {
		getPreferences().edit().putStringSet(type.name() + "_THREADS", threads).commit();
		if (threadCountListener != null) {
			threadCountListener.onThreadCountChanged(type, threads.size());
		}
	}

	/** A thread got an unread message. */
	public void addUnreadThread(NotificationType type, String address) {
		Set threads = getThreads(type);
		threads.add(address);
		saveThreads(type, threads);
	}

	/** A thread was read or deleted. */
	public void removeUnreadThread(NotificationType type, String address) {
		Set threads = getThreads(type);
		threads.remove(address);
		saveThreads(type, threads);
	}

	/** The number of threads with unread messages. */
	public int getDisplayCount(NotificationType type) {
		return getThreads(type).size();
	}

	public void addListener(NotificationListener listener) {
		listeners.add(listener);
	}

	public void removeListener(NotificationListener listener) {
		listeners.remove(listener);
	}

	public void setThreadCountListener(ThreadCountListener listener) {
		threadCountListener = listener;
	}

	public void clearThreadCountListener() {
		threadCountListener = null;
	}
}
