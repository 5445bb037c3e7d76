/*
 * Holds an OTA file's name, length, MD5, bin file and path as plain mutable fields, with a getter
 * and a setter for each and no validation.
 */
package net.fennora.sytaren.common.ftp;

public class OtaFileData {
    public String fileName;
    /**
     * Stored as an int, so a length above Integer.MAX_VALUE bytes cannot be represented.
     */
    public int fileLength;
    public String fileMd5;
    public String binFile;
    public String filePath;
    public String getBinFile() {
        return binFile;
    }

    public int getFileLength() {
        return fileLength;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setBinFile(String binFile) {
        this.binFile = binFile;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
