/*
 * Gson model for one home category: a name, a key and a list of resources. isTopGuide and isOurAd
 * match the names "topGuide" and "ourAd", ignoring case.
 */
package west.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.http.parcelable.Resource;

public class CategoryItem {
    @SerializedName("cateName")
    private String cateName;
    @SerializedName("cateKey")
    private String cateKey;
    @SerializedName("pkgList")
    private List<Resource> pkgList;

    /**
     * Leaves cateKey and pkgList null, so this item has no resource list.
     */
    public static CategoryItem createTopGuide() {
        CategoryItem item = new CategoryItem();
        item.setCateName("topGuide");
        return item;
    }

    public boolean isTopGuide() {
        return "topGuide".equalsIgnoreCase(cateName);
    }

    public boolean isOurAd() {
        return "ourAd".equalsIgnoreCase(cateName);
    }

    public String getCateKey() {
        return cateKey;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<Resource> getPkgList() {
        return pkgList;
    }

    public void setPkgList(List<Resource> pkgList) {
        this.pkgList = pkgList;
    }
}
