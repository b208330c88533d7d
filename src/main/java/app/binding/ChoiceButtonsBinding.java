/*
 * Gives typed access to a panel with a round linear root, two round text views and two plain text
 * views. inflate builds the tree without attaching it, optionally adds it to the parent, then
 * calls bind. bind resolves each child by id and throws before construction if any is absent.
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

/** Generated binding for the dual button panel. */
public final class ChoiceButtonsBinding implements ViewBinding {
  @NonNull
  public final JBUIRoundLinearLayout rootLayout;

  @NonNull
  public final JBUIRoundTextView firstButton;

  @NonNull
  public final JBUIRoundTextView secondButton;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView subtitleText;

  public ChoiceButtonsBinding(@NonNull JBUIRoundLinearLayout rootLayout,
      @NonNull JBUIRoundTextView firstButton, @NonNull JBUIRoundTextView secondButton,
      @NonNull TextView captionText, @NonNull TextView subtitleText) {
    this.rootLayout = rootLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.captionText = captionText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public JBUIRoundLinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChoiceButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is created without layout params from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131427660, parent, false);
    if (attachToParent) {
      // Attaching is done here rather than by inflate so that root stays the layout's own view; a
      // null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceButtonsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null, so a layout missing several children
    // reports only the earliest one.
    missingId: {
      // These four child ids match those in ActionButtonsBinding; the two bindings differ in the
      // layout inflated and in field names.
      id = 2131231325;
      JBUIRoundTextView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131231326;
      JBUIRoundTextView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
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

      return new ChoiceButtonsBinding((JBUIRoundLinearLayout) rootView, firstButton, secondButton,
          captionText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
