// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk), not the real library:
// how the authorization screen looks (title, button text, the two agreements shown with it).
package com.chuanglan.shanyan_sdk.tool;

/**
 * Unlike the ShanYan SDK, where this config styles its authorization page, nothing in this stub
 * reads the kept values, since no page is drawn, and the Builder has only these four setters.
 */
public class ShanYanUIConfig {
    private final String navText;
    private final String logBtnText;
    private final String privacyOneName;
    private final String privacyOneUrl;
    private final String privacyTwoName;
    private final String privacyTwoUrl;

    private ShanYanUIConfig(Builder builder) {
        this.navText = builder.navText;
        this.logBtnText = builder.logBtnText;
        this.privacyOneName = builder.privacyOneName;
        this.privacyOneUrl = builder.privacyOneUrl;
        this.privacyTwoName = builder.privacyTwoName;
        this.privacyTwoUrl = builder.privacyTwoUrl;
    }

    public static class Builder {
        private String navText;
        private String logBtnText;
        private String privacyOneName;
        private String privacyOneUrl;
        private String privacyTwoName;
        private String privacyTwoUrl;

        public Builder setNavText(String navText) {
            this.navText = navText;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            this.privacyOneName = name;
            this.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            this.privacyTwoName = name;
            this.privacyTwoUrl = url;
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
