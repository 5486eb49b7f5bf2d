/*
 * Declares the views and bound variables of the nschat_view_chat layout: a message list, a text
 * input, action, attachment and gallery buttons, a footer background view, an away-message text
 * and a FrameLayout. Four bindable values (an image URL, two nullable Boolean flags and a
 * ChatSessionViewModel) are set through abstract setters and read back through getters that return
 * the stored fields. Static inflate and bind factories create the concrete binding for
 * R.layout.nschat_view_chat, using DataBindingUtil's default component unless a component is
 * passed.
 */
package rs.garvetor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import rs.garvetor.chat.R;
import rs.garvetor.chat.ui.chat.ChatSessionViewModel;

public abstract class NschatViewChatBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnAction;

  @NonNull
  public final ImageView btnAttachFile;

  @NonNull
  public final ImageView btnGallery;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final FrameLayout llComment;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final TextView tvAwayMessage;

  @NonNull
  public final View vFooterBackground;

  @Bindable
  protected String mImageUrl;

  /**
   * A boxed Boolean, so the value may be null as well as true or false, and code reading it has to
   * handle all three.
   */
  @Bindable
  protected Boolean mShowAwayMessage;

  @Bindable
  protected Boolean mIsTenant;

  /**
   * Holds the view model reference last passed to setViewModel; getViewModel returns that same
   * reference.
   */
  @Bindable
  protected ChatSessionViewModel mViewModel;

  /**
   * Stores the views located by the concrete subclass; the argument order must match the order in
   * which its casts pass them.
   */
  protected NschatViewChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnAction, ImageView btnAttachFile, ImageView btnGallery, EditText etMessage,
      FrameLayout llComment, RecyclerView rvMessages, TextView tvAwayMessage, View vFooterBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.btnAttachFile = btnAttachFile;
    this.btnGallery = btnGallery;
    this.etMessage = etMessage;
    this.llComment = llComment;
    this.rvMessages = rvMessages;
    this.tvAwayMessage = tvAwayMessage;
    this.vFooterBackground = vFooterBackground;
  }

  public abstract void setImageUrl(@Nullable String imageUrl);

  @Nullable
  public String getImageUrl() {
    return mImageUrl;
  }

  public abstract void setShowAwayMessage(@Nullable Boolean showAwayMessage);

  @Nullable
  public Boolean getShowAwayMessage() {
    return mShowAwayMessage;
  }

  public abstract void setIsTenant(@Nullable Boolean isTenant);

  @Nullable
  public Boolean getIsTenant() {
    return mIsTenant;
  }

  /**
   * Abstract: the concrete binding decides how the view model is stored and applied, and
   * getViewModel only returns mViewModel.
   */
  public abstract void setViewModel(@Nullable ChatSessionViewModel viewModel);

  @Nullable
  public ChatSessionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NschatViewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NschatViewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the binding for nschat_view_chat with root as the parent, attaching it only when
    // attachToRoot is true.
    return ViewDataBinding.<NschatViewChatBinding>inflateInternal(inflater, R.layout.nschat_view_chat, root, attachToRoot, component);
  }

  @NonNull
  public static NschatViewChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NschatViewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the view is returned detached and without container layout parameters.
    return ViewDataBinding.<NschatViewChatBinding>inflateInternal(inflater, R.layout.nschat_view_chat, null, false, component);
  }

  public static NschatViewChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NschatViewChatBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from nschat_view_chat; the cast to this type relies on that
    // layout.
    return (NschatViewChatBinding)bind(component, view, R.layout.nschat_view_chat);
  }
}
