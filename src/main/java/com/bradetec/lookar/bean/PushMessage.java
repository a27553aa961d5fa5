/*
 * Holds a page of push messages with a total count. Each message keeps its text, a small metadata
 * object and several numeric and flag fields as plain mutable properties. The only computed value
 * is getCreationTime, which returns a shortened form of the stored string rather than the value
 * that was set.
 */
package com.bradetec.lookar.bean;

import android.text.TextUtils;

import java.util.List;

public class PushMessage {

    /**
     * Independent of items and not kept equal to the list size.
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

    public static class ItemsEntity {

        private String title;
        private String content;
        /**
         * Null unless setMetadata is called.
         */
        private MetadataEntity metadata;
        private int pushType;
        private String group;
        /**
         * Typed as Object, so whatever value is set is stored and returned without conversion;
         * callers must check its runtime type before casting.
         */
        private Object userId;
        private int pushCount;
        /**
         * Written by setIsRead and read by isIsRead.
         */
        private boolean isRead;
        private String creationTime;
        private int creatorUserId;
        private int id;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMetadata(MetadataEntity metadata) {
            this.metadata = metadata;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public void setPushCount(int pushCount) {
            this.pushCount = pushCount;
        }

        public void setIsRead(boolean isRead) {
            this.isRead = isRead;
        }

        /**
         * The full string is stored here; shortening happens only when it is read back.
         */
        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public void setCreatorUserId(int creatorUserId) {
            this.creatorUserId = creatorUserId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public MetadataEntity getMetadata() {
            return metadata;
        }

        public int getPushType() {
            return pushType;
        }

        public String getGroup() {
            return group;
        }

        public Object getUserId() {
            return userId;
        }

        public int getPushCount() {
            return pushCount;
        }

        public boolean isIsRead() {
            return isRead;
        }

        // Only the date part (first 10 characters) of the creation time
        public String getCreationTime() {
            // TextUtils.isEmpty treats null and zero length alike, so both return an empty string
            // and substring never sees null. A value of 10 or fewer characters is returned whole,
            // and a longer one such as "abcdefghijklmno" yields "abcdefghij".
            return TextUtils.isEmpty(creationTime) ? "" : (creationTime.length() <= 10 ? creationTime : creationTime.substring(0, 10));
        }

        public int getCreatorUserId() {
            return creatorUserId;
        }

        public int getId() {
            return id;
        }

        /**
         * Two strings with no logic; both stay null unless set.
         */
        public static class MetadataEntity {
            /**
             * objectKey : str
             * objectImage : str
             */

            private String objectKey;
            private String objectImage;

            public void setObjectKey(String objectKey) {
                this.objectKey = objectKey;
            }

            public void setObjectImage(String objectImage) {
                this.objectImage = objectImage;
            }

            public String getObjectKey() {
                return objectKey;
            }

            public String getObjectImage() {
                return objectImage;
            }
        }
    }
}
