/*
 * Binds a voice-message row to a VoiceMessageViewModel. The play button's image follows
 * playbackState, the time label follows playbackFormattedProgress, and the seek bar's max and
 * progress follow playbackDuration and playbackProgress. Setting the view model, or a change in
 * any of its four observed fields, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits under a lock and updates only the affected views. A
 * click on the play button is routed through _internalCallbackOnClick to the view model's
 * onActionButtonClick.
 */
package rs.garvetor.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import rs.garvetor.chat.BR;

public class ViewVoiceMessageBindingImpl extends ViewVoiceMessageBinding implements rs.garvetor.chat.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id map, so all four views are found through their layout tags; the root
        // voiceMessage sits in slot 0.
        sViewsWithIds = null;
    }
    // listeners
    private final View.OnClickListener mCallback1;

    /* dirty flags:
        0x1L: viewModel.playbackFormattedProgress
        0x2L: viewModel.playbackState
        0x4L: viewModel.playbackProgress
        0x8L: viewModel.playbackDuration
        0x10L: viewModel
        0x20L: full rebind
    */
    private long mDirtyFlags = -1L;

    public ViewVoiceMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array, one entry per view. The private constructor then casts
        // each entry by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewVoiceMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots (0 to 3), one for each view-model field that
        // executeBindings registers.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.SeekBar) bindings[2]
            );
        this.btnOutgoingVoiceMessagePlay.setTag(null);
        this.tvPlaybackTime.setTag(null);
        this.voiceMessage.setTag(null);
        this.voiceMessageSeekBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new rs.garvetor.chat.generated.callback.OnClickListener(this, 1);
        // Source id 1 is the only click source. The initial full rebind that starts here is what
        // attaches it to the play button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags. 0x20 alone passes every mask in executeBindings (0x3f, 0x31,
                // 0x32, 0x34, 0x38) and is the only bit that attaches the click listener.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than viewModel. A value of another type fails with
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((rs.garvetor.chat.ui.common.message.VoiceMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable rs.garvetor.chat.ui.common.message.VoiceMessageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all four field masks. A new view model makes the next pass move every
            // registration to its own fields and refresh every view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers match the slot numbers used with updateRegistration in executeBindings.
        // Returning true asks the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPlaybackFormattedProgress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPlaybackState((androidx.databinding.ObservableField<rs.garvetor.chat.ui.common.message.PlaybackState>) object, fieldId);
            case 2 :
                return onChangeViewModelPlaybackProgress((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelPlaybackDuration((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackFormattedProgress(androidx.databinding.ObservableField<java.lang.String> ViewModelPlaybackFormattedProgress, int fieldId) {
        // ObservableField reports set() with BR._all, so only that id marks the dirty bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackState(androidx.databinding.ObservableField<rs.garvetor.chat.ui.common.message.PlaybackState> ViewModelPlaybackState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackProgress(androidx.databinding.ObservableField<java.lang.Integer> ViewModelPlaybackProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackDuration(androidx.databinding.ObservableField<java.lang.Integer> ViewModelPlaybackDuration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared in one locked step. A change that arrives during the
            // pass sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelPlaybackFormattedProgress = null;
        java.lang.String viewModelPlaybackFormattedProgressGet = null;
        java.lang.Integer viewModelPlaybackProgressGet = null;
        androidx.databinding.ObservableField<rs.garvetor.chat.ui.common.message.PlaybackState> viewModelPlaybackState = null;
        rs.garvetor.chat.ui.common.message.VoiceMessageViewModel viewModel = mViewModel;
        rs.garvetor.chat.ui.common.message.PlaybackState viewModelPlaybackStateGet = null;
        java.lang.Integer viewModelPlaybackDurationGet = null;
        int viewModelPlaybackDurationAndroidxDatabindingViewDataBindingSafeUnbox = 0;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelPlaybackDuration = null;
        int viewModelPlaybackProgressAndroidxDatabindingViewDataBindingSafeUnbox = 0;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelPlaybackProgress = null;

        // Skips all reads unless some bit is dirty. Each write block below uses the same mask as
        // its read block, so no view is written with an unread default.
        if ((dirtyFlags & 0x3fL) != 0) {


                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.playbackFormattedProgress
                            viewModelPlaybackFormattedProgress = viewModel.getPlaybackFormattedProgress();
                        }
                        // Registering in slot 0 sends this field's later changes to onFieldChange
                        // case 0. Passing null, when there is no view model, drops any earlier
                        // registration in that slot.
                        updateRegistration(0, viewModelPlaybackFormattedProgress);


                        if (viewModelPlaybackFormattedProgress != null) {
                            // read viewModel.playbackFormattedProgress.get()
                            viewModelPlaybackFormattedProgressGet = viewModelPlaybackFormattedProgress.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.playbackState
                            viewModelPlaybackState = viewModel.getPlaybackState();
                        }
                        updateRegistration(1, viewModelPlaybackState);


                        if (viewModelPlaybackState != null) {
                            // read viewModel.playbackState.get()
                            viewModelPlaybackStateGet = viewModelPlaybackState.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.playbackProgress
                            viewModelPlaybackProgress = viewModel.getPlaybackProgress();
                        }
                        updateRegistration(2, viewModelPlaybackProgress);


                        if (viewModelPlaybackProgress != null) {
                            // read viewModel.playbackProgress.get()
                            viewModelPlaybackProgressGet = viewModelPlaybackProgress.get();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.playbackProgress.get())
                    viewModelPlaybackProgressAndroidxDatabindingViewDataBindingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPlaybackProgressGet);
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.playbackDuration
                            viewModelPlaybackDuration = viewModel.getPlaybackDuration();
                        }
                        updateRegistration(3, viewModelPlaybackDuration);


                        if (viewModelPlaybackDuration != null) {
                            // read viewModel.playbackDuration.get()
                            viewModelPlaybackDurationGet = viewModelPlaybackDuration.get();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.playbackDuration.get())
                    viewModelPlaybackDurationAndroidxDatabindingViewDataBindingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPlaybackDurationGet);
                }
        }
        // Attached only on a full rebind. The click handler reads mViewModel at click time, so a
        // later view-model change needs no re-wiring.
        if ((dirtyFlags & 0x20L) != 0) {

            this.btnOutgoingVoiceMessagePlay.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // viewModelPlaybackStateGet stays null when there is no view model or the field is
            // unset, and is passed on unchanged.
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindAudioPlaybackButtonImage(this.btnOutgoingVoiceMessagePlay, viewModelPlaybackStateGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPlaybackTime, viewModelPlaybackFormattedProgressGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Max is written before progress because a SeekBar clamps progress to its current max.
            // Example: a new view model with duration 30000 and progress 15000 sets max to 30000
            // first, so 15000 is kept. Written the other way round against the default max of 100,
            // the progress would be cut to 100.
            this.voiceMessageSeekBar.setMax(viewModelPlaybackDurationAndroidxDatabindingViewDataBindingSafeUnbox);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.voiceMessageSeekBar, viewModelPlaybackProgressAndroidxDatabindingViewDataBindingSafeUnbox);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        rs.garvetor.chat.ui.common.message.VoiceMessageViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is not checked, since 1 is the only source. A click while no view model is set
        // does nothing.
        if (viewModelJavaLangObjectNull) {

            viewModel.onActionButtonClick();
        }
    }
}
