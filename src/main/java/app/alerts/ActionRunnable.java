/*
 * Bundles several unrelated one-shot actions behind a single Runnable. The constructor stores an
 * untyped target and a variant code, and run() casts the target to the type that variant expects
 * before performing its action. The caller must pair each code with a matching target, because a
 * mismatch fails with ClassCastException only when run() executes, not at construction. Variants 1
 * and 2 go through the application database, and variant 2 turns stored offline locations into a
 * text report that it hands to the UI thread. The other variants call map, loading, layout and
 * navigation methods on screens and views.
 */
package app.alerts;

import kotlin.jvm.internal.Ref.ObjectRef;

import adapters.DeferredTask;

import app.ui.ActionListener;

import android.app.Activity;
import android.content.Intent;

import com.priribex.meserhadash.MHApplication;
import com.priribex.meserhadash.data.register_location.OfflineLocation;
import com.priribex.meserhadash.data.silent_push.SilentPushData;
import com.priribex.meserhadash.ui.main.MainActivity;
import com.priribex.meserhadash.ui.onboarding.OnBoardingActivity;
import com.priribex.meserhadash.ui.portal.PortalFragment;
import com.priribex.meserhadash.ui.settings.SelectLanguageFragment;
import com.priribex.meserhadash.ui.settings.areas.AreasFragment;
import com.priribex.meserhadash.ui.views.BlueButton;
import com.priribex.meserhadash.ui.alerts.AlertsLogic;
import app.ui.action.SettingsDialogFragment;
import areas.AreasController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActionRunnable implements Runnable {
    // selects which action run() performs on the target
    public final int variant;
    /**
     * Holds whatever object the chosen variant acts on; it is not checked at construction and is
     * only cast inside run().
     */
    public final Object target;

    public ActionRunnable(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                AlertsLogic alertsLogic = (AlertsLogic) this.target;
                alertsLogic.fragment.fitMapToBounds();
                alertsLogic.fragment.hideLoading();
                return;
            case 1:
                // The target must be an ObjectRef whose element is a List of SilentPushData, and
                // each item is inserted on its own.
                List list = (List) ((ObjectRef) this.target).element;
                // An empty list inserts nothing. An element that is not SilentPushData throws
                // ClassCastException, and any items before it stay inserted.
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    SilentPushData silentPushData = (SilentPushData) it.next();
                    MHApplication.Helper.getDatabase().silentPushDao().insert(silentPushData);
                }
                return;
            case 2:
                SettingsDialogFragment settingsDialogFragment = (SettingsDialogFragment) this.target;
                ArrayList offlineLoc = MHApplication.Helper.getDatabase().offlineLocationDao().getAll();
                ObjectRef objectRef = new ObjectRef();
                // The report builds up in an ObjectRef that starts as an empty string, and each
                // location appends one entry ending in a blank line; with no stored locations the
                // report stays empty.
                objectRef.element = "";
                Iterator it2 = offlineLoc.iterator();
                while (it2.hasNext()) {
                    OfflineLocation offlineLocation = (OfflineLocation) it2.next();
                    Object previous = objectRef.element;
                    String time = offlineLocation.getTime();
                    Double latitude = offlineLocation.getLatitude();
                    Double longitude = offlineLocation.getLongitude();
                    String type = offlineLocation.getType();
                    StringBuilder sb = new StringBuilder();
                    // Example: a row with time t, latitude 1.5, longitude 2.0 and type x appends
                    // "Time: t Lat: 1.5 Lon: 2.0 Arrived from: x" followed by two newlines; a null
                    // time, coordinate or type is appended as the text null.
                    sb.append(previous);
                    sb.append("Time: ");
                    sb.append(time);
                    sb.append(" Lat: ");
                    sb.append(latitude);
                    sb.append(" Lon: ");
                    sb.append(longitude);
                    sb.append(" Arrived from: ");
                    sb.append(type);
                    sb.append("\n\n");
                    objectRef.element = sb.toString();
                }
                Activity activity = settingsDialogFragment.getActivity();
                // The report is delivered only while the fragment has an activity; otherwise the
                // built text is dropped. runOnUiThread hands it to the UI thread whichever thread
                // ran this variant.
                if (activity != null) {
                    activity.runOnUiThread(new DeferredTask(settingsDialogFragment, objectRef, 1));
                    return;
                }
                return;
            case 4:
                OnBoardingActivity onBoardingActivity = (OnBoardingActivity) this.target;
                onBoardingActivity.updateShadows();
                return;
            case 5:
                PortalFragment portalFragment = (PortalFragment) this.target;
                // The scroll view's offset comes from element 1 of the arrow's on-screen location
                // array.
                portalFragment.getBinding().scrollView.setOffset(portalFragment.getBinding().arrowView.getMiddleArrowLocationOnScreen()[1]);
                return;
            case 6:
                SelectLanguageFragment selectLanguageFragment = (SelectLanguageFragment) this.target;
                ActionListener actionListener = selectLanguageFragment.languageChangeListener;
                // The listener is optional, so hiding its loading state is skipped when none is
                // set.
                if (actionListener != null) {
                    actionListener.hideLoading();
                }
                // requireActivity() throws IllegalStateException when the fragment is detached,
                // and then nothing below runs. Otherwise the current activity is finished and a
                // new MainActivity is started with the language-setting flag set to true.
                selectLanguageFragment.requireActivity().finish();
                Intent intent = new Intent(selectLanguageFragment.getActivity(), MainActivity.class);
                intent.putExtra(MainActivity.MOVE_TO_LANGUAGE_SETTING_EXTRA, true);
                selectLanguageFragment.startActivity(intent);
                return;
            case 7:
                AreasFragment areasFragment = (AreasFragment) this.target;
                areasFragment.drawAreaPolygons();
                areasFragment.showLoading();
                return;
            case 8:
                // Same drawing and loading steps as variant 7, reached through the controller's
                // fragment instead of the fragment itself.
                AreasController areasController = (AreasController) this.target;
                areasController.fragment.drawAreaPolygons();
                areasController.fragment.showLoading();
                return;
            default:
                // Every code not listed above, including 3 and any negative value, lands here and
                // expects a BlueButton; it reapplies the button's current text through
                // setButtonText.
                BlueButton blueButton = (BlueButton) this.target;
                blueButton.setButtonText(blueButton.getCurrentButtonText());
                return;
        }
    }
}
