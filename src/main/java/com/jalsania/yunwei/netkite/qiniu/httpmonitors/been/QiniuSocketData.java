package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * A socket event: the base content plus the host it talked to.
 */
public class QiniuSocketData extends QiniuBaseContentData {
    private String host_ip;

    public String getHost_ip() {
        return host_ip;
    }

    public void setHost_ip(String host_ip) {
        this.host_ip = host_ip;
    }
}
