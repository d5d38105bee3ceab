/*
 * Settings screen for alert volume and flashlight alerts. It wires card views to listeners and
 * restores each row's saved choice. Each row keeps a single marked card because the tapped card's
 * listener deselects its siblings, then saves the choice and, for volume, plays a sample alert.
 * Levels for the user's own area and for the area of interest are stored separately through
 * AlertSettings, while the flashlight choice goes to shared preferences. Choosing mute for the
 * area of interest leaves for the home screen, and the activity-scoped view model's state is
 * handed to VolumeStateObserver once every card is bound.
 */
package com.priribex.meserhadash.ui.settings.valume

import app.util2.AlertSettings
import app.util2.AlertSettings.MuteDuration
import app.util2.AlertSettings.VolumeLevel
import app.util2.AlertSoundPlayer
import app.util2.NotificationStatusPrefs
import app.util2.NotificationStatusPrefs.Status
import app.util2.ThreatType
import app.binding.VolumeFragmentBinding
import app.volume.VolumeNavClickListener
import app.volume.VolumeStateObserver
import app.volume.VolumeViewModel
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R

class VolumeFragment : Fragment() {

    lateinit var viewModel: VolumeViewModel
    lateinit var binding: VolumeFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VolumeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stops any sample alert started by the listeners below once the screen is no longer visible;
     * when the player is null or idle nothing happens.
     */
    override fun onStop() {
        super.onStop()
        val player = MHApplication.notificationsHandler.getOrCreatePlayer(requireContext())
        if (player?.isPlaying == true) {
            player.stop()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity rather than this fragment, so its state outlives this view and is
        // shared with other fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity())[VolumeViewModel::class.java]

        // The index picks which action the shared click listener performs
        binding.backButton.setOnClickListener(
            VolumeNavClickListener(this, 0)
        )

        binding.myAreaSoundButton.setOnClickListener(
            VolumeNavClickListener(this, 1)
        )

        binding.areaSoundButton.setOnClickListener(
            VolumeNavClickListener(this, 2)
        )


        binding.label1.labelText.text = getString(R.string.audio_settings_alinga_title)
        binding.label2.labelText.text = getString(R.string.audio_settings_challenge_alinga_title)
        binding.label3.labelText.text = getString(R.string.audio_settings_family_alinga_title)
        binding.label4.labelText.text = getString(R.string.audio_settings_family_challenge_alinga_title)


        binding.myAreaLow.bind(
            R.string.audio_settings_volume_small,
            R.drawable.ic_volume_small_selected,
            R.drawable.ic_volume_small_not_selected,
            MyAreaVolumeListener(VolumeLevel.Low)
        )
        binding.myAreaHigh.bind(
            R.string.audio_settings_volume_big,
            R.drawable.ic_volume_big_selected,
            R.drawable.ic_volume_big_not_selected,
            MyAreaVolumeListener(VolumeLevel.High)
        )
        // Of the two cards in this row, only the High card has its title made visible.
        binding.myAreaHigh.binding.titleText.visibility = View.VISIBLE


        // Restores the saved choice; a level other than Low or High, such as Mute, leaves both
        // cards unselected.
        val myAreaVolume = AlertSettings.getVolumeLevel(requireContext(), AlertSettings.VolumeArea.MyArea)
        when(myAreaVolume) {
            VolumeLevel.Low -> binding.myAreaLow.select()
            VolumeLevel.High -> binding.myAreaHigh.select()
            else -> {}
        }



        binding.areaLow.bind(
            R.string.audio_settings_volume_with_vibration,
            R.drawable.ic_volume_small_selected,
            R.drawable.ic_volume_small_not_selected,
            VolumeSelectionListener(VolumeLevel.Low)
        )
        binding.areaHigh.bind(
            R.string.audio_settings_volume_without_vibration,
            R.drawable.ic_volume_big_selected,
            R.drawable.ic_volume_big_not_selected,
            VolumeSelectionListener(VolumeLevel.High)
        )
        binding.areaMute.bind(
            R.string.audio_settings_volume_mute,
            R.drawable.ic_volume_mute_selected,
            R.drawable.ic_volume_mute_not_selected,
            VolumeSelectionListener(VolumeLevel.Mute)
        )

        // Same restore for the area of interest, where each of the three levels has its own card.
        when(AlertSettings.getVolumeLevel(requireContext(), AlertSettings.VolumeArea.AreaOfInterest)) {
            VolumeLevel.Low -> binding.areaLow.select()
            VolumeLevel.High -> binding.areaHigh.select()
            VolumeLevel.Mute -> binding.areaMute.select()
        }


        // Each vibration control is told which area it belongs to, matching the two volume rows
        // above.
        binding.myAreaVibration.setArea(AlertSettings.VolumeArea.MyArea)
        binding.areaVibration.setArea(AlertSettings.VolumeArea.AreaOfInterest)


        binding.flashlightDisabled.bind(
            title = R.string.flashlight_alert_disabled_title,
            selectedIcon = R.drawable.ic_flashlight_disabled_selected,
            unselectedIcon = R.drawable.ic_flashlight_disabled_unselected,
            listener = FlashlightStatusListener(Status.DISABLED)
        )

        binding.flashlightEnabled.bind(
            title = R.string.flashlight_alert_enabled_title,
            selectedIcon = R.drawable.ic_flashlight_enabled_selected,
            unselectedIcon = R.drawable.ic_flashlight_enabled_unselected,
            listener = FlashlightStatusListener(Status.ENABLED)
        )

        binding.flashlightEnabled.binding.titleText.visibility = View.VISIBLE


        // Restores the saved status by calling showSelected directly rather than through
        // FlashlightStatusListener; any other status leaves both cards unselected.
        val flashlightStatus = NotificationStatusPrefs.getStatus(requireContext())
        when(flashlightStatus) {
            Status.DISABLED -> binding.flashlightDisabled.showSelected()
            Status.ENABLED -> binding.flashlightEnabled.showSelected()
            else -> {}
        }

        // Registered last and tied to the view's lifecycle, so the observer only acts on cards
        // that are already bound and stops when the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, VolumeStateObserver(this))

    }

    /**
     * Stores the area-of-interest level; the Low and High branches of VolumeSelectionListener call
     * it after resetting the mute duration.
     */
    fun saveAreaVolume(volume: VolumeLevel) {
        AlertSettings.setVolumeLevel(requireContext(), AlertSettings.VolumeArea.AreaOfInterest, volume)
    }

    /**
     * Listener for the area-of-interest row. The tapped card is already selected by VolumeHolder,
     * so Low and High only clear the two sibling cards, reset the mute duration to NoMute, save
     * the level and play a Missiles sample with false as its flag. Mute saves nothing here and
     * navigates to the home screen.
     */
    inner class VolumeSelectionListener(private val volume: VolumeLevel) : VolumeHolder.OnVolumeSelectedListener {
        override fun onSelected() {
            when(volume) {
                VolumeLevel.Low -> {
                    binding.areaHigh.deselect()
                    binding.areaMute.deselect()
                    viewModel.setMuteDuration(MuteDuration.NoMute)
                    saveAreaVolume(volume)
                    AlertSoundPlayer.playThreatAlert(requireContext(), false, ThreatType.Missiles)
                }

                VolumeLevel.High -> {
                    binding.areaLow.deselect()
                    binding.areaMute.deselect()
                    viewModel.setMuteDuration(MuteDuration.NoMute)
                    saveAreaVolume(volume)
                    AlertSoundPlayer.playThreatAlert(requireContext(), false, ThreatType.Missiles)
                }

                VolumeLevel.Mute -> {
                    // Clears the card again: it shows selected once the pop-up's duration reaches
                    // VolumeStateObserver.
                    binding.areaMute.deselect()
                    NavHostFragment.findNavController(this@VolumeFragment).navigate(R.id.homeFragment, null)
                }
            }
        }
    }

    /**
     * Listener for the user's own area: it deselects the other card, saves whatever level it
     * holds, and plays the sample with true as its flag. Unlike the area-of-interest row, it never
     * changes the mute duration.
     */
    inner class MyAreaVolumeListener(private val volume: VolumeLevel) : VolumeHolder.OnVolumeSelectedListener {
        override fun onSelected() {
            when(volume) {
                VolumeLevel.Low -> binding.myAreaHigh.deselect()
                VolumeLevel.High -> binding.myAreaLow.deselect()
                else -> {}
            }

            AlertSettings.setVolumeLevel(requireContext(), AlertSettings.VolumeArea.MyArea, volume)
            AlertSoundPlayer.playThreatAlert(requireContext(), true, ThreatType.Missiles)
        }
    }

    /**
     * Keeps one flashlight card marked by unmarking the other, then stores the status name under
     * the saved_flashlight_alert_status key in the preference_file_key file.
     */
    inner class FlashlightStatusListener(private val status: Status) : FlashlightAlertHolder.SelectionListener {
        override fun onSelected() {
            when(status) {
                Status.DISABLED -> binding.flashlightEnabled.showUnselected()
                Status.ENABLED -> binding.flashlightDisabled.showUnselected()
            }

            val sharedPref: SharedPreferences? =
                requireContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            with(sharedPref?.edit()) {
                this?.putString(
                    getString(R.string.saved_flashlight_alert_status),
                    status.name
                )
                // commit writes synchronously on the calling thread; if edit gave null, the safe
                // calls skip the write.
                this?.commit()
            }
        }
    }

}
