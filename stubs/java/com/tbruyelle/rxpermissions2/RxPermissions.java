/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), not the library itself.
 * It carries only what this app calls. isGranted asks ContextCompat.checkSelfPermission. request
 * emits true at once when every permission is already granted; otherwise it asks the user for the
 * missing ones through a headless fragment added to the activity, emits true only if all were
 * granted, then completes.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            if (Build.VERSION.SDK_INT < 23) {
                // Before runtime permissions there is nothing to ask; a missing one stays missing.
                return Observable.just(false);
            }
            return askUser(missing.toArray(new String[0]));
        });
    }

    private Observable<Boolean> askUser(final String[] permissions) {
        return Observable.create(emitter -> {
            Runnable ask = () -> {
                try {
                    RequestFragment fragment = new RequestFragment();
                    fragment.permissions = permissions;
                    fragment.emitter = emitter;
                    activity.getFragmentManager().beginTransaction()
                            .add(fragment, FRAGMENT_TAG)
                            .commitAllowingStateLoss();
                } catch (RuntimeException e) {
                    emitter.tryOnError(e);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ask.run();
            } else {
                new Handler(Looper.getMainLooper()).post(ask);
            }
        });
    }

    /** Headless fragment: it makes the system request and receives its result. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null || emitter == null) {
                // Recreated by the system without a caller waiting for it.
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An interrupted request comes back with empty arrays and counts as denied.
            boolean allGranted = grantResults.length > 0 && grantResults.length == requested.length;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onNext(allGranted);
                emitter.onComplete();
            }
            remove();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
