package com.hapi.mediapicker;

import java.util.List;

/** The result of a media pick: the picked items' paths (uri strings). */
public interface PickCallback {
    void onSuccess(List<String> pathList);

    default void onPermissonNotGet(String permission) {
    }

    default void onCancel() {
    }
}
