/*
 * Turns an inflated view plus its layout resource id into the matching generated binding for
 * eleven chat layouts, and answers the reverse lookups. getDataBinder first maps the resource id
 * to a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the view's tag against
 * the expected "layout/<name>_0" string before building the binding. getLayoutId goes the other
 * way, from tag to resource id, and convertBrIdToString maps a numeric id to a property name; both
 * tables sit in nested holder classes, so each is filled on first use of its class.
 */
package rs.garvetor.chat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rs.garvetor.chat.databinding.ItemIncomingFileMessageBindingImpl;
import rs.garvetor.chat.databinding.ItemIncomingImageMessageBindingImpl;
import rs.garvetor.chat.databinding.ItemIncomingTextMessageBindingImpl;
import rs.garvetor.chat.databinding.ItemIncomingVoiceMessageBindingImpl;
import rs.garvetor.chat.databinding.ItemOutgoingFileMessageBindingImpl;
import rs.garvetor.chat.databinding.ItemOutgoingImageMessageBindingImpl;
import rs.garvetor.chat.databinding.ItemOutgoingTextMessageBindingImpl;
import rs.garvetor.chat.databinding.ItemOutgoingVoiceMessageBindingImpl;
import rs.garvetor.chat.databinding.NschatIncludeLoaderBindingImpl;
import rs.garvetor.chat.databinding.NschatViewChatBindingImpl;
import rs.garvetor.chat.databinding.ViewVoiceMessageBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 11 with nothing at 0. SparseIntArray.get returns 0 for an absent key,
   * so 0 has to mean "not a layout of this module".
   */
  private static final int LAYOUT_ITEMINCOMINGFILEMESSAGE = 1;

  private static final int LAYOUT_ITEMINCOMINGIMAGEMESSAGE = 2;

  private static final int LAYOUT_ITEMINCOMINGTEXTMESSAGE = 3;

  private static final int LAYOUT_ITEMINCOMINGVOICEMESSAGE = 4;

  private static final int LAYOUT_ITEMOUTGOINGFILEMESSAGE = 5;

  private static final int LAYOUT_ITEMOUTGOINGIMAGEMESSAGE = 6;

  private static final int LAYOUT_ITEMOUTGOINGTEXTMESSAGE = 7;

  private static final int LAYOUT_ITEMOUTGOINGVOICEMESSAGE = 8;

  private static final int LAYOUT_NSCHATINCLUDELOADER = 9;

  private static final int LAYOUT_NSCHATVIEWCHAT = 10;

  private static final int LAYOUT_VIEWVOICEMESSAGE = 11;

  /**
   * Keyed by R.layout resource id, valued by the local ids above; the initial capacity matches its
   * eleven entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Each put links one layout resource to its local id. Adding a layout takes a new constant, a
    // put here, a case in the switch below and an entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_incoming_file_message, LAYOUT_ITEMINCOMINGFILEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_incoming_image_message, LAYOUT_ITEMINCOMINGIMAGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_incoming_text_message, LAYOUT_ITEMINCOMINGTEXTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_incoming_voice_message, LAYOUT_ITEMINCOMINGVOICEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_outgoing_file_message, LAYOUT_ITEMOUTGOINGFILEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_outgoing_image_message, LAYOUT_ITEMOUTGOINGIMAGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_outgoing_text_message, LAYOUT_ITEMOUTGOINGTEXTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_outgoing_voice_message, LAYOUT_ITEMOUTGOINGVOICEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nschat_include_loader, LAYOUT_NSCHATINCLUDELOADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nschat_view_chat, LAYOUT_NSCHATVIEWCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_voice_message, LAYOUT_VIEWVOICEMESSAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id yields 0, fails the check below and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts known here, so views from other layouts may carry no tag
      // without error.
      final Object tag = view.getTag();
      // A layout known here but inflated without a tag is a hard error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.nschat_view_chat maps to 10. A view tagged "layout/nschat_view_chat_0"
      // then yields NschatViewChatBindingImpl, while any other tag throws IllegalArgumentException
      // naming the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMINCOMINGFILEMESSAGE: {
          // equals is called on the string constant, so a tag that is not a String just fails the
          // match instead of throwing a ClassCastException.
          if("layout/item_incoming_file_message_0".equals(tag)) {
            return new ItemIncomingFileMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_incoming_file_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINCOMINGIMAGEMESSAGE: {
          if("layout/item_incoming_image_message_0".equals(tag)) {
            return new ItemIncomingImageMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_incoming_image_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINCOMINGTEXTMESSAGE: {
          if("layout/item_incoming_text_message_0".equals(tag)) {
            return new ItemIncomingTextMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_incoming_text_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINCOMINGVOICEMESSAGE: {
          if("layout/item_incoming_voice_message_0".equals(tag)) {
            return new ItemIncomingVoiceMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_incoming_voice_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOUTGOINGFILEMESSAGE: {
          if("layout/item_outgoing_file_message_0".equals(tag)) {
            return new ItemOutgoingFileMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_outgoing_file_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOUTGOINGIMAGEMESSAGE: {
          if("layout/item_outgoing_image_message_0".equals(tag)) {
            return new ItemOutgoingImageMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_outgoing_image_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOUTGOINGTEXTMESSAGE: {
          if("layout/item_outgoing_text_message_0".equals(tag)) {
            return new ItemOutgoingTextMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_outgoing_text_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOUTGOINGVOICEMESSAGE: {
          if("layout/item_outgoing_voice_message_0".equals(tag)) {
            return new ItemOutgoingVoiceMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_outgoing_voice_message is invalid. Received: " + tag);
        }
        case  LAYOUT_NSCHATINCLUDELOADER: {
          if("layout/nschat_include_loader_0".equals(tag)) {
            return new NschatIncludeLoaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nschat_include_loader is invalid. Received: " + tag);
        }
        case  LAYOUT_NSCHATVIEWCHAT: {
          if("layout/nschat_view_chat_0".equals(tag)) {
            return new NschatViewChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nschat_view_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVOICEMESSAGE: {
          if("layout/view_voice_message_0".equals(tag)) {
            return new ViewVoiceMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_voice_message is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view's tag is examined. A known layout whose first view lacks a tag throws,
    // and every other path returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unregistered tags both give 0, a single not-found value. The Integer is unboxed
    // only after its null check, so a missing key cannot throw.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id with no entry, so any id outside 0 to 12 returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the base adapters mapper as the single dependency; the list is sized for exactly that
    // entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds id-to-name pairs and is loaded only when convertBrIdToString first touches it. Its
   * thirteen names are numbered 0 to 12: _all first, then alphabetical order.
   */
  private static class InnerBrLookup {
    /**
     * Initial capacity 13 matches the thirteen entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "date");
      sKeys.put(2, "filename");
      sKeys.put(3, "imageUrl");
      sKeys.put(4, "isTenant");
      sKeys.put(5, "message");
      sKeys.put(6, "mimeType");
      sKeys.put(7, "profileUrl");
      sKeys.put(8, "showAwayMessage");
      sKeys.put(9, "status");
      sKeys.put(10, "timestamp");
      sKeys.put(11, "title");
      sKeys.put(12, "viewModel");
    }
  }

  /**
   * Maps tags to resource ids for getLayoutId and is loaded on its first call. Each key is a
   * layout name wrapped as "layout/<name>_0", the same strings getDataBinder compares tags
   * against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/item_incoming_file_message_0", R.layout.item_incoming_file_message);
      sKeys.put("layout/item_incoming_image_message_0", R.layout.item_incoming_image_message);
      sKeys.put("layout/item_incoming_text_message_0", R.layout.item_incoming_text_message);
      sKeys.put("layout/item_incoming_voice_message_0", R.layout.item_incoming_voice_message);
      sKeys.put("layout/item_outgoing_file_message_0", R.layout.item_outgoing_file_message);
      sKeys.put("layout/item_outgoing_image_message_0", R.layout.item_outgoing_image_message);
      sKeys.put("layout/item_outgoing_text_message_0", R.layout.item_outgoing_text_message);
      sKeys.put("layout/item_outgoing_voice_message_0", R.layout.item_outgoing_voice_message);
      sKeys.put("layout/nschat_include_loader_0", R.layout.nschat_include_loader);
      sKeys.put("layout/nschat_view_chat_0", R.layout.nschat_view_chat);
      sKeys.put("layout/view_voice_message_0", R.layout.view_voice_message);
    }
  }
}
