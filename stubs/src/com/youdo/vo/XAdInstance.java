// Stand-in for the ad SDK's ad data holder; the app only passes it along.
package com.youdo.vo;

public class XAdInstance {
}
