/*
 * Keeps a bounded history of url/section/view locations, with the current one held in lastLocation
 * and earlier ones on a stack. add trims the oldest stacked entries, then pushes the old current
 * location and makes the new one current. previous pops the stack into current. size counts both.
 */
package com.cyvotia.app807508.history;

import java.util.Stack;

public class History  {
	private HistoryLocation lastLocation;
	private int maxHistory = 10;
	private final HistoryLocation holder = new HistoryLocation();
	
	private Stack<HistoryLocation> history = new Stack<HistoryLocation>();
	
	public HistoryLocation add(String url, String section, int view){
		// Trims from the bottom (oldest) until there is room. Example with maxHistory 10: 9
		// stacked plus current is 10, so one is dropped; pushing current then leaves 9 plus the
		// new one.
		while (size() >= maxHistory){
			history.remove(history.firstElement());
		}
		
		HistoryLocation loc = new HistoryLocation();
		loc.url = url;
		loc.view = view;
		loc.section = section;

		if (lastLocation != null){
			history.add(lastLocation);
		}
		
		lastLocation = loc;
	
		return loc;
	}
	
	public HistoryLocation previous(){
		if (history.size() == 0)
			return null;
		else{
			// The popped entry replaces the current one, which is not pushed back and is dropped.
			lastLocation = history.pop();
			return lastLocation;
		}
	}
	
	public HistoryLocation peekPrevious(){
		if (history.size() == 0)
			return null;
		else{
			return history.peek();
		}
	}
	
	public final int size(){
		return history.size() + (lastLocation == null ? 0 : 1);
	}
	
	public final synchronized boolean contains(String url){
		holder.url = url;
		return contains(holder);
	}
	
	public final boolean contains(HistoryLocation location){
		return history.contains(location) ? true : (lastLocation == null ? false : lastLocation.url.equals(location.url));
	}

	public final int getMaxHistory() {
		return maxHistory;
	}

	public final void setMaxHistory(int maxHistory) {
		this.maxHistory = maxHistory;
	}
	

	
	
}
