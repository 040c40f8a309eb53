// Stand-in for the publisher's SeaSDK share request (ShareObject), which can't be had here.
package com.garvobex.seasdk.btcore.common.share;

public class ShareObject {
    private final String sharePlatform;
    private final String shareUrl;
    private final String imgPath;

    private ShareObject(Builder builder) {
        sharePlatform = builder.sharePlatform;
        shareUrl = builder.shareUrl;
        imgPath = builder.imgPath;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSharePlatform() {
        return sharePlatform;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public static class Builder {
        private String sharePlatform;
        private String shareUrl;
        private String imgPath;

        public Builder sharePlatform(String sharePlatform) {
            this.sharePlatform = sharePlatform;
            return this;
        }

        public Builder shareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder imgPath(String imgPath) {
            this.imgPath = imgPath;
            return this;
        }

        public ShareObject build() {
            return new ShareObject(this);
        }
    }
}
