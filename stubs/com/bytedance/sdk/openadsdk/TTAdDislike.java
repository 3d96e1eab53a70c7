// Stand-in for the Pangle ad SDK's dislike dialog type.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
}
