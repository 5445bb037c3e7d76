/*
 * Collects complaintType, content, contact, groupId and groupLordId in public fields with setters,
 * plus a private list of files reachable only through getFiles and setFiles.
 */
package net.fennora.sytaren.common.httpapi.request;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

public class ComplaintRequest extends BaseRequest {
    public String complaintType;
    public String content;
    public String contact;
    public String groupId;
    public String groupLordId;
    private List<File> files;

    @NonNull
    @Override
    public String toString() {
        // Prints only the five string fields; the files list is left out, so logged output shows
        // nothing of the files.
        return "context{" +
                "complaintType='" + complaintType + '\'' +
                ", content='" + content + '\'' +
                ", contact='" + contact + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupLordId='" + groupLordId + '\'' +
                '}';
    }

    public List<File> getFiles() {
        return files;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContract(String contact) {
        this.contact = contact;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show up through getFiles.
     */
    public void setFiles(List<File> files) {
        this.files = files;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupLordId(String groupLordId) {
        this.groupLordId = groupLordId;
    }
}
