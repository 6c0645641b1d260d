// Stand-in for Facebook share (com.facebook.share.widget.ShareDialog): records what it shows and answers the registered callback at once.
package com.facebook.share.widget;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {

    /** Every content shown, from all dialogs, in order. */
    public static final List<ShareContent> shownContents = Collections.synchronizedList(new ArrayList<ShareContent>());

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.equals(contentType) || SharePhotoContent.class.equals(contentType);
    }

    /**
     * The callback manager and request code are ignored here, unlike the SDK, which delivers share
     * results through CallbackManager.onActivityResult; show calls the callback directly instead.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.callback = callback;
    }

    /**
     * Shares the content: a link needs an http(s) URL, a photo share at least one bitmap;
     * otherwise the callback gets the error.
     */
    public void show(ShareContent content) {
        // No dialog appears in this stub: valid content is only added to shownContents, and
        // success is reported at once with a null post id.
        String error = validate(content);
        if (error == null) {
            shownContents.add(content);
        }
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else {
            callback.onSuccess(new Sharer.Result(null));
        }
    }

    private static String validate(ShareContent content) {
        if (content == null) {
            return "Content must not be null";
        }
        if (content instanceof ShareLinkContent) {
            Uri url = ((ShareLinkContent) content).getContentUrl();
            String scheme = url == null ? null : url.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return "Content Url must be an http:// or https:// url";
            }
            return null;
        }
        if (content instanceof SharePhotoContent) {
            List<SharePhoto> photos = ((SharePhotoContent) content).getPhotos();
            if (photos.isEmpty()) {
                return "Must specify at least one Photo in SharePhotoContent.";
            }
            for (SharePhoto photo : photos) {
                if (photo.getBitmap() == null) {
                    return "SharePhoto does not have a Bitmap";
                }
            }
            return null;
        }
        return "Unsupported content type";
    }
}
