// Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions3), which the registry doesn't serve:
// a headless Fragment that makes Android's permission request and hands each answer to the waiting subject.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Hands each name's answer to its waiting subject and completes it; unlike the library's fragment
 * it never calls setRetainInstance(true), so a recreated fragment starts with no pending subjects.
 */
public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Permission>> mPending = new HashMap<>();

    PublishSubject<Permission> pendingFor(String name) {
        return mPending.get(name);
    }

    void putPending(String name, PublishSubject<Permission> subject) {
        mPending.put(name, subject);
    }

    @SuppressWarnings("deprecation")
    void request(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // An interrupted request comes back empty: everything still waiting counts as denied.
            for (Map.Entry<String, PublishSubject<Permission>> entry : mPending.entrySet()) {
                entry.getValue().onNext(new Permission(entry.getKey(), false,
                        shouldShowRequestPermissionRationale(entry.getKey())));
                entry.getValue().onComplete();
            }
            mPending.clear();
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = mPending.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    !granted && shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
