/*
 * Ad model described by a string key, a size, a type and an index, whose equality rule depends on
 * the type.
 */
package com.lordavia.ads.api.model;

public class AdItem {
    public enum AdItemType{
        //小米的广告类型
        TYPE_XIAOMI_BIG_PIC,//大图
        TYPE_XIAOMI_SMALL_PIC,//小图
        TYPE_XIAOMI_GROUP_PIC,//群图

        //Facebook的广告类型
        TYPE_FACEBOOK_ALL,
        TYPE_FACEBOOK_SMALL,//Facebook 小图

        //Admob的广告类型
        TYPE_ADMOB,

        //OPPO
        TYPE_OPPO_SMALL,
        TYPE_OPPO_BIG,

        //GDT
        TYPE_GDTUnion,

        TYPE_BAIDU_SMAIL,//百度小图
        TYPE_BAIDU_BIG,//百度大图

        TYPE_ADHUB,//Adhub广告
    }

    private String key;
    private int width;
    private int height;
    private AdItemType type;
    private int index;

    /**
     * AdMob and GDT items compare by key, width and height only, ignoring type and index; every
     * other type compares key, type and index but not size. The branch is picked by this item's
     * type alone, and key must be non-null or the call throws. For example, two AdMob items with
     * the same key and 320x50 size but indexes 0 and 3 are equal. A null or non-AdItem argument
     * gives false.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEquals = true;
        if(o instanceof AdItem){
            AdItem other = (AdItem)o;
            if(type == AdItemType.TYPE_ADMOB){
                isEquals = key.equals(other.key)   &&
                        width == other.width   &&
                        height == other.height;
            }else if(type == AdItemType.TYPE_GDTUnion){
                isEquals = key.equals(other.key)   &&
                        width == other.width   &&
                        height == other.height;
            }else {
                isEquals = key.equals(other.key) && type == other.getType() && index == other.getIndex();
            }
        }else {
            isEquals = false;
        }
        return isEquals;
    }


    public AdItemType getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
