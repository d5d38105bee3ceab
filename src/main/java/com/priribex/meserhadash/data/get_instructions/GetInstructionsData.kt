/*
 * Response payload with an optional instruction list, where each entry has a nullable type, title
 * and text, and it inherits the error field.
 */
package com.priribex.meserhadash.data.get_instructions

import com.priribex.meserhadash.data.MHBaseResponseData

class GetInstructionsData : MHBaseResponseData (){
    var instructions: List<instructionClass>? = null

    data class instructionClass(
        var type:String?,
        var title:String?,
        var text:String?
    )
}
