/*
 * A fixed-capacity list that, once full, overwrites its oldest element on each add, so it keeps
 * the most recent capacity elements. The backing ArrayList grows by appending until count reaches
 * capacity. After that, head marks the oldest slot and logical index i maps to slot (head + i) %
 * capacity. Removal and positional insertion throw UnsupportedOperationException, and clear
 * rebuilds an empty buffer of the same capacity.
 */
package com.lorrivex.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public class OverwriteRingList extends AbstractList implements RandomAccess{
	private int capacity;
	private int count;
	private List buffer;
	private int head = 0;
	

	public OverwriteRingList(int capacity){
		reset(capacity);
	}

	public void reset(int capacity){
		this.capacity = capacity;
		buffer = new ArrayList(capacity);
		count = 0;
		head = 0;

	}
	
	public int capacity(){
		return capacity;
	}
	
	/**
	Returns the number of elements in this list. 
	 **/
	public int size(){
		return count;
	}
	
	public boolean add(Object o){
		// With capacity zero nothing is stored and false is returned, so addAll also reports no
		// change.
		if(capacity == 0){
			return false;
		}
		// While the buffer is filling, head stays 0, so logical order matches buffer order.
		if(count < capacity){
			if(buffer.add(o)){
				++count;
			}
		}
		else{
			// Example: with capacity 3 holding a, b, c and head 0, adding d writes slot 0 and
			// moves head to 1, so get(0) then returns b.
			buffer.set(head, o);
			++head;
			if(head >= capacity){
				head -= capacity;
			}
		}
		return true;
	}
	
	
	public Object set(int index, Object o){
		if(index>=0 && index < size()){
			// Example: with capacity 3 and head 2, index 1 maps to slot (2 + 1) % 3 = 0.
			int i = (head + index) % capacity;
			return buffer.set(i, o);
		}
		throw new IndexOutOfBoundsException();
	}
	
	public boolean addAll(Collection c){
		// The inherited addAll calls add for each element, so a collection longer than capacity
		// leaves only its last capacity elements.
		return super.addAll(c);
	}
	
	public Object get(int index){
		if(index>=0 && index < size()){
			int i = (head + index) % capacity;
			return buffer.get(i);
		}
		throw new IndexOutOfBoundsException();
	}
	
	public void clear(){
		reset(this.capacity);
	}
	
	public boolean contains(Object o){
		// The inherited contains walks the list from oldest to newest through get and size.
		return super.contains(o);
	}
	
	//not supported
	public void add(int index, Object o){
		throw new UnsupportedOperationException();
	}
	
	//not supported
	public boolean addAll(int index, Collection c){
		throw new UnsupportedOperationException();
	}
	
	//not supported or allowed
	public boolean remove(Object o){
		throw new UnsupportedOperationException();
	}
	
	//not supported
	public Object remove(int index){
		throw new UnsupportedOperationException();
	}
	
	//not supported
	protected void removeRange(int a, int b){
		throw new UnsupportedOperationException();
	}
	
	//not supported
	public boolean removeAll(Collection c){
		throw new UnsupportedOperationException();
	}

	
}
