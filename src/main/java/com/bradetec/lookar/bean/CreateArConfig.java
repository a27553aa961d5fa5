/*
 * Describes a create request for an AR item: category, title, subtitle, type, one target image and
 * a list of resources, plus a count and a stored-on-server flag. The constructor is private, so
 * callers outside this file get an instance through the nested Builder. The Builder allocates the
 * config, the target and the resource list up front and writes each chained value straight into
 * the config. Only build() attaches the target and the list and sets type to 1.
 */
package com.bradetec.lookar.bean;

import java.util.ArrayList;
import java.util.List;

public class CreateArConfig {

    /**
     * categoryId : -2147483648
     * title : string
     * introductionitle : string
     * type : 0
     * target : {"tcId":"string","imageUrl":"string","metadata":"string"}
     * isGenerateWtc : true
     * resources : [{"url":"string","customData":"string"}]
     */

    private int categoryId;
    private String title;
    private String introductionitle;
    private int type;
    private TargetEntity target;
    private boolean isGenerateWtc;
    private List<ResourcesEntity> resources;

    /**
     * count and isStoredServer are extra to the sample shape above.
     */
    private int count;
    private boolean isStoredServer;

    private CreateArConfig() {
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntroductionitle(String introductionitle) {
        this.introductionitle = introductionitle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isGenerateWtc() {
        return isGenerateWtc;
    }

    /**
     * setGenerateWtc and setIsGenerateWtc both write the same field, and isGenerateWtc() and
     * isIsGenerateWtc() both read it, so either pair may be used.
     */
    public void setGenerateWtc(boolean generateWtc) {
        isGenerateWtc = generateWtc;
    }

    public boolean isStoredServer() {
        return isStoredServer;
    }

    public void setStoredServer(boolean storedServer) {
        isStoredServer = storedServer;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTarget(TargetEntity target) {
        this.target = target;
    }

    public void setIsGenerateWtc(boolean isGenerateWtc) {
        this.isGenerateWtc = isGenerateWtc;
    }

    public void setResources(List<ResourcesEntity> resources) {
        this.resources = resources;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroductionitle() {
        return introductionitle;
    }

    public int getType() {
        return type;
    }

    public TargetEntity getTarget() {
        return target;
    }

    public boolean isIsGenerateWtc() {
        return isGenerateWtc;
    }

    public List<ResourcesEntity> getResources() {
        return resources;
    }

    public static class TargetEntity {

        private String tcId;
        private String imageUrl;
        private String metadata;

        public void setTcId(String tcId) {
            this.tcId = tcId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMetadata(String metadata) {
            this.metadata = metadata;
        }

        public String getTcId() {
            return tcId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMetadata() {
            return metadata;
        }
    }

    public static class ResourcesEntity {

        /**
         * url : string
         * customData : string
         */
        private String url;
        private String customData;

        /**
         * Arguments come customData first, then url, which is the reverse of the field order;
         * swapping them silently stores the URL as custom data.
         */
        public ResourcesEntity(String customData, String url) {
            this.customData = customData;
            this.url = url;
        }

        /**
         * customData is left null.
         */
        public ResourcesEntity(String url) {
            this.url = url;
        }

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
    }


    public static class Builder {
        /**
         * Builder state. build() hands out this same config object rather than a copy, so later
         * builder calls still change it, and calling build() twice returns one instance.
         */
        CreateArConfig mCreateArConfig;
        TargetEntity mTargetEntity;
        List<ResourcesEntity> mResourcesEntities;

        /**
         * Returns the config as built so far. Before build() its target and resources are still
         * null and its type is 0.
         */
        public CreateArConfig getCreateArConfig() {
            return mCreateArConfig;
        }

        public Builder() {
            mCreateArConfig = new CreateArConfig();
            // The generation flag defaults to true, and no builder method changes it.
            mCreateArConfig.setIsGenerateWtc(true);
            mTargetEntity = new TargetEntity();
            mResourcesEntities = new ArrayList<>();
        }

        public CreateArConfig build() {
            mCreateArConfig.setTarget(mTargetEntity);
            mCreateArConfig.setResources(mResourcesEntities);
            // Type is always 1 after build(), overwriting any value set earlier through setType.
            mCreateArConfig.setType(1);
            return mCreateArConfig;
        }

        /**
         * Sets only the target's imageUrl; tcId and metadata stay null.
         */
        public Builder targetUrl(String url) {
            mTargetEntity.setImageUrl(url);
            return this;
        }

        /**
         * Resources are kept in call order, and duplicates and null entries are appended as they
         * are.
         */
        public Builder addResource(ResourcesEntity resourcesEntity) {
            mResourcesEntities.add(resourcesEntity);
            return this;
        }

        public Builder title(String title) {
            mCreateArConfig.setTitle(title);
            return this;
        }

        public Builder subTitle(String subTitle) {
            mCreateArConfig.setIntroductionitle(subTitle);
            return this;
        }

        public Builder category(int category) {
            mCreateArConfig.setCategoryId(category);
            return this;
        }

        public Builder storedInServer(boolean stored) {
            mCreateArConfig.setStoredServer(stored);
            return this;
        }

        /**
         * Stored as given with no range check, so zero or negative values pass through.
         */
        public Builder count(int count) {
            mCreateArConfig.setCount(count);
            return this;
        }
    }


}
