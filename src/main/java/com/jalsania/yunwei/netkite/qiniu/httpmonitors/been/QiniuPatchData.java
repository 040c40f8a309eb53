package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * A patch download event: the base content plus the address it was fetched from.
 */
public class QiniuPatchData extends QiniuBaseContentData {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
