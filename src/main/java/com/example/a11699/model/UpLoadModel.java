/*
 * Describes one file to upload and carries it through an Intent as a Parcelable: its name in the
 * store, its source path or URI, whether to re-encode it, and a folder name. The parcel
 * constructor must read the fields in exactly the order writeToParcel writes them: name, path, the
 * compress byte, then folderName. Any change to one side must be made to the other.
 */
package com.example.a11699.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpLoadModel implements Parcelable {
    private String name;
    private String path;
    private boolean compress;
    private String folderName;

    public UpLoadModel() {
    }

    protected UpLoadModel(Parcel in) {
        name = in.readString();
        path = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        compress = in.readByte() != 0;
        folderName = in.readString();
    }

    /**
     * Android rebuilds instances through this static field, for example when
     * getParcelableArrayListExtra unpacks a list of models.
     */
    public static final Creator<UpLoadModel> CREATOR = new Creator<UpLoadModel>() {
        @Override
        public UpLoadModel createFromParcel(Parcel in) {
            return new UpLoadModel(in);
        }

        @Override
        public UpLoadModel[] newArray(int size) {
            return new UpLoadModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (compress ? 1 : 0));
        dest.writeString(folderName);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
