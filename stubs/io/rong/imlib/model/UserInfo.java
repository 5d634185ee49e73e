// Plain stand-in for the RongCloud IM user model (io.rong.imlib.model.UserInfo).
package io.rong.imlib.model;

import android.net.Uri;

/**
 * A chat user: id, name and portrait.
 */
public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}
