package com.lanvivia.listener;

/**
 * Result of a verification-code request.
 */
public class GetCodeListener {
    public void onSuccess(String msg) {
    }

    public void onFailure(String errcode, String msg) {
    }

    public void onCancel() {
    }
}
