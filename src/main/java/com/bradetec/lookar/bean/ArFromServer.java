/*
 * Models a server reply that lists AR entries: a total count plus a list of item records. Each
 * item carries display text, counters, flags and resource links, along with nested target,
 * generation-file, cloud-target and resource records. Item, target, generation-file and resource
 * records implement Parcelable. Each one writes its fields in a fixed order, and a protected
 * Parcel constructor reads them back in the same order, so the two must always be edited together.
 * Items also fill a recycler row through convertView and answer the Titleable title and subtitle
 * calls.
 */
package com.bradetec.lookar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradetec.lookar.R;
import com.bradetec.lookar.interfaces.Titleable;
import com.bradetec.lookar.utils.ImageProvider;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

import java.util.List;

/**
 * Holder whose two fields are only set and read through plain accessors; the holder itself is not
 * Parcelable, only its items are.
 */
public class ArFromServer {

    /**
     * Set independently of items, so it can differ from items.size(); nothing here keeps the two
     * in step.
     */
    private int totalCount;
    /**
     * Null until setItems is called; getItems returns the stored list itself, so changes made
     * through it show in this object.
     */
    private List<ItemsEntity> items;

    /**
     * One listed entry. Its Parcel form covers every field except cloudTarget, so an item rebuilt
     * from a Parcel has a null cloudTarget even when the sender had one.
     */
    public static class ItemsEntity implements Titleable,Parcelable {

        private String title;
        private String introductionitle;
        private int readCount;
        private int likeCount;
        private int reviewCount;
        private int status;
        private int type;
        private boolean isBoutique;
        private String tcId;
        private String targetId;
        private String imageUrl;
        private String lookCode;
        private String previewResources;
        /**
         * Written as a nested Parcelable; a null target survives the Parcel round trip as null.
         */
        private TargetEntity target;
        private String generationId;
        private GenerationWtcFileEntity generationWtcFile;
        private String creationTime;
        private String creatorUserId;
        private int id;
        private boolean isStoredServer;
        /**
         * Parcelled as a typed list of ResourcesEntity; a null list comes back as null.
         */
        private List<ResourcesEntity> resources;
        private CloudTargetEntity cloudTarget;

        public String getPreviewResources() {
            return previewResources;
        }

        public void setPreviewResources(String previewResources) {
            this.previewResources = previewResources;
        }

        public boolean isStoredServer() {
            return isStoredServer;
        }

        public void setStoredServer(boolean storedServer) {
            isStoredServer = storedServer;
        }

        public String getLookCode() {
            return lookCode;
        }

        public void setLookCode(String lookCode) {
            this.lookCode = lookCode;
        }

        /**
         * isBoutique has two accessor pairs, this one and isIsBoutique/setIsBoutique; both read
         * and write the same field, so either may be used.
         */
        public boolean isBoutique() {
            return isBoutique;
        }

        public void setBoutique(boolean boutique) {
            isBoutique = boutique;
        }

