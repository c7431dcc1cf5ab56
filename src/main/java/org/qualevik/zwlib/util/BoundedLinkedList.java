/*
 * A LinkedList capped at maxSize that drops its head, the oldest element, to make room, so Logger
 * keeps only recent lines. Insertions at the front are refused, and toString joins the elements
 * with no separator.
 */
package org.qualevik.zwlib.util;

import java.util.Collection;
import java.util.LinkedList;

public class BoundedLinkedList<E> extends LinkedList<E> {

	private final int maxSize;

	public BoundedLinkedList(int maxSize) {
		super();
		this.maxSize = maxSize;
	}

	@Override
	public boolean add(E object) {
		if (size() == maxSize)
			removeFirst();
		return super.add(object);
	}

	@Override
  	public void add(int index, E object) {
		if (size() == maxSize)
			removeFirst();
		super.add(index, object);
	}

	/**
	 * Makes room once, then adds each element. With max 6, size 5 and 10 new items, all 5 old
	 * items are removed, and per-element eviction leaves the last 6 new ones.
	 */
	@Override
  	public boolean addAll(Collection<? extends E> collection) {
		int collectionSize = collection.size();
		int freeUp = size()+collectionSize-maxSize;
		if (freeUp > 0)
			removeRange(0, Math.min(freeUp, size()));
		boolean changed = false;
		for (E object : collection)
			changed |= add(object);
		return changed;
	}

	@Override
  	public boolean addAll(int index, Collection<? extends E> collection) {
		throw new UnsupportedOperationException();
	}

	@Override
  	public void addFirst(E object) {
		throw new UnsupportedOperationException();
	}

	@Override
  	public void addLast(E object) {
		add(object);
	}

	@Override
  	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (E line : this) {
			sb.append(line.toString());
		}
		return sb.toString();
	}

}
