/*
 * Binds a list status layout, a LinearLayout root holding an empty view, a RecyclerView, a plain
 * view, an alpha image view and a text view, to typed final fields. inflate makes the tree and
 * calls bind. bind checks each of the five child ids in order and throws naming the first missing
 * one, so a binding returned by bind has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.videoss.usual.widget.VideoCommonEmptyView;

/** Generated binding for the list status panel. */
public final class ListStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final VideoCommonEmptyView emptyView;

  /**
   * Only a reference is kept; nothing here sets an adapter or layout manager, so the caller
   * configures the list.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final View divider;

  @NonNull
  public final JBUIAlphaImageView iconView;

  @NonNull
  public final TextView statusText;

  public ListStateBinding(@NonNull LinearLayout rootLayout, @NonNull VideoCommonEmptyView emptyView,
      @NonNull RecyclerView listView, @NonNull View divider, @NonNull JBUIAlphaImageView iconView,
      @NonNull TextView statusText) {
    this.rootLayout = rootLayout;
    this.emptyView = emptyView;
    this.listView = listView;
    this.divider = divider;
    this.iconView = iconView;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ListStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attaches during inflation, keeping the returned view the layout's root; parent only
    // contributes layout params.
    View root = inflater.inflate(2131427645, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListStateBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups stop at the first null, so a layout missing more than one of these reports only
      // the earliest in this order.
      id = 2131231338;
      VideoCommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = 2131231355;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131231356;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131231357;
      JBUIAlphaImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131231358;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ListStateBinding((LinearLayout) rootView, emptyView, listView, divider, iconView,
          statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
