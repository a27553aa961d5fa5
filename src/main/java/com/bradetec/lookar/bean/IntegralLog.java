/*
 * Carries a page of change-log entries with a total count, and lets both the page and each entry
 * be written to and rebuilt from an Android Parcel. Each class writes its fields in a fixed order
 * in writeToParcel, and its protected Parcel constructor reads them back in that same order. The
 * static CREATOR fields are what Android uses to reach those constructors, so the write order, the
 * read order and the CREATOR must change together.
 */
package com.bradetec.lookar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IntegralLog implements Parcelable {
    private static final String TAG = "IntegralLog";


    public static final Creator<IntegralLog> CREATOR = new Creator<IntegralLog>() {
        @Override
        public IntegralLog createFromParcel(Parcel source) {
            return new IntegralLog(source);
        }

        @Override
        public IntegralLog[] newArray(int size) {
            return new IntegralLog[size];
        }
    };
    /**
     * Not derived from items; it can differ from the list size.
     */
    private int totalCount;
    private List<ItemsEntity> items;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        // 0 means the content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalCount);
        // Each element is written with its own writeToParcel. A null list is written as a null
        // marker and comes back as null rather than as an empty list.
        dest.writeTypedList(this.items);
    }

    /**
     * Leaves items null until setItems is called.
     */
    public IntegralLog() {
    }

    protected IntegralLog(Parcel in) {
        this.totalCount = in.readInt();
        // Reads must follow writeToParcel: the int comes first, then the list, whose elements are
        // rebuilt through ItemsEntity.CREATOR.
        this.items = in.createTypedArrayList(ItemsEntity.CREATOR);
    }

    public static class ItemsEntity implements Parcelable {
        public static final Creator<ItemsEntity> CREATOR = new Creator<ItemsEntity>() {
            @Override
            public ItemsEntity createFromParcel(Parcel source) {
                return new ItemsEntity(source);
            }

            @Override
            public ItemsEntity[] newArray(int size) {
                return new ItemsEntity[size];
            }
        };

        /**
         * The three values are stored as given; nothing here checks that afterChangeValue equals
         * beforeChangeValue plus changeValue.
         */
        private int beforeChangeValue;
        private int changeValue;
        private int afterChangeValue;
        private int source;
        /**
         * Kept as the raw string; no parsing or formatting happens in this class.
         */
        private String creationTime;
        private int creatorUserId;
        private int id;

        public void setBeforeChangeValue(int beforeChangeValue) {
            this.beforeChangeValue = beforeChangeValue;
        }

        public void setChangeValue(int changeValue) {
            this.changeValue = changeValue;
        }

        public void setAfterChangeValue(int afterChangeValue) {
            this.afterChangeValue = afterChangeValue;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public void setCreatorUserId(int creatorUserId) {
            this.creatorUserId = creatorUserId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBeforeChangeValue() {
            return beforeChangeValue;
        }

        public int getChangeValue() {
            return changeValue;
        }

        public int getAfterChangeValue() {
            return afterChangeValue;
        }

        public int getSource() {
            return source;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public int getCreatorUserId() {
            return creatorUserId;
        }

        public int getId() {
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven fields, six ints and one string, go out in a fixed order that the Parcel
            // constructor below mirrors.
            dest.writeInt(this.beforeChangeValue);
            dest.writeInt(this.changeValue);
            dest.writeInt(this.afterChangeValue);
            dest.writeInt(this.source);
            dest.writeString(this.creationTime);
            dest.writeInt(this.creatorUserId);
            dest.writeInt(this.id);
        }

        public ItemsEntity() {
        }

        /**
         * Swapping any two reads, or adding a field on only one side, misreads that value and
         * every value after it.
         */
        protected ItemsEntity(Parcel in) {
            this.beforeChangeValue = in.readInt();
            this.changeValue = in.readInt();
            this.afterChangeValue = in.readInt();
            this.source = in.readInt();
            this.creationTime = in.readString();
            this.creatorUserId = in.readInt();
            this.id = in.readInt();
        }
    }
}
