package about

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.settings.AboutFragment

/** The about screen's clicks: 0 close (back), 1 the terms of use link. */
class AboutClickDispatcher(private val fragment: AboutFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val navController = NavHostFragment.findNavController(fragment)
        if (kind == 0) navController.navigateUp() else navController.navigate(R.id.nav_terms)
    }
}
