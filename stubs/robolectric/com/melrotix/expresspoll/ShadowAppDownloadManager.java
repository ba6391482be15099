// Host stand-in: completes Robolectric's DownloadManager shadow, whose query cursor has no
// media_type column, with the MIME type of a download (named in robolectric.properties).
package com.melrotix.expresspoll;

import android.app.DownloadManager;
import android.webkit.MimeTypeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

@Implements(DownloadManager.class)
public class ShadowAppDownloadManager extends ShadowDownloadManager {
    @Implementation
    protected String getMimeTypeForDownloadedFile(long id) {
        DownloadManager.Request request = getRequest(id);
        if (request == null) {
            return null;
        }
        ShadowRequest shadow = Shadow.extract(request);
        if (shadow.getMimeType() != null) {
            return shadow.getMimeType().toString();
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(shadow.getDestination().toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
