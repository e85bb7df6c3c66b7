/*
 * Connects Android layout resources to their generated data-binding classes. A binding request
 * first turns the app's layout resource id into a small local constant through a SparseIntArray,
 * then checks that the root view's tag equals the expected "layout/<name>_0" string, and only then
 * builds the matching binding class. getLayoutId goes the other way, from tag string to resource
 * id, and convertBrIdToString turns a BR variable id back into its name. All lookup tables are
 * static, filled once in static initializers and only read afterwards.
 */
package com.calnelor.go;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.databinding.ActivityJoinAuthBindingImpl;
import com.calnelor.go.databinding.ActivityLoginBindingImpl;
import com.calnelor.go.databinding.ActivityLoginJoinBindingImpl;
import com.calnelor.go.databinding.ActivityTermsAgreeBindingImpl;
import com.calnelor.go.databinding.ActivityTermsDetailBindingImpl;
import com.calnelor.go.databinding.FragmentInviteBindingImpl;
import com.calnelor.go.databinding.FragmentJoinHistoryBindingImpl;
import com.calnelor.go.databinding.FragmentJoinInputBindingImpl;
import com.calnelor.go.databinding.FragmentLoginSnsBindingImpl;
import com.calnelor.go.databinding.FragmentRequestPermissionBindingImpl;
import com.calnelor.go.databinding.LayoutEdittextBindingImpl;
import com.calnelor.go.databinding.LayoutEdittextIdBindingImpl;
import com.calnelor.go.databinding.LayoutEdittextPwBindingImpl;
import com.calnelor.go.databinding.LayoutVhTermsSerivceBindingImpl;
import com.calnelor.go.databinding.LayoutVhTermsTargetBindingImpl;
import com.calnelor.go.databinding.LayoutVhTermsTopBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every layout this mapper knows must appear in four places: a LAYOUT_ constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a getDataBinder switch case, and an InnerLayoutIdLookup entry.
 * Missing any one of them makes that layout fail to bind or fail to resolve from its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants run from 1 to 16 and none may be 0, because SparseIntArray.get returns 0 for
   * an absent key and getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYJOINAUTH = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYLOGINJOIN = 3;

  private static final int LAYOUT_ACTIVITYTERMSAGREE = 4;

  private static final int LAYOUT_ACTIVITYTERMSDETAIL = 5;

  private static final int LAYOUT_FRAGMENTINVITE = 6;

  private static final int LAYOUT_FRAGMENTJOINHISTORY = 7;

  private static final int LAYOUT_FRAGMENTJOININPUT = 8;

  private static final int LAYOUT_FRAGMENTLOGINSNS = 9;

  private static final int LAYOUT_FRAGMENTREQUESTPERMISSION = 10;

  private static final int LAYOUT_LAYOUTEDITTEXT = 11;

  private static final int LAYOUT_LAYOUTEDITTEXTID = 12;

  private static final int LAYOUT_LAYOUTEDITTEXTPW = 13;

  private static final int LAYOUT_LAYOUTVHTERMSSERIVCE = 14;

  private static final int LAYOUT_LAYOUTVHTERMSTARGET = 15;

  private static final int LAYOUT_LAYOUTVHTERMSTOP = 16;

  /**
   * Capacity 16 matches the sixteen put calls below. Keys are resource ids from R.layout and
   * values are the LAYOUT_ constants.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // The order of these puts has no effect, since each key is a distinct resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_join_auth, LAYOUT_ACTIVITYJOINAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_join, LAYOUT_ACTIVITYLOGINJOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_terms_agree, LAYOUT_ACTIVITYTERMSAGREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_terms_detail, LAYOUT_ACTIVITYTERMSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite, LAYOUT_FRAGMENTINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_join_history, LAYOUT_FRAGMENTJOINHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_join_input, LAYOUT_FRAGMENTJOININPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_sns, LAYOUT_FRAGMENTLOGINSNS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_request_permission, LAYOUT_FRAGMENTREQUESTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_edittext, LAYOUT_LAYOUTEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_edittext_id, LAYOUT_LAYOUTEDITTEXTID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_edittext_pw, LAYOUT_LAYOUTEDITTEXTPW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vh_terms_serivce, LAYOUT_LAYOUTVHTERMSSERIVCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vh_terms_target, LAYOUT_LAYOUTVHTERMSTARGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vh_terms_top, LAYOUT_LAYOUTVHTERMSTOP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_login maps to 2 (LAYOUT_ACTIVITYLOGIN), while any id not put
    // above maps to 0 and skips the whole block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only check that the inflated view tree matches this layout. A view with no
      // tag cannot be bound, so it raises an error instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with "layout/<layout name>_0" and builds the binding class for
      // that layout. Tracing id 2, the tag must equal "layout/activity_login_0" to produce
      // ActivityLoginBindingImpl; any other tag throws IllegalArgumentException, and the message
      // includes the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYJOINAUTH: {
          // The equals call is made on the string literal, so a tag that is not a String simply
          // fails the match and reaches the throw.
          if ("layout/activity_join_auth_0".equals(tag)) {
            return new ActivityJoinAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_join_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINJOIN: {
          if ("layout/activity_login_join_0".equals(tag)) {
            return new ActivityLoginJoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_join is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTERMSAGREE: {
          if ("layout/activity_terms_agree_0".equals(tag)) {
            return new ActivityTermsAgreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms_agree is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTERMSDETAIL: {
          if ("layout/activity_terms_detail_0".equals(tag)) {
            return new ActivityTermsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINVITE: {
          if ("layout/fragment_invite_0".equals(tag)) {
            return new FragmentInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJOINHISTORY: {
          if ("layout/fragment_join_history_0".equals(tag)) {
            return new FragmentJoinHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_join_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJOININPUT: {
          if ("layout/fragment_join_input_0".equals(tag)) {
            return new FragmentJoinInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_join_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSNS: {
          if ("layout/fragment_login_sns_0".equals(tag)) {
            return new FragmentLoginSnsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_sns is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTPERMISSION: {
          if ("layout/fragment_request_permission_0".equals(tag)) {
            return new FragmentRequestPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_request_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEDITTEXT: {
          if ("layout/layout_edittext_0".equals(tag)) {
            return new LayoutEdittextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_edittext is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEDITTEXTID: {
          if ("layout/layout_edittext_id_0".equals(tag)) {
            return new LayoutEdittextIdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_edittext_id is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEDITTEXTPW: {
          if ("layout/layout_edittext_pw_0".equals(tag)) {
            return new LayoutEdittextPwBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_edittext_pw is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVHTERMSSERIVCE: {
          if ("layout/layout_vh_terms_serivce_0".equals(tag)) {
            return new LayoutVhTermsSerivceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vh_terms_serivce is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVHTERMSTARGET: {
          if ("layout/layout_vh_terms_target_0".equals(tag)) {
            return new LayoutVhTermsTargetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vh_terms_target is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVHTERMSTOP: {
          if ("layout/layout_vh_terms_top_0".equals(tag)) {
            return new LayoutVhTermsTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vh_terms_top is invalid. Received: " + tag);
        }
      }
    }
    // Only an unknown layout id reaches this point, because each of the sixteen cases ends in
    // either a return or a throw.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always safe to
    // read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first view has no tag still throws here, even though the switch
        // below has no cases.
        throw new RuntimeException("view must have a tag");
      }
      // No layout in this mapper has an array-of-views case, so a known layout with a tag falls
      // through and the method returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a missing entry would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a static nested holder, this class runs its initializer only on the first read of sKeys, so
   * the name table is built only when it is first needed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // These keys and names must match the constants in BR. A mismatch would return the wrong
      // name for an id.
      sKeys.put(0, "_all");
      sKeys.put(1, "termsModel");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * The tag strings here must match the literals checked in getDataBinder exactly. Otherwise
   * getLayoutId would return an id whose binding then fails the tag check.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_join_auth_0", R.layout.activity_join_auth);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_join_0", R.layout.activity_login_join);
      sKeys.put("layout/activity_terms_agree_0", R.layout.activity_terms_agree);
      sKeys.put("layout/activity_terms_detail_0", R.layout.activity_terms_detail);
      sKeys.put("layout/fragment_invite_0", R.layout.fragment_invite);
      sKeys.put("layout/fragment_join_history_0", R.layout.fragment_join_history);
      sKeys.put("layout/fragment_join_input_0", R.layout.fragment_join_input);
      sKeys.put("layout/fragment_login_sns_0", R.layout.fragment_login_sns);
      sKeys.put("layout/fragment_request_permission_0", R.layout.fragment_request_permission);
      sKeys.put("layout/layout_edittext_0", R.layout.layout_edittext);
      sKeys.put("layout/layout_edittext_id_0", R.layout.layout_edittext_id);
      sKeys.put("layout/layout_edittext_pw_0", R.layout.layout_edittext_pw);
      sKeys.put("layout/layout_vh_terms_serivce_0", R.layout.layout_vh_terms_serivce);
      sKeys.put("layout/layout_vh_terms_target_0", R.layout.layout_vh_terms_target);
      sKeys.put("layout/layout_vh_terms_top_0", R.layout.layout_vh_terms_top);
    }
  }
}
