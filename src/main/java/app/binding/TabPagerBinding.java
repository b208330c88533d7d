/*
 * Binds a layout with a round ConstraintLayout root, an alpha image view, two text views, a
 * TabLayout and a ViewPager2 to typed final fields. inflate builds the tree and calls bind, which
 * looks up the five children by id in field order and throws naming the first missing one. The tab
 * bar and pager are only referenced here; linking them and setting the pager's adapter are left to
 * callers.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;

/** Generated binding for the layout with a tab bar and a pager. */
public final class TabPagerBinding implements ViewBinding {
  @NonNull
  public final JBUIRoundConstraintLayout rootLayout;

  @NonNull
  public final JBUIAlphaImageView backIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ViewPager2 viewPager;

  public TabPagerBinding(@NonNull JBUIRoundConstraintLayout rootLayout,
      @NonNull JBUIAlphaImageView backIcon, @NonNull TextView titleText,
      @NonNull TabLayout tabLayout, @NonNull TextView subtitleText,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.tabLayout = tabLayout;
    this.subtitleText = subtitleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public JBUIRoundConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so nothing is attached and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not forwarded; attaching below keeps root as this layout's top view rather
    // than parent.
    View root = inflater.inflate(2131427654, parent, false);
    // Needs a non-null parent; addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // The first null lookup exits the block with id naming it; remaining children are not
    // searched.
    missingId: {
      id = 2131230900;
      JBUIAlphaImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131230901;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131230902;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131230903;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131230904;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a JBUIRoundConstraintLayout.
      return new TabPagerBinding((JBUIRoundConstraintLayout) rootView, backIcon, titleText,
          tabLayout, subtitleText, viewPager);
    }
    // The id's resource name, not its number, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
