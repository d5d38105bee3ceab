/*
 * Holds a list of strings that can be replaced as a whole.
 */
package com.priribex.meserhadash.data.segments

class UserSegmentList(var userSegmentList: List<String>)
