// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk), not the real library:
// a step's answer (code, and the result text).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
