// Stand-in for smsverifycatcher (com.stfalcon.smsverifycatcher.OnSmsCatchListener).
package com.stfalcon.smsverifycatcher;

public interface OnSmsCatchListener<T> {

    void onSmsCatch(T message);
}
