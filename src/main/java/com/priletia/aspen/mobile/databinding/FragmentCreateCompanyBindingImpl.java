/*
 * Keeps the create-company form and one CompanyData object in step in both directions. Setting the
 * model, through setCompanyData or setVariable with id 3, marks a dirty bit and asks for a rebind.
 * executeBindings then copies legalName, operatingName, description, creditsEachYear, website,
 * contactInviteEmail and hidden into the views. The pass that follows invalidateAll also attaches
 * one inverse listener per bound view, and each listener writes the user's edit back into whatever
 * model is current when it fires. The model reference and mDirtyFlags are the state shared by both
 * directions, and every flag read or write holds the lock on this.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;

/**
 * Fills the view fields of the abstract base through its constructor and adds the seven bound
 * values and their write-back listeners on top.
 */
public class FragmentCreateCompanyBindingImpl extends FragmentCreateCompanyBinding  {

    /**
     * No included sub-layouts are mapped, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array, for views found by id rather than by a
     * binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must match the casts in the private constructor, e.g. slot 8 is passed
        // on as a TextInputLayout and slot 26 as a CustomButton.
        sViewsWithIds.put(2131363126, 8);
        sViewsWithIds.put(2131363131, 9);
        sViewsWithIds.put(2131363148, 10);
        sViewsWithIds.put(2131363118, 11);
        sViewsWithIds.put(2131362202, 12);
        sViewsWithIds.put(R.id.til_new_credits_each_month, 13);
        sViewsWithIds.put(2131362607, 14);
        sViewsWithIds.put(rs.garvetor.chat.R.id.tv_title, 15);
        sViewsWithIds.put(2131362566, 16);
        sViewsWithIds.put(2131362568, 17);
        sViewsWithIds.put(2131362624, 18);
        sViewsWithIds.put(2131363293, 19);
        sViewsWithIds.put(2131363140, 20);
        sViewsWithIds.put(2131362010, 21);
        sViewsWithIds.put(2131362011, 22);
        sViewsWithIds.put(2131362623, 23);
        sViewsWithIds.put(2131362408, 24);
        sViewsWithIds.put(2131362522, 25);
        sViewsWithIds.put(2131362060, 26);
    }
    // views
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView4;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView5;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentCreateCompanyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the length of the bindings array, slots 0 to 26; 26 is the highest slot used
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentCreateCompanyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, so none are tracked, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (com.priletia.aspen.mobile.views.AppSpinnerView) bindings[21]
            , (com.priletia.aspen.mobile.views.AppSpinnerView) bindings[22]
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[26]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ScrollView) bindings[0]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[15]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[19]
            );
        // Slots 0 to 7 are the views matched through their layout tags; once they are mapped,
        // their tags are cleared.
        this.cbHidePublicContact.setTag(null);
        this.etTenantContact.setTag(null);
        this.etWebsite.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.google.android.material.textfield.TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.mboundView5.setTag(null);
        this.svCreateCompany.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs last, once every field is assigned, so the first executeBindings sees no null view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything, listeners included, and bit 0x1 means
                // companyData changed; assigning rather than OR-ing also replaces the initial -1L.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the same id that setCompanyData passes to notifyPropertyChanged; any other id is
        // left alone and reported as not set.
        if (3 == variableId) {
            // A non-null value of another type makes this cast throw ClassCastException.
            setCompanyData((com.priletia.aspen.mobile.model.CompanyData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCompanyData(@Nullable com.priletia.aspen.mobile.model.CompanyData CompanyData) {
        // The model is stored before the bit is set, so the scheduled pass reads the new object.
        this.mCompanyData = CompanyData;
        synchronized(this) {
            // OR keeps a pending 0x2, e.g. 0x2 | 0x1 gives 0x3, so listeners still get attached on
            // the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells callbacks registered on this binding that the companyData property changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so a setCompanyData arriving during
            // this pass sets a fresh bit and queues another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String companyDataOperatingName = null;
        java.lang.String companyDataContactInviteEmail = null;
        java.lang.Integer companyDataCreditsEachYear = null;
        // The model is read once, so every getter in this pass uses the same object.
        com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;
        java.lang.String companyDataWebsite = null;
        java.lang.String companyDataLegalName = null;
        java.lang.String companyDataDescription = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxCompanyDataHidden = false;
        java.lang.Boolean companyDataHidden = null;
        java.lang.String stringValueOfCompanyDataCreditsEachYear = null;

        // 0x3 tests both bits: flags 0x1 after setCompanyData and flags 0x2 after invalidateAll
        // both refresh the values.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the string locals stay null and hidden stays null.
                if (companyData != null) {
                    // read companyData.operatingName
                    companyDataOperatingName = companyData.getOperatingName();
                    // read companyData.description
                    companyDataDescription = companyData.getDescription();
                    // read companyData.website
                    companyDataWebsite = companyData.getWebsite();
                    // read companyData.creditsEachYear
                    companyDataCreditsEachYear = companyData.getCreditsEachYear();
                    // read companyData.hidden
                    companyDataHidden = companyData.getHidden();
                    // read companyData.legalName
                    companyDataLegalName = companyData.getLegalName();
                    // read companyData.contactInviteEmail
                    companyDataContactInviteEmail = companyData.getContactInviteEmail();
                }


                // read String.valueOf(companyData.creditsEachYear)
                stringValueOfCompanyDataCreditsEachYear = String.valueOf(companyDataCreditsEachYear);


                // read androidx.databinding.ViewDataBinding.safeUnbox(companyData.hidden)
                androidxDatabindingViewDataBindingSafeUnboxCompanyDataHidden = androidx.databinding.ViewDataBinding.safeUnbox(companyDataHidden);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // safeUnbox turns a null hidden into false, so the checkbox is unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbHidePublicContact, androidxDatabindingViewDataBindingSafeUnboxCompanyDataHidden);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etTenantContact, companyDataContactInviteEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etWebsite, companyDataWebsite);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, companyDataLegalName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, companyDataOperatingName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, companyDataDescription);
            // Credits are shown in their String.valueOf form, e.g. 12 becomes "12".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, stringValueOfCompanyDataCreditsEachYear);
        }
        // Only the 0x2 bit attaches listeners, so a pass with flags 0x1 skips this block. On the
        // first pass the values above are written before the watchers exist, so filling the fields
        // does not call back into the model.
        if ((dirtyFlags & 0x2L) != 0) {

            // No plain change listener is set; only the inverse listener reacts to a toggle.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbHidePublicContact, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)cbHidePublicContactandroidCheckedAttrChanged);
            // Only the inverse listener is given, so every text change runs
            // etTenantContactandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etTenantContact, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etTenantContactandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etWebsite, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etWebsiteandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener cbHidePublicContactandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each toggle and copies isChecked into the model's hidden flag.
        @Override
        public void onChange() {
            // Inverse of companyData.hidden
            //         is companyData.setHidden((boolean) callbackArg_0)
            boolean callbackArg_0 = cbHidePublicContact.isChecked();
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            // The listener can fire before any model is set; in that case the edit is dropped.
            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                // This write sets no dirty bit, so it does not cause a rebind by itself.
                companyData.setHidden(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Field initializers run right after the super call in the constructor, so this listener and
     * the others exist before invalidateAll queues the first pass.
     */
    private androidx.databinding.InverseBindingListener etTenantContactandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.contactInviteEmail
            //         is companyData.setContactInviteEmail((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etTenantContact);
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                // Stores the raw text, so an empty field becomes an empty string in the model.
                companyData.setContactInviteEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the website field's text into the model's website.
     */
    private androidx.databinding.InverseBindingListener etWebsiteandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.website
            //         is companyData.setWebsite((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etWebsite);
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                companyData.setWebsite(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies mboundView1's text into legalName, the value it was filled from.
     */
    private androidx.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.legalName
            //         is companyData.setLegalName((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                companyData.setLegalName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies mboundView2's text into operatingName.
     */
    private androidx.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.operatingName
            //         is companyData.setOperatingName((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                companyData.setOperatingName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies mboundView4's text into description.
     */
    private androidx.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.description
            //         is companyData.setDescription((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            companyDataJavaLangObjectNull = (companyData) != (null);
            if (companyDataJavaLangObjectNull) {




                companyData.setDescription(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads mboundView5 as text and stores it in creditsEachYear as an int.
     */
    private androidx.databinding.InverseBindingListener mboundView5androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyData.creditsEachYear
            //         is companyData.setCreditsEachYear(parse(callbackArg_0, current value))
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            // companyData != null
            boolean companyDataJavaLangObjectNull = false;
            // companyData
            com.priletia.aspen.mobile.model.CompanyData companyData = mCompanyData;



            companyDataJavaLangObjectNull = (companyData) != (null);
            // For example, the text "25" stores 25.
            if (companyDataJavaLangObjectNull) {




                // unparsable text keeps the current value
                companyData.setCreditsEachYear(androidx.databinding.ViewDataBinding.parse(callbackArg_0, companyData.getCreditsEachYear().intValue()));
            }
        }
    };

}
