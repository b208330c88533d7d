/*
 * Immutable holder for one download's URL, file name, listener and storage directory type, set
 * once in the constructor and read through getters.
 */
package app.download;

import com.dordenia.common.storage.StorageDirType;

/**
 * 一次下载: 地址、保存的文件名(为空时取自地址)、回调与保存目录类型.
 */
public class DownloadRequest {
    private final String url;
    private final String fileName;
    private final DownloadListener listener;
    private final StorageDirType storageDirType;

    /**
     * Values are stored as given without checks, so null is accepted for every argument.
     */
    public DownloadRequest(String url, String fileName, DownloadListener listener, StorageDirType storageDirType) {
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
        this.storageDirType = storageDirType;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public StorageDirType getStorageDirType() {
        return storageDirType;
    }
}
