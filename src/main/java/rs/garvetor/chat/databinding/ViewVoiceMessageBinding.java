/*
 * Declares the binding type for the view_voice_message layout: it holds the four views as final
 * fields and the VoiceMessageViewModel variable, and leaves setViewModel to a subclass. Every
 * static inflate and bind method ends in ViewDataBinding.inflateInternal or bind with layout
 * view_voice_message. The overloads without a component pass DataBindingUtil's default component.
 */
package rs.garvetor.chat.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import rs.garvetor.chat.R;
import rs.garvetor.chat.ui.common.message.VoiceMessageViewModel;

public abstract class ViewVoiceMessageBinding extends ViewDataBinding {
  // views
  @NonNull
  public final android.widget.ImageView btnOutgoingVoiceMessagePlay;

  /**
   * Keeps the views the subclass located. _localFieldCount is the number of observable slots the
   * subclass registers.
   */
  protected ViewVoiceMessageBinding(Object _bindingComponent, android.view.View _root,
      int _localFieldCount
      , android.widget.ImageView btnOutgoingVoiceMessagePlay
      , com.google.android.material.textview.MaterialTextView tvPlaybackTime
      , androidx.constraintlayout.widget.ConstraintLayout voiceMessage
      , android.widget.SeekBar voiceMessageSeekBar
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOutgoingVoiceMessagePlay = btnOutgoingVoiceMessagePlay;
    this.tvPlaybackTime = tvPlaybackTime;
    this.voiceMessage = voiceMessage;
    this.voiceMessageSeekBar = voiceMessageSeekBar;
  }

  // variables
  @Bindable
  protected VoiceMessageViewModel mViewModel;

  /**
   * ViewVoiceMessageBindingImpl's version stores the value, marks it dirty and requests a rebind.
   * Assigning mViewModel alone would update no view.
   */
  public abstract void setViewModel(@Nullable VoiceMessageViewModel viewModel);

  @Nullable
  public VoiceMessageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ViewVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewVoiceMessageBinding>inflateInternal(inflater, R.layout.view_voice_message, root, attachToRoot, component);
  }

  @NonNull
  public static ViewVoiceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ViewVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the layout is inflated detached from any parent.
    return ViewDataBinding.<ViewVoiceMessageBinding>inflateInternal(inflater, R.layout.view_voice_message, null, false, component);
  }

  @NonNull
  public static ViewVoiceMessageBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ViewVoiceMessageBinding bind(@NonNull android.view.View view,
      @Nullable Object component) {
    return (ViewVoiceMessageBinding)bind(component, view, R.layout.view_voice_message);
  }

  public final com.google.android.material.textview.MaterialTextView tvPlaybackTime;
  public final androidx.constraintlayout.widget.ConstraintLayout voiceMessage;
  public final android.widget.SeekBar voiceMessageSeekBar;
}
