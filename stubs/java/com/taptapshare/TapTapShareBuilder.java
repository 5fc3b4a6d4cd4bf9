// Stand-in for the TapTap share SDK (com.taptapshare), not the real library: collects what to
// share with TapTap.
package com.taptapshare;

import android.net.Uri;

import java.util.ArrayList;

public class TapTapShareBuilder {
    String appId;
    String title;
    String contents;
    String groupLabelId;
    String hashtagIds;
    ArrayList<Uri> footerImageUrls = new ArrayList<>();

    public TapTapShareBuilder addAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TapTapShareBuilder addTitle(String title) {
        this.title = title;
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        this.contents = contents;
        return this;
    }

    public TapTapShareBuilder addGroupLabelId(String groupLabelId) {
        this.groupLabelId = groupLabelId;
        return this;
    }

    public TapTapShareBuilder addHashtagIds(String hashtagIds) {
        this.hashtagIds = hashtagIds;
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> footerImageUrls) {
        this.footerImageUrls = footerImageUrls;
        return this;
    }

    public TapTapShare build() {
        return new TapTapShare(this);
    }
}
