/*
 * Fills the maintenance details screen from a MaintenanceOrderData and its nested EquipmentData,
 * in one direction only; no listeners write view changes back. setMaintenanceOrder and
 * invalidateAll set bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings then takes the bits, reads the order's and the equipment's getters, and writes
 * twelve text views. Other views, such as the assignee, floor and date texts, are held by the base
 * class but never written here. The constructor clears the tags of fourteen views and starts with
 * a full invalidation.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priletia.aspen.mobile.R;

public class FragmentMaintenanceDetailsBindingImpl extends FragmentMaintenanceDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to slots 14 to 34 of the 35-entry bindings array. Three entries use R.id
        // constants and the rest plain integers, and the lookup treats both forms as ids. Slots 0
        // to 13 are absent; those are the views whose tags the constructor clears.
        sViewsWithIds.put(2131362600, 14);
        sViewsWithIds.put(R.id.tv_due_date, 15);
        sViewsWithIds.put(2131362536, 16);
        sViewsWithIds.put(2131363231, 17);
        sViewsWithIds.put(2131362776, 18);
        sViewsWithIds.put(2131362527, 19);
        sViewsWithIds.put(2131363228, 20);
        sViewsWithIds.put(2131363229, 21);
        sViewsWithIds.put(2131362984, 22);
        sViewsWithIds.put(2131362530, 23);
        sViewsWithIds.put(2131363240, 24);
        sViewsWithIds.put(2131362553, 25);
        sViewsWithIds.put(2131363232, 26);
        sViewsWithIds.put(2131363239, 27);
        sViewsWithIds.put(R.id.tv_warranty_expire, 28);
        sViewsWithIds.put(2131362576, 29);
        sViewsWithIds.put(2131363245, 30);
        sViewsWithIds.put(R.id.tv_install_date, 31);
        sViewsWithIds.put(2131362549, 32);
        sViewsWithIds.put(2131363235, 33);
        sViewsWithIds.put(2131362181, 34);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMaintenanceDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves 35 slots: index 0 is the ScrollView root, 1 to 13 are the views whose tags get
        // cleared, and 14 to 34 come from sViewsWithIds. mapBindings fills them before the casts
        // in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentMaintenanceDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, matching onFieldChange's constant false.
        // The casts rely on slot order: for example, slot 34 must be the CustomButton passed as
        // completeButton, and slot 3 the LinearLayout passed as permissionsPart.
        super(bindingComponent, root, 0
            , (com.priletia.aspen.mobile.views.configurations.CustomButton) bindings[34]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[29]
            , (android.view.View) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[3]
            , (com.priletia.aspen.mobile.views.AppSpinnerView) bindings[22]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[15]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[6]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[31]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[9]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[20]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[21]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[13]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[17]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[26]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[5]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[11]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[33]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[8]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[1]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[4]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[27]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[24]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[12]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[10]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[7]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[2]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[30]
            , (com.priletia.aspen.mobile.views.configurations.CustomTextView) bindings[28]
            );
        // Clears the tags of the root and of the thirteen views in slots 1 to 13.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.permissionsPart.setTag(null);
        this.tvEquipmentName.setTag(null);
        this.tvMaintenanceAssetTag.setTag(null);
        this.tvMaintenanceDetails.setTag(null);
        this.tvMaintenanceFrequency.setTag(null);
        this.tvMaintenanceInstallCost.setTag(null);
        this.tvMaintenanceModel.setTag(null);
        this.tvMaintenanceName.setTag(null);
        this.tvMaintenancePriority.setTag(null);
        this.tvMaintenanceReplacementCost.setTag(null);
        this.tvMaintenanceSerialNumber.setTag(null);
        this.tvMaintenanceSystem.setTag(null);
        this.tvMaintenanceTrackingNumber.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x2, so the first executeBindings writes all twelve texts even
        // before any order is set; in that case every one of them gets null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone passes the only flag test in executeBindings,
                // so a pending 0x1 bit adds nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a requested rebind has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 10 is handled; other ids return false and change nothing. A value that is not a
        // MaintenanceOrderData makes the cast throw.
        if (10 == variableId) {
            setMaintenanceOrder((com.priletia.aspen.mobile.model.MaintenanceOrderData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMaintenanceOrder(@Nullable com.priletia.aspen.mobile.model.MaintenanceOrderData MaintenanceOrder) {
        // The field is written before the lock is taken; it is the flag set under the lock that
        // makes the next executeBindings read the new value.
        this.mMaintenanceOrder = MaintenanceOrder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under the same id 10 that setVariable accepts, then schedules the
        // rebind.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a setMaintenanceOrder that races with this
            // pass leaves its bit for the next pass rather than having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String maintenanceOrderFrequency = null;
        java.lang.Integer maintenanceOrderPriority = null;
        java.lang.String maintenanceOrderPriorityMaintenanceOrderPriority = null;
        java.lang.String equipmentReplacementCost = null;
        java.lang.String equipmentInstallCost = null;
        java.lang.String equipmentModel = null;
        java.lang.String equipmentSerialNumber = null;
        java.lang.String equipmentSystem = null;
        java.lang.String equipmentAssetTagNumber = null;
        // The field is read once into a local, so every getter below works on the same order
        // object even if the field is replaced meanwhile.
        com.priletia.aspen.mobile.model.MaintenanceOrderData maintenanceOrder = mMaintenanceOrder;
        java.lang.String maintenanceOrderTrackingNumber = null;
        java.lang.String equipmentDetails = null;
        java.lang.String maintenanceOrderMaintenanceOrderName = null;
        com.priletia.aspen.mobile.model.EquipmentData maintenanceOrderEquipment = null;
        java.lang.String equipmentEquipmentName = null;

        // Either bit, 0x1 from setMaintenanceOrder or 0x2 from invalidateAll, forces a full
        // re-read; there is no separate update per property.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null order, every order value stays null, the equipment included, so the
                // equipment block below is skipped as well.
                if (maintenanceOrder != null) {
                    // read maintenanceOrder.frequency
                    maintenanceOrderFrequency = maintenanceOrder.getFrequency();
                    // read maintenanceOrder.priority
                    maintenanceOrderPriority = maintenanceOrder.getPriority();
                    // read maintenanceOrder.maintenanceOrderName
                    maintenanceOrderMaintenanceOrderName = maintenanceOrder.getMaintenanceOrderName();
                    // read maintenanceOrder.equipment
                    maintenanceOrderEquipment = maintenanceOrder.getEquipment();
                    // read maintenanceOrder.trackingNumber
                    maintenanceOrderTrackingNumber = maintenanceOrder.getTrackingNumber();
                }


                // read maintenanceOrder.priority.toString()
                maintenanceOrderPriorityMaintenanceOrderPriority = ("") + (maintenanceOrderPriority);


                // Equipment values are read only when the order has equipment; otherwise all eight
                // equipment texts are set to null.
                if (maintenanceOrderEquipment != null) {
                    // read maintenanceOrder.equipment.details
                    equipmentDetails = maintenanceOrderEquipment.getDetails();
                    // read maintenanceOrder.equipment.replacementCost
                    equipmentReplacementCost = maintenanceOrderEquipment.getReplacementCost();
                    // read maintenanceOrder.equipment.installCost
                    equipmentInstallCost = maintenanceOrderEquipment.getInstallCost();
                    // read maintenanceOrder.equipment.model
                    equipmentModel = maintenanceOrderEquipment.getModel();
                    // read maintenanceOrder.equipment.equipmentName
                    equipmentEquipmentName = maintenanceOrderEquipment.getEquipmentName();
                    // read maintenanceOrder.equipment.serialNumber
                    equipmentSerialNumber = maintenanceOrderEquipment.getSerialNumber();
                    // read maintenanceOrder.equipment.system
                    equipmentSystem = maintenanceOrderEquipment.getSystem();
                    // read maintenanceOrder.equipment.assetTagNumber
                    equipmentAssetTagNumber = maintenanceOrderEquipment.getAssetTagNumber();
                }
        }
        // Uses the same mask as the read block above, so the values read and the texts written
        // always come from the same pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEquipmentName, equipmentEquipmentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenanceAssetTag, equipmentAssetTagNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenanceDetails, equipmentDetails);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenanceFrequency, maintenanceOrderFrequency);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenanceInstallCost, equipmentInstallCost);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenanceModel, equipmentModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenanceName, maintenanceOrderMaintenanceOrderName);
            // The priority text is built by concatenating the Integer onto an empty string; for
            // example, a priority of 3 shows as "3".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenancePriority, maintenanceOrderPriorityMaintenanceOrderPriority);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenanceReplacementCost, equipmentReplacementCost);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenanceSerialNumber, equipmentSerialNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenanceSystem, equipmentSystem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaintenanceTrackingNumber, maintenanceOrderTrackingNumber);
        }
    }
    /* flag mapping
        flag 0 (0x1L): maintenanceOrder
        flag 1 (0x2L): null
    flag mapping end*/
}
