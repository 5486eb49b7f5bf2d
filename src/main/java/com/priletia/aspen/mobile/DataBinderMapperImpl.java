/*
 * Resolves which binding class to build for an inflated view. A layout resource id is first turned
 * into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then match
 * that layout's tag string before the matching BindingImpl is constructed. Layouts it does not
 * know give null, and collectDependencies supplies the mappers of the base adapters library and
 * the chat module. getLayoutId and convertBrIdToString run the reverse lookups (tag to layout id,
 * and BR id to property name) from two lazily built tables. The tag strings, R.layout ids and BR
 * numbers in these tables must stay in step with the layouts and with BR.
 */
package com.priletia.aspen.mobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.priletia.aspen.mobile.databinding.FragmentChangePasswordBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentChatSessionBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentCreateAmenityBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentCreateCompanyBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentEditCompanyBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentEditUserBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentEnterDetailsBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentLoginBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentMaintenanceDetailsBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentPhotoFullScreenBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentProfileBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentResetPasswordBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentServiceRequestDetailsBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentSetPasswordBindingImpl;
import com.priletia.aspen.mobile.databinding.FragmentWebViewBindingImpl;

/**
 * Maps the app's data-binding layouts and their root tags to the generated binding classes. The
 * layouts of the chat module and the adapters library are resolved through collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 15 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as an unknown layout. A layout given id 0 would never be bound here.
   */
  private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 1;

  private static final int LAYOUT_FRAGMENTCHATSESSION = 2;

  private static final int LAYOUT_FRAGMENTCREATEAMENITY = 3;

  private static final int LAYOUT_FRAGMENTCREATECOMPANY = 4;

  private static final int LAYOUT_FRAGMENTEDITCOMPANY = 5;

  private static final int LAYOUT_FRAGMENTEDITUSER = 6;

  private static final int LAYOUT_FRAGMENTENTERDETAILS = 7;

  private static final int LAYOUT_FRAGMENTLOGIN = 8;

  private static final int LAYOUT_FRAGMENTMAINTENANCEDETAILS = 9;

  private static final int LAYOUT_FRAGMENTPHOTOFULLSCREEN = 10;

  private static final int LAYOUT_FRAGMENTPROFILE = 11;

  private static final int LAYOUT_FRAGMENTRESETPASSWORD = 12;

  private static final int LAYOUT_FRAGMENTSERVICEREQUESTDETAILS = 13;

  private static final int LAYOUT_FRAGMENTSETPASSWORD = 14;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 15;

  /**
   * Keys are R.layout resource ids and values are the local ids above. Its capacity of 15 matches
   * the number of layouts entered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each layout needs four matching pieces: a constant, an entry here, a case in getDataBinder
    // and a tag in InnerLayoutIdLookup. A layout left out of this table gets null from
    // getDataBinder even if the other pieces exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_session, LAYOUT_FRAGMENTCHATSESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_amenity, LAYOUT_FRAGMENTCREATEAMENITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_company, LAYOUT_FRAGMENTCREATECOMPANY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_company, LAYOUT_FRAGMENTEDITCOMPANY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_user, LAYOUT_FRAGMENTEDITUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_details, LAYOUT_FRAGMENTENTERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maintenance_details, LAYOUT_FRAGMENTMAINTENANCEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_full_screen, LAYOUT_FRAGMENTPHOTOFULLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service_request_details, LAYOUT_FRAGMENTSERVICEREQUESTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_set_password, LAYOUT_FRAGMENTSETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
  }

  /**
   * Builds the binding for a single root view. An unknown layout id gives null, a known one with a
   * missing tag throws RuntimeException, and a wrong tag throws IllegalArgumentException. Only the
   * exact tag gives a new BindingImpl created with component.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_login gives 8 and reaches the LAYOUT_FRAGMENTLOGIN case. A
    // layout of the chat module gives 0, skips the block and ends in the null at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is read only for known layouts, so an untagged view of an unknown layout still
      // gets null rather than an exception.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCHANGEPASSWORD: {
          // Comparing from the literal also covers a tag that is not a String: equals is false, so
          // control falls through to the IllegalArgumentException, whose message shows the tag
          // received.
          if("layout/fragment_change_password_0".equals(tag)) {
            return new FragmentChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATSESSION: {
          if("layout/fragment_chat_session_0".equals(tag)) {
            return new FragmentChatSessionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_session is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEAMENITY: {
          if("layout/fragment_create_amenity_0".equals(tag)) {
            return new FragmentCreateAmenityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_amenity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATECOMPANY: {
          if("layout/fragment_create_company_0".equals(tag)) {
            return new FragmentCreateCompanyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_company is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITCOMPANY: {
          if("layout/fragment_edit_company_0".equals(tag)) {
            return new FragmentEditCompanyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_company is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITUSER: {
          if("layout/fragment_edit_user_0".equals(tag)) {
            return new FragmentEditUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_user is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERDETAILS: {
          if("layout/fragment_enter_details_0".equals(tag)) {
            return new FragmentEnterDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINTENANCEDETAILS: {
          if("layout/fragment_maintenance_details_0".equals(tag)) {
            return new FragmentMaintenanceDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maintenance_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHOTOFULLSCREEN: {
          if("layout/fragment_photo_full_screen_0".equals(tag)) {
            return new FragmentPhotoFullScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photo_full_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETPASSWORD: {
          if("layout/fragment_reset_password_0".equals(tag)) {
            return new FragmentResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICEREQUESTDETAILS: {
          if("layout/fragment_service_request_details_0".equals(tag)) {
            return new FragmentServiceRequestDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_request_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETPASSWORD: {
          if("layout/fragment_set_password_0".equals(tag)) {
            return new FragmentSetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if("layout/fragment_web_view_0".equals(tag)) {
            return new FragmentWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for layoutId. It is reached for unknown layouts only,
    // since every case above either returns or throws.
    return null;
  }

  /**
   * Variant for a layout inflated as several root views, where the tag is read from the first
   * view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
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
    // None of the 15 layouts has a case here, so every call that gets past the tag check returns
    // null. A known layout whose first view lacks a tag still throws RuntimeException.
    return null;
  }

  /**
   * Reverse of the tag check: turns a root tag back into its R.layout id. It gives 0 for a null
   * tag or for any string not in InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_web_view_0" gives R.layout.fragment_web_view.
    // "layout/fragment_web_view" gives 0, because keys must match exactly.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a BR id into its property name, e.g. 2 into "changePasswordData". Ids outside 0 to 22
   * give null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Supplies the other mappers that cover layouts not listed here: the base adapters mapper first,
   * then the chat module's.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new rs.garvetor.chat.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built the first time convertBrIdToString reads sKeys, not when the
   * outer class loads. The 23 entries repeat BR's ids and names, so a renumbered BR id needs the
   * same change here.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "amenity");
      sKeys.put(2, "changePasswordData");
      sKeys.put(3, "companyData");
      sKeys.put(4, "date");
      sKeys.put(5, "filename");
      sKeys.put(6, "imageUrl");
      sKeys.put(7, "isTenant");
      sKeys.put(8, "listener");
      sKeys.put(9, "loginData");
      sKeys.put(10, "maintenanceOrder");
      sKeys.put(11, "message");
      sKeys.put(12, "mimeType");
      sKeys.put(13, "profileUrl");
      sKeys.put(14, "resetPasswordData");
      sKeys.put(15, "sdkViewModel");
      sKeys.put(16, "setPasswordData");
      sKeys.put(17, "showAwayMessage");
      sKeys.put(18, "status");
      sKeys.put(19, "timestamp");
      sKeys.put(20, "title");
      sKeys.put(21, "userData");
      sKeys.put(22, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-layout table, built on first use by getLayoutId. Each key is the same
   * tag string that getDataBinder compares against, so the two must be edited together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/fragment_change_password_0", R.layout.fragment_change_password);
      sKeys.put("layout/fragment_chat_session_0", R.layout.fragment_chat_session);
      sKeys.put("layout/fragment_create_amenity_0", R.layout.fragment_create_amenity);
      sKeys.put("layout/fragment_create_company_0", R.layout.fragment_create_company);
      sKeys.put("layout/fragment_edit_company_0", R.layout.fragment_edit_company);
      sKeys.put("layout/fragment_edit_user_0", R.layout.fragment_edit_user);
      sKeys.put("layout/fragment_enter_details_0", R.layout.fragment_enter_details);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_maintenance_details_0", R.layout.fragment_maintenance_details);
      sKeys.put("layout/fragment_photo_full_screen_0", R.layout.fragment_photo_full_screen);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_reset_password_0", R.layout.fragment_reset_password);
      sKeys.put("layout/fragment_service_request_details_0", R.layout.fragment_service_request_details);
      sKeys.put("layout/fragment_set_password_0", R.layout.fragment_set_password);
      sKeys.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
    }
  }
}
