/*
 * Shows a list of instruction items as rows inflated from the instruction_item layout. Binding
 * puts each item's title and text into the row, hides the divider on the last row and picks the
 * icon from the item's type code through InstructionType. The expanded map holds one flag per
 * position and is shared by the posted BindRunnable and ExpandClickListener. A click flips the
 * flag and calls notifyItemChanged, so the row is bound again and reads the new state.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ButtonGroupBinding
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.get_instructions.GetInstructionsData

class InstructionsAdapter(
    val context: Context,
    val instructions: List<GetInstructionsData.instructionClass>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val positionMap = hashMapOf<Int, Int>()
    @JvmField
    val expanded = hashMapOf<Int, Boolean>()

    /**
     * Holds the adapter position it was created for, so a row reused for another position needs a
     * new listener. A click needs an entry in expanded for that position, because the !! throws on
     * a missing one.
     */
    inner class ExpandClickListener(private val position: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            expanded[position] = !(expanded[position]!!)
            notifyItemChanged(position)
        }

    }

    class InstructionViewHolder(@JvmField val binding: ButtonGroupBinding) :
        RecyclerView.ViewHolder(binding.rootGroup)

    override fun getItemCount(): Int {
        return instructions.size
    }

    enum class InstructionType (val type:String){
        None(""),
        Education("2") , Work("3") , Crowd("1") , Services("4");

        companion object {
            /**
             * Matches by exact string: "3" gives Work. Null or any unknown code matches no entry
             * and falls back to None, which binds the information icon.
             */
            fun fromType(type: String?): InstructionType {
                return values().find { it -> it.type.equals(type) }?:None
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: InstructionViewHolder = holder as InstructionViewHolder
        val inst = instructions[position]
        (viewHolder.binding.fifthView as TextView).text = inst.title

        with(viewHolder.binding.thirdView as TextView) {
            text = inst.text

            // Posted so the line count is known: a text of more than one line gets the expand
            // arrow and starts collapsed.
            post(BindRunnable(this@InstructionsAdapter, position, 0, viewHolder))

        }

        // Only the final row drops its divider. Every other row sets it visible again, because a
        // recycled view may still have it hidden.
        if (position == instructions.size - 1)
            viewHolder.binding.fourthView.visibility = View.GONE
        else
            viewHolder.binding.fourthView.visibility = View.VISIBLE
        val type = InstructionType.fromType(inst.type)

        when (type) {
            InstructionType.Education -> (viewHolder.binding.secondView as ImageView).setImageResource(R.drawable.education)
            InstructionType.Work -> (viewHolder.binding.secondView as ImageView).setImageResource(R.drawable.work)
            InstructionType.Crowd -> (viewHolder.binding.secondView as ImageView).setImageResource(R.drawable.crowd)
            InstructionType.Services -> (viewHolder.binding.secondView as ImageView).setImageResource(R.drawable.services)
            InstructionType.None -> (viewHolder.binding.secondView as ImageView).setImageResource(R.drawable.information)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.instruction_item, parent, false)

        // If any of these ids is missing from the inflated layout, requireChild throws with that
        // id's resource name.
        val binding = ButtonGroupBinding(
            view as ConstraintLayout,
            view.requireChild<ImageView>(R.id.first_view),
            view.requireChild<ImageView>(R.id.icon_image),
            view.requireChild<TextView>(R.id.text_view),
            view.requireChild<View>(R.id.divider_view),
            view.requireChild<TextView>(R.id.caption_text),
            1
        )
        return InstructionViewHolder(binding)
    }
}
