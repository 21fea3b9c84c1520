package com.dj.dianji.bean;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

/**
 * An attached image: either a local file picked on the phone or a signed url of an uploaded one.
 */
public class AttachmentBean extends BaseBean {
    private File file;
    /**
     * Read when file is null. isLocalFile looks only at file, so a bean with both set counts as
     * local.
     */
    private String fileUrl;
    private LocalMedia localMedia;

    public File getFile() {
        return file;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    /**
     * True for a picked file, false for an uploaded image known only by its url.
     */
    public boolean isLocalFile() {
        return file != null;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }
}
