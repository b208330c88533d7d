/*
 * Exposes the views of an inflated panel as typed final fields: a round linear root holding two
 * round text views and two plain text views. inflate creates the view tree and hands its root to
 * bind, and bind can also be called on a tree inflated elsewhere. bind checks every child by id
 * before building the instance, so a binding built by bind holds no null field.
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

import com.zalnevan.jbui.round.JBUIRoundLinearLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;

/** Generated binding for the action button panel. */
public final class ActionButtonsBinding implements ViewBinding {
  @NonNull
  public final JBUIRoundLinearLayout rootLayout;

  @NonNull
  public final JBUIRoundTextView primaryButton;

  @NonNull
  public final JBUIRoundTextView secondaryButton;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView subtitleText;

  public ActionButtonsBinding(@NonNull JBUIRoundLinearLayout rootLayout,
      @NonNull JBUIRoundTextView primaryButton, @NonNull JBUIRoundTextView secondaryButton,
      @NonNull TextView captionText, @NonNull TextView subtitleText) {
    this.rootLayout = rootLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.captionText = captionText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public JBUIRoundLinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout params, because attaching would
    // make inflate return the parent rather than this layout's root, which bind expects.
    View root = inflater.inflate(2131427659, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionButtonsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still holding that lookup's id, so the first missing child
    // in this order is the one reported.
    missingId: {
      id = 2131231325;
      JBUIRoundTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131231326;
      JBUIRoundTextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131231327;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131231328;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast requires the root view to be a JBUIRoundLinearLayout; another type throws
      // ClassCastException.
      return new ActionButtonsBinding((JBUIRoundLinearLayout) rootView, primaryButton,
          secondaryButton, captionText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
