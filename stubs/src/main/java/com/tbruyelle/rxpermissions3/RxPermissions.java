// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3), which the registry doesn't serve.
// Written from the app's calls: requestEach asks Android for the permissions through a headless Fragment of the
// given Activity (or child of the given Fragment) and emits one Permission per name with its grant or denial;
// requestEachCombined waits for all of them and emits one.
package com.tbruyelle.rxpermissions3;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    /**
     * Emits one Permission per name, on the main thread: those already granted at once, the others when
     * the user has answered Android's request.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        // An empty list just completes here; RxPermissions fails with IllegalArgumentException
        // instead.
        return Observable.defer(() -> {
            RxPermissionsFragment fragment = requestFragment();
            List<Observable<Permission>> results = new ArrayList<>();
            List<String> toRequest = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), name)
                        == PackageManager.PERMISSION_GRANTED) {
                    results.add(Observable.just(new Permission(name, true, false)));
                    continue;
                }
                PublishSubject<Permission> pending = fragment.pendingFor(name);
                if (pending == null) {
                    pending = PublishSubject.create();
                    fragment.putPending(name, pending);
                    toRequest.add(name);
                }
                results.add(pending);
            }
            if (!toRequest.isEmpty()) {
                fragment.request(toRequest.toArray(new String[0]));
            }
            return Observable.merge(results);
        });
    }

    /**
     * Emits one Permission for all the names once each is answered: granted when all are, with the rationale flag
     * when any denied one would still be asked again.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(answers -> {
            List<String> names = new ArrayList<>();
            boolean granted = true;
            boolean rationale = false;
            for (Permission answer : answers) {
                names.add(answer.name);
                granted &= answer.granted;
                rationale |= !answer.granted && answer.shouldShowRequestPermissionRationale;
            }
            return new Permission(String.join(", ", names), granted, rationale);
        });
    }

    private RxPermissionsFragment requestFragment() {
        FragmentManager manager = mActivity != null
                ? mActivity.getSupportFragmentManager()
                : mFragment.getChildFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
