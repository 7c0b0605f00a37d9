// Plain stand-in for the unserved ad SDK: why no ad was shown (nothing reads more than that there is none).
package com.qq.e.comm.util;

public class AdError {
}
