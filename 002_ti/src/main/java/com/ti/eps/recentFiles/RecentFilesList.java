/*
 * Keeps a most-recent-first list of files, each held as a full path plus a display name shortened
 * to a maximum length, with an optional cap on the count. Entries arrive through addItem or
 * setList, which drop any entry with the same full path, insert at the front and trim the tail.
 * The list can be written to and rebuilt from one string through FileListParser. Most changes
 * notify the listeners, which sit as weak keys in a WeakHashMap, so a listener reachable only from
 * here can be collected.
 */
package com.ti.eps.recentFiles;

import com.ti.eps.emu84.util.FileListParser;
import com.ti.eps.fileUtilities.Filename;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * General Description:
 * This class is used to maintain a list of recent files. The list can be
 * set from a list of filename strings or from a string representation.
 *
 */
public class RecentFilesList implements List {

	/**
	 * Inner class for representing a single file within a RecentFilesList.
	 */
	public class RecentFile {
		/**
		 * Display form of the path, shortened by Filename.truncatePathname when a length limit is
		 * set; matching never uses it.
		 */
		String m_truncName;
		/**
		 * Full path; hashCode, getFile and removal by name all use this value.
		 */
		String m_longName;
		
		public RecentFile(String truncName, String longName)  {
			
			m_truncName = truncName;
			m_longName = longName;
		}
		
		public String getTruncName()  { return m_truncName; }
		public String getLongName() { return m_longName; }
		
		public File getFile()  {
			return new File(m_longName);
		}
		
		public boolean equals(RecentFile f)  {
			return (f.getLongName().equals(getLongName()));
		}
		
		public int hashCode()  {
			return (m_longName.hashCode());
		}
		
	}
	
	/* Used for maintaining all our listeners. */
	private Map m_listeners = new WeakHashMap();
	
	/**
	 * A value of -1 means no cap, and addItem trims only when this is not -1.
	 */
	private int m_maxNbrOfFiles = -1;
	/**
	 * Names are shortened only when this is positive; otherwise the display name is the full path.
	 */
	private int m_maxLengthOfName = -1;
	
	/**
	 * RecentFile entries, newest at index 0; also the lock for edits.
	 */
	private List m_recentFiles = new ArrayList();
	
	/**
	 * A count of -1 leaves the list uncapped; a count of 0 makes every add leave the list empty.
	 */
	public RecentFilesList(int nbrOfFiles, int maxLength)  {
		super();
		
		m_maxNbrOfFiles = nbrOfFiles;
		m_maxLengthOfName = maxLength;
	}
	
	/**
	 * A null string empties the list and notifies; a string equal to the current serialized form
	 * is ignored, so no event fires; anything else is parsed and passed to setList.
	 */
	public void fromStringRepresentation (String stringRepresentation)  {
		if (stringRepresentation == null)  {
			setList(new ArrayList());
			return;
		}
		
		if (stringRepresentation.equals(toStringRepresentation()))
			return;
		
		FileListParser parser = new FileListParser ();
		setList (parser.toList(stringRepresentation));
	}
	
	/**
	 * Only full paths in list order are written, so display names are recomputed from the length
	 * limit when the string is read back.
	 */
	public String toStringRepresentation()  {
		FileListParser parser = new FileListParser();
		List filenameList = new ArrayList ();
		
		for (Iterator i = m_recentFiles.iterator(); i.hasNext(); )  {
			RecentFile f = (RecentFile)i.next();
			
			filenameList.add(f.getLongName());
		}
		
		return (parser.toStringReverse(filenameList));
	}
	
	/**
	 * This method accepts a list of strings which represent
	 * filenames.
	 */
	public void setList (List listofFilenameStrings)  {
		synchronized (m_recentFiles)  {
			m_recentFiles.clear();
			// Each name goes to the front without notification, so input order is reversed:
			// [a,b,c] becomes [c,b,a], and with a cap of 2 the tail is trimmed to [c,b].
			for (Iterator iter = listofFilenameStrings.iterator(); iter.hasNext(); )  {
				String file = (String)iter.next();
				String truncatedFile = file;
				
				if (m_maxLengthOfName > 0)  {
					truncatedFile = Filename.truncatePathname(file,m_maxLengthOfName);
				}
				
				addItem(truncatedFile,file,false);
			}
		}
		
		// One event for the whole rebuild, fired after the list lock is released.
		fireRecentFilesChanged (this,null);
	}
	
	/**
	 * This method is used to add an item to our list.
	 */
	public void addItem (String key, 
			 String file) {
		
		addItem (key, file, true);
	}
	
	public void addItem (String truncatedFile,
						 String file, 
						 boolean sendNotifications) {
		
		// Silently drops an earlier entry with the same full path, so the file appears once and
		// moves to the front.
		removeItem(file,false);
		
		synchronized (m_recentFiles)  {
			m_recentFiles.add(0,new RecentFile (truncatedFile, file));
		
			// Trims the oldest entries from the tail: with a cap of 3 and [c,b,a], adding d gives
			// [d,c,b,a] and then [d,c,b].
			while ((m_maxNbrOfFiles != -1) && 
				   (m_recentFiles.size() > m_maxNbrOfFiles))
				m_recentFiles.remove(m_recentFiles.size()-1);
			
			// Listeners run while the list lock is still held.
			if (sendNotifications)
				fireRecentFilesChanged(this,null);
		}
	}

