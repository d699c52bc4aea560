/*
 * Keeps one lazily created registry of observer lists keyed by name; postNotification calls them
 * synchronously in the order they were added.
 */
package com.norromex.appbase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * Notifications by name: postNotification calls update(null, data) on each observer added under
 * that name, in the thread that posts.
 */
public class NotificationCenter {
	private static NotificationCenter instance = null;
	/**
	 * A name's list is created on its first add and kept even when emptied; adding the same
	 * observer twice makes it hear each post twice.
	 */
	private final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();

	public static NotificationCenter defaultCenter() {
		if (instance == null) {
			instance = new NotificationCenter();
		}
		return instance;
	}

	public void addObserver(String name, Observer observer) {
		if (!observers.containsKey(name)) {
			observers.put(name, new ArrayList<Observer>());
		}
		observers.get(name).add(observer);
	}

	public void removeObserver(String name, Observer observer) {
		if (observers.containsKey(name)) {
			// Removes a single occurrence; unknown names or observers are ignored.
			observers.get(name).remove(observer);
		}
	}

	public void postNotification(String name, Object data) {
		if (observers.containsKey(name)) {
			// a copy, so that an observer may remove itself while it is called
			for (Observer observer : new ArrayList<Observer>(observers.get(name))) {
				observer.update(null, data);
			}
		}
	}
}
