/*
 * Holds a count plus a list of entries, each with a name, image URL, type, sort value and link.
 * All fields are plain mutable properties with no logic, so every value comes back exactly as it
 * was set.
 */
package com.bradetec.lookar.bean;

import java.util.List;

/**
 * 顶部广告
 */

public class Banner {

    /**
     * Kept apart from items; nothing ties it to items.size(), so the two can differ.
     */
    private int totalCount;
    /**
     * Stays null until setItems is called.
     */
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

    /**
     * One entry. sort and bannerType are stored as given and are not used here to order or filter
     * anything.
     */
    public static class ItemsEntity {

        private String name;
        private String imageUrl;
        private int bannerType;
        private int sort;
        private String link;

        public void setName(String name) {
            this.name = name;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setBannerType(int bannerType) {
            this.bannerType = bannerType;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getBannerType() {
            return bannerType;
        }

        public int getSort() {
            return sort;
        }

        public String getLink() {
            return link;
        }
    }
}
