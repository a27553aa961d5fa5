/*
 * Contract for objects that run a search on a given key string.
 */
package com.bradetec.lookar.interfaces;

public interface Searchable {

    void search(String key);

}
