/*
 * Maps Android layout resource ids and view tags to data binding objects for the twelve layouts of
 * the login and sign-up screens. A layout id is first turned into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP, and that code then picks the binding class. The root view's tag must
 * match the expected "layout/<name>_0" string before a binding is built. Two lazily loaded tables
 * work in the other direction: tag to layout id, and variable id to name. To add a layout, give it
 * a new code, add a put to the static block, add a case to the switch and add its tag to
 * InnerLayoutIdLookup, keeping all four in step.
 */
package au.com.evvafen.sports;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 12 and must stay distinct and nonzero, because SparseIntArray.get
   * returns 0 for a missing key, and 0 is read as "not handled here".
   */
  private static final int LAYOUT_ACTIVITYLOGINSIGNUP = 1;

  private static final int LAYOUT_FRAGMENTACTIVATEACCOUNT = 2;

  private static final int LAYOUT_FRAGMENTFORGOTTENPASSWORD = 3;

  private static final int LAYOUT_FRAGMENTLOGIN = 4;

  private static final int LAYOUT_FRAGMENTPAGEONE = 5;

  private static final int LAYOUT_FRAGMENTPAGETHREE = 6;

  private static final int LAYOUT_FRAGMENTPAGETWO = 7;

  private static final int LAYOUT_FRAGMENTRESENDEMAIL = 8;

  private static final int LAYOUT_FRAGMENTSIGNUP = 9;

  private static final int LAYOUT_FRAGMENTSIGNUPCOMPLETE = 10;

  private static final int LAYOUT_FRAGMENTSIGNUPEMAIL = 11;

  private static final int LAYOUT_FRAGMENTSIGNUPFROMAPP = 12;

  /**
   * Built once when the class loads, keyed by generated R.layout ids; after the static block it is
   * only read.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.activity_loginsignup, LAYOUT_ACTIVITYLOGINSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_activate_account, LAYOUT_FRAGMENTACTIVATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_forgotten_password, LAYOUT_FRAGMENTFORGOTTENPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_page_one, LAYOUT_FRAGMENTPAGEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_page_three, LAYOUT_FRAGMENTPAGETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_page_two, LAYOUT_FRAGMENTPAGETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_re_send_email, LAYOUT_FRAGMENTRESENDEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_sign_up, LAYOUT_FRAGMENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_sign_up_complete, LAYOUT_FRAGMENTSIGNUPCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_sign_up_email, LAYOUT_FRAGMENTSIGNUPEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(au.com.evvafen.sports.R.layout.fragment_sign_up_from_app, LAYOUT_FRAGMENTSIGNUPFROMAPP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_login gives 4, which selects the LAYOUT_FRAGMENTLOGIN case;
    // an id that is not in the table gives 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a known layout whose root view has no tag throws
      // a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGINSIGNUP: {
          // Only an exact string match builds the binding; a tag from another layout, or with a
          // different suffix such as "_1", throws IllegalArgumentException naming the tag it
          // received.
          if("layout/activity_loginsignup_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.ActivityLoginsignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loginsignup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVATEACCOUNT: {
          if("layout/fragment_activate_account_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentActivateAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activate_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGOTTENPASSWORD: {
          if("layout/fragment_forgotten_password_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentForgottenPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forgotten_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if("layout/fragment_login_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAGEONE: {
          if("layout/fragment_page_one_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentPageOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_page_one is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAGETHREE: {
          if("layout/fragment_page_three_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentPageThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_page_three is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAGETWO: {
          if("layout/fragment_page_two_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentPageTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_page_two is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESENDEMAIL: {
          if("layout/fragment_re_send_email_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentReSendEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_re_send_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if("layout/fragment_sign_up_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentSignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUPCOMPLETE: {
          if("layout/fragment_sign_up_complete_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentSignUpCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_up_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUPEMAIL: {
          if("layout/fragment_sign_up_email_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentSignUpEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_up_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUPFROMAPP: {
          if("layout/fragment_sign_up_from_app_0".equals(tag)) {
            return new au.com.evvafen.sports.databinding.FragmentSignUpFromAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_up_from_app is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the given layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array yields null before any lookup happens, so views[0] below is never read
    // out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked. No switch follows, so for every layout in this table
    // the result is null once the tag check passes.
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
    // A null tag returns 0 before the map is touched.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_login_0" gives R.layout.fragment_login, and any tag missing
    // from the map gives 0, the same value used for null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that has no entry, so 1 gives "viewModel", 0 gives
    // "_all", and 2 gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returns a one-element list holding the mapper from the base adapters library package, which
    // the data binding framework consults alongside this one.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested holder class, it is initialised only when convertBrIdToString first reads
   * sKeys, so the table costs nothing until then.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // These pairs must match the constants in BR, where _all is 0 and viewModel is 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Loaded on the first getLayoutId call that has a non-null tag. It is the reverse of the tag
   * checks in getDataBinder, so every tag string here must equal the one expected in the matching
   * switch case.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_loginsignup_0", au.com.evvafen.sports.R.layout.activity_loginsignup);
      sKeys.put("layout/fragment_activate_account_0", au.com.evvafen.sports.R.layout.fragment_activate_account);
      sKeys.put("layout/fragment_forgotten_password_0", au.com.evvafen.sports.R.layout.fragment_forgotten_password);
      sKeys.put("layout/fragment_login_0", au.com.evvafen.sports.R.layout.fragment_login);
      sKeys.put("layout/fragment_page_one_0", au.com.evvafen.sports.R.layout.fragment_page_one);
      sKeys.put("layout/fragment_page_three_0", au.com.evvafen.sports.R.layout.fragment_page_three);
      sKeys.put("layout/fragment_page_two_0", au.com.evvafen.sports.R.layout.fragment_page_two);
      sKeys.put("layout/fragment_re_send_email_0", au.com.evvafen.sports.R.layout.fragment_re_send_email);
      sKeys.put("layout/fragment_sign_up_0", au.com.evvafen.sports.R.layout.fragment_sign_up);
      sKeys.put("layout/fragment_sign_up_complete_0", au.com.evvafen.sports.R.layout.fragment_sign_up_complete);
      sKeys.put("layout/fragment_sign_up_email_0", au.com.evvafen.sports.R.layout.fragment_sign_up_email);
      sKeys.put("layout/fragment_sign_up_from_app_0", au.com.evvafen.sports.R.layout.fragment_sign_up_from_app);
    }
  }
}
