/*
 * It has no fields or methods, so an instance holds no data.
 */
package com.youku.home.entity;

public class VideoDanmuInfo {
}
