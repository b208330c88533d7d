// Part of the one-key login SDK stand-in (com.mobile.auth.gatewayauth): the auth page that
// PhoneNumberAuthHelper.getLoginToken opens. It shows the AuthUIConfig the app set (nav bar and
// title, logo, masked number, slogan, login button, checkbox and privacy line, as a centred
// dialog when a dialog size is set) and the custom XML views registered through
// AuthRegisterXmlConfig. Declared in the app's manifest.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds the auth page in code from AuthUIConfig and makes no carrier request. In the real SDK,
 * the login button fetches the token from the carrier; here a click issues the token at once
 * through PhoneNumberAuthHelper.
 */
public class LoginAuthActivity extends Activity {

    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private PhoneNumberAuthHelper helper;
    private AuthUIConfig ui;
    private ProgressBar loading;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.current();
        if (helper == null) {
            finish();
            return;
        }
        ui = helper.uiConfig;
        if (ui.screenOrientation != -1) setRequestedOrientation(ui.screenOrientation);
        setContentView(buildPage());
        helper.onPageCreated(this);
    }

    private View buildPage() {
        FrameLayout root = new FrameLayout(this);
        FrameLayout card = new FrameLayout(this);
        card.setBackgroundColor(Color.WHITE);
        if (ui.dialogWidth > 0 && ui.dialogHeight > 0) {
            root.setBackgroundColor(0x99000000);
            root.addView(card, new FrameLayout.LayoutParams(dp(ui.dialogWidth), dp(ui.dialogHeight),
                    ui.dialogBottom ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER));
        } else {
            root.addView(card, new FrameLayout.LayoutParams(MATCH, MATCH));
        }

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        card.addView(column, new FrameLayout.LayoutParams(MATCH, MATCH));
        if (!ui.navHidden) column.addView(buildNav(), new LinearLayout.LayoutParams(MATCH, dp(48)));
        FrameLayout body = new FrameLayout(this);
        column.addView(body, new LinearLayout.LayoutParams(MATCH, 0, 1f));

        ImageView logo = new ImageView(this);
        logo.setImageDrawable(ui.logoImg);
        body.addView(logo, at(dp(ui.logoWidth), dp(ui.logoHeight), ui.logoOffsetY));
        // Shows the fixed PHONE masked as first three digits, four stars, then the digits from
        // index 7 on, giving 138****0000. The real page shows the number that the carrier reports.
        TextView number = text(PhoneNumberAuthHelper.PHONE.substring(0, 3) + "****" + PhoneNumberAuthHelper.PHONE.substring(7),
                Color.BLACK, ui.numberSizeDp);
        body.addView(number, at(WRAP, WRAP, ui.numFieldOffsetY));
        body.addView(text("认证服务由运营商提供", ui.sloganTextColor, ui.sloganTextSizeDp), at(WRAP, WRAP, ui.sloganOffsetY));
        Button login = new Button(this);
        login.setText("本机号码一键登录");
        login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ui.logBtnTextSizeDp);
        login.setOnClickListener(v -> onLoginClick());
        body.addView(login, at(ui.logBtnWidth > 0 ? dp(ui.logBtnWidth) : MATCH, dp(ui.logBtnHeight), ui.logBtnOffsetY));

        LinearLayout privacy = new LinearLayout(this);
        privacy.setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(this);
        checkBox.setChecked(ui.privacyState);
        checkBox.setVisibility(ui.checkboxHidden ? View.GONE : View.VISIBLE);
        checkBox.setOnCheckedChangeListener((b, checked) -> helper.onCheckboxChanged(this, checked));
        privacy.addView(checkBox);
        TextView line = text("", ui.privacyBaseColor, ui.privacyTextSizeDp);
        line.setText(privacyLine());
        privacy.addView(line, new LinearLayout.LayoutParams(0, WRAP, 1f));
        FrameLayout.LayoutParams privacyParams = new FrameLayout.LayoutParams(MATCH, WRAP, Gravity.BOTTOM);
        privacyParams.bottomMargin = dp(ui.privacyOffsetYB);
        body.addView(privacy, privacyParams);

        loading = new ProgressBar(this);
        loading.setVisibility(View.GONE);
        card.addView(loading, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));

        for (AuthRegisterXmlConfig config : helper.xmlConfigs) {
            View custom = LayoutInflater.from(this).inflate(config.layoutId, card, false);
            card.addView(custom);
            if (config.delegate != null) {
                config.delegate.setRootView(custom);
                config.delegate.onViewCreated(custom);
            }
        }
        return root;
    }

    private View buildNav() {
        FrameLayout nav = new FrameLayout(this);
        nav.setBackgroundColor(ui.navColor);
        if (!ui.navReturnHidden) {
            ImageView back = new ImageView(this);
            back.setImageDrawable(ui.navReturnImg);
            back.setOnClickListener(v -> cancel());
            nav.addView(back, new FrameLayout.LayoutParams(dp(48), MATCH, Gravity.START));
        }
        nav.addView(text(ui.navText, ui.navTextColor, ui.navTextSizeDp), new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));
        return nav;
    }

    /**
     * The operator terms carry one generic name with no carrier in it. Both terms only get a
     * colour span and no click handler, so privacyUrl is never opened; the real page names the
     * carrier's terms and opens them when tapped.
     */
    private CharSequence privacyLine() {
        SpannableStringBuilder s = new SpannableStringBuilder("登录即同意");
        link(s, ui.vendorPrefix + "运营商认证服务条款" + ui.vendorSuffix);
        if (ui.privacyName != null && !ui.privacyName.isEmpty()) {
            s.append("和");
            link(s, ui.privacyName);
        }
        s.append("并授权获取本机号码");
        return s;
    }

    private void link(SpannableStringBuilder s, String text) {
        int start = s.length();
        s.append(text);
        s.setSpan(new ForegroundColorSpan(ui.privacyLinkColor), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void onLoginClick() {
        if (checkBox.getVisibility() == View.VISIBLE && !checkBox.isChecked()) {
            Toast.makeText(this, "请先阅读并同意服务条款", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading(true);
        // The token callback runs synchronously inside this click. The spinner stays visible until
        // hideLoginLoading is called or the page closes.
        helper.tokenSuccess();
    }

    private void cancel() {
        finish();
        helper.tokenFailed(PhoneNumberAuthHelper.CODE_USER_CANCEL, "用户取消操作");
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        cancel();
    }

    void showLoading(boolean show) {
        if (loading != null) loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        if (ui == null) return;
        int enter = anim(this, ui.actOutEnter);
        int exit = anim(this, ui.actOutExit);
        if (enter != 0 || exit != 0) overridePendingTransition(enter, exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null) helper.onPageDestroyed(this);
    }

    /** An anim resource of the app, by name; 0 for none. */
    static int anim(Context context, String name) {
        if (name == null || name.isEmpty()) return 0;
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    private TextView text(String text, int color, int sizeDp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        return view;
    }

    private FrameLayout.LayoutParams at(int width, int height, int offsetYDp) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = dp(offsetYDp);
        return params;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
