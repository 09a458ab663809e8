/*
 * A system category that can travel in intents. ChooseCategoryActivity receives and returns lists
 * of it as parcelable extras and compares entries only by v.
 */
package cn.sylarel.xinangou.app.promotion.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system category: id v, name n and level l.
 */
public class CategoryResponse implements Parcelable {
    private int v;
    private String n;
    private int l;

    public CategoryResponse() {
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order v, n, l, and createFromParcel must read them in that
        // same order. Changing one side without the other shifts every value into the wrong field.
        dest.writeInt(v);
        dest.writeString(n);
        dest.writeInt(l);
    }

    public static final Creator<CategoryResponse> CREATOR = new Creator<CategoryResponse>() {
        @Override
        public CategoryResponse createFromParcel(Parcel in) {
            // Assigns the fields directly on a fresh instance made with the no-argument
            // constructor, without going through the setters.
            CategoryResponse category = new CategoryResponse();
            category.v = in.readInt();
            category.n = in.readString();
            category.l = in.readInt();
            return category;
        }

        @Override
        public CategoryResponse[] newArray(int size) {
            return new CategoryResponse[size];
        }
    };
}
