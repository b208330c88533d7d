// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth): the auth page's look, built by
// BaseAuthConfig and its subclasses. LoginAuthActivity shows the settings kept here; the privacy
// web page settings, package name, light colour and account-switch settings are accepted and
// have no effect in the stand-in. Sizes and offsets are in dp.
package com.mobile.auth.gatewayauth;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Keeps only the settings that LoginAuthActivity reads, in package-private fields. Builder setters
 * that return without storing a value have no effect here, unlike the real SDK, where they change
 * the auth page.
 */
public final class AuthUIConfig {
    boolean navHidden;
    boolean navReturnHidden;
    String navText = "";
    int navTextColor = Color.BLACK;
    int navTextSizeDp = 18;
    int navColor = Color.WHITE;
    Drawable navReturnImg;
    Drawable logoImg;
    int logoWidth = 48;
    int logoHeight = 48;
    int logoOffsetY = 20;
    int numberSizeDp = 24;
    int numFieldOffsetY = 90;
    int sloganTextSizeDp = 12;
    int sloganTextColor = Color.GRAY;
    int sloganOffsetY = 130;
    int logBtnWidth;
    int logBtnHeight = 44;
    int logBtnTextSizeDp = 16;
    int logBtnOffsetY = 170;
    String privacyName;
    String privacyUrl;
    int privacyBaseColor = Color.GRAY;
    int privacyLinkColor = Color.BLUE;
    int privacyTextSizeDp = 12;
    boolean privacyState;
    String vendorPrefix = "《";
    String vendorSuffix = "》";
    boolean checkboxHidden;
    int privacyOffsetYB = 20;
    int dialogWidth;
    int dialogHeight;
    boolean dialogBottom;
    int screenOrientation = -1;
    String actInEnter, actInExit, actOutEnter, actOutExit;

    AuthUIConfig() {}

    public static final class Builder {
        private final AuthUIConfig c = new AuthUIConfig();

        public Builder setLightColor(boolean light) { return this; }
        public Builder setDialogBottom(boolean bottom) { c.dialogBottom = bottom; return this; }
        public Builder setPackageName(String packageName) { return this; }
        public Builder setNavText(String text) { c.navText = text; return this; }
        public Builder setNavTextColor(int color) { c.navTextColor = color; return this; }
        public Builder setNavTextSizeDp(int size) { c.navTextSizeDp = size; return this; }
        public Builder setNavColor(int color) { c.navColor = color; return this; }
        public Builder setNavReturnImgDrawable(Drawable drawable) { c.navReturnImg = drawable; return this; }
        public Builder setNavHidden(boolean hidden) { c.navHidden = hidden; return this; }
        public Builder setNavReturnHidden(boolean hidden) { c.navReturnHidden = hidden; return this; }
        public Builder setWebNavColor(int color) { return this; }
        public Builder setWebNavTextColor(int color) { return this; }
        public Builder setWebNavTextSizeDp(int size) { return this; }
        public Builder setWebViewStatusBarColor(int color) { return this; }
        public Builder setWebNavReturnImgDrawable(Drawable drawable) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { c.privacyName = name; c.privacyUrl = url; return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { c.privacyBaseColor = baseColor; c.privacyLinkColor = linkColor; return this; }
        public Builder setPrivacyTextSizeDp(int size) { c.privacyTextSizeDp = size; return this; }
        public Builder setPrivacyState(boolean checked) { c.privacyState = checked; return this; }
        public Builder setPrivacyOffsetY_B(int offset) { c.privacyOffsetYB = offset; return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { c.vendorPrefix = prefix; return this; }
        public Builder setVendorPrivacySuffix(String suffix) { c.vendorSuffix = suffix; return this; }
        public Builder setCheckboxHidden(boolean hidden) { c.checkboxHidden = hidden; return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setLogoWidth(int width) { c.logoWidth = width; return this; }
        public Builder setLogoHeight(int height) { c.logoHeight = height; return this; }
        public Builder setLogoImgDrawable(Drawable drawable) { c.logoImg = drawable; return this; }
        public Builder setLogoOffsetY(int offset) { c.logoOffsetY = offset; return this; }
        public Builder setNumberSizeDp(int size) { c.numberSizeDp = size; return this; }
        public Builder setNumFieldOffsetY(int offset) { c.numFieldOffsetY = offset; return this; }
        public Builder setSloganTextSizeDp(int size) { c.sloganTextSizeDp = size; return this; }
        public Builder setSloganTextColor(int color) { c.sloganTextColor = color; return this; }
        public Builder setSloganOffsetY(int offset) { c.sloganOffsetY = offset; return this; }
        public Builder setLogBtnWidth(int width) { c.logBtnWidth = width; return this; }
        /**
         * Ignored here, while the real SDK uses it for the login button's side margins; this
         * button's width comes only from logBtnWidth, and it fills the width when that is 0.
         */
        public Builder setLogBtnMarginLeftAndRight(int margin) { return this; }
        public Builder setLogBtnHeight(int height) { c.logBtnHeight = height; return this; }
        public Builder setLogBtnTextSizeDp(int size) { c.logBtnTextSizeDp = size; return this; }
        public Builder setLogBtnOffsetY(int offset) { c.logBtnOffsetY = offset; return this; }
        public Builder setDialogWidth(int width) { c.dialogWidth = width; return this; }
        public Builder setDialogHeight(int height) { c.dialogHeight = height; return this; }
        public Builder setScreenOrientation(int orientation) { c.screenOrientation = orientation; return this; }
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { c.actInEnter = enterAnim; c.actInExit = exitAnim; return this; }
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { c.actOutEnter = enterAnim; c.actOutExit = exitAnim; return this; }

        public AuthUIConfig create() {
            return c;
        }
    }
}
