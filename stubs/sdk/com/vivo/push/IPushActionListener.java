// Stand-in for vivo push: told the outcome of a push-client call (0 = success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
