/*
 * Maps an info screen with a plain LinearLayout root to fifteen required child views: text views,
 * linear rows, two round rows, a plain view and an alpha image view. inflate creates the tree from
 * one layout id and passes its root to bind. bind searches the tree for each child id in the order
 * the fields are declared, and throws on the first miss before any instance exists. The ids it
 * looks up form one consecutive run in that same field order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundLinearLayout;

/** Generated binding for the info panel layout. */
public final class InfoPanelBinding implements ViewBinding {
  /**
   * Holds the same view object bind received, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView androidIdText;

  @NonNull
  public final LinearLayout detailsRow;

  @NonNull
  public final TextView channelText;

  @NonNull
  public final JBUIRoundLinearLayout debugSwitchRow;

  @NonNull
  public final TextView deviceIdText;

  @NonNull
  public final LinearLayout statsRow;

  @NonNull
  public final JBUIRoundLinearLayout exportLogRow;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView oaidText;

  @NonNull
  public final LinearLayout extrasRow;

  /**
   * Declared as View, so bind accepts whatever view class the layout places at this id.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final JBUIAlphaImageView backIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView versionCodeText;

  @NonNull
  public final TextView versionNameText;

  /**
   * Takes the sixteen views positionally in field order and assigns them with no checks.
   */
  public InfoPanelBinding(@NonNull LinearLayout rootLayout, @NonNull TextView androidIdText,
      @NonNull LinearLayout detailsRow, @NonNull TextView channelText,
      @NonNull JBUIRoundLinearLayout debugSwitchRow, @NonNull TextView deviceIdText,
      @NonNull LinearLayout statsRow, @NonNull JBUIRoundLinearLayout exportLogRow,
      @NonNull TextView labelText, @NonNull TextView oaidText, @NonNull LinearLayout extrasRow,
      @NonNull View statusBar, @NonNull JBUIAlphaImageView backIcon, @NonNull TextView titleText,
      @NonNull TextView versionCodeText, @NonNull TextView versionNameText) {
    this.rootLayout = rootLayout;
    this.androidIdText = androidIdText;
    this.detailsRow = detailsRow;
    this.channelText = channelText;
    this.debugSwitchRow = debugSwitchRow;
    this.deviceIdText = deviceIdText;
    this.statsRow = statsRow;
    this.exportLogRow = exportLogRow;
    this.labelText = labelText;
    this.oaidText = oaidText;
    this.extrasRow = extrasRow;
    this.statusBar = statusBar;
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.versionCodeText = versionCodeText;
    this.versionNameText = versionNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller owns adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never passed on, so inflate returns the layout's own root; parent, if
    // given, only shapes its layout params.
    View root = inflater.inflate(2131427641, parent, false);
    // The parent must be non-null in this case; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup leaves id at the failing value and jumps past this block; later ids are
    // not searched, so only one missing view is reported per call.
    missingId: {
      id = 2131230838;
      TextView androidIdText = ViewBindings.findChildViewById(rootView, id);
      if (androidIdText == null) {
        break missingId;
      }

      id = 2131230839;
      LinearLayout detailsRow = ViewBindings.findChildViewById(rootView, id);
      if (detailsRow == null) {
        break missingId;
      }

      id = 2131230840;
      TextView channelText = ViewBindings.findChildViewById(rootView, id);
      if (channelText == null) {
        break missingId;
      }

      id = 2131230841;
      JBUIRoundLinearLayout debugSwitchRow = ViewBindings.findChildViewById(rootView, id);
      if (debugSwitchRow == null) {
        break missingId;
      }

      id = 2131230842;
      TextView deviceIdText = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdText == null) {
        break missingId;
      }

      id = 2131230843;
      LinearLayout statsRow = ViewBindings.findChildViewById(rootView, id);
      if (statsRow == null) {
        break missingId;
      }

      id = 2131230844;
      JBUIRoundLinearLayout exportLogRow = ViewBindings.findChildViewById(rootView, id);
      if (exportLogRow == null) {
        break missingId;
      }

      id = 2131230845;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131230846;
      TextView oaidText = ViewBindings.findChildViewById(rootView, id);
      if (oaidText == null) {
        break missingId;
      }

      id = 2131230847;
      LinearLayout extrasRow = ViewBindings.findChildViewById(rootView, id);
      if (extrasRow == null) {
        break missingId;
      }

      id = 2131230848;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = 2131230849;
      JBUIAlphaImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131230850;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131230851;
      TextView versionCodeText = ViewBindings.findChildViewById(rootView, id);
      if (versionCodeText == null) {
        break missingId;
      }

      id = 2131230852;
      TextView versionNameText = ViewBindings.findChildViewById(rootView, id);
      if (versionNameText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly; most are TextView or
      // LinearLayout, so a swap would bind the wrong view without a compile error.
      return new InfoPanelBinding((LinearLayout) rootView, androidIdText, detailsRow, channelText,
          debugSwitchRow, deviceIdText, statsRow, exportLogRow, labelText, oaidText, extrasRow, statusBar,
          backIcon, titleText, versionCodeText, versionNameText);
    }
    // getResourceName resolves the integer id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
