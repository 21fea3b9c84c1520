// Stand-in for the Aliyun VOD upload SDK's VODUploadClientImpl (com.alibaba.sdk.android.vod.upload), which the
// registry doesn't serve. No remote service here: start() takes the added files in turn and reports each to the
// callback: started (where the caller sets auth and address), progress as the file is read through, and success
// with the storage place decoded from the upload address (Base64 JSON: Endpoint, Bucket, FileName). An upload auth
// whose ExpireUTCTime has passed pauses the file and reports onUploadTokenExpired until resumeWithAuth. A missing
// file, auth or address fails the file. Reports come on the main thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Unlike the Aliyun VOD SDK, whose client sends each file to Alibaba Cloud storage over the
 * network, this stub sends nothing: it only reads the local file in 256 KiB chunks, one chunk per
 * message posted to the main thread, and reports success once the bytes read reach the length the
 * file had when it was opened.
 */
public class VODUploadClientImpl {
    private static final int CHUNK_SIZE = 256 * 1024;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> mFiles = new ArrayList<>();
    private VODUploadCallback mCallback;
    private UploadFileInfo mCurrent;
    private String mUploadAuth;
    private boolean mAddressValid;
    private InputStream mInput;
    private long mUploaded;
    private long mTotal;

    private final Runnable mStep = this::step;

    public VODUploadClientImpl(Context context) {
        mContext = context;
    }

    public void init(VODUploadCallback callback) {
        mCallback = callback;
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        mFiles.add(info);
    }

    public void start() {
        if (mCurrent == null) {
            mHandler.post(this::next);
        }
    }

    private void next() {
        mCurrent = null;
        for (UploadFileInfo info : mFiles) {
            if (info.getStatus() == UploadStateType.INIT) {
                mCurrent = info;
                break;
            }
        }
        if (mCurrent == null) {
            return;
        }
        mUploadAuth = null;
        mAddressValid = false;
        mCurrent.setStatus(UploadStateType.UPLOADING);
        if (mCallback != null) {
            mCallback.onUploadStarted(mCurrent);
        }
        mHandler.post(this::begin);
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        if (info == null) {
            return;
        }
        mUploadAuth = uploadAuth;
        mAddressValid = false;
        JSONObject address = decode(uploadAddress);
        if (address != null && address.optString("FileName", "").length() > 0) {
            info.setEndpoint(address.optString("Endpoint", null));
            info.setBucket(address.optString("Bucket", null));
            info.setObject(address.optString("FileName"));
            mAddressValid = true;
        }
    }

    public void resumeWithAuth(String uploadAuth) {
        if (mCurrent == null || mCurrent.getStatus() != UploadStateType.PAUSED) {
            return;
        }
        mUploadAuth = uploadAuth;
        mCurrent.setStatus(UploadStateType.UPLOADING);
        mHandler.post(this::begin);
    }

    private void begin() {
        UploadFileInfo info = mCurrent;
        if (info == null || info.getStatus() != UploadStateType.UPLOADING) {
            return;
        }
        if (mUploadAuth == null || mUploadAuth.isEmpty() || !mAddressValid) {
            fail("MissingArgument", "upload auth or upload address missing or unreadable");
            return;
        }
        if (authExpired(mUploadAuth)) {
            info.setStatus(UploadStateType.PAUSED);
            if (mCallback != null) {
                mCallback.onUploadTokenExpired();
            }
            return;
        }
        if (mInput == null) {
            File file = info.getFilePath() == null ? null : new File(info.getFilePath());
            if (file == null || !file.isFile()) {
                fail("FileNotExist", "file not found: " + info.getFilePath());
                return;
            }
            try {
                mInput = new FileInputStream(file);
            } catch (IOException e) {
                fail("FileNotExist", e.getMessage());
                return;
            }
            mUploaded = 0;
            mTotal = file.length();
        }
        mHandler.post(mStep);
    }

    /** Reads the next chunk of the file and reports it; the last one finishes the file. */
    private void step() {
        UploadFileInfo info = mCurrent;
        if (info == null || info.getStatus() != UploadStateType.UPLOADING || mInput == null) {
            return;
        }
        byte[] buffer = new byte[CHUNK_SIZE];
        int read;
        try {
            read = mInput.read(buffer);
        } catch (IOException e) {
            fail("FileReadError", e.getMessage());
            return;
        }
        if (read > 0) {
            mUploaded += read;
            if (mCallback != null) {
                mCallback.onUploadProgress(info, mUploaded, mTotal);
            }
        }
        if (read < 0 || mUploaded >= mTotal) {
            closeInput();
            info.setStatus(UploadStateType.SUCCESS);
            if (mCallback != null) {
                mCallback.onUploadSucceed(info);
            }
            mHandler.post(this::next);
        } else {
            mHandler.post(mStep);
        }
    }

    private void fail(String code, String message) {
        closeInput();
        UploadFileInfo info = mCurrent;
        if (info != null) {
            info.setStatus(UploadStateType.FAIlURE);
        }
        if (mCallback != null) {
            mCallback.onUploadFailed(info, code, message);
        }
        mHandler.post(this::next);
    }

    private void closeInput() {
        if (mInput != null) {
            try {
                mInput.close();
            } catch (IOException ignored) {
                // Only read from.
            }
            mInput = null;
        }
    }

    private static JSONObject decode(String base64Json) {
        if (base64Json == null || base64Json.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64Json, Base64.DEFAULT);
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    /** True when the auth names an ExpireUTCTime that has passed. */
    private static boolean authExpired(String uploadAuth) {
        JSONObject auth = decode(uploadAuth);
        String expire = auth == null ? "" : auth.optString("ExpireUTCTime", "");
        if (expire.isEmpty()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date expiry = format.parse(expire);
            return expiry != null && expiry.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
