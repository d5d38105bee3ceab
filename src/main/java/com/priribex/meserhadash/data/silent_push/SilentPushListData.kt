/*
 * Holds a replaceable, read-only list of SilentPushData entries.
 */
package com.priribex.meserhadash.data.silent_push

class SilentPushListData(
	var pushList: List<SilentPushData>
)
