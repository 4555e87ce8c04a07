/*
 * An empty class with no fields or methods.
 */
package com.youku.widget;

public class CustomImageView {
}
