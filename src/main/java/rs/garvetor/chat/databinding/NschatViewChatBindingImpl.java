/*
 * Binds the chat screen's views to a ChatSessionViewModel and an isTenant flag, and sends clicks
 * and typed text back to the view model. Setters and observable-field change handlers OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * same lock and refreshes only the views whose inputs changed. Five view-model ObservableFields
 * are watched through registration slots 0 to 4, and those slot numbers must match the case
 * numbers in onFieldChange. The message text flows both ways: into the EditText on each rebind,
 * and back into viewModel.message through a text watcher attached on the full rebind.
 */
package rs.garvetor.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import rs.garvetor.chat.BR;
import rs.garvetor.chat.R;
import rs.garvetor.chat.generated.callback.OnClickListener;

public class NschatViewChatBindingImpl extends NschatViewChatBinding implements rs.garvetor.chat.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views 9 to 11 are found by resource id. The remaining slots of the 12-entry bindings
        // array are found through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_messages, 9);
        sViewsWithIds.put(R.id.v_footer_background, 10);
        sViewsWithIds.put(R.id.ll_comment, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final androidx.core.widget.ContentLoadingProgressBar mboundView8;
    // listeners
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private InverseBindingListener etMessageandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on every text change in etMessage and copies the current text into
        // viewModel.message. When the view model or its message field is null, the typed text is
        // dropped and nothing is stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.message
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etMessage);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            rs.garvetor.chat.ui.chat.ChatSessionViewModel viewModel = mViewModel;
            // viewModel.message
            androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;
            // viewModel.message != null
            boolean viewModelJavaLangObjectNull_1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMessage = viewModel.getMessage();

                viewModelJavaLangObjectNull_1 = (viewModelMessage) != (null);
                if (viewModelJavaLangObjectNull_1) {

                    // Setting the field notifies slot 0, so onFieldChange marks bit 0x1 and a
                    // rebind writes the same text back into etMessage.
                    viewModelMessage.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /* dirty flags:
        0x1L: viewModel.message
        0x2L: viewModel.showAwayMessage
        0x4L: viewModel.typingMessage
        0x8L: viewModel.networkIdle
        0x10L: viewModel.showNoMessages
        0x40L: isTenant
        0x80L: viewModel
        0x200L: full rebind
        0x400L, 0x1000L: viewModel.showNoMessages is false
        0x800L, 0x2000L: viewModel.showNoMessages is true
    */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills a 12-slot array, where slot N holds the
     * view with binding index N. The private constructor then picks views out of that array by
     * position.
     */
    public NschatViewChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private NschatViewChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable registration slots, one for each view-model field that
        // executeBindings watches (slots 0 to 4).
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[10]
            );
        // Once each view is held in a field, the tag that was used to locate it is cleared.
        this.btnAction.setTag(null);
        this.btnAttachFile.setTag(null);
        this.btnGallery.setTag(null);
        this.etMessage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView8 = (androidx.core.widget.ContentLoadingProgressBar) bindings[8];
        this.mboundView8.setTag(null);
        this.tvAwayMessage.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 3);
        mCallback2 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 2);
        // Starts with only the full-rebind bit set. The first executeBindings pass therefore reads
        // every view-model field and attaches the click listeners and the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. 0x200 alone passes every mask
                // executeBindings tests (0x2df, 0x281, 0x282, 0x284, 0x288, 0x2d0), so any other
                // bit would add nothing.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks only this binding's own flags, because sIncludes is null and there are no
        // included bindings to ask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell the
        // variable was not taken. A value of the wrong type fails with ClassCastException at the
        // cast.
        boolean variableSet = true;
        if (BR.imageUrl == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else if (BR.isTenant == variableId) {
            setIsTenant((java.lang.Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((rs.garvetor.chat.ui.chat.ChatSessionViewModel) variable);
        }
        else if (BR.showAwayMessage == variableId) {
            setShowAwayMessage((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageUrl(@Nullable java.lang.String ImageUrl) {
        // Only stores the value. No dirty bit is set, no rebind is requested, and executeBindings
        // never reads mImageUrl.
        this.mImageUrl = ImageUrl;
    }
    @Override
    public void setIsTenant(@Nullable java.lang.Boolean IsTenant) {
        this.mIsTenant = IsTenant;
        synchronized(this) {
            // Bit 0x40 lies inside mask 0x2d0. A tenant change therefore re-reads showNoMessages
            // and recomputes both empty-state views.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.isTenant);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable rs.garvetor.chat.ui.chat.ChatSessionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is part of every per-field mask. A new view model makes the next pass
            // re-read all five fields and move each registration slot to the new object's fields.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setShowAwayMessage(@Nullable java.lang.Boolean ShowAwayMessage) {
        // Only stores the value. No flag is set, and the views follow viewModel.showAwayMessage
        // (bit 0x2) instead of this variable.
        this.mShowAwayMessage = ShowAwayMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number is a slot number passed to updateRegistration in executeBindings.
        // Returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelShowAwayMessage((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelTypingMessage((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelNetworkIdle((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelShowNoMessages((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelMessage, int fieldId) {
        // ObservableField reports a set() with BR._all, so only that id marks the message bit. Any
        // other id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowAwayMessage(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelShowAwayMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTypingMessage(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelTypingMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNetworkIdle(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelNetworkIdle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowNoMessages(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelShowNoMessages, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x10 is covered by mask 0x2d0, which also drives the two empty-state
                    // views through the isTenant split.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared in one locked step. A change that arrives while
            // views are being updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelShowNoMessagesIsTenantBooleanFalse = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelShowAwayMessage = null;
        java.lang.Boolean androidXDatabindingObservableFieldViewModelShowAwayMessage = null;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelShowAwayMessage = false;
        // mViewModel and mIsTenant are read once into locals, so the whole pass works from one
        // view model and one tenant value.
        rs.garvetor.chat.ui.chat.ChatSessionViewModel viewModel = mViewModel;
        boolean safeUnboxIsTenant = false;
        boolean isTenantAndroidxDatabindingViewDataBindingSafeUnbox = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelTypingMessage = null;
        java.lang.Boolean androidXDatabindingObservableFieldViewModelTypingMessage = null;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelTypingMessage = false;
        java.lang.Boolean isTenant = mIsTenant;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelShowNoMessages = false;
        java.lang.Boolean androidXDatabindingObservableFieldViewModelShowNoMessages = null;
        boolean viewModelShowNoMessagesNotIsTenantBooleanFalse = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelNetworkIdle = null;
        java.lang.Boolean androidXDatabindingObservableFieldViewModelNetworkIdle = null;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelNetworkIdle = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelShowNoMessages = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;
        java.lang.String androidXDatabindingObservableFieldViewModelMessage = null;

        // The read phase is skipped unless a view-model field, the view model, the tenant flag or
        // a full rebind is dirty. Each write block below uses the same mask as its read block, so
        // a view is never written with an unread default.
        if ((dirtyFlags & 0x2dfL) != 0) {


                if ((dirtyFlags & 0x281L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.message
                            viewModelMessage = viewModel.getMessage();
                        }
                        // Registering the field in slot 0 routes its later changes to
                        // onFieldChange case 0. Passing null, when there is no view model, drops
                        // whatever was registered in that slot before.
                        updateRegistration(0, viewModelMessage);


                        if (viewModelMessage != null) {
                            // read viewModel.message.get()
                            androidXDatabindingObservableFieldViewModelMessage = viewModelMessage.get();
                        }
                }
                if ((dirtyFlags & 0x282L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showAwayMessage
                            viewModelShowAwayMessage = viewModel.getShowAwayMessage();
                        }
                        updateRegistration(1, viewModelShowAwayMessage);


                        if (viewModelShowAwayMessage != null) {
                            // read viewModel.showAwayMessage.get()
                            androidXDatabindingObservableFieldViewModelShowAwayMessage = viewModelShowAwayMessage.get();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showAwayMessage.get())
                    androidDatabindingViewDataBindingSafeUnboxViewModelShowAwayMessage = androidx.databinding.ViewDataBinding.safeUnbox(androidXDatabindingObservableFieldViewModelShowAwayMessage);
                }
                if ((dirtyFlags & 0x284L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.typingMessage
                            viewModelTypingMessage = viewModel.getTypingMessage();
                        }
                        updateRegistration(2, viewModelTypingMessage);


                        if (viewModelTypingMessage != null) {
                            // read viewModel.typingMessage.get()
                            androidXDatabindingObservableFieldViewModelTypingMessage = viewModelTypingMessage.get();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.typingMessage.get())
                    androidDatabindingViewDataBindingSafeUnboxViewModelTypingMessage = androidx.databinding.ViewDataBinding.safeUnbox(androidXDatabindingObservableFieldViewModelTypingMessage);
                }
                if ((dirtyFlags & 0x288L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.networkIdle
                            viewModelNetworkIdle = viewModel.getNetworkIdle();
                        }
                        updateRegistration(3, viewModelNetworkIdle);


                        if (viewModelNetworkIdle != null) {
                            // read viewModel.networkIdle.get()
                            androidXDatabindingObservableFieldViewModelNetworkIdle = viewModelNetworkIdle.get();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.networkIdle.get())
                    androidDatabindingViewDataBindingSafeUnboxViewModelNetworkIdle = androidx.databinding.ViewDataBinding.safeUnbox(androidXDatabindingObservableFieldViewModelNetworkIdle);
                }
                if ((dirtyFlags & 0x2d0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showNoMessages
                            viewModelShowNoMessages = viewModel.getShowNoMessages();
                        }
                        updateRegistration(4, viewModelShowNoMessages);


                        if (viewModelShowNoMessages != null) {
                            // read viewModel.showNoMessages.get()
                            androidXDatabindingObservableFieldViewModelShowNoMessages = viewModelShowNoMessages.get();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showNoMessages.get())
                    androidDatabindingViewDataBindingSafeUnboxViewModelShowNoMessages = androidx.databinding.ViewDataBinding.safeUnbox(androidXDatabindingObservableFieldViewModelShowNoMessages);
                        if((dirtyFlags & 0x2d0L) != 0) {
                            // Records which side of the showNoMessages ternaries is needed. If
                            // true, bits 0x800 and 0x2000 make the next block unbox isTenant and
                            // negate it. If false, bits 0x400 and 0x1000 are set, isTenant is not
                            // read, and both results come out false.
                            if(androidDatabindingViewDataBindingSafeUnboxViewModelShowNoMessages) {
                                    dirtyFlags |= 0x800L;
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                                    dirtyFlags |= 0x1000L;
                            }
                        }
                }
        }

        // Entered only when showNoMessages is true in this pass. A null isTenant unboxes to false
        // here.
        if ((dirtyFlags & 0x2800L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(isTenant)
                safeUnboxIsTenant = androidx.databinding.ViewDataBinding.safeUnbox(isTenant);

                if ((dirtyFlags & 0x2000L) != 0) {
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(isTenant)
                    isTenantAndroidxDatabindingViewDataBindingSafeUnbox = !safeUnboxIsTenant;
                }
        }

        // Example: with showNoMessages true and isTenant true, mboundView3 gets true and
        // mboundView2 gets false. With isTenant false or null the two values swap. With
        // showNoMessages false, both get false.
        if ((dirtyFlags & 0x2d0L) != 0) {

                // read viewModel.showNoMessages.get() ? isTenant : false
                viewModelShowNoMessagesIsTenantBooleanFalse = ((androidDatabindingViewDataBindingSafeUnboxViewModelShowNoMessages) ? (safeUnboxIsTenant) : (false));
                // read viewModel.showNoMessages.get() ? !isTenant : false
                viewModelShowNoMessagesNotIsTenantBooleanFalse = ((androidDatabindingViewDataBindingSafeUnboxViewModelShowNoMessages) ? (isTenantAndroidxDatabindingViewDataBindingSafeUnbox) : (false));
        }

        if ((dirtyFlags & 0x2d0L) != 0) {

            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.mboundView2, viewModelShowNoMessagesNotIsTenantBooleanFalse);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.mboundView3, viewModelShowNoMessagesIsTenantBooleanFalse);
        }
        // Runs only on a full rebind. The click listeners and the text watcher read mViewModel
        // when an event happens, so changing the view model later needs no re-wiring.
        if ((dirtyFlags & 0x200L) != 0) {

            this.btnAction.setOnClickListener(mCallback4);
            this.btnAttachFile.setOnClickListener(mCallback3);
            this.btnGallery.setOnClickListener(mCallback2);
            // Only the inverse listener is passed, so it hears each text change in etMessage. The
            // three null hooks add nothing else.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etMessage, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etMessageandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            // Both buttons receive the same typingMessage value, so the attach and gallery buttons
            // always change together.
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.btnAttachFile, androidDatabindingViewDataBindingSafeUnboxViewModelTypingMessage);
            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.btnGallery, androidDatabindingViewDataBindingSafeUnboxViewModelTypingMessage);
        }
        if ((dirtyFlags & 0x288L) != 0) {

            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsGone(this.mboundView8, androidDatabindingViewDataBindingSafeUnboxViewModelNetworkIdle);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            com.apparranger.ui.common.NsChatBindingAdaptersKt.bindNsChatIsVisible(this.tvAwayMessage, androidDatabindingViewDataBindingSafeUnboxViewModelShowAwayMessage);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            // The watcher's own write to viewModel.message comes back through here.
            // TextViewBindingAdapter.setText leaves the view untouched when the text already
            // matches, so this round trip does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etMessage, androidXDatabindingObservableFieldViewModelMessage);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        rs.garvetor.chat.ui.chat.ChatSessionViewModel viewModel = mViewModel;

        // sourceId is the id given to each OnClickListener in the constructor: 1 (btnGallery)
        // calls onOpenCameraClick, 2 (btnAttachFile) calls onAttachFile, and 3 (btnAction) calls
        // onActionButtonClick. A click while no view model is set does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = false;

                viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_1) {

                    viewModel.onOpenCameraClick();
                }

                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_2 = false;

                viewModelJavaLangObjectNull_2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_2) {

                    viewModel.onAttachFile();
                }

                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_3 = false;

                viewModelJavaLangObjectNull_3 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_3) {

                    viewModel.onActionButtonClick();
                }

                break;
            }
        }
    }
}
