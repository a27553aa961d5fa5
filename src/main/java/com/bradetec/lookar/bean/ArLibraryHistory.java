/*
 * Records an AR resource entry both as a row in the xUtils table arHistory and as a Parcelable.
 * The two-URL constructor stamps the current time and classifies the resource by the ending of its
 * URL. For video and 3D-model entries it may also take both URLs from a comma-joined preview
 * string. Parcel writing and reading share one field order.
 */
package com.bradetec.lookar.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "arHistory")
public class ArLibraryHistory implements Parcelable {
    /**
     * Values stored in resType. TYPE_VIDEO is 0, the same as an unset int, so an entry whose URL
     * ending matches no case also reads as video.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_3D_MODEL = 2;
    @Column(name = "id",isId = true)
    private int id;
    @Column(name = "customData")
    private String customData;
    /**
     * Java field names differ from the column names: previewResourceUrl is stored in resPath and
     * resourceUrl in resUrl.
     */
    @Column(name = "resPath")
    private String previewResourceUrl;
    @Column(name = "resUrl")
    private String resourceUrl;
    @Column(name = "createTime")
    private long createTime;

    @Column(name = "resType")
    private int resType;

    /**
     * Leaves every field at its default, including createTime 0 and resType 0.
     */
    public ArLibraryHistory() {
    }

    /**
     * resourceUrl must not be null, since endsWith is called on it.
     */
    public ArLibraryHistory(String previewResourceUrl, String resourceUrl) {
        this.previewResourceUrl = previewResourceUrl;
        this.resourceUrl = resourceUrl;
        createTime = System.currentTimeMillis();
        // The type is chosen from the resourceUrl argument, before any replacement by the split
        // below.
        if (resourceUrl.endsWith(".mp4")) {
            resType = TYPE_VIDEO;
            if (!TextUtils.isEmpty(previewResourceUrl)) {
                // Only a preview string with exactly one comma is split. For example, preview
                // a.jpg,b.mp4 with resource x.mp4 gives preview a.jpg and resource b.mp4. A string
                // like a.jpg,b.mp4,c yields three parts and nothing changes, and a.jpg, yields one
                // part because split drops trailing empty strings.
                String[] urls = previewResourceUrl.split(",");
                if (urls.length == 2) {
                    this.previewResourceUrl = urls[0];
                    this.resourceUrl = urls[1];
                }
            }
        } else if (resourceUrl.endsWith(".png") || resourceUrl.endsWith(".jpg") || resourceUrl.endsWith(".jpeg")) {
            resType = TYPE_IMAGE;
        } else if (resourceUrl.endsWith("wt3")) {
            if (!TextUtils.isEmpty(previewResourceUrl)) {
                String[] urls = previewResourceUrl.split(",");
                if (urls.length == 2) {
                    this.previewResourceUrl = urls[0];
                    this.resourceUrl = urls[1];
                }
            }
            resType = TYPE_3D_MODEL;
        }

    }

    /**
     * Runs the two-URL constructor first, so classification and the timestamp happen before
     * customData is set.
     */
    public ArLibraryHistory(String previewResourceUrl, String resourceUrl, String customData) {
        this(previewResourceUrl, resourceUrl);
        this.customData = customData;

    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPreviewResourceUrl() {
        return previewResourceUrl;
    }

    public void setPreviewResourceUrl(String previewResourceUrl) {
        this.previewResourceUrl = previewResourceUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is id, preview URL, resource URL, createTime, resType, customData, which
        // differs from declaration order; the Parcel constructor must read fields in this same
        // order.
        dest.writeInt(this.id);
        dest.writeString(this.previewResourceUrl);
        dest.writeString(this.resourceUrl);
        dest.writeLong(this.createTime);
        dest.writeInt(this.resType);
        dest.writeString(this.customData);
    }

    protected ArLibraryHistory(Parcel in) {
        this.id = in.readInt();
        this.previewResourceUrl = in.readString();
        this.resourceUrl = in.readString();
        this.createTime = in.readLong();
        this.resType = in.readInt();
        this.customData = in.readString();
    }

    public static final Parcelable.Creator<ArLibraryHistory> CREATOR = new Parcelable.Creator<ArLibraryHistory>() {
        @Override
        public ArLibraryHistory createFromParcel(Parcel source) {
            return new ArLibraryHistory(source);
        }

        @Override
        public ArLibraryHistory[] newArray(int size) {
            return new ArLibraryHistory[size];
        }
    };
}
