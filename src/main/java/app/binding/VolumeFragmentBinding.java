/*
 * Inflates volume_fragment and fills every field in one private constructor when the binding is
 * built. Plain views and custom holder views are looked up by id. Each section title is wrapped
 * through IconLabelBinding.bind on its included view. Callers read everything through public
 * fields, and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.settings.valume.FlashlightAlertHolder;
import com.priribex.meserhadash.ui.settings.valume.VibrationCheckboxHolder;
import com.priribex.meserhadash.ui.settings.valume.VolumeHolder;

/**
 * The alert sounds screen (volume_fragment): the back and sound-choice buttons, four section
 * titles, the volume cards of my location and of the areas of interest, the two vibration rows and
 * the two flashlight cards.
 */
public final class VolumeFragmentBinding implements ViewBinding {
  @NonNull
  public final View root;
  public final View backButton, myAreaSoundButton, areaSoundButton;
  /**
   * The four section titles are bound from their own included views, not from the root.
   */
  public final IconLabelBinding label1, label2, label3, label4;
  /**
   * These custom views are looked up directly by id. The generic lookup casts to the field's type,
   * so a view of another class under that id throws.
   */
  public final VolumeHolder myAreaLow, myAreaHigh, areaLow, areaHigh, areaMute;
  public final VibrationCheckboxHolder myAreaVibration, areaVibration;
  public final FlashlightAlertHolder flashlightDisabled, flashlightEnabled;

  private VolumeFragmentBinding(@NonNull View root) {
    this.root = root;
    backButton = root.findViewById(R.id.volume_back);
    myAreaSoundButton = root.findViewById(R.id.volume_my_area_sound);
    areaSoundButton = root.findViewById(R.id.volume_area_sound);
    label1 = IconLabelBinding.bind(root.findViewById(R.id.volume_label1));
    label2 = IconLabelBinding.bind(root.findViewById(R.id.volume_label2));
    label3 = IconLabelBinding.bind(root.findViewById(R.id.volume_label3));
    label4 = IconLabelBinding.bind(root.findViewById(R.id.volume_label4));
    // myArea fields belong to my location's section and area fields to the areas of interest, as
    // their ids show.
    myAreaLow = root.findViewById(R.id.volume_my_area_low);
    myAreaHigh = root.findViewById(R.id.volume_my_area_high);
    areaLow = root.findViewById(R.id.volume_area_low);
    areaHigh = root.findViewById(R.id.volume_area_high);
    areaMute = root.findViewById(R.id.volume_area_mute);
    myAreaVibration = root.findViewById(R.id.volume_my_area_vibration);
    areaVibration = root.findViewById(R.id.volume_area_vibration);
    flashlightDisabled = root.findViewById(R.id.volume_flashlight_disabled);
    flashlightEnabled = root.findViewById(R.id.volume_flashlight_enabled);
  }

  @NonNull
  public static VolumeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.volume_fragment, parent, false);
    // With attachToParent true a non-null parent is required, though the parameter is marked
    // @Nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is passed in whether or not it was attached, so getRoot works in both cases.
    return new VolumeFragmentBinding(root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
