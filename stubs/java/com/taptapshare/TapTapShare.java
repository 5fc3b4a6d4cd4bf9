// Stand-in for the TapTap share SDK (com.taptapshare), not the real library. share hands the post
// to the TapTap app (package com.taptap) with a send intent, lending it read access to the images,
// and answers 0 when the intent was started, -1 when no TapTap app takes it.
package com.taptapshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class TapTapShare {
    private final TapTapShareBuilder builder;

    TapTapShare(TapTapShareBuilder builder) {
        this.builder = builder;
    }

    public int share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage("com.taptap");
        intent.setType("image/*");
        intent.putExtra("app_id", builder.appId);
        intent.putExtra(Intent.EXTRA_TITLE, builder.title);
        intent.putExtra(Intent.EXTRA_TEXT, builder.contents);
        intent.putExtra("group_label_id", builder.groupLabelId);
        intent.putExtra("hashtag_ids", builder.hashtagIds);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, builder.footerImageUrls);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return -1;
        }
        return 0;
    }
}
