/*
 * Reports transfer progress for uploads and downloads as an action tag plus byte counters. The
 * single-file events from upload and download fill read and total. uploadMulti instead fills the
 * per-file position and byte counts and leaves read and total at 0, so which getters carry data
 * depends on action().
 */
package com.zalvono.dschat.data.event;

// Actions:
// upload(String, Long, Long): Upload progress, (filename, read, total).
// uploadMulti(String, Int, Int, Long, Long): Multi-file upload progress, (filename, currentFile, numOfFiles, currentRead, currentTotal).
// download(String, Long, Long): Download progress, (filename, read, total).
public class ProgressEvent {
    public static final String ACTION_UPLOAD = "upload";
    public static final String ACTION_UPLOAD_MULTI = "upload_multi";
    public static final String ACTION_DOWNLOAD = "download";

    public String action() {
        return action;
    }

    public String filename() {
        return filename;
    }

    public long read() {
        return read;
    }

    public long total() {
        return total;
    }

    public int currentFile() {
        return currentFile;
    }

    public int numOfFiles() {
        return numOfFiles;
    }

    public long currentRead() {
        return currentRead;
    }

    public long currentTotal() {
        return currentTotal;
    }

    private String action;
    private String filename;
    private long read;
    private long total;
    private int currentFile;
    private int numOfFiles;
    private long currentRead;
    private long currentTotal;

    /**
     * Shared by upload and download, which differ only in the action tag. Nothing checks that read
     * is at most total or that total is above 0, so a total of 0 reaches the receiver unchanged.
     * For download("a.bin", 512, 2048) the event holds read 512 and total 2048, while currentFile,
     * numOfFiles, currentRead and currentTotal are all 0.
     */
    private ProgressEvent(String action, String filename, long read, long total) {
        this.action = action;
        this.filename = filename;
        this.read = read;
        this.total = total;
    }

    /**
     * The multi-file form. uploadMulti(name, 2, 3, 300, 1200) stores currentFile 2, numOfFiles 3,
     * currentRead 300 and currentTotal 1200, and leaves read and total at 0. Nothing relates
     * currentFile to numOfFiles or checks its range.
     */
    private ProgressEvent(String action, String filename, int currentFile, int numOfFiles,
                          long currentRead, long currentTotal) {
        this.action = action;
        this.filename = filename;
        this.currentFile = currentFile;
        this.numOfFiles = numOfFiles;
        this.currentRead = currentRead;
        this.currentTotal = currentTotal;
    }

    public static ProgressEvent upload(String filename, long read, long total) {
        return new ProgressEvent(ACTION_UPLOAD, filename, read, total);
    }

    public static ProgressEvent uploadMulti(String fileName, int currentFile, int numOfFiles,
                                            long currentRead, long currentTotal) {
        return new ProgressEvent(ACTION_UPLOAD_MULTI, fileName, currentFile, numOfFiles,
                currentRead, currentTotal);
    }

    public static ProgressEvent download(String filename, long read, long total) {
        return new ProgressEvent(ACTION_DOWNLOAD, filename, read, total);
    }
}
