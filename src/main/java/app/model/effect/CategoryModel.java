/*
 * Gson-mapped category listing: a base image URL and a list of categories, each carrying an id, a
 * name, a package id and an image string. All of these are exposed through plain getters that do
 * no checks.
 */
package app.model.effect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryModel
{
    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("categories")
    public List<CategoryItem> categories;

    public String getImageUrl()
    {
        return imageUrl;
    }

    public List<CategoryItem> getCategories()
    {
        return categories;
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * CategoryModel.
     */
    public class CategoryItem
    {
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("packageId")
        public String packageId;

        @SerializedName("image")
        public String image;

        public String getImage()
        {
            return image;
        }

        public String getName()
        {
            return name;
        }

        public String getPackageId()
        {
            return packageId;
        }

        public String getId()
        {
            return id;
        }
    }
}
