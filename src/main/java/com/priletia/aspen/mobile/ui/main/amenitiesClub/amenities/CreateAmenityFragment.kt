/*
 * A form for creating a new amenity or editing an existing one. If the arguments hold an
 * AmenityData, the form opens in edit mode. Views are filled from one shared amenity object, and
 * every spinner, checkbox and icon choice writes back into that object. When the name passes
 * validation, the object goes to AmenitiesViewModel to be created or updated. The view model's
 * state LiveData controls the progress display, fills the icon grid and closes the screen on
 * success. Tapping a day row in the hours view opens a SetTimeFragment dialog, whose result comes
 * back through onActivityResult into that view.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.content.res.ColorStateList
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentCreateAmenityBinding
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.EditHoursData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.EditDayHoursView
import com.priletia.aspen.mobile.views.EditHoursOfOperationView
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import javax.inject.Inject

/**
 * Implements DayHoursListener so the hours-of-operation view can report taps on a day row back to
 * this fragment.
 */
class CreateAmenityFragment() : BaseFragment(), EditDayHoursView.DayHoursListener {

    /**
     * Filled by component.injectInto in onCreate, so it cannot be used before onCreate has run.
     */
    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Created fresh in setChooseIconsDialog on each setupViews call; it is filled when the view
     * model reaches FINISHED.
     */
    lateinit var adapter: IconsAdapter
    /**
     * Holds the rule registered in validate() for the name field.
     */
    private val validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()
    private lateinit var viewModel: AmenitiesViewModel

    /**
     * The single model that the spinners, checkboxes, icon chooser and validate() all write into;
     * the same instance is handed to the binding layout.
     */
    var amenity = AmenityData()
    /**
     * Decides both the button label and whether validate() calls updateAmenity or createAmenity.
     */
    var isEdit = false
    /**
     * Rebuilt as 0 to 9 in setupViews, so a spinner index maps directly to floors[index].
     */
    var floors = arrayListOf<Int>()

    /**
     * The parcel is ignored, so a fragment built this way has default state.
     */
    constructor(parcel: Parcel) : this()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because onViewCreated and setupViews read userRepository
        // and userPreferences.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An amenity argument means edit mode; otherwise a blank AmenityData is used for a new
        // entry.
        if (arguments?.getParcelable<AmenityData>("arg_amenity") != null) {
            amenity = arguments?.getParcelable<AmenityData>("arg_amenity")!!
            isEdit = true
        } else {
            amenity = AmenityData()
            isEdit = false
        }

        FragmentCreateAmenityBinding.bind(view).apply {
            this.amenity = this@CreateAmenityFragment.amenity
        }

