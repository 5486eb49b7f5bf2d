/*
 * Abstract base binding for the chat session screen. It holds the ChatView and the
 * ChatSessionViewModel passed to setSdkViewModel, whose body lives in the subclass. inflate and
 * bind create it from R.layout.fragment_chat_session; the overloads without a component use the
 * default DataBindingComponent.
 */
package com.priletia.aspen.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priletia.aspen.mobile.R;

import rs.garvetor.chat.ui.chat.ChatSessionViewModel;
import rs.garvetor.chat.ui.view.ChatView;

/**
 * Binding for fragment_chat_session: the chat view and the chat SDK's view model.
 */
public abstract class FragmentChatSessionBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the mapped views and never null.
   */
  @NonNull
  public final ChatView chatView;

  /**
   * Returned by getSdkViewModel. It holds null until a value is stored.
   */
  @Bindable
  protected ChatSessionViewModel mSdkViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass asks the base binding to
   * track.
   */
  protected FragmentChatSessionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChatView chatView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatView = chatView;
  }

  public abstract void setSdkViewModel(@Nullable ChatSessionViewModel sdkViewModel);

  @Nullable
  public ChatSessionViewModel getSdkViewModel() {
    return mSdkViewModel;
  }

  @NonNull
  public static FragmentChatSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root. With false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentChatSessionBinding>inflateInternal(inflater, R.layout.fragment_chat_session, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChatSessionBinding>inflateInternal(inflater, R.layout.fragment_chat_session, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_chat_session. The mapper throws if that root view
   * carries no tag.
   */
  public static FragmentChatSessionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatSessionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChatSessionBinding)bind(component, view, R.layout.fragment_chat_session);
  }
}
