package com.lorrivex.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Ring buffer with one slot always left empty, so head == tail means empty and a full list still
 * has tail one slot behind head.
 */
public class CircularArrayList extends AbstractList implements RandomAccess{
	private int slots;
	private List buffer;
	private int head = 0;
	private int tail = 0;

/**
 * Demo: 100 appends into capacity 4 overwrite the oldest, leaving 96..99.
 */
public static void main(String[] args){
	CircularArrayList c = new CircularArrayList(4);
	
	for(int x = 0; x < 100; x++){
		c.add(new Integer(x));
	}
}


	public CircularArrayList(int capacity){
		reset(capacity);
	}

	public void reset(int capacity){
		// One extra slot tells full from empty. For example, capacity 4 gives 5 slots, and head 3,
		// tail 1 gives size (1-3)+5 = 3.
		this.slots = capacity + 1;
		buffer = new ArrayList(Collections.nCopies(slots, null));
		head = 0;
		tail = 0;
	}

	
	public int capacity(){
		return slots - 1;
	}
	
	private int wrapIndex(int i){
		// Java % keeps the sign of i, so -1 % 5 is -1; adding slots maps it to 4.
		int m = i % slots;
		if(m < 0){
			m += slots;
		}
		return m;
	}
	
	// shifts elements [iStart, iEnd) to the right by one position
	private void shiftRight(int iStart, int iEnd){
		assert iEnd > iStart;
		// Runs from the high end down so each element is read before its slot is overwritten.
		for(int i = iEnd-1; i >= iStart; --i){
			set(i + 1, get(i));
		}
	}
	
	//OVERIDES
	/**
	Returns the number of elements in this list. 
	 **/
	
	public int size(){
		//tail == head: empty
		//tail > head: head .... tail
		//tail < head:  ..... tail head ...
		return (tail - head) + ((tail < head) ? slots : 0);
	}

	/**
	Returns the element at the specified position in this list.
	**/
	public Object get(int index){
		if(index >= 0 && index < size()){
			return buffer.get(wrapIndex(head + index));
		}
		else throw new IndexOutOfBoundsException();
	}
	
	/**
	Replaces the element at the specified position in this list with the specified element
	**/
	public Object set(int index, Object element){
		if(index >= 0 && index < size()){
			return buffer.set(wrapIndex(head + index), element);
		}
		else throw new IndexOutOfBoundsException();		
	}

	/**
	Inserts the specified element at the specified position in this list (optional operation). Shifts the element currently at that position (if any) and any subsequent elements to the right (adds one to their indices). 
	**/
	public void add(int index, Object o){
		int s = size();
		// Full when size reaches slots-1; the spare slot must stay empty.
		if(s == slots - 1){
			throw new IllegalStateException("Cannot add element. CircularArrayList is filled to capacity.");
		}
		if(index >= 0 && index <= s){
			// Tail moves first so size() grows and set/get accept the new last index during the
			// shift.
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
	public boolean add(Object o){
		if(size() < capacity()){
			add(size(), o);
		}
		else{
			// When full, the oldest element is dropped first so the append always succeeds.
			remove(0);
			add(size(), o);
		}
		return true;
	}

	
	/**
	Removes the element at the specified position in this list (optional operation). Shifts any subsequent elements to the left (subtracts one from their indices). Returns the element that was removed from the list.
	**/
	public Object remove(int index){
		int s = size();
		if(index >= 0 && index < s){
			Object removed = get(index);
			if(index > 0){
				// Moves the elements before index up by one over the removed one, so only head has
				// to move and later elements stay put.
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
	public boolean remove(Object o){
		int i = indexOf(o);
		if(i >= 0){
			remove(i);
			return true;
		}
		else return false;
	}

	public void clear(){
		// Same capacity with a fresh buffer; old element references are released.
		reset(slots-1);
	}



}
