/*
 * Shows a single prompt page whose texts and button action depend on how many segments are saved.
 * onCreateView looks the views up once into binding. onViewCreated then picks the texts, attaches
 * a ToolbarClickListener with mode 0 or 1 and fetches the activity-scoped MainViewModel.
 * onActivityResult later uses that view model to observe the segments again.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.ButtonGroupBinding
import app.ui.ActionListener
import app.ui.MainViewModel
import app.util2.AppLimits
import app.util2.PrefKeys
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.views.BlueButton

class PromptFragment : Fragment() {
    companion object {

        const val ARG_POSITION = "POSITION"

    }

    @JvmField
    var callbacks: ActionListener? = null

    lateinit var binding: ButtonGroupBinding
    lateinit var mainViewModel: MainViewModel

    /**
     * Relies on mainViewModel, which is set in onViewCreated; a result that arrives before then
     * makes the lateinit access throw. Any other request code is ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode ==9355) {

            mainViewModel.observeSegments(requireContext(), requireActivity())

        }
    }

    /**
     * The host must implement ActionListener; any other host makes this cast throw a
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as ActionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.button_group, container, false)
        binding = ButtonGroupBinding(
            view as ConstraintLayout,
            view.requireChild<BlueButton>(R.id.prompt_button),
            view.requireChild<ImageView>(R.id.prompt_image),
            view.requireChild<TextView>(R.id.prompt_subtitle),
            view.requireChild<TextView>(R.id.prompt_title),
            view.requireChild<ImageView>(R.id.decoration_image)
        )



        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = PrefKeys.getSegmentList(requireContext())
        val size = list.size

        // A saved list at or above the limit switches to the limit texts and mode 0. For example,
        // a list whose size is exactly MAX_SEGMENTS already counts as full.
        if (size >= AppLimits.MAX_SEGMENTS) {
            (binding.fifthView as TextView).text = getString(R.string.limit_instruction)
            (binding.fourthView as TextView).text =
                getString(R.string.limit_places)

            (binding.thirdView as BlueButton).setButtonText(getString(R.string.conf_list))
            binding.thirdView.setOnClickListener(ToolbarClickListener(this, 0))
        } else {
            (binding.fifthView as TextView).text = getString(R.string.new_instruction)
            (binding.fourthView as TextView).text = getString(R.string.new_place_desc)
            (binding.thirdView as BlueButton).setButtonText(getString(R.string.add_new_location))
            binding.thirdView.setOnClickListener(ToolbarClickListener(this, 1))
        }

        arguments?.getInt(ARG_POSITION)

        // Scoping to the activity returns the same MainViewModel instance that the activity and
        // its other fragments get.
        mainViewModel = requireActivity().let {
            ViewModelProvider(it).get(MainViewModel::class.java)
        }

    }

}
