// Stand-in for the Vivo push SDK's state callback.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
