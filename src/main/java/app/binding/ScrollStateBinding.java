/*
 * Exposes a scrolling state layout as typed final fields: a LinearLayout root with a
 * NestedScrollView, separate empty and loading views, text views, a plain view and an alpha image
 * view, eight children in all. inflate creates the tree and hands the root to bind. bind resolves
 * each child by id in declaration order, and a single missing child aborts it with an exception,
 * so bind never returns a partial binding. The binding only holds references; showing or hiding
 * the empty, loading and content views is left to its callers.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;
import com.zalnevan.videoss.usual.widget.VideoCommonEmptyView;
import com.zalnevan.videoss.usual.widget.VideoCommonLoadingView;

/** Generated binding for the scrolling container. */
public final class ScrollStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final VideoCommonEmptyView emptyView;

  @NonNull
  public final JBUIAlphaTextView actionText;

  @NonNull
  public final VideoCommonLoadingView loadingView;

  /**
   * Typed as plain View, so bind accepts any view class at this id.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final JBUIAlphaImageView iconView;

  @NonNull
  public final TextView footerText;

  /**
   * Assigns the nine views as given with no checks; only bind guarantees they are present.
   */
  public ScrollStateBinding(@NonNull LinearLayout rootLayout, @NonNull TextView titleText,
      @NonNull NestedScrollView contentScroll, @NonNull VideoCommonEmptyView emptyView,
      @NonNull JBUIAlphaTextView actionText, @NonNull VideoCommonLoadingView loadingView,
      @NonNull View overlay, @NonNull JBUIAlphaImageView iconView, @NonNull TextView footerText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.contentScroll = contentScroll;
    this.emptyView = emptyView;
    this.actionText = actionText;
    this.loadingView = loadingView;
    this.overlay = overlay;
    this.iconView = iconView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ScrollStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation is never told to attach, so root is the layout's own top view; any parent supplies
    // only layout params.
    View root = inflater.inflate(2131427644, parent, false);
    // This path needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollStateBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of the block with id still set to the failing value, which the
    // message after the block resolves; no later child is searched.
    missingId: {
      id = 2131231315;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131231316;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = 2131231317;
      VideoCommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = 2131231318;
      JBUIAlphaTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131231319;
      VideoCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131231320;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = 2131231321;
      JBUIAlphaImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131231322;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another class throws ClassCastException here.
      return new ScrollStateBinding((LinearLayout) rootView, titleText, contentScroll, emptyView,
          actionText, loadingView, overlay, iconView, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
