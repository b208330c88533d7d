// Stand-in for the drama content SDK (com.bytedance.sdk.dp): the start-up settings DPSdk.init takes.
package com.bytedance.sdk.dp;

/**
 * DPSdk.init ignores this config, so debug and the privacy controller do nothing.
 */
public class DPSdkConfig {
    final boolean debug;
    final IDPPrivacyController privacyController;

    private DPSdkConfig(Builder builder) {
        debug = builder.debug;
        privacyController = builder.privacyController;
    }

    public static class Builder {
        private boolean debug;
        private IDPPrivacyController privacyController;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder privacyController(IDPPrivacyController controller) {
            this.privacyController = controller;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
