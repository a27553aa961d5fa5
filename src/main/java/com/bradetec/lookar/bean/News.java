/*
 * Holds one page of news as parsed from the server. totalCount is the server's overall count, not
 * the size of items. Each ItemsEntity is a flat record of id, title, summary, image url, read
 * count and HTML body, and is Parcelable so it can be handed to another screen.
 */
package com.bradetec.lookar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of news: totalCount on the server and this page's items. An item travels as a Parcelable
 * to the news page.
 */
public class News {
    private int totalCount;
    private List<ItemsEntity> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    public static class ItemsEntity implements Parcelable {
        private int id;
        private String title;
        private String summary;
        private String imageUrl;
        private int readCount;
        private String detailHtml;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getReadCount() {
            return readCount;
        }

        public String getDetailHtml() {
            return detailHtml;
        }

        public ItemsEntity() {
        }

        /**
         * Reads the six fields in the same order writeToParcel writes them: int id, three strings,
         * int readCount, then the HTML string; both sides must stay in step, since a Parcel keeps
         * no field names.
         */
        protected ItemsEntity(Parcel in) {
            id = in.readInt();
            title = in.readString();
            summary = in.readString();
            imageUrl = in.readString();
            readCount = in.readInt();
            detailHtml = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(summary);
            dest.writeString(imageUrl);
            dest.writeInt(readCount);
            dest.writeString(detailHtml);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild items, singly or as an array, from a Parcel.
         */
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
    }
}
