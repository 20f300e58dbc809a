/*
 * Pairs a uid with an int status, null and 0 until set; this class defines no status values.
 */
package com.kd.base.model;

public class OperationEvent {
    private int status;
    private String uid;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
