// Plain stand-in for the ad SDK's AdListener: the wrappers only pass it on, no callback is called.
package com.zenlara.sdk.adInterface;

public interface AdListener {
}
