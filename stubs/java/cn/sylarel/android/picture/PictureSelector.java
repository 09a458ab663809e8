package cn.sylarel.android.picture;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import cn.sylarel.android.picture.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's picture library, which is not to be had: it opens the system's image
 * picker for a result and reads the chosen files back. The gallery's own display options (span
 * count, compression, camera button, zoom) have no counterpart there and are taken as given.
 */
public class PictureSelector {
    private final Activity mActivity;
    private final Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector maxSelectNum(int max) {
        mIntent.putExtra("android.provider.extra.PICK_IMAGES_MAX", max);
        return this;
    }

    public PictureSelector imageSpanCount(int count) {
        return this;
    }

    public PictureSelector selectionMode(int mode) {
        mIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == 2);
        return this;
    }

    public PictureSelector compressGrade(int grade) {
        return this;
    }

    public PictureSelector isCamera(boolean camera) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean zoom) {
        return this;
    }

    public PictureSelector compress(boolean compress) {
        return this;
    }

    public void forResult(int requestCode) {
        mActivity.startActivityForResult(mIntent, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(new LocalMedia(clip.getItemAt(i).getUri().getPath()));
            }
        } else if (data.getData() != null) {
            result.add(new LocalMedia(data.getData().getPath()));
        }
        return result;
    }
}
