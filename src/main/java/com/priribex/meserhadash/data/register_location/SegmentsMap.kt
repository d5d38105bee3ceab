/*
 * Wraps a HashMap of string keys to string values that can be swapped through sMap.
 */
package com.priribex.meserhadash.data.register_location

class SegmentsMap(var sMap: HashMap<String, String>)
