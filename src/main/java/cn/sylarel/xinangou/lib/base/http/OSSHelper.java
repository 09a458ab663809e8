/*
 * Builds one OSS client from system properties the first time it is needed and exposes a single
 * batch upload. uploadMultiFiles wraps the whole batch in one Observable that does nothing until
 * it is subscribed. For each file, the upload puts the file under a timestamped key, decodes only
 * its bounds to get its size, and builds its URL from the endpoint, bucket and key. putObject runs
 * synchronously inside the callable, so the subscribing thread does the network work;
 * SchedulersCompat.applyIoSchedulers moves that work to the io scheduler.
 */
package cn.sylarel.xinangou.lib.base.http;

import android.graphics.BitmapFactory;

import cn.sylarel.xinangou.lib.base.BaseApplication;
import cn.sylarel.xinangou.lib.base.model.ImageInfo;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Uploads files to the OSS object store. Its endpoint, bucket and credentials are the system
 * properties xinangou.oss.endpoint, xinangou.oss.bucket, xinangou.oss.accessKeyId and
 * xinangou.oss.accessKeySecret.
 */
public class OSSHelper {
    private static OSSHelper sInstance;
    private final OSS mOss;
    private final String mEndpoint;
    private final String mBucket;

    private OSSHelper() {
        mEndpoint = System.getProperty("xinangou.oss.endpoint", "http://127.0.0.1:8090");
        mBucket = System.getProperty("xinangou.oss.bucket", "xinangou");
        // Reads BaseApplication's context here, so getInstance must not run before the
        // application's onCreate has stored it.
        mOss = new OSSClient(BaseApplication.getContext(), mEndpoint, new OSSPlainTextAKSKCredentialProvider(
                System.getProperty("xinangou.oss.accessKeyId", "local"),
                System.getProperty("xinangou.oss.accessKeySecret", "local")));
    }

    /**
     * synchronized stops two threads from each building a client on first use.
     */
    public static synchronized OSSHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OSSHelper();
        }
        return sInstance;
    }

    /**
     * Uploads the local files in order under the type's folder and emits their URLs and sizes.
     */
    public Observable<List<ImageInfo>> uploadMultiFiles(final String[] files, final UploadFileType type) {
        return Observable.fromCallable(new Callable<List<ImageInfo>>() {
            @Override
            public List<ImageInfo> call() throws Exception {
                List<ImageInfo> imageInfos = new ArrayList<>();
                for (String file : files) {
                    // The key joins the folder, the current milliseconds and the file name, for
                    // example promotion/product/<millis>_a.jpg.
                    String key = type.getFolder() + "/" + System.currentTimeMillis() + "_" + new File(file).getName();
                    // If a put throws, fromCallable emits that error, the remaining files are not
                    // uploaded, and files already uploaded stay in the bucket.
                    mOss.putObject(new PutObjectRequest(mBucket, key, file));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the image header, so outWidth and outHeight
                    // are filled without loading pixels. A file that cannot be decoded leaves both
                    // at -1.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file, options);
                    // The URL is endpoint/bucket/key. With the default bucket, that gives
                    // endpoint/xinangou/promotion/stock/<millis>_b.png.
                    imageInfos.add(new ImageInfo(mEndpoint + "/" + mBucket + "/" + key, options.outWidth, options.outHeight));
                }
                return imageInfos;
            }
        });
    }
}
