// Plain stand-in for the ad SDK's AdInternalnterface: the SDK's callback to the ad wrappers.
package com.zenlara.sdk.adInterface;

public interface AdInternalnterface {
	void descriptionContent(int source, String content);
}