	public String addItem (String file)  {
		
		// This removal notifies, so re-adding an existing path fires two events: one for the
		// removal and one for the insert.
		removeItem (file);
		
		String key = file;
		
		if (m_maxLengthOfName > 0)  {
			key = Filename.truncatePathname(file, m_maxLengthOfName);
		}
		
		addItem(key, file);
		// Returns the display key that was stored, which equals the path when no length limit
		// applies.
		return (key);
	}

	public String addItem (File f)  {
		// The absolute path is used, so a relative File and its absolute form match the same
		// entry.
		return (addItem(f.getAbsolutePath()));
	}

	public boolean removeItem (File f)  {
		String name = f.getAbsolutePath();
		
		return (removeItem (name));
	}
	
	public boolean removeItem (String name)  {
		return removeItem(name,true);
	}
	
	
	/**
	 * Removes the first entry whose full path equals name as an exact, case-sensitive string
	 * match, skipping null entries; returns whether one was found.
	 */
	public boolean removeItem (String name,boolean sendNotifications)  {
		RecentFile found = null;
		
		synchronized (m_recentFiles)  {
			
			for (Iterator i = m_recentFiles.iterator(); i.hasNext(); )  {
				RecentFile r = (RecentFile)i.next();
				
				if ((null != r) && (r.getLongName().equals(name)))  {
					found = r;
					break;
				}
			}
			
			if (found != null)  {
				m_recentFiles.remove(found);
				
				if (sendNotifications)
					this.fireRecentFilesChanged(this,null);
			}
				
			return ((found != null) ? true : false);
		}
	}
	
	public void addRecentFilesListener(RecentFilesListener listener) {
		// The listener is the weak key and the value is unused, so registering twice keeps one
		// entry.
		m_listeners.put(listener,RecentFilesListener.class);
	}

	public void removeRecentFilesListener(RecentFilesListener listener) {
		m_listeners.remove(listener);
	}		

	/**
	 * Notify all clients listening for recent files changed events.
	 * @param source Set to the source of the event.
	 */
	protected synchronized void fireRecentFilesChanged(Object source,Object data) {
		// Keys are copied to an array first, so a listener may register or unregister during
		// dispatch without disturbing the loop.
		Object[] listeners = m_listeners.keySet().toArray();
		RecentFilesChangeEvent event = new RecentFilesChangeEvent(source,data);
		
		// Goes from the end of the array down; WeakHashMap gives no insertion order, so listeners
		// get no defined ordering.
		for (int i=listeners.length-1; i>=0; --i) {
			((RecentFilesListener)listeners[i]).recentFilesChanged(event);
		}
	}
	
	public int hashCode()  {
		return m_recentFiles.hashCode();
	}
	
	public int size()  {
		return m_recentFiles.size();
	}

	public void clear()  {
		synchronized (m_recentFiles)  {
			m_recentFiles.clear();
		}
		// setList on an empty list clears once more and fires the change event.
		setList(new ArrayList());
	}
	
	public boolean isEmpty() { return m_recentFiles.isEmpty(); }

	public Object[] toArray() {	return m_recentFiles.toArray();	}

	public boolean add(Object object) {
		// Strings and Files go through addItem, so they are deduplicated, capped and shortened;
		// any other type returns false.
		if (object instanceof String)  {
			addItem ((String)object);
			return (true);
		}
		else if (object instanceof File)  {
			addItem ((File)object);
			return (true);
		}
		else
			return (false);
	}

	public boolean contains(Object object) { return m_recentFiles.contains(object);	}

	public boolean equals (Object object)  {
		return m_recentFiles.equals(object);
	}

	public boolean remove(Object object) {
		
		// Returns true for any String or File, whether or not a matching entry existed.
		if (object instanceof String)  {
			removeItem ((String)object);
			return (true);
		}
		else if (object instanceof File)  {
			removeItem ((File)object);
			return (true);
		}
		else
			return (false);
	}

	public boolean addAll(Collection collection) { throw new RuntimeException("Not implemented"); }

	public boolean containsAll(Collection collection) { throw new RuntimeException("Not implemented"); }

	public boolean removeAll(Collection collection) { throw new RuntimeException("Not implemented"); }

	public boolean retainAll(Collection collection) { throw new RuntimeException("Not implemented"); }

	public Iterator iterator() { return m_recentFiles.iterator(); }

	public Object[] toArray(Object[] array) { return m_recentFiles.toArray(array); }

	/**
	 * Returns a RecentFile, with index 0 the most recent.
	 */
	public Object get(int index) { return m_recentFiles.get(index); }

	public Object remove(int index) { throw new RuntimeException("Not implemented"); }

	public void add( int index,Object object) { throw new RuntimeException("Not implemented"); }

	public int indexOf(Object object) { return m_recentFiles.indexOf(object); }

	public int lastIndexOf(Object object) { return m_recentFiles.lastIndexOf(object); }

	public boolean addAll(int index, Collection collection) { throw new RuntimeException("Not implemented"); }

	public List subList(int fromIndex, int toIndex) { throw new RuntimeException("Not implemented"); }

	public ListIterator listIterator() { return m_recentFiles.listIterator(); }

	public ListIterator listIterator(int index) { return m_recentFiles.listIterator(index); }

	public Object set(int index, Object object) { throw new RuntimeException("Not implemented"); }
	
}
