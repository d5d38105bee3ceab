/*
 * Empty error type, so it carries no details to read.
 */
package com.priribex.meserhadash.data

class MHErrorData{}
