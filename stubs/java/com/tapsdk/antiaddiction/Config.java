// Stand-in for the TapTap anti-addiction SDK (com.tapsdk.antiaddiction), not the real library:
// its settings.
package com.tapsdk.antiaddiction;

public class Config {
    private final String clientId;
    private final boolean showSwitchAccount;

    private Config(Builder builder) {
        this.clientId = builder.clientId;
        this.showSwitchAccount = builder.showSwitchAccount;
    }

    public static class Builder {
        private String clientId;
        private boolean showSwitchAccount;

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder showSwitchAccount(boolean showSwitchAccount) {
            this.showSwitchAccount = showSwitchAccount;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
