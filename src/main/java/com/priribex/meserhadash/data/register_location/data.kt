/*
 * Declares an empty class named data with no members or behavior.
 */
package com.priribex.meserhadash.data.register_location

class data
