// Stand-in for the AppLog SDK's InitConfig: keeps the app id and channel it is given; the other
// settings have no effect here.
package com.bytedance.applog;

public class InitConfig {
    private String aid;
    private String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean imeiEnable) {
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }
}
