/*
 * A MessageInfo for a voice clip, carrying its path and duration; until set they are null and 0.
 */
package com.kd.base.helper.im.bean;

public class AudioMessageInfo extends MessageInfo {
    private String audioPath;
    private long duration;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
