/*
 * Shows a form for editing one company property, with a row of floor and unit inputs for each
 * unit. setData must run first: it stores the property data, the validator and the listener, shows
 * or hides the edit controls and builds the unit rows. Each row gets required-field rules on its
 * floor and units inputs. Rows report edits and deletions back through AddFloorListener, which
 * keeps the add-unit button's enabled state current. Button taps and contact choices go to
 * CompanyEditPropertyListener, while the setTenantContact overloads write the chosen contact into
 * companyProperty.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.CompanyPropertyData
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.UnitsData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

@Suppress("MemberVisibilityCanBePrivate")
class ViewCompanyEditProperty @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr),
    ViewAddFloor.AddFloorListener {

    @Inject
    lateinit var userPreferences: UserPreferences

    private var validator: ZCValidator<TextInputLayout>? = null
    private var floors: List<String>? = null
    private var listener: CompanyEditPropertyListener? = null
    /**
     * Readable outside, but addUnit, onDelete and setTenantContact change this object in place.
     */
    var companyProperty: CompanyPropertyData? = null
        private set
    private var enableButtons: Boolean = false

    init {
        (context.applicationContext as App).component.injectInto(this)

        // The findViewById calls in this class depend on this layout being inflated and attached
        // first.
        inflate(R.layout.view_company_edit_property, true)

        findViewById<ImageView>(R.id.ib_add_unit).setAssetColor(userPreferences.primaryColor)

        setupViews()
    }

    private fun setupViews() {
        findViewById<RelativeLayout>(R.id.add_unit_button).setOnClickListener {
            addUnit()
        }

        // Passes companyProperty as it is, which is null until setData has run.
        findViewById<ButtonWithIcon>(R.id.btn_save).setOnClickListener {
            listener?.saveChanges(companyProperty)
        }

        // Move and remove call the listener only when a property is present.
        findViewById<ButtonWithIcon>(R.id.btn_move).setOnClickListener {
            companyProperty?.property?.let { property ->
                listener?.moveFromProperty(property)
            }
        }

        findViewById<ButtonWithIcon>(R.id.btn_remove).setOnClickListener {
            companyProperty?.property?.let { property ->
                listener?.removeFromProperty(property)
            }
        }
    }

    fun setData(
        companyProperty: CompanyPropertyData,
        validator: ZCValidator<TextInputLayout>,
        listener: CompanyEditPropertyListener?,
        enableButtons: Boolean
    ) {
        this.companyProperty = companyProperty
        this.validator = validator
        this.listener = listener
        // When the property has no floors, setData builds no rows and skips setupData, and addUnit
        // does nothing.
        this.floors = companyProperty.property?.floors

        // The same flag shows or hides every action control and decides whether the contact
        // spinner can be used.
        findViewById<ButtonWithIcon>(R.id.btn_save).setVisibleOrGone(enableButtons)
        findViewById<ButtonWithIcon>(R.id.btn_move).setVisibleOrGone(enableButtons)
        findViewById<ButtonWithIcon>(R.id.btn_remove).setVisibleOrGone(enableButtons)
        findViewById<RelativeLayout>(R.id.add_unit_button).setVisibleOrGone(enableButtons)
        findViewById<AppSpinnerView>(R.id.asv_tenant_contact).setEnable(enableButtons)

        floors?.let {
            // Each existing unit gets its own row, and every row is given the full floors list.
            companyProperty.units?.forEachIndexed { _, unit ->
                val view = ViewAddFloor(context).apply {
                    setListener(this@ViewCompanyEditProperty)
                    setupData(it, unit, enableButtons)
                }

                findViewById<LinearLayout>(R.id.ll_units).addView(view)
                // The floor rule checks the text layout inside the floor spinner, but errors are
                // shown on the spinner itself.
                validator?.register(view.findViewById<AppSpinnerView>(R.id.asv_floor).findViewById(R.id.til_text), arrayListOf(ZCRuleRequired(context.getString(R.string.floor_field_is_required))), {
                    view.findViewById<AppSpinnerView>(R.id.asv_floor).showError(it.firstOrNull())
                })
                validator?.register(view.findViewById(R.id.til_units), arrayListOf(ZCRuleRequired(context.getString(R.string.unit_field_is_required))), {
                    view.findViewById<TextInputLayout>(R.id.til_units)
                        .showError(it.firstOrNull(), userPreferences.errorColor)
                })
            }

            // Runs only inside the floors check, so the contact and property name are filled only
            // when floors exist.
            setupData()
        }
    }

    /**
     * Writes the id to both contactId and contact.id. If contact is null, only contactId changes.
     */
    fun setTenantContact(tenantContactName: String, tenantContactId: Int) {
        findViewById<AppSpinnerView>(R.id.asv_tenant_contact).setText(tenantContactName)
        companyProperty?.contactId = tenantContactId
        companyProperty?.contact?.id = tenantContactId
    }

    /**
     * An invitation by email drops any linked contact and stores the email in both email fields.
     */
    fun setTenantContact(tenantContactEmail: String) {
        findViewById<AppSpinnerView>(R.id.asv_tenant_contact).setText(tenantContactEmail)
        companyProperty?.contactId = null
        companyProperty?.contact = null
        companyProperty?.contact_invite_email = tenantContactEmail
        companyProperty?.contactInviteEmail = tenantContactEmail
    }

    private fun setupData() {
        companyProperty?.let {
            context?.let { ctx ->
                findViewById<RelativeLayout>(R.id.add_unit_button).isEnabled = canAddUnits()

                // For example, an invited contact shows the email_invited text with its email. Any
                // other contact shows its full name, and no contact gives null.
                val contactName = when {
                    it.contact != null && it.contact!!.isInvited -> ctx.getString(R.string.email_invited, it.contact?.email)
                    else -> it.contact?.fullName
                }

                findViewById<AppSpinnerView>(R.id.asv_tenant_contact).setDetailDisclosure(
                    contactName,
                    object : AppSpinnerView.AppSpinnerListener {
                        // Tapping the spinner asks the listener for a contact for this propertyId.
                        // Without a propertyId nothing happens.
                        override fun onItemSelected(position: Int?) {
                            it.property?.propertyId?.let { propertyId ->
                                listener?.chooseContact(propertyId)
                            }
                        }
                    }
                )

                findViewById<TextInputEditText>(R.id.et_property).setText(it.property?.propertyName)
            }
        }
    }

    private fun addUnit() {
        // Copies the current units into a new list and adds a blank UnitsData(null, ""). For
        // example, 2 units become a list of 3 whose last item is blank, and that list replaces
        // companyProperty.units.
        floors?.let { myFloors ->
            UnitsData(null, "").let { myUnit ->
                ArrayList<UnitsData>().apply {
                    companyProperty?.units?.let { units ->
                        addAll(units)
                    }

                    add(myUnit)

                    companyProperty?.units = this
                }

                companyProperty?.units?.last()

                context?.let { ctx ->
                    ViewAddFloor(ctx).apply {
                        setListener(this@ViewCompanyEditProperty)
                        // The new row is given the blank unit just added, so edits in the row
                        // change that list item.
                        this.setupData(myFloors, companyProperty?.units?.last())

                        this@ViewCompanyEditProperty.findViewById<LinearLayout>(R.id.ll_units).addView(this)
                        // Rules are registered the same way as in setData, so the new row is
                        // checked on the next validation.
                        validator?.register(
                            subject = this.findViewById<AppSpinnerView>(R.id.asv_floor).findViewById(R.id.til_text),
                            rules = arrayListOf(ZCRuleRequired(ctx.getString(R.string.floor_field_is_required))),
                            completion = {
                                this.findViewById<AppSpinnerView>(R.id.asv_floor).showError(it.firstOrNull())
                            }
                        )
                        validator?.register(
                            subject = this.findViewById(R.id.til_units),
                            rules = arrayListOf(ZCRuleRequired(ctx.getString(R.string.unit_field_is_required))),
                            completion = { rule ->
                                findViewById<TextInputLayout>(R.id.til_units)
                                    .showError(rule.firstOrNull(), userPreferences.errorColor)
                            }
                        )
                    }
                }

                // The new row starts empty, so the button stays disabled until onItemChanged finds
                // every row filled.
                findViewById<RelativeLayout>(R.id.add_unit_button).isEnabled = false
            }
        }
    }

    /**
     * Keeps at least one row: with only one child in ll_units the call does nothing.
     */
    private fun removeUnit(view: ViewAddFloor) {
        if (findViewById<LinearLayout>(R.id.ll_units).children.count() > 1) {
            // Both rules are removed before the row is removed, so its fields are no longer
            // checked.
            validator?.unregister(view.findViewById<AppSpinnerView>(R.id.asv_floor).findViewById(R.id.til_text))
            validator?.unregister(view.findViewById(R.id.til_units))
            findViewById<LinearLayout>(R.id.ll_units).removeView(view)
            findViewById<RelativeLayout>(R.id.add_unit_button).isEnabled = canAddUnits()
        }
    }

    /**
     * Returns false as soon as any row has an empty floor or empty units. Children that are not
     * ViewAddFloor are skipped, and a list with no rows gives true.
     */
    private fun canAddUnits(): Boolean {
        findViewById<LinearLayout>(R.id.ll_units).children.forEach {
            if (it is ViewAddFloor && (it.getFloor().isEmpty() || it.getUnits().isEmpty())) {
                return false
            }
        }

        return true
    }

    /**
     * Uses the same more-than-one-row check as removeUnit, so the last row and its unit both stay
     * when only one row is left.
     */
    override fun onDelete(view: ViewAddFloor, unit: UnitsData?) {
        if (findViewById<LinearLayout>(R.id.ll_units).children.count() > 1) {
            companyProperty?.units?.remove(unit)
        }
        removeUnit(view)
    }

    /**
     * Rows call this when their values change, so the add button follows the current fill state.
     */
    override fun onItemChanged() {
        findViewById<RelativeLayout>(R.id.add_unit_button).isEnabled = canAddUnits()
    }

    /**
     * Callbacks to the host screen, which does the saving, moving, removing and contact picking.
     */
    interface CompanyEditPropertyListener {
        fun saveChanges(companyProperty: CompanyPropertyData?)
        fun moveFromProperty(property: Property)
        fun removeFromProperty(property: Property)
        fun chooseContact(propertyID: Int)
    }
}
