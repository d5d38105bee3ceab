/*
 * Carries optional style entries, each holding four nullable strings that default to null.
 */
package com.priribex.meserhadash.data.silent_push

class FormattingData{
    class StyleClass{
        var start: String? = null
        var value: String? = null
        var tag: String? = null
        var end: String? = null
    }

    var style: List<StyleClass>? = null
}
