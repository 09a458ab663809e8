/*
 * A product with its id, link and main picture, passed between screens as a Parcelable. Only the
 * picture's URL, width and height are parcelled, so its pid, product flag and productUrl do not
 * survive the trip.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sylarel.xinangou.lib.base.model.Picture;

public class Product implements Parcelable {
    private String id;
    private String url;
    private Picture mainPic;

    public Product(String id, String url, Picture mainPic) {
        this.id = id;
        this.url = url;
        this.mainPic = mainPic;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Picture getMainPic() {
        return mainPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        // mainPic must not be null here, because its fields are read directly.
        dest.writeString(mainPic.getP());
        dest.writeInt(mainPic.getW());
        dest.writeInt(mainPic.getH());
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order id,
            // url, p, w, h. Reordering the arguments would mix up the values.
            return new Product(in.readString(), in.readString(), new Picture(in.readString(), in.readInt(), in.readInt()));
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
