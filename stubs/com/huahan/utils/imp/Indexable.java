/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.imp;

/**
 * An item of an indexed (letter-grouped) list.
 */
public interface Indexable {
	/** The key of the group the item belongs to, e.g. its first letter. */
	String getIndexKey();
}
