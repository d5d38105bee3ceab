/*
 * Handles two toolbar clicks on a PromptFragment, chosen by type. Type 0 tells the callbacks to
 * show settings, then navigates via tryAgainAction. Any other type starts AddLocationActivity for
 * a result.
 */
package adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;
import app.ui.ActionListener;
import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    // Selects which of the click actions below this listener performs.
    public final int type;
    public final PromptFragment host;

    public ToolbarClickListener(PromptFragment host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PromptFragment promptFragment = this.host;
                ActionListener actionListener = promptFragment.callbacks;
                // With no callbacks set, the settings notice is skipped but the navigation still
                // happens.
                if (actionListener != null) {
                    actionListener.showSettings();
                }
                NavHostFragment.findNavController(promptFragment).navigate(R.id.tryAgainAction, (Bundle) null);
                return;
            default:
                PromptFragment fragment = this.host;
                // The result comes back to this fragment's onActivityResult under request code
                // 9355.
                fragment.startActivityForResult(new Intent(fragment.getActivity(), AddLocationActivity.class), 9355);
                return;
        }
    }
}