        /**
         * Binds this item to a recycler row: the title and subTitle views get the title and
         * introductionitle text, count gets the read count, and img gets the image URL through
         * ImageProvider. The holder's layout must contain views with all four ids.
         */
        public void convertView(ListBaseRecyclerAdapter.YFViewHolder holder){
            holder.setText(R.id.title,getTitle());
            holder.setText(R.id.subTitle,getSubTitle());
            // The read count is concatenated with a fixed suffix, e.g. readCount 12 becomes the
            // text 12 followed by that suffix.
            holder.setText(R.id.count,getReadCount()+"次");
            ImageProvider.displayArListImg(holder.getView(R.id.img),getImageUrl());
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIntroductionitle(String introductionitle) {
            this.introductionitle = introductionitle;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setReviewCount(int reviewCount) {
            this.reviewCount = reviewCount;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Writes the same field as setBoutique.
         */
        public void setIsBoutique(boolean isBoutique) {
            this.isBoutique = isBoutique;
        }

        public void setTcId(String tcId) {
            this.tcId = tcId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTarget(TargetEntity target) {
            this.target = target;
        }

        public void setGenerationId(String generationId) {
            this.generationId = generationId;
        }

        public void setGenerationWtcFile(GenerationWtcFileEntity generationWtcFile) {
            this.generationWtcFile = generationWtcFile;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public void setCreatorUserId(String creatorUserId) {
            this.creatorUserId = creatorUserId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setResources(List<ResourcesEntity> resources) {
            this.resources = resources;
        }

        @Override
        public String getTitle() {
            return title;
        }

        /**
         * The Titleable subtitle is the introductionitle text, the same value getIntroductionitle
         * returns.
         */
        @Override
        public String getSubTitle() {
            return introductionitle;
        }

        public String getIntroductionitle() {
            return introductionitle;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getReviewCount() {
            return reviewCount;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public boolean isIsBoutique() {
            return isBoutique;
        }

        public String getTcId() {
            return tcId;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public TargetEntity getTarget() {
            return target;
        }

        public String getGenerationId() {
            return generationId;
        }

        public GenerationWtcFileEntity getGenerationWtcFile() {
            return generationWtcFile;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public String getCreatorUserId() {
            return creatorUserId;
        }

        public int getId() {
            return id;
        }

        public List<ResourcesEntity> getResources() {
            return resources;
        }

        public CloudTargetEntity getCloudTarget() {
            return cloudTarget;
        }

        public void setCloudTarget(CloudTargetEntity cloudTarget) {
            this.cloudTarget = cloudTarget;
        }

        /**
         * Has the same string fields as TargetEntity but is not Parcelable, and ItemsEntity leaves
         * cloudTarget out of its Parcel form.
         */
        public static class CloudTargetEntity{
            private String tcId;

            private String name;
            private String imageUrl;
            private String cloudImageUrl;
            private String cloudThumbnailImageUrl;
            private String customData;
            private String id;

            public String getTcId() {
                return tcId;
            }

            public void setTcId(String tcId) {
                this.tcId = tcId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getCloudImageUrl() {
                return cloudImageUrl;
            }

            public void setCloudImageUrl(String cloudImageUrl) {
                this.cloudImageUrl = cloudImageUrl;
            }

            public String getCloudThumbnailImageUrl() {
                return cloudThumbnailImageUrl;
            }

            public void setCloudThumbnailImageUrl(String cloudThumbnailImageUrl) {
                this.cloudThumbnailImageUrl = cloudThumbnailImageUrl;
            }

            public String getCustomData() {
                return customData;
            }

            public void setCustomData(String customData) {
                this.customData = customData;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Parcelable record of seven strings; writeToParcel and the Parcel constructor both use
         * the order tcId, name, imageUrl, cloudImageUrl, cloudThumbnailImageUrl, customData, id.
         */
        public static class TargetEntity implements Parcelable {

            private String tcId;
            private String name;
            private String imageUrl;
            private String cloudImageUrl;
            private String cloudThumbnailImageUrl;
            private String customData;
            private String id;

            public void setTcId(String tcId) {
                this.tcId = tcId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setCloudImageUrl(String cloudImageUrl) {
                this.cloudImageUrl = cloudImageUrl;
            }

            public void setCloudThumbnailImageUrl(String cloudThumbnailImageUrl) {
                this.cloudThumbnailImageUrl = cloudThumbnailImageUrl;
            }

            public void setCustomData(String customData) {
                this.customData = customData;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTcId() {
                return tcId;
            }

            public String getName() {
                return name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getCloudImageUrl() {
                return cloudImageUrl;
            }

            public String getCloudThumbnailImageUrl() {
                return cloudThumbnailImageUrl;
            }

            public String getCustomData() {
                return customData;
            }

            public String getId() {
                return id;
            }

            /**
             * Zero because no field written is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Parcel data carries no field names, so the reading constructor depends on this
                // exact order; a new field must be added at the same position in both places.
                dest.writeString(this.tcId);
                dest.writeString(this.name);
                dest.writeString(this.imageUrl);
                dest.writeString(this.cloudImageUrl);
                dest.writeString(this.cloudThumbnailImageUrl);
                dest.writeString(this.customData);
                dest.writeString(this.id);
            }

            public TargetEntity() {
            }

            /**
             * Reads the strings back in writeToParcel's order; strings written as null come back
             * as null.
             */
            protected TargetEntity(Parcel in) {
                this.tcId = in.readString();
                this.name = in.readString();
                this.imageUrl = in.readString();
                this.cloudImageUrl = in.readString();
                this.cloudThumbnailImageUrl = in.readString();
                this.customData = in.readString();
                this.id = in.readString();
            }

            /**
             * Rebuilds a TargetEntity from a Parcel through the protected constructor; ItemsEntity
             * reads its target back through this.
             */
            public static final Creator<TargetEntity> CREATOR = new Creator<TargetEntity>() {
                @Override
                public TargetEntity createFromParcel(Parcel source) {
                    return new TargetEntity(source);
                }

                @Override
                public TargetEntity[] newArray(int size) {
                    // Returns an array of nulls of the requested size, as the Parcelable.Creator
                    // contract expects.
                    return new TargetEntity[size];
                }
            };
        }

        /**
         * Parcelable record of four strings and one int target count, written and read in the same
         * order.
         */
        public static class GenerationWtcFileEntity implements Parcelable {

            private String status;
            private String cloudWtcUrl;
            private String wtcUrl;
            private int wtcNrOfTargets;
            private String id;

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCloudWtcUrl(String cloudWtcUrl) {
                this.cloudWtcUrl = cloudWtcUrl;
            }

            public void setWtcUrl(String wtcUrl) {
                this.wtcUrl = wtcUrl;
            }

            public void setWtcNrOfTargets(int wtcNrOfTargets) {
                this.wtcNrOfTargets = wtcNrOfTargets;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public String getCloudWtcUrl() {
                return cloudWtcUrl;
            }

            public String getWtcUrl() {
                return wtcUrl;
            }

            public int getWtcNrOfTargets() {
                return wtcNrOfTargets;
            }

            public String getId() {
                return id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.status);
                dest.writeString(this.cloudWtcUrl);
                dest.writeString(this.wtcUrl);
                // The int sits between strings, so anything other than readInt at the same
                // position on the read side would shift every later field.
                dest.writeInt(this.wtcNrOfTargets);
                dest.writeString(this.id);
            }

            public GenerationWtcFileEntity() {
            }

            protected GenerationWtcFileEntity(Parcel in) {
                this.status = in.readString();
                this.cloudWtcUrl = in.readString();
                this.wtcUrl = in.readString();
                // Matches the writeInt at the fourth position in writeToParcel.
                this.wtcNrOfTargets = in.readInt();
                this.id = in.readString();
            }

            public static final Creator<GenerationWtcFileEntity> CREATOR = new Creator<GenerationWtcFileEntity>() {
                @Override
                public GenerationWtcFileEntity createFromParcel(Parcel source) {
                    return new GenerationWtcFileEntity(source);
                }

                @Override
                public GenerationWtcFileEntity[] newArray(int size) {
                    return new GenerationWtcFileEntity[size];
                }
            };
        }

        /**
         * Parcelable pair of a URL and its customData string, written and read in that order.
         */
        public static class ResourcesEntity implements Parcelable {
            private String url;
            private String customData;

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCustomData(String customData) {
                this.customData = customData;
            }

            public String getUrl() {
                return url;
            }

            public String getCustomData() {
                return customData;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.url);
                dest.writeString(this.customData);
            }

            public ResourcesEntity() {
            }

            protected ResourcesEntity(Parcel in) {
                this.url = in.readString();
                this.customData = in.readString();
            }

            public static final Creator<ResourcesEntity> CREATOR = new Creator<ResourcesEntity>() {
                @Override
                public ResourcesEntity createFromParcel(Parcel source) {
                    return new ResourcesEntity(source);
                }

                @Override
                public ResourcesEntity[] newArray(int size) {
                    return new ResourcesEntity[size];
                }
            };
        }

        /**
         * Zero: no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all fields but cloudTarget in declaration order; the Parcel constructor below
         * must read them in exactly this sequence, or every later value lands in the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.introductionitle);
            dest.writeInt(this.readCount);
            dest.writeInt(this.likeCount);
            dest.writeInt(this.reviewCount);
            dest.writeInt(this.status);
            dest.writeInt(this.type);
            // Flags go out as one byte, 1 for true and 0 for false, and are read back as byte !=
            // 0.
            dest.writeByte(this.isBoutique ? (byte) 1 : (byte) 0);
            dest.writeString(this.tcId);
            dest.writeString(this.targetId);
            dest.writeString(this.imageUrl);
            dest.writeString(this.lookCode);
            dest.writeString(this.previewResources);
            // writeParcelable records the nested object's class name before its data; a null
            // target is written as a null marker that readParcelable turns back into null.
            dest.writeParcelable(this.target, flags);
            dest.writeString(this.generationId);
            dest.writeParcelable(this.generationWtcFile, flags);
            dest.writeString(this.creationTime);
            dest.writeString(this.creatorUserId);
            dest.writeInt(this.id);
            dest.writeByte(this.isStoredServer ? (byte) 1 : (byte) 0);
            // writeTypedList writes the list length and then each element through its own
            // writeToParcel, without class names; a null list is written as length -1.
            dest.writeTypedList(this.resources);
        }

        public ItemsEntity() {
        }

        /**
         * Parcel constructor mirroring writeToParcel step by step; CREATOR calls it.
         */
        protected ItemsEntity(Parcel in) {
            this.title = in.readString();
            this.introductionitle = in.readString();
            this.readCount = in.readInt();
            this.likeCount = in.readInt();
            this.reviewCount = in.readInt();
            this.status = in.readInt();
            this.type = in.readInt();
            this.isBoutique = in.readByte() != 0;
            this.tcId = in.readString();
            this.targetId = in.readString();
            this.imageUrl = in.readString();
            this.lookCode = in.readString();
            this.previewResources = in.readString();
            // The nested class's own loader is passed so Parcel can resolve TargetEntity from the
            // class name written with it.
            this.target = in.readParcelable(TargetEntity.class.getClassLoader());
            this.generationId = in.readString();
            this.generationWtcFile = in.readParcelable(GenerationWtcFileEntity.class.getClassLoader());
            this.creationTime = in.readString();
            this.creatorUserId = in.readString();
            this.id = in.readInt();
            this.isStoredServer = in.readByte() != 0;
            // Builds an ArrayList using ResourcesEntity.CREATOR for each element, or returns null
            // when -1 was written for a null list.
            this.resources = in.createTypedArrayList(ResourcesEntity.CREATOR);
        }

        /**
         * Used by Android to rebuild items from a Parcel, e.g. when an item is read back from
         * Intent extras or a Bundle.
         */
        public static final Parcelable.Creator<ItemsEntity> CREATOR = new Parcelable.Creator<ItemsEntity>() {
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

    /**
     * Not derived from items; callers must set it themselves.
     */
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
}
