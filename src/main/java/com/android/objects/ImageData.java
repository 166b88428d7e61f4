package com.android.objects;

/**
 * An image entry that MyApplication keeps and stores as JSON. No field of it is read.
 */
public class ImageData {
}
