/*
 * Fixed-capacity least-recently-used cache from int keys to String values, pairing a HashMap for
 * lookup with a doubly linked list for recency. Every put or successful get moves the node to the
 * head (first); when a new key arrives at capacity, the tail (last) is evicted and its key
 * returned. Example with capacity 2: put(1,"a"), put(2,"b"), get(1) leaves order 1,2; put(3,"c")
 * evicts 2 and returns 2.
 */
package com.kd.base.util;

import java.util.HashMap;

public class LRUCache {
    /**
     * Head of the recency list, the most recently used node; last is the tail and next to be
     * evicted.
     */
    private CacheNode first;

    private CacheNode last;
    /**
     * Key-to-node index that must hold exactly the nodes linked in the list; it is public, so
     * outside changes bypass the list.
     */
    public HashMap<Integer, CacheNode> caches;
    private int CacheCapcity;
    public class CacheNode{
        public int key;
        public String value;
        CacheNode pre;
        CacheNode next;

    }

    /**
     * @param capacity 缓存容量
     */
    public LRUCache(int capacity){
        CacheCapcity = capacity;
        // The capacity here only sizes the HashMap; the limit is enforced by the size check in
        // put.
        caches = new HashMap<Integer, CacheNode>(capacity);

    }
    public int put(int key,String value){
        //已有的缓存节点
        CacheNode oldNode = caches.get(key);
        // Stays -1 when no eviction happens, including when an existing key is updated.
        int outKey = -1;
        if(oldNode == null){
            //判断缓存是否已满，满了就淘汰最后一个节点
            if(caches.size() >= CacheCapcity){

                // The map entry is removed using last.key before removeLast moves the last pointer
                // to the previous node.
                caches.remove(last.key);
                outKey = last.key;
                removeLast();

            }
            //新建一个缓存节点
            oldNode = new CacheNode();
            oldNode.key = key;

        }
        // An existing key keeps its node and only its value changes, so size stays the same and
        // nothing is evicted.
        oldNode.value = value;
        moveToFirst(oldNode);

        caches.put(key,oldNode);
        return outKey;
    }
    /**
     * Returns the stored String as Object, or null for an absent key; a hit counts as use and
     * moves the node to the head.
     */
    public Object get(Integer key){
        CacheNode node = caches.get(key);
        if(node == null){
            return null;
        }

        moveToFirst(node);
        return node.value;
    }

    public Object remove(int key){
        CacheNode node = caches.get(key);
        if(node!=null){
            if(node.pre!= null){
                node.pre.next = node.next;
            }
            if(node.next!=null){
                node.next.pre = node.pre;
            }
            if(node == first){
                first = node.next;
            }
            if(node == last){
                last = node.pre;
            }
        }

        // Returns the removed CacheNode itself, not its String value, or null if the key was
        // absent.
        return caches.remove(key);

    }
    public void clear(){
        first= null;
        last = null;
        caches.clear();
    }
    private void moveToFirst(CacheNode node){
        if (first == node){
            return;
        }
        // A freshly created node has null pre and next, so these unlink steps do nothing for it.
        if(node.next!=null){
            node.next.pre = node.pre;
        }
        if(node.pre != null){
            node.pre.next = node.next;
        }
        if(node == last){
            last = last.pre;
        }
        // Reached when the list was empty, so the node becomes both head and tail.
        if(first == null||last == null){
            first = last = node;
            return;
        }
        node.next = first;
        first.pre = node;
        first = node;
        node.pre = null;
    }
    /**
     * Only unlinks the tail; removing its map entry is left to the caller, as put does beforehand.
     */
    private void removeLast(){
        if(last!=null){
            last = last.pre;
            if(last == null){
                first = null;
            }else{
                last.next = null;
            }
        }
    }


}