        // initViewModel must run before setupViews, because setupViews reads
        // viewModel.profileAttributes.
        initViewModel()
        setupViews()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[AmenitiesViewModel::class.java]

        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it?.state) {
                AmenitiesViewModel.AmenitiesViewModelStateType.READY -> showProgress(false)
                AmenitiesViewModel.AmenitiesViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.FINISHED -> {
                    // The icon list fetched by getAmenityIcons arrives here and fills the chooser
                    // grid.
                    adapter.setItems(viewModel.amenityIcons)
                    showProgress(false)
                }
                // Both outcomes close the screen through the activity's back handling.
                AmenitiesViewModel.AmenitiesViewModelStateType.UPDATED,
                AmenitiesViewModel.AmenitiesViewModelStateType.CREATED -> {
                    activity?.onBackPressed()
                    showProgress(false)
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(it.message)
                }
                else -> {
                }
            }
        })

        // Starts the icon fetch; the result is delivered later as the FINISHED state.
        viewModel.getAmenityIcons()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_create_amenity
    }

    fun setupViews() {
        amenity.apply {
            // A missing property id is filled in only when the current user LiveData emits, not
            // synchronously.
            if (this.propertyId == null) {
                userRepository.getCurrentUser().observe(viewLifecycleOwner, Observer {
                    amenity.propertyId = it.property?.propertyId
                })
            }

            // A new amenity without an icon gets the default SVG path, built on the base taken
            // from the aspen.files.url system property or its fallback.
            if (this.amenityIcon == null) {
                this.amenityIcon = "${System.getProperty("aspen.files.url", "https://app.example")}/images/amenity-icons/default.svg"
            }

            setAmenityIcon()

            if (isEdit) {
                view?.findViewById<CustomButton>(R.id.create_amenity_button)?.text = getString(R.string.amenity_update)
            } else {
                view?.findViewById<CustomButton>(R.id.create_amenity_button)?.text = getString(R.string.create)
            }
            setCheckBoxes()

            // The capacity field stays empty when capacity is null.
            if (this.capacity != null) {
                view?.findViewById<TextInputEditText>(R.id.et_amenity_capacity)?.setText(capacity.toString())
            }

            // If the current category id is not in the list, the first category is chosen and
            // written back. For example, with category ids [5, 8] and a null id, position is -1,
            // so position becomes 0 and amenityCategoryId becomes 5.
            viewModel.profileAttributes?.let {
                val states = it.amenityCategories
                if (states != null) {
                    var position = states.indexOfFirst { it.amenityCategoryId == this.amenityCategoryId}
                    if (position == -1) {
                        position = 0
                        this.amenityCategoryId = states[position].amenityCategoryId
                    }
                    val list = states.map { it.amenityCategoryName ?: "" }
                    view?.findViewById<AppSpinnerView>(R.id.asv_amenity_category)?.setData(list, object : AppSpinnerView.AppSpinnerListener {
                        override fun onItemSelected(position: Int?) {
                            if (position != null) {
                                amenity.amenityCategoryId = states[position].amenityCategoryId
                            }
                        }
                    }, position)
                }
            }

            // Floor choices 0 to 9
            floors.clear()
            for (i in 0..9) {
                floors.add(i)
            }

            // A floor outside 0 to 9, or a null floor, falls back to floor 0. For example,
            // floorNumber 3 selects position 3, while 12 gives -1 and is reset to 0.
            var pos = floors.indexOfFirst { it == this.floorNumber }
            if (pos == -1) {
                pos = 0
                this.floorNumber = floors[pos]
            }
            var floorsList = floors.map { it.toString() }
            view?.findViewById<AppSpinnerView>(R.id.asv_amenity_flor)?.setData(floorsList, object : AppSpinnerView.AppSpinnerListener {
                override fun onItemSelected(position: Int?) {
                    if (position != null) {
                        amenity.floorNumber = floors[position]
                    }
                }
            }, pos)

            // The hours view gets the amenity id, the existing availabilities and this fragment as
            // its DayHoursListener.
            view?.findViewById<EditHoursOfOperationView>(R.id.amenity_edit_hours_of_operation)?.setupViews(this.amenityId, this.amenityAvailabilities, this@CreateAmenityFragment)

            setChooseIconsDialog()

            // The icon chooser is an in-layout overlay that is shown and hidden by visibility, not
            // a separate dialog.
            view?.findViewById<LinearLayout>(R.id.create_amenity_choose_icon)?.setOnClickListener {
                view?.findViewById<FrameLayout>(R.id.choose_icon_dialog)?.visibility = View.VISIBLE
            }

            // Confirming copies the adapter's checked item text into amenityIcon, reloads the
            // preview image and hides the overlay.
            view?.findViewById<CustomButton>(R.id.create_amenity_choose_icon_button)?.setOnClickListener {
                amenity.amenityIcon = adapter.checkedItemText()
                setAmenityIcon()
                view?.findViewById<FrameLayout>(R.id.choose_icon_dialog)?.visibility = View.GONE
            }

            view?.findViewById<CustomTextView>(R.id.close_button)?.setOnClickListener {
                view?.findViewById<FrameLayout>(R.id.choose_icon_dialog)?.visibility = View.GONE
            }

            view?.findViewById<CustomButton>(R.id.create_amenity_button)?.setOnClickListener {
                validate()
            }
        }
    }

    fun validate() {
        // The checkbox states are stored as 1 or 0 integers rather than booleans.
        amenity.audioVisualAccess = if (view?.findViewById<AppCompatCheckBox>(R.id.cb_audio_access)?.isChecked == true) 1 else 0
        amenity.petFriendly = if (view?.findViewById<AppCompatCheckBox>(R.id.cb_pet_friendly)?.isChecked == true) 1 else 0
        amenity.wifi = if (view?.findViewById<AppCompatCheckBox>(R.id.cb_wi_fi)?.isChecked == true) 1 else 0
        amenity.cardAccess = if (view?.findViewById<AppCompatCheckBox>(R.id.cb_card_access)?.isChecked == true) 1 else 0
        // The booking field holds one of two resource strings, chosen by whether the "no booking"
        // radio button is checked.
        amenity.requiresBooking = if(view?.findViewById<RadioButton>(R.id.radio_button_no_booking_required)?.isChecked == true) { getString(R.string.amenity_no_booking_param) } else { getString(R.string.amenity_booking_param)}
        // Availabilities are read back from the hours view, which holds any times edited through
        // SetTimeFragment.
        amenity.amenityAvailabilities = view?.findViewById<EditHoursOfOperationView>(R.id.amenity_edit_hours_of_operation)?.getAmenityAvailabilities()

        // The name must be non-empty; on failure, the first failed rule's message is shown on the
        // field in the user's error colour.
        validator.register(requireView().findViewById<TextInputLayout>(R.id.til_amenity_name),
                arrayListOf(
                        ZCRuleRequired(getString(R.string.amenity_name_field_is_required))
                )) { rs ->
            view?.findViewById<TextInputLayout>(R.id.til_amenity_name)?.showError(rs.firstOrNull(), userPreferences.errorColor)
        }

        // Nothing is sent unless validation passes; the view model then reports CREATED or
        // UPDATED, which closes the screen.
        if (validator.validateAllWithCompletion()) {
            viewModel.amenity = amenity
            if (isEdit) {
                viewModel.updateAmenity()
            } else {
                viewModel.createAmenity()
            }
        }
    }

    private fun setAmenityIcon() {
        // Loads the icon URI, usually an SVG path, into the preview image; both listener callbacks
        // are empty, so load success and failure trigger nothing here.
        GlideToVectorYou
                .init()
                .with(context)
                .withListener(object : GlideToVectorYouListener {

                    override fun onLoadFailed() {
                    }

                    override fun onResourceReady() {
                    }
                })
                .load(Uri.parse(amenity.amenityIcon), view?.findViewById<ImageView>(R.id.iv_amenity_icon))
    }

    /**
     * Shows the icons in a three-column grid.
     */
    private fun setChooseIconsDialog() {
        adapter = IconsAdapter()
        // The adapter tints each loaded icon with this colour, as the text Color.parseColor reads.
        adapter.primaryColor = String.format("#%06X", 0xFFFFFF and userPreferences.primaryColor)
        view?.findViewById<RecyclerView>(R.id.icons_recycler)?.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.icons_recycler)?.layoutManager = GridLayoutManager(context, 3)
    }

    private fun setCheckBoxes() {
        // One tint list, built from the user's primary colour, is shared by all four checkboxes
        // and both radio buttons.
        val primaryColor = ColorStateList.valueOf(userPreferences.primaryColor)

        view?.findViewById<AppCompatCheckBox>(R.id.cb_audio_access)?.buttonTintList = primaryColor
        view?.findViewById<AppCompatCheckBox>(R.id.cb_pet_friendly)?.buttonTintList = primaryColor
        view?.findViewById<AppCompatCheckBox>(R.id.cb_wi_fi)?.buttonTintList = primaryColor
        view?.findViewById<AppCompatCheckBox>(R.id.cb_card_access)?.buttonTintList = primaryColor

        view?.findViewById<AppCompatCheckBox>(R.id.cb_audio_access)?.isChecked = amenity.isAudioAccess
        view?.findViewById<AppCompatCheckBox>(R.id.cb_pet_friendly)?.isChecked = amenity.isPetFriendly
        view?.findViewById<AppCompatCheckBox>(R.id.cb_wi_fi)?.isChecked = amenity.isWiFiAccess
        view?.findViewById<AppCompatCheckBox>(R.id.cb_card_access)?.isChecked = amenity.isCardAccess

        view?.findViewById<RadioButton>(R.id.radio_button_booking_required)?.buttonTintList = primaryColor
        view?.findViewById<RadioButton>(R.id.radio_button_no_booking_required)?.buttonTintList = primaryColor

        // The two radio buttons are set to opposite states from isBookingEnabled, so exactly one
        // of them starts checked.
        view?.findViewById<RadioButton>(R.id.radio_button_booking_required)?.isChecked = amenity.isBookingEnabled
        view?.findViewById<RadioButton>(R.id.radio_button_no_booking_required)?.isChecked = !amenity.isBookingEnabled
    }

    /**
     * Called by the hours view with the tapped row's index and data.
     */
    override fun onClickCheckBox(position: Int, item: EditHoursData) {
        showSetTimeFragment(position, item)
    }

    private fun showSetTimeFragment(position: Int, item: EditHoursData) {
        // If currentFragmentManager is null, no dialog is shown.
        val transaction = currentFragmentManager?.beginTransaction()
        transaction?.let {
            val fragment = SetTimeFragment.newInstance(position, item)
            // The target fragment and code let SetTimeFragment deliver its result to
            // onActivityResult below.
            fragment.setTargetFragment(this@CreateAmenityFragment, ChooseType.SetTime.resultCode)
            fragment.show(it, "SetTimeFragment")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The dialog's result is recognised by resultCode, which matches the code passed to
        // setTargetFragment; requestCode is not checked.
        if (resultCode == ChooseType.SetTime.resultCode) {
            // Defaults to -1 when the extra is absent.
            val position = data?.getIntExtra("arg_position", -1)
            val dayHours = data?.getParcelableExtra<EditHoursData>("arg_edit_hours_data")
            view?.findViewById<EditHoursOfOperationView>(R.id.amenity_edit_hours_of_operation)?.setTimes(position!!, dayHours)
        }
    }

    /**
     * Writes nothing, so a fragment recreated through CREATOR starts with default fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each created instance is a new, empty fragment built through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CreateAmenityFragment> {
        override fun createFromParcel(parcel: Parcel): CreateAmenityFragment {
            return CreateAmenityFragment(parcel)
        }

        override fun newArray(size: Int): Array<CreateAmenityFragment?> {
            return arrayOfNulls(size)
        }
    }
}
