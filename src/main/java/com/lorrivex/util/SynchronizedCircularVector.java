package com.lorrivex.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.Vector;

/**
 * Same ring layout as CircularArrayList, but every method locks this. The elements live in buffer,
 * not in the inherited Vector storage.
 */
public class SynchronizedCircularVector extends Vector implements RandomAccess{
	private int slots;
	private Vector buffer;
	private int head = 0;
	private int tail = 0;

/**
 * Demo: 100 appends into capacity 4 leave 96..99.
 */
public static void main(String[] args){
	SynchronizedCircularVector c = new SynchronizedCircularVector(4);
	
	for(int x = 0; x < 100; x++){
		c.add(new Integer(x));
	}
}


	public SynchronizedCircularVector(int capacity){
		reset(capacity);
	}

	public synchronized void reset(int capacity){
		// One extra slot tells full from empty. For example, capacity 4 gives 5 slots, and head 3,
		// tail 1 gives size 3.
		this.slots = capacity + 1;
		buffer = new Vector(Collections.nCopies(slots, null));
		head = 0;
		tail = 0;
	}

	
	public synchronized int capacity(){
		return slots - 1;
	}
	
	private synchronized int wrapIndex(int i){
		// Java % keeps the sign of i; adding slots maps -1 to slots-1.
		int m = i % slots;
		if(m < 0){
			m += slots;
		}
		return m;
	}
	
	// shifts elements [iStart, iEnd) to the right by one position
	private synchronized void shiftRight(int iStart, int iEnd){
		assert iEnd > iStart;
		// Runs downward so each element is read before its slot is overwritten.
		for(int i = iEnd-1; i >= iStart; --i){
			set(i + 1, get(i));
		}
	}
	
	//OVERIDES
	/**
	Returns the number of elements in this list. 
	 **/
	
	public synchronized int size(){
		//tail == head: empty
		//tail > head: head .... tail
		//tail < head:  ..... tail head ...
		return (tail - head) + ((tail < head) ? slots : 0);
	}

	/**
	Returns the element at the specified position in this list.
	**/
	public synchronized Object get(int index){
		if(index >= 0 && index < size()){
			return buffer.get(wrapIndex(head + index));
		}
		else throw new IndexOutOfBoundsException();
	}
	
	/**
	Replaces the element at the specified position in this list with the specified element
	**/
	public synchronized Object set(int index, Object element){
		if(index >= 0 && index < size()){
			return buffer.set(wrapIndex(head + index), element);
		}
		else throw new IndexOutOfBoundsException();		
	}

	/**
	Inserts the specified element at the specified position in this list (optional operation). Shifts the element currently at that position (if any) and any subsequent elements to the right (adds one to their indices). 
	**/
	public synchronized void add(int index, Object o){
		int s = size();
		// Full when size reaches slots-1; the spare slot must stay empty.
		if(s == slots - 1){
			throw new IllegalStateException("Cannot add element. CircularArrayList is filled to capacity.");
		}
		if(index >= 0 && index <= s){
			// Tail moves first so the new last index is valid for set() during the shift.
			tail = wrapIndex(tail + 1);
			if(index < s){
				shiftRight(index, s);
			}
			set(index, o);
		}
		else throw new IndexOutOfBoundsException();
	}

	/**
	Appends the specified element to the end of this list. When the list is full, the oldest element is removed first. 
	**/
	public synchronized boolean add(Object o){
		if(size() < capacity()){
			add(size(), o);
		}
		else{
			// Full: drop the oldest so the append always succeeds. Both steps run under the same
			// lock.
			remove(0);
			add(size(), o);
		}
		return true;
	}

	
	/**
	Removes the element at the specified position in this list (optional operation). Shifts any subsequent elements to the left (subtracts one from their indices). Returns the element that was removed from the list.
	**/
	public synchronized Object remove(int index){
		int s = size();
		if(index >= 0 && index < s){
			Object removed = get(index);
			if(index > 0){
				// Moves earlier elements up over the removed one, then head advances past the
				// vacated slot.
				shiftRight(0, index);
			}
			head = wrapIndex(head + 1);
			return removed;
		}
		else throw new IndexOutOfBoundsException();
	}

	/**
	Removes the first occurrence of the specified element from this list, if present. Returns whether an element was removed.
	**/
	public synchronized boolean remove(Object o){
		int idx = indexOf(o);
		// Compares with o.equals, so o must be non-null.
		for(int x=0;x<size();x++){
			if(o.equals(get(x))){
				remove(x);
				return true;
			}
		}
		return false;
	}

	public synchronized void clear(){
		// Keeps the capacity and replaces the buffer.
		reset(slots-1);
	}

	public synchronized boolean isEmpty(){
		return size() == 0;
	}

	public synchronized boolean contains(Object o){
		for(int x = 0; x < size(); x++){
			if(o == null ? get(x) == null : o.equals(get(x))){
				return true;
			}
		}
		return false;
	}

	public synchronized Object[] toArray(){
		Object[] a = new Object[size()];
		for(int x = 0; x < a.length; x++){
			a[x] = get(x);
		}
		return a;
	}

	public synchronized Object[] toArray(Object[] a){
		Object[] src = toArray();
		if(a.length < src.length){
			a = (Object[]) java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), src.length);
		}
		System.arraycopy(src, 0, a, 0, src.length);
		if(a.length > src.length){
			a[src.length] = null;
		}
		return a;
	}

	public synchronized Iterator iterator(){
		return new Iterator(){
			private int cursor = 0;
			private int lastRet = -1;
			public boolean hasNext(){
				return cursor < size();
			}
			public Object next(){
				if(cursor >= size()){
					throw new NoSuchElementException();
				}
				lastRet = cursor;
				return get(cursor++);
			}
			public void remove(){
				if(lastRet < 0){
					throw new IllegalStateException();
				}
				SynchronizedCircularVector.this.remove(lastRet);
				cursor = lastRet;
				lastRet = -1;
			}
		};
	}



}
