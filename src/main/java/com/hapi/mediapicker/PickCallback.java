package com.hapi.mediapicker;

import java.util.List;

/** Result of a media pick. */
public interface PickCallback {
    void onSuccess(List<String> pathList);

    default void onPermissonNotGet(String permission) {
    }

    default void onCancel() {
    }
}
