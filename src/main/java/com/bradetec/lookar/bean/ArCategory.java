/*
 * Holds the category list as parsed from the server's answer. Each ItemsEntity carries an id and a
 * name, and can be written to and rebuilt from a Parcel so it can ride in a Bundle. The same name
 * serves as the tab title and the spinner text.
 */
package com.bradetec.lookar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * AR categories from the server; one item travels as a Parcelable in a list fragment's arguments.
 */
public class ArCategory {
    private List<ItemsEntity> items;

    public List<ItemsEntity> getItems() {
        return items;
    }

    public static class ItemsEntity implements Parcelable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * A tab's title is the category's name.
         */
        public String getTitle() {
            return name;
        }

        /**
         * A spinner row shows the category's name.
         */
        @Override
        public String toString() {
            return name;
        }

        public ItemsEntity() {
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them, id then name; changing
         * one side without the other scrambles the rebuilt item.
         */
        protected ItemsEntity(Parcel in) {
            id = in.readInt();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild one item, or an array of them, from a Parcel.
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
