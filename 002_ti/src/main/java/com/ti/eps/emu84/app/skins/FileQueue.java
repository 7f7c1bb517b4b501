package com.ti.eps.emu84.app.skins;

import com.ti.util.Logger;

import java.util.LinkedList;

/**
 * Defines a queue for command line files to open.
 */
public class FileQueue {

  /**
   * Holds at most one file, because push and addFirst clear it before adding.
   */
  private LinkedList<String> m_fileQueue = new LinkedList<String>();
  private static final Logger LOG = Logger.getInstance(FileQueue.class);

  /**
   * If a linked list has elements in it, return false, else return true.
   * @return boolean 
   */
  public boolean isEmpty(){
    
    boolean returnVal = true;
    
    synchronized(this){
      returnVal = m_fileQueue.isEmpty();
    }
    
    return returnVal;
  }

  /**
   * Removes and returns the first element of the linked list, or null if it is empty.
   * @return String 
   */
  public String pop(){

    String returnVal = "";
    
    synchronized(this){
      // poll returns null on an empty queue instead of throwing.
      returnVal = m_fileQueue.poll();  
    }
    
    LOG.debug("TRACER - FILEQUEUE - pop - after " + returnVal);
    
    return returnVal;
  }

  /**
   * Returns the first element of the linked list without removing it.
   * @return String 
   */
  public String getFirst(){

    String returnVal = "";
    
    synchronized(this){
      // Throws NoSuchElementException when the queue is empty, so callers need isEmpty first.
      returnVal = m_fileQueue.getFirst();
    }
    
    LOG.debug("TRACER - FILEQUEUE - getFirst - after " + returnVal);
    
    return returnVal;
  }

  /**
   * Replaces the queued elements with the given one, added at the end of the linked list.
   * Null or empty values are ignored.
   * @param newFile
   */
  public void push(String newFile){ 
    
    synchronized(this){
      // Null or empty names leave the queue as it is, so an earlier file stays queued.
      if(null != newFile && ! newFile.equals("")){
        if(!m_fileQueue.isEmpty()){
          m_fileQueue.clear();
        }

        m_fileQueue.addLast(newFile);
      }      
    }
    
    LOG.debug("TRACER - FILEQUEUE - push - after " + newFile);
    LOG.debug("TRACER - FILEQUEUE - push - after list" + m_fileQueue.toString());
  
  }
  
  /**
   * Replaces the queued elements with the given one, added at the beginning of the collection.
   * Null or empty values are ignored.
   * @param newFile
   */
  public void addFirst(String newFile){
    synchronized(this){
      if(null != newFile && ! newFile.equals("")){        
        if(!m_fileQueue.isEmpty()){
          m_fileQueue.clear();
        }
        // The list was just cleared, so this ends the same as push: one element.
        m_fileQueue.addFirst(newFile);      
      }
      
      LOG.debug("TRACER - FILEQUEUE - addFirst - after " + newFile);
      LOG.debug("TRACER - FILEQUEUE - addFirst - after list" + m_fileQueue.toString());
    }  
  }

}
